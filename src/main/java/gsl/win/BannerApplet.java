/*
 * Shows a Banner across the top of the applet, takes its message and rate from the applet
 * parameters, and turns it on between start and stop.
 */
package gsl.win;

import java.applet.Applet;
import java.awt.BorderLayout;

public class BannerApplet extends Applet
	{
  Banner b;

	public BannerApplet()
		{
		super();
		}

	public void init()
		{
		setLayout(new BorderLayout());

		b = new Banner(size().width, 24);
		add("North", b);

		String s = getParameter("message");
		if(s != null)
			b.setMessage(s);
		else
			b.setMessage("No message given...Hi Mom!!");

		s = getParameter("rate");
		try
			{
			// parseInt throws when the rate parameter is missing or not a number, and the rate
			// then falls back to 80.
			b.setRate( Integer.parseInt(s) );
			}
		catch(Exception e)
			{
			b.setRate( 80 );
			}
		}

	public void start()
		{
		b.setEnabled(true);
		}

	public void stop()
		{
		b.setEnabled(false);
		}
	}
