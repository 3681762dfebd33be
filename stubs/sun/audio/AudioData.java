/*
 * Stand-in for the JDK's sun.audio.AudioData, gone since Java 9: the format and samples of
 * one sound, read by AudioStream. Only the members gsl.gui.MyAudioClip uses.
 */
package sun.audio;

import javax.sound.sampled.AudioFormat;

public class AudioData
{
    AudioFormat format;
    byte[] buffer;

    public AudioData(AudioFormat format, byte[] buffer) {
        this.format = format;
        this.buffer = buffer;
    }
}
