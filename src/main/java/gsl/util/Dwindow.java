/*
 * Runs a process inside a text window. Keys typed in the window's text area go to the process's
 * standard input, and its standard output and error both go into that same text area. Each of the
 * three links is a ReaderWriterPipe on its own thread, and the threads start only after the close
 * handler is in place. Closing the window destroys the process, interrupts the three threads and
 * disposes the frame.
 */
package gsl.util;

import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Dwindow 
{
  public static void term(Process process)
  {
      // Each shorter overload passes 80,40 as the position. This one also supplies the title and a
      // 400 by 300 size.
      term(process, "dwindow", 80, 40, 400, 300, true);
  }

  public static void term(Process p, String title, int cols, int rows)
  {
      term(p, title, 80, 40, cols, rows, true);
  }

  public static void term(Process p, String title, int cols, int rows, boolean lineMode)
  {
      term(p, title, 80, 40, cols, rows, lineMode);
  }

  public static void term(Process process, String title, int x, int y, int width, int height, boolean lineMode)
  {
      term(process, title, 80, 40, width, height, lineMode, true);
  }

    public static void term(Process process, String title, int x, int y, int width, int height,
	boolean lineMode, boolean editable)
    {
	final AFrame af = new AFrame(title,width,height);
	af.setLocation(x, y);
	TextArea ta = af.getTextArea();
	ta.setEditable(editable);
	// In line mode the reader passes keys on only when Enter completes a line. Otherwise each key
	// is passed on at once.
	KeyListenerReader kbdin = new KeyListenerReader();
	kbdin.setLineBufferMode(lineMode);
	af.addKeyListener(kbdin);
	af.setVisible(true);
	TextAreaWriter aout = new TextAreaWriter(af.getTextArea());		  
	final Process p = process;
	OutputStreamWriter pin = new OutputStreamWriter(p.getOutputStream());
	InputStreamReader pout = new InputStreamReader(p.getInputStream());
	InputStreamReader perr = new InputStreamReader(p.getErrorStream());	    
	ReaderWriterPipe kbd2p = new ReaderWriterPipe(kbdin, pin);
	final Thread kbd2pt = new Thread(kbd2p);
	ReaderWriterPipe p2a = new ReaderWriterPipe(pout, aout);
	final Thread p2at = new Thread(p2a);
	ReaderWriterPipe pe2a = new ReaderWriterPipe(perr, aout);
	final Thread pe2at = new Thread(pe2a);
	af.addWindowListener(new WindowListener() {
	    public void windowOpened(WindowEvent e) {};
	    public void windowClosed(WindowEvent e) {};
	    public void windowIconified(WindowEvent e) {};
	    public void windowDeiconified(WindowEvent e) {};
	    public void windowActivated(WindowEvent e) {};
	    public void windowDeactivated(WindowEvent e) {};
	    public void windowClosing(WindowEvent e) {
		af.setVisible(false);
		p.destroy();
		kbd2pt.interrupt(); p2at.interrupt(); pe2at.interrupt();
		af.dispose();
	    }
	});
	kbd2pt.start();
	p2at.start();
	pe2at.start();
    }
}
