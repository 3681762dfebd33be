package gsl.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class EncryptOutputStream extends FilterOutputStream
{
    public EncryptOutputStream(OutputStream ostream)
    {
	super(ostream);
	for (byte i = '\000'; i <= '~'; i++)
	    translation[i] = (byte) ((i + 5) % 255);
    }

    protected byte translation[] = new byte[256];

    public void write(int i)
	throws IOException
    { 
	super.write( (int) translation[(byte) i]);
    }

    public void write(byte buf[])
	throws IOException
    {
	this.write(buf, 0, buf.length);
    }

    public void write(byte buf[], int offset, int len)
	throws IOException
    {
	for (int i = offset; i < offset + len; i++)
		super.write( (int) translation[buf[i]]);
    }
}
