/*
 * Writes a tenth of a second of sound (800 signed 8-bit mono samples at 8000 Hz) to a temporary AU
 * file and checks that MyAudioClip keeps exactly those samples in adata. A file that holds no
 * sound, or a path to no file, leaves adata null, and play() still returns.
 */
package gsl.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.junit.jupiter.api.Test;
import sun.audio.AudioDataStream;

class MyAudioClipTest {
    @Test
    void anAuFileBecomesSamplesToPlay() throws Exception {
        byte[] samples = new byte[800];
        for (int i = 0; i < samples.length; i++)
            samples[i] = (byte)(i * 7);
        AudioFormat format = new AudioFormat(8000, 8, 1, true, true);
        File au = File.createTempFile("beep", ".au");
        au.deleteOnExit();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length),
                          AudioFileFormat.Type.AU, au);
        MyAudioClip clip = new MyAudioClip(au.getPath());
        assertNotNull(clip.adata);
        // The AU header does not end up in adata, because the bytes read back equal the raw
        // samples.
        assertArrayEquals(samples, new AudioDataStream(clip.adata).readAllBytes());
        clip.play();
        clip.stop();
    }

    @Test
    void anUnreadableSoundIsDropped() throws Exception {
        File txt = File.createTempFile("noise", ".au");
        txt.deleteOnExit();
        FileWriter w = new FileWriter(txt);
        w.write("not a sound");
        w.close();
        MyAudioClip clip = new MyAudioClip(txt.getPath());
        assertNull(clip.adata);
        clip.play();
        assertNull(new MyAudioClip(new File("no/such.au").getPath()).adata);
    }
}
