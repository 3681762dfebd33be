package gsl.util;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class ReaderWriterPipe implements Runnable
{
	private Reader reader;
	private Writer writer;

	public ReaderWriterPipe (Reader r, Writer w)
	{
		this.reader = r;
		this.writer = w;
	}

	public void run ()
	{
		if (null == this.reader || null == this.writer) {
			return;
		}
		final int bufSize = 80;
		char[] buf = new char[bufSize];
		int red;
		try {
			while (-1 != (red = this.reader.read (buf, 0, bufSize))) {
				this.writer.write (buf, 0, red);
				this.writer.flush ();
			}
		} catch (IOException e) {
			// don't do anything
		}
		try {
			this.close ();
		} catch (IOException e) {
			// nada
		}
	}

	public void close () throws IOException
	{
		this.reader.close ();
		this.reader = null;
		this.writer.close ();
		this.writer = null;
	}
}
