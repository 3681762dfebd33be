/*
 * Stand-in for the JDK's sun.audio.ContinuousAudioDataStream, gone since Java 9: gives the
 * samples of an AudioData back over and over until it is stopped.
 */
package sun.audio;

public class ContinuousAudioDataStream extends AudioDataStream
{
    public ContinuousAudioDataStream(AudioData data) {
        super(data);
    }

    public synchronized int read(byte[] b, int off, int len) {
        if (count > 0 && pos >= count)
            reset();
        return super.read(b, off, len);
    }

    public synchronized int read() {
        if (count > 0 && pos >= count)
            reset();
        return super.read();
    }
}
