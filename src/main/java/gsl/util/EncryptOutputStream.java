/*
 * Wraps an output stream and adds 5, modulo 255, to each byte written, using a 256-entry lookup
 * table.
 */
package gsl.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class EncryptOutputStream extends FilterOutputStream
{
    public EncryptOutputStream(OutputStream ostream)
    {
	super(ostream);
	for (int i = 0; i < translation.length; i++)
	    translation[i] = (byte) ((i + 5) % 255);
    }

    protected byte translation[] = new byte[256];

    public void write(int i)
	throws IOException
    { 
	// Masking with 0xff maps a negative byte into 0..255. For example, -1 becomes 255 and is
	// written as (255 + 5) % 255 = 5.
	super.write(translation[i & 0xff]);
    }

    public void write(byte buf[])
	throws IOException
    {
	this.write(buf, 0, buf.length);
    }

    public void write(byte buf[], int offset, int len)
	throws IOException
    {
	// Passes the translated byte to super.write(int). Sending it through this.write would
	// translate it a second time.
	for (int i = offset; i < offset + len; i++)
		super.write(translation[buf[i] & 0xff]);
    }
}
