/*
 * Applet that loads a book and restores its saved position as Trial does, but stores the inifile's
 * fourth line as the popup flag instead of a drag state. go runs inside init, then starts a thread
 * whose run waits briefly and shows the "Home" popup when the flag is null or "true". That thread
 * starts only at the end of go, so ds is always set before run reads it.
 */
package gsl.gui;

import gsl.engine.Book;
import gsl.engine.EngineManager;
import gsl.win.Template;
import gsl.win.Waiter;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class Trial2 extends Applet implements Runnable {
    private Book demobook;                  // the current open book
    private Template screen;                // screen view of demobook
    private Waiter w;
    /**
     * Fourth ini line; null or "true" shows the Home popup, other text suppresses it.
     */
    private String ds;

    public void init() {
	EngineManager.register (this);

	String indexString = getParameter("lastindex");
	if (indexString == null) 
	    EngineManager.setLastChapterIndex (0);
	else
	    EngineManager.setLastChapterIndex (Integer.parseInt(indexString));

	go();
    }

    public void update (Graphics g) {
	paint (g);
    }

    public boolean imageUpdate(Image i, int flags, int x, int y, int w, int h) {
	if ((flags & ImageObserver.ALLBITS) != 0)
	    repaint();
  
	return true;
    }

    public void go() {
        Waiter w = new Waiter(EngineManager.frame, "Loading CyberClassroom");
        w.setVisible(true);
        w.setMessage("Initializing CyberClassroom");

	String name = getParameter("book");
	try {
	    // Opening the stream only probes the book; any failure loads "error.gmlb" at chapter 0.
	    URL tester = new URL(getDocumentBase(), name);
	    tester.openStream();
	} catch (Exception e) {
	    name = "error.gmlb";
	    EngineManager.setLastChapterIndex (0);
	}
	demobook = new Book(getDocumentBase(), name);
	screen = demobook.getTemplate();
        w.setStage(10);
	screen.init("Main", demobook.getBackgroundImage(), EngineManager.frame);
	EngineManager.setMainActor(screen.getActor());

	setLayout (new BorderLayout());
	add("Center", (Component) screen);

        w.setStage(20);

	((Component) screen).disable();
	((Component) screen).enable();

        EngineManager.debugPrintln("Loading book.\n");
	int cindex, sindex, pindex;

	try {
	    URL u;

	    if (EngineManager.getInifileURL() == null) {
                String urlstr = getParameter("inifile");
                // The default ini file is webdb.ini under the code base; an "inifile" parameter
                // names the file directly.
                if (urlstr == null)
                    u = new URL(getCodeBase(), "webdb.ini");
                else
                    u = new URL(urlstr);
                EngineManager.setInifileURL(u);
            }
            else
                u = EngineManager.getInifileURL();

	    BufferedReader is =  new BufferedReader
			(new InputStreamReader(u.openStream()));

	    // A missing or non-numeric line throws, and the catch opens chapter 0, section 0, page 0.
	    cindex = Integer.parseInt(is.readLine());
	    sindex = Integer.parseInt(is.readLine());
	    pindex = Integer.parseInt(is.readLine());
            // Null when the file has only three lines, which still shows the popup.
            ds = is.readLine();	    
            is.close();
	} catch (Exception e) {
	    System.err.println("Could not load initialization file, using defaults.");
	    cindex = pindex = sindex = 0;
            ds = "true";
	}

        w.setStage(40);
	screen.getActor().setChapter(cindex, w);
	w.setStage(90);
        EngineManager.debugPrintln("Loading Section & Page.\n");
	screen.getActor().setSectionPage(sindex, pindex);
	screen.repaint();
	w.setStage(100);
        w.setVisible(false);
        w.dispose();
        // Started after loading, so the popup appears over a ready book.
        new Thread(this).start();
    }

    public void run () {
	try { Thread.sleep (100); } catch (InterruptedException ie) {}
	// equalsIgnoreCase makes "TRUE" or "True" count as true.
	if (ds == null || ds.equalsIgnoreCase("true"))
	    screen.getActor().showPopup("Home");
    }

}
