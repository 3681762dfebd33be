/*
 * Stand-in for the JDK's sun.audio.AudioPlayer, gone since Java 9: plays the AudioDataStreams
 * it is given on a javax.sound.sampled line, each on its own thread, until they end or are
 * stopped. Where the machine has no audio line it says so once and drops the stream.
 */
package sun.audio;

import java.io.InputStream;
import java.util.Hashtable;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public class AudioPlayer
{
    public static final AudioPlayer player = new AudioPlayer();

    protected Hashtable playing = new Hashtable();
    protected boolean warned = false;

    public void start(InputStream in) {
        final AudioDataStream ads = (AudioDataStream)in;
        final SourceDataLine line;
        try {
            line = AudioSystem.getSourceDataLine(ads.data.format);
            line.open(ads.data.format);
        } catch (Exception e) {
            if (!warned)
                System.err.println("No audio line: " + e.getMessage() + "; sounds are not played.");
            warned = true;
            return;
        }
        playing.put(ads, line);
        new Thread() {
            public void run() {
                line.start();
                byte[] buf = new byte[4096];
                int n;
                while (playing.get(ads) == line && (n = ads.read(buf, 0, buf.length)) > 0)
                    line.write(buf, 0, n);
                line.drain();
                line.close();
                playing.remove(ads);
            }
        }.start();
    }

    public void stop(InputStream in) {
        if (in != null)
            playing.remove(in);
    }
}
