/*
 * Stand-in for the JDK's sun.audio.AudioStream, gone since Java 9: reads an .au or .wav
 * stream through javax.sound.sampled and holds its format and samples.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioStream extends FilterInputStream
{
    AudioData data;

    public AudioStream(InputStream in) throws IOException {
        super(in);
        try {
            AudioInputStream ais = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
            data = new AudioData(ais.getFormat(), ais.readAllBytes());
        } catch (UnsupportedAudioFileException e) {
            throw new IOException("not an audio file: " + e.getMessage());
        }
    }

    public AudioData getData() {
        return data;
    }
}
