/*
 * Wraps an input stream and passes each byte read through a lookup table that subtracts 5 from its
 * value, so a byte written as 70 is read back as 65.
 */
package gsl.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecryptInputStream extends FilterInputStream
{
    public DecryptInputStream(InputStream istream)
    {
	super(istream);
	// The byte counter stops once it passes 126 ('~'), so the table covers values 0 to 126.
	for (byte i = '\000'; i <= '~'; i++)
	    translation[i] = (byte) ((i - 5) % 255);
    }

    protected byte translation[] = new byte[127];

    public int read()
	throws IOException
    { 
	int c = in.read();
	if (c < 0)
	    return -1;   // end of stream
	return (int) translation[(byte) c];
    }

    public int read(byte buf[])
	throws IOException
    {
	return this.read(buf, 0, buf.length);
    }

    public int read(byte buf[], int offset, int len)
	throws IOException
    {
	byte trans[] = new byte[len];
	int bytesRead = in.read(trans);
	int k = 0;
	for (int i = offset; i < offset + bytesRead; i++)
	    buf[i] = translation[trans[k++]];
	return(bytesRead);
    }
}
