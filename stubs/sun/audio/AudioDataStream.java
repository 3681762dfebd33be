/*
 * Stand-in for the JDK's sun.audio.AudioDataStream, gone since Java 9: gives the samples of
 * an AudioData back once.
 */
package sun.audio;

import java.io.ByteArrayInputStream;

public class AudioDataStream extends ByteArrayInputStream
{
    AudioData data;

    public AudioDataStream(AudioData data) {
        super(data.buffer);
        this.data = data;
    }
}
