package gsl.util;

import java.awt.EventQueue;
import java.awt.TextArea;
import java.io.IOException;
import java.io.Writer;

/**
 * A Writer that appends its output to a TextArea. The text is appended on the event dispatch
 * thread, so that the writing thread holds no lock that the event thread wants.
 **/

public class TextAreaWriter extends Writer
{
	private TextArea textArea;
	private final boolean DO_NOT_ACTUALLY_CLOSE = true;
	private final boolean DISPLAY_CLOSE_MESSAGE = true;

	// Used to display the closing message only once.
	private boolean display_cm = DISPLAY_CLOSE_MESSAGE;

	public TextAreaWriter (TextArea textArea, Object lock)
	{
		super (lock);
		this.textArea = textArea;
	}

	public TextAreaWriter (TextArea textArea)
	{
		this.textArea = textArea;
	}

	public void write (char[] cbuf, int offset, int length)
		throws IOException
	{
		synchronized (this.lock) {
			if (this.textArea == null) {
				throw new IOException ("Can't write to a closed TextAreaWriter.");
			}
			this.append (String.valueOf (cbuf, offset, length));
		}
	}

	public void write (String str)
		throws IOException
	{
		synchronized (this.lock) {
			if (this.textArea == null) {
				throw new IOException ("Can't write to a closed TextAreaWriter.");
			}
			this.append (str);
		}
	}

	public void flush ()
		throws IOException
	{
		synchronized (this.lock) {
			if (this.textArea == null) {
				throw new IOException ("Can't flush a closed TextAreaWriter.");
			}
		}
	}

	private void append (final String str)
	{
		EventQueue.invokeLater (new Runnable () {
			public void run () { textArea.append (str); }
		});
	}

	/**
	 * Does not really close; only shows the closing message once.
	 **/
	public void close ()
		throws IOException
	{
		synchronized (this.lock) {
			if (this.textArea != null) {
				this.flush ();
				if (this.display_cm) {
					this.append ("\n[Please close this window when\n you're done examining the output.]\n");
				}
				this.display_cm = false;
			}
		}
	}
}
