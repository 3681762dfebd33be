/*
 * Runs an applet as a desktop program by hosting it in a Frame that serves as its AppletStub and
 * AppletContext. main builds the window. The constructor reads the options, tokenizes the HTML
 * page named by the last argument, takes the applet's class, size, codebase and parameters from
 * its tags, and creates the class through a URLClassLoader. appletInit then runs the applet's init
 * and start. The constructor also registers the window monitor and the history menu with
 * EngineManager. dispose saves state to webdb.ini, stops the applet and any database server
 * thread, and ends the process.
 */
package gsl.gui;

import gsl.engine.EngineManager;
import gsl.gml.GML_enum;
import gsl.sql.driv.Driver;
import gsl.sql.serv.MetaCatalog;
import gsl.sql.serv.NetAccept;
import gsl.util.MLToken;
import gsl.util.MLTokenizer;
import gsl.win.BasicWindowMonitor;
import gsl.win.EngineAdapter;
import gsl.win.EngineMenuItem;
import gsl.win.HistoryMenu;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PushbackInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

public class Classroom extends Frame
    implements AppletStub, AppletContext, ItemListener
{
    Applet applet;
    Label statusbar = new Label("Course Loading...", Label.LEFT);
    /**
     * Named input streams shared through setStream and getStream; storing a null stream removes
     * its key.
     */
    Hashtable streams = new Hashtable();
    URL docbase;
    MLToken[] tags;
    static String versionNumber = "1.2.0";
    String codename;
    Hashtable params;
    URL codebase;
    /**
     * Applet size from the applet tag, 200 by 200 when the value is absent or not a number. The
     * frame is sized to these plus the offsets, so 200 by 200 gives 206 by 280.
     */
    int localWidth = 200, localHeight = 200;
    int heightOffset = 80, widthOffset = 6;
    Menu contentsMenu;
    HistoryMenu historyMenu;
    /**
     * -histlen sets this before the constructor creates the history menu.
     */
    int historyMenuLength = 25;
    /**
     * Set by dbServerStart and cleared by dbServerStop; while it is set, a second start is
     * refused.
     */
    Thread servthread;

    CheckboxMenuItem dragMI;
    String[] commandLine;

    /**
     * The last argument is always the HTML page, and options are parsed only when other arguments
     * come before it. parseArgs must run before the history menu is made so -histlen takes effect,
     * and parsing, tag processing and class loading must run in that order because each uses
     * fields the one before it sets.
     */
    public Classroom( String s[] )
    {
        super("Cyber Classroom");
        if (s.length <= 0) {
            System.err.println("Usage: java Classroom <class> [<width> <height>] [title]");
            System.exit(1);
        }

        if (s.length > 1) {
            setTitle("Cyber Classroom: " + s[s.length-1]);
            parseArgs(s);
        }

        commandLine = s;
        parseHTML( s[s.length-1] );
        processTags();
        try {
            // Any failure to load or create the class ends the program through EngineManager.die
            // with code 2.
            applet = (Applet) Class.forName(codename, true, appletLoader(codebase)).newInstance();
        } catch (Exception e) {
            EngineManager.die("Fatal error: "+e.getMessage(), 2);
        }
        setSize(localWidth+widthOffset, localHeight+heightOffset);

        // The stub is set before the applet is added and initialized, so getParameter and
        // getDocumentBase are answered by this frame.
        applet.setStub( this );
        add( "Center", applet );
        add( "South", statusbar );

        setResizable(false);
        BasicWindowMonitor bwm = new BasicWindowMonitor();
        EngineManager.setWindowMonitor(bwm);
        addWindowListener(bwm);

        MenuBar mb = new MenuBar();
        Menu fileMenu = new Menu("File");
        contentsMenu = new Menu("Contents");
        historyMenu = new HistoryMenu("History", historyMenuLength);
        EngineManager.setHistory(historyMenu);

        fileMenu.add(new EngineMenuItem("Exit", "]"));

        Menu optMenu = new Menu( "Options" );
        dragMI = new CheckboxMenuItem( "Use Drag-n-Drop trails" );
        EngineManager.setDragState( dragMI, false );
        optMenu.add( dragMI );

        mb.add(fileMenu);
        mb.add(contentsMenu);
        mb.add(historyMenu);
        setMenuBar(mb);

        EngineAdapter ea = new EngineAdapter();
        fileMenu.addActionListener(ea);
        contentsMenu.addActionListener(ea);
        historyMenu.addActionListener(ea);
    }

    /**
     * Copies the drag-trail checkbox state into EngineManager; events from other items are
     * ignored.
     */
    public void itemStateChanged( ItemEvent e )
    {
        if( e.getItemSelectable()==dragMI ) {
            EngineManager.debugPrintln( "Got local drag event" );
            EngineManager.dragTrail = dragMI.getState();
        }
    }

    /**
     * Scans every argument, the HTML page included. -configdir takes a URL, -histlen takes a
     * number that falls back to 25 when it is bad or missing, and -debug also skips the argument
     * after it. A value missing past the end raises an exception, which the matching catch
     * absorbs.
     */
    protected void parseArgs(String[] s)
    {
	for (int i=0; i<s.length; i++) {
	    if (s[i].equals("-configdir")) {
		try {
		    EngineManager.setInifileURL(new URL(s[++i]));
		} catch (Exception e) {
		    System.err.println("Could not set initialization file.  Checking default location.");
		}
	    } else if (s[i].equals("-histlen")) {
		try {
		    historyMenuLength = Integer.parseInt(s[++i]);
		} catch (Exception e) {
		    historyMenuLength = 25;
		}
	    } else if (s[i].equals("-debug")) {
		i++;
		EngineManager.debugOn = true;
	    }
	}
    }

    public Menu getContentsMenu() { return contentsMenu; }

    public HistoryMenu getHistoryMenu() { return historyMenu; }

    /**
     * Resizes the frame and the recorded applet size by dx and dy and keeps the change, so main's
     * fixSize(0, -5) turns a 200-pixel-tall applet into 195.
     */
    public void fixSize(int dx, int dy) {
	setSize(localWidth+widthOffset+dx, localHeight+heightOffset+dy);
	localWidth+=dx; localHeight+=dy;
	pack();
    }

    /**
     * Starter applets receive the raw arguments before init. The frame is then set to full size
     * and laid out, made 5 pixels shorter and laid out again.
     */
    protected void appletInit()
    {
        if (applet instanceof Starter)
            ((Starter) applet).setCommandLine(commandLine);
        applet.init();
        showStatus("Course initialized");
        applet.start();
        setSize(localWidth+widthOffset, localHeight+heightOffset);
        showStatus("Course started");
        applet.doLayout();
        setSize(localWidth+widthOffset, localHeight+heightOffset-5);
        applet.doLayout();     // lay out again after the resize
        applet.repaint();
    }

    protected void parseHTML( String s )
    {
        int x = s.lastIndexOf('/');
        String basename = s.substring(0, x + 1);
        try {
            if (basename.startsWith("file:") || basename.startsWith("http:") || basename.startsWith("https:"))
                docbase = new URL(basename);
            else {
                String userdir = System.getProperty("user.dir");
                String fileSep = System.getProperty("file.separator");
                if (fileSep.length() != 1 || fileSep.charAt(0) != '/')
                {
                    userdir = userdir.replace(fileSep.charAt(0), '/');
                }
                docbase = new URL("file:///" + (basename.startsWith("/") ? "" : userdir + '/') + basename);
            }
        } catch (Exception e) {
            System.err.println("Failed to set DocumentBase:");
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
        }

        try {
	    s=s.substring(x+1);
            InputStream is = (new URL(docbase, s)).openStream();
            PushbackInputStream pbis = new PushbackInputStream(is);
            tags = MLTokenizer.tokenize(pbis);
            pbis.close();
            is.close();
        } catch (Exception e) {
            System.err.println("Error loading html file:");
            System.err.println(e.getMessage());
            e.printStackTrace(System.err);
            System.exit(1);
        }
    }

    /**
     * Walks the tokens up to the first applet end tag. The applet tag must have code; width and
     * height replace the 200 defaults. A codebase is resolved against the document base, and its
     * raw text is also appended to java.class.path for appletLoader. An examplebase is converted
     * to local separators and appended under user.dir. Each named param tag is stored for
     * getParameter, whether it comes before or after the applet tag.
     */
    protected void processTags()
    {
        for (int i=0; i < tags.length && tags[i].getType()!=GML_enum.APPLET_END; i++)
            if (tags[i].getType()==GML_enum.APPLET_BEGIN) {
                codename = tags[i].getValue("code");
                if (codename == null) {
                    System.err.println("Could not find code parameter.");
                    System.exit(1);
                }
                String w = tags[i].getValue("width");
                if (w!=null) {
                    try {
                        localWidth = Integer.parseInt(w);
                    } catch (NumberFormatException e) {
                        localWidth = 200;
                    }
                }
                w = tags[i].getValue("height");
                if (w!=null)
                    try {
                        localHeight = Integer.parseInt(w);
                    } catch (NumberFormatException e) {
                        localHeight = 200;
                    }
                String codeb = tags[i].getValue("codebase");
                if (codeb==null)
                    codebase = docbase;
                else {
                    try {
                        codebase = new URL(docbase, codeb);
// add to classpath
                        Properties p = System.getProperties();
                        String classpath = p.getProperty("java.class.path");
                        if (classpath == null)
                            classpath = codeb;
                        else {
                            classpath = new StringBuffer(classpath).append(p.getProperty("path.separator")).append(codeb).toString();
                        }
                        p.put("java.class.path", classpath);
                        System.setProperties(p);
                    } catch (MalformedURLException e) {
                        // A codebase that is not a valid URL falls back to the document base and
                        // adds nothing to the class path.
                        codebase = docbase;
                    }
                }
                codeb = tags[i].getValue("examplebase");
                if (codeb!=null) {
// add to classpath
                    codeb = localizeWebPath(codeb);
                    Properties p = System.getProperties();
                    String classpath = p.getProperty("java.class.path");
                    if (classpath == null)
                        classpath = codeb;
                    else {
                        classpath = new StringBuffer(classpath).append(p.getProperty("path.separator")).append(p.getProperty("user.dir")).append(p.getProperty("file.separator")).append(codeb).toString();
                    }
                    p.put("java.class.path", classpath);
                    System.setProperties(p);
                }

            } else if (tags[i].getType()==GML_enum.PARAM) {
                if (params==null)
                    params = new Hashtable();
                if (tags[i].getValue("name")!=null)
                    params.put(tags[i].getValue("name"),
                               tags[i].getValue("value"));
            }
    }
// Replaces every '/' of a web path with the local file separator
    private String localizeWebPath(String aWebPath)
    {
        return aWebPath.replace('/', System.getProperty("file.separator").charAt(0));
    }
// Loads the applet from its codebase and the folders processTags added to java.class.path, which
// the system loader does not read again; the classes it has come from it.
    static ClassLoader appletLoader(URL codebase) throws MalformedURLException
    {
        StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        // One slot more than the class path has entries, with the codebase first; two entries give
        // three URLs.
        URL[] urls = new URL[st.countTokens() + 1];
        urls[0] = codebase;
        for (int i = 1; i < urls.length; i++)
            urls[i] = new File(st.nextToken()).toURI().toURL();
        return new URLClassLoader(urls, Classroom.class.getClassLoader());
    }
// AppletStub and AppletContext implementation
    public Applet getApplet(String s)
    {
        // No lookup of other applets is offered; getApplets also returns null.
        return null;
    }

    public Enumeration getApplets()
    {
        return null;
    }

    public void setStream(String key, InputStream stream) throws IOException
    {
        if (stream == null) streams.remove(key); else streams.put(key, stream);
    }

    public InputStream getStream(String key) { return (InputStream)streams.get(key); }

    public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }

    public AudioClip getAudioClip(URL url)
    {
        return new MyAudioClip(url);
    }

    public Image getImage(URL url)
    {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public void showDocument(URL url)
    {
        // nothing yet
    }

    public void showDocument(URL url, String s)
    {
        // nothing yet
    }

    /**
     * Also writes the message to the debug log.
     */
    public void showStatus(String s)
    {
        statusbar.setText(s);
	EngineManager.debugPrintln("Got update: "+s);
	repaint();
    }

    public void appletResize(int w, int h)
    {
        // nothing
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public URL getCodeBase()
    {
        return codebase;
    }

    public URL getDocumentBase()
    {
        return docbase;
    }

    public String getParameter(String name)
    {
        if (params == null)
            return null;
        return (String)params.get(name);
    }

    public boolean isActive()
    {
        return true;
    }

    /**
     * Any call to dispose ends the JVM. The state is saved first, while the applet still exists.
     * stop comes before destroy, as the applet lifecycle requires, and the server thread is
     * stopped before the frame is released. A go.bat file in the working directory is then
     * deleted.
     */
    public void dispose()
    {
        EngineManager.savePlace("webdb.ini");
        setVisible(false);
        applet.stop();
        applet.destroy();
        dbServerStop();
        super.dispose();
       //Delete the batch file if it exists
        File go_bat = new File("go.bat");
        if (go_bat.exists())
            go_bat.delete();

        System.exit(0);
    }

    public static void main(String[] args)
    {
	// Only a first argument of -version, in any case, prints the version and exits without opening
	// a window.
	if (args.length>0 && args[0].equalsIgnoreCase("-version")) {
	    System.out.println(versionNumber);
	    System.exit(0);
	}
        Classroom c = new Classroom(args);
        c.setVisible(true);
        c.appletInit();
        c.fixSize(0, -5);        // shrink window by 5 pixel
        c.setLocation(1, 1);
	c.requestFocus();
	// The login window asks for focus after the frame does, so it ends up holding focus.
	if (EngineManager.getLoginWindow()!=null)
	    EngineManager.getLoginWindow().requestFocus();
    }

    public void dbServerStart()
    {
        dbServerStart(null);
    }

    /**
     * Starts at most one server; a second call returns while servthread is set. The state file,
     * db.state by default, is read relative to the document base as one serialized MetaCatalog,
     * and a NetAccept serves it on a new thread. An IOException prints a message and starts
     * nothing.
     */
    public void dbServerStart(String state_file)
    {
        if (servthread!=null)
            return;

        if (state_file==null)
            state_file="db.state";
      	MetaCatalog mc;
	try {
            mc = getmc(state_file);
	}
	catch (IOException ie) { //this will be thrown if the state file cannot be opened.
	    System.out.println("IOException reading MetaCatalog: "+ie.getMessage());
	    return;
	}

        NetAccept na = new NetAccept(mc);
        servthread = new Thread(na);
        servthread.start();

        new Driver();
    }

    /**
     * servthread is cleared after the thread is stopped, so dbServerStart can run again.
     */
    private void dbServerStop()
    {
        if (servthread!=null) {
            servthread.stop();
            servthread=null;
        }
    }

    /**
     * Returns null when the stored object's class cannot be found; failures to open or read the
     * file reach the caller as an IOException.
     */
    private MetaCatalog getmc(String state_file) throws IOException
    {
        InputStream is = (new URL(docbase, state_file)).openStream();
        ObjectInputStream ois = new ObjectInputStream(is);

        MetaCatalog mc = null;
        try
        {
            mc = (MetaCatalog)ois.readObject();
        } catch (ClassNotFoundException e){
            System.out.println("ClassNotFoundException: "+e.getMessage());
            return null;
        }
        ois.close();
        is.close();
        return mc;
    }

}
