/*
 * Applet that builds the classroom. It supplies menus when no enclosing Classroom does, loads the
 * book named by the "book" parameter into its template, and restores chapter, section and page
 * from a webdb.ini resolved against the inifile URL. It then runs an OptionParser subclass named
 * by the "starter" parameter, in the order parse, load, act. Last, a separate thread shows the
 * "Home" popup unless the ini file's fourth line is text other than "true".
 */
package gsl.gui;

import gsl.engine.Book;
import gsl.engine.EngineManager;
import gsl.util.MLToken;
import gsl.win.BasicWindowMonitor;
import gsl.win.EngineAdapter;
import gsl.win.EngineMenuItem;
import gsl.win.HistoryMenu;
import gsl.win.Template;
import gsl.win.Waiter;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.image.ImageObserver;
import java.beans.Beans;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class Starter extends Applet implements Runnable {
    private Book demobook;
    private Template screen;
    private Waiter w;
    private String ds;
    private OptionParser options;
    /**
     * Empty by default, so the parser sees no options unless setCommandLine is called before init.
     */
    private String[] commandLine = new String[0];

    Menu contentsMenu;
    HistoryMenu historyMenu;

    /**
     * Allows a command line to be set in a non-standalone application
     * environment.
     */
    public void setCommandLine(String[] args) {
        commandLine = args;
    }

    public void init() {

	// Check to see if anyone is going to take care of the menus for us.
	// If not, then we need to simulate their work.
	if (!ownedByClassroom())
	    simulateClassroom();

	EngineManager.register(this);

	// A missing "lastindex" parameter means chapter 0; a non-numeric value throws
	// NumberFormatException out of init.
	String indexString = getParameter("lastindex");
	if (indexString == null) 
	    EngineManager.setLastChapterIndex(0);
	else
	    EngineManager.setLastChapterIndex(Integer.parseInt(indexString));

	// Order matters: go makes sure the engine's inifile URL is set, runStarter passes that URL to
	// the parser's load, and the thread started last reads ds, which go fills.
	go();
	runStarter();
	new Thread(this).start();
    }

    public void update (Graphics g) {
	paint (g);
    }

    /**
     * Repaint only once an image is fully loaded (ALLBITS); returning true keeps further updates
     * coming.
     */
    public boolean imageUpdate(Image i, int flags, int x, int y, int w, int h) {
	if ((flags & ImageObserver.ALLBITS) != 0)
	    repaint();
  
	return true;
    }

    public void go() {
        Waiter w = new Waiter(EngineManager.frame, "Loading Classroom");
        w.setVisible(true);
        w.setMessage("Initializing Classroom");

	String name = getParameter("book"); 
	demobook = new Book(getDocumentBase(), name);
	screen = demobook.getTemplate();
        w.setStage(10);
	screen.init("Main", demobook.getBackgroundImage(), EngineManager.frame);
	EngineManager.setMainActor(screen.getActor());

	setLayout (new BorderLayout());
	add("Center", (Component) screen);

        w.setStage(20);

        EngineManager.debugPrintln("Loading book.\n");

	int cindex, sindex, pindex;

        try {
            URL u;

            // The base URL is resolved only while the engine has none; later loads reuse it. It
            // comes from the "inifile" parameter or else the document base.
            if (EngineManager.getInifileURL() == null) {
                String urlstr = getParameter("inifile");
                if (urlstr == null)
                    u = getDocumentBase();
                else
                    u = new URL(urlstr);

                EngineManager.setInifileURL(u);
            }
            else
                u = EngineManager.getInifileURL();

            // Standard URL resolution: a base ending in a directory gives webdb.ini inside it, a
            // base naming a file gives webdb.ini beside it.
            u = new URL(u, "webdb.ini");

            BufferedReader is =  new BufferedReader(
                        new InputStreamReader(u.openStream()));

            // Expects chapter, section and page indexes on the first three lines; a missing or
            // non-numeric line throws, and the catch resets all three to 0.
            cindex = Integer.parseInt(is.readLine());
            sindex = Integer.parseInt(is.readLine());
            pindex = Integer.parseInt(is.readLine());
            // Null when the file has only three lines; run treats null like "true".
            ds = is.readLine();
            is.close();
        } catch (Exception e) {
            System.err.println("Could not load initialization file, using defaults.");
            e.printStackTrace();
            // Defaults open chapter 0, section 0, page 0 and show the Home popup.
            cindex = pindex = sindex = 0;
            ds = "true";
        }

        w.setStage(40);
        // The chapter is set first, with the waiter for progress, then the section and page within
        // it.
        screen.getActor().setChapter(cindex, w);

        w.setStage(90);
        EngineManager.debugPrintln("Loading Section & Page.\n");
        screen.getActor().setSectionPage(sindex, pindex);
	screen.repaint();
	w.setStage(100);
        w.setVisible(false);
        w.dispose();

	// load login window if any

	if (EngineManager.getLoginEntry() != null) {
	    // The entry's "window" value names a Frame class, created through Beans with this applet's
	    // class loader; any failure is only logged.
	    MLToken tok = EngineManager.getLoginEntry();
	    try {
		EngineManager.setLoginWindow((Frame) Beans.instantiate(
		    getClass().getClassLoader(), 
		    tok.getValue("window")));
	    } catch (Exception e)
		{ EngineManager.debugPrintln("Failed to start login: " + e.getMessage()); }
	}
    }

    public void runStarter() {
        String starterClass= getParameter("starter");
        try {
	    // Needs a public no-argument constructor; a missing parameter, unknown class or wrong type
	    // ends in the catch, and the classroom runs without the starter.
	    options = (OptionParser) Class.forName(starterClass).newInstance();

            options.parse(commandLine);
            options.load(EngineManager.getInifileURL());
            options.act();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed to run starter script.");
            System.out.println("Some features of this classroom may be disabled.");
        }
    }

    public void run () {
	try { Thread.sleep (100); } catch (InterruptedException ie) {}
        // Null or "true" in any case shows the Home popup; any other text suppresses it.
        if (ds == null || ds.equalsIgnoreCase("true"))
            screen.getActor().showPopup("Home");
    }

    /**
     * Walks up the container chain; true when any ancestor is a Classroom.
     */
    private boolean ownedByClassroom() {
        Component parent = getParent();
 
        while (true) {
            if (parent == null) return false;
            if (parent instanceof Classroom) return true;
            parent = parent.getParent();
        }
    }

    private void simulateClassroom() {
        int hsiz = 25; 
        EngineManager.setWindowMonitor(new BasicWindowMonitor());

	// create standard contents menu
	Menu file = new Menu("File");
	contentsMenu = new Menu("Contents");
	historyMenu = new HistoryMenu("History", hsiz);
	EngineManager.setHistory(historyMenu);

	file.add(new EngineMenuItem("Exit", "]"));

	new Menu("Options");
        EngineManager.setDragState(
                new CheckboxMenuItem("Use Drag-n-Drop trails"), false);

	// route menu commands to the engine
	EngineAdapter actionHandler = new EngineAdapter();
	file.addActionListener(actionHandler);
	contentsMenu.addActionListener(actionHandler);
	historyMenu.addActionListener(actionHandler);
    }

    private String localizeWebPath(String path) {
        return path.replace('/', System.getProperty("file.separator").charAt(0));
    }

    /**
     * Both return null when a Classroom owns the applet, since only simulateClassroom assigns
     * them.
     */
    public Menu getContentsMenu() { return contentsMenu; }
    public HistoryMenu getHistoryMenu() { return historyMenu; }
}
