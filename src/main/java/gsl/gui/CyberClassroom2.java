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
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PushbackInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Similar to CyberClassroom, it will launch the engine.
 */
public class CyberClassroom2 extends Frame implements AppletStub,
AppletContext, ItemListener {
	Applet applet;
	Label statusbar = new Label("Course Loading...", Label.LEFT);
	Hashtable streams = new Hashtable();
	URL docbase, codebase;
    MLToken tags [];
    static String versionNumber = "1.1.0";
    String codename;
    Hashtable params;
    
    int localWidth = 200, localHeight = 200;
    int heightOffset = 80, widthOffset = 6;
    Menu contentsMenu;
    HistoryMenu historyMenu;
    Thread servthread;
    CheckboxMenuItem dragMI;

    /**
     * Fetches the HTML file and sets up the window based on what is given
     * inside.
     * @param args	The arguments from the command line.
     */
    public CyberClassroom2(String[] args){
		super("Cyber Classroom");
	if(args.length <= 0) {
	    System.err.println("Usage: java CyberClassroom2 <class> [<width> <height>]");
	    System.exit(1);
	}
	if( args.length > 1) {
	    setTitle("Cyber Classroom: " + args[args.length-1] );
	    parseArgs(args);
	}
	
	parseHTML(args[args.length-1]);
	processTags();
	try {
	    applet = (Applet) Class.forName(codename, true, Classroom.appletLoader(codebase)).newInstance();
	} catch(Exception ee) {
	    EngineManager.die("Fatal error: " + ee.getMessage(),2);
	}

	//sets the size of the window according to the size of the applet
	setSize(localWidth + widthOffset, localHeight + heightOffset);
	applet.setStub(this);
	add("Center", applet);
	add("South", statusbar);
								
	setResizable(false);

	//do the setup for the engine, including menubar
	BasicWindowMonitor bwMonitor = new BasicWindowMonitor();
	EngineManager.setWindowMonitor(bwMonitor);
	addWindowListener(bwMonitor);
	
	MenuBar mb = new MenuBar();
	Menu fileMenu = new Menu("File"); 

	contentsMenu = new Menu("Contents");
	historyMenu = new HistoryMenu("History", 25);
	EngineManager.setHistory(historyMenu);

	fileMenu.add(new EngineMenuItem("Exit", "]"));

	Menu options = new Menu("Options");
	dragMI = new CheckboxMenuItem("Use Drag-n-Drop trails");
	EngineManager.setDragState(dragMI, false);
	options.add(dragMI);

	mb.add(fileMenu);
	mb.add(contentsMenu);
	mb.add(historyMenu);
	setMenuBar(mb);

	EngineAdapter eAdap = new EngineAdapter();
	fileMenu.addActionListener(eAdap);
	contentsMenu.addActionListener(eAdap);
	historyMenu.addActionListener(eAdap);
    }

    public void itemStateChanged(ItemEvent ie) {
	if(ie.getItemSelectable() == dragMI) {
	    EngineManager.debugPrintln("Got local drag event");
	    EngineManager.dragTrail = dragMI.getState();
	}
    }

    /**
     * Parses the arguments from the command line of -configdir &lt;url&gt;.
     * @param args		The arguments from the command line.
     */
    protected void parseArgs(String args[]) {
	for(int i = 0; i < args.length; i++) {
	    if(args[i].equals("-configdir")) {
		try {
		    URL url = new URL(args[++i]);
		    System.err.println("Got url: "+url);
		    EngineManager.setInifileURL(url);

		} catch(Exception ee) {
		    System.err.println("Could not set initialization file.  Checking default location.");
		}
	    }
	}
    }

    /**
     * Does the initializing and starting of an applet once it is completely 
     * loaded.
     */
    protected void appletInit(){
	applet.init();
	showStatus("Course initialized");
	applet.start();
	setSize(localWidth + widthOffset, localHeight + heightOffset);
	showStatus("Course started");
	applet.doLayout();	
	requestFocus();
		setSize(localWidth + widthOffset, localHeight + heightOffset-5);
		applet.doLayout();
		applet.repaint();
    }

    /**
     * Sets the docbase from the directory of the HTML file and reads
     * the file's tags.
     * @param filename	The filename of the HTML file to parse.
     */
    protected void parseHTML(String filename) {
	int slashIndex = filename.lastIndexOf('/');
	String parentURL = filename.substring(0,slashIndex+1);


	try {
	    if(parentURL.startsWith("file:") || parentURL.startsWith("http:") || parentURL.startsWith("https:"))
		docbase = new URL(parentURL);
	    else {
		String userdir = System.getProperty("user.dir");
		String fileSeparator = System.getProperty("file.separator");
		if(fileSeparator.length() != 1 || fileSeparator.charAt(0) != '/') {
		    userdir = userdir.replace(fileSeparator.charAt(0), '/');
		}
		docbase = new URL("file"+':'+'/'+'/'+"localhost"
			  + '/' + (parentURL.startsWith("/") ? "" : userdir + '/') + parentURL);
	    }
	} catch(Exception ee) {
	    System.err.println("Failed to set DocumentBase:");
	    System.err.println(ee.getMessage());
	    ee.printStackTrace(System.err);
	}
	
	try {
	    String filepart = filename.substring(slashIndex+1);
	    URL myhtml = new URL(docbase, filepart);
	    InputStream in = myhtml.openStream();
	    PushbackInputStream pin = new PushbackInputStream(in);
	    tags = MLTokenizer.tokenize(pin);
	    pin.close();
	    in.close();
	} catch(Exception ee) {
	    System.err.println("Error loading html file:");
	    System.err.println(ee.getMessage());
	    ee.printStackTrace(System.err);
	    System.exit(1);
	}
    }												

    /**
     * Processes the tags to get the applet's class name, size, codebase,
     * examplebase and parameters.
     */
    protected void processTags() {
	for(int i=0; i < tags.length && tags[i].getType() != GML_enum.APPLET_END; i++) {
	    if(tags[i].getType() == GML_enum.APPLET_BEGIN ) {
		codename = tags[i].getValue("code");

		if(codename == null) {
		    System.err.println("Could not find code parameter.");
		    System.exit(1);
		}
		
		String tempStr = tags[i].getValue("width");
		if(tempStr!=null) {
		    try {
			localWidth = Integer.parseInt(tempStr);
		    } catch(NumberFormatException ee) {
			localWidth = 200;
		    }
		}
		
		tempStr = tags[i].getValue("height");
		if(tempStr!=null) {
		    try {
			localHeight = Integer.parseInt(tempStr);
		    } catch(NumberFormatException ee) {
			localHeight = 200;
		    }
		}
		
		tempStr = tags[i].getValue("codebase");
		if(tempStr==null) {
		    codebase = docbase;
		} else {
			try {
			    codebase = new URL(docbase, tempStr);
			    Properties props = System.getProperties();			
			    String classPath = 
				props.getProperty("java.class.path");
			    if(classPath == null) {
				classPath = tempStr;
			    }
			    else {
				classPath += props.getProperty("path.separator")+tempStr;
			    }
			    props.put("java.class.path", classPath);
			    System.setProperties(props);
			} catch(MalformedURLException ee) {
			    codebase = docbase;
			}
			
			
		}
		tempStr = tags[i].getValue("examplebase");
		if(tempStr != null) {
		    tempStr = localizeWebPath(tempStr);
		    
		    Properties props = System.getProperties();			
		    String classPath = 
			props.getProperty("java.class.path");
		    if(classPath == null) {
			classPath = tempStr;
		    }
		    else {
			classPath += props.getProperty("path.separator")+
					props.getProperty("user.dir")+
					props.getProperty("file.separator")+
					tempStr;
		    }
		    props.put("java.class.path", classPath);
		    System.setProperties(props);
		} 
	    } else if( tags[i].getType() == GML_enum.PARAM ) {
		if( params == null) {
		    params = new Hashtable();
		}
		if(tags[i].getValue("name") == null)
		    continue;
		params.put(tags[i].getValue("name"), tags[i].getValue("value"));
		    
	    }
	}														
    }

    private String localizeWebPath(String webPath) {
	return webPath.replace('/',
			       System.getProperty("file.separator").charAt(0));
    }

    /**
     * Returns the contents menu.
     * @return The contents menu.
     */
    public Menu getContentsMenu() {
	return contentsMenu;
    }

    /**
     * Returns the history menu.
     * @return The history menu.
     */
    public HistoryMenu getHistoryMenu() {
	return historyMenu;
    }

    /**
     * Adds these dimensions to the window, followed by a Frame.pack().
     * @param incX		The change in the window's width.
     * @param incY		The change in the window's height.
     */
    public void fixSize( int incX, int incY) {
	setSize(localWidth + widthOffset + incX, localHeight + heightOffset + incY);
	localWidth += incX;
	localHeight += incY;
	pack();
    }


//***Methods from AppletStub and AppletContext***

    /**
     * Implements the AppletContext getApplet; no other applets are
     * available here.
     * @param name	applet's name; this is not used, but is still needed
     * @return 	null
     */
    public Applet getApplet(String name) {
	return null;
    }

    /**
     * Implements the AppletContext getApplets.
     * @return null
     */
    public Enumeration getApplets() {
	return null;
    }


    public void setStream(String key, InputStream stream) throws IOException
    {
        if (stream == null) streams.remove(key); else streams.put(key, stream);
    }

    public InputStream getStream(String key) { return (InputStream)streams.get(key); }

    public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }

    /**
     * Returns a loaded audio clip.
     * @param url	The url of the audio clip.
     * @return		An AudioClip.
     */
    public AudioClip getAudioClip(URL url) {
	return new MyAudioClip(url);
    }

    /**
     * Returns the running image.
     * @param url	URL the image is located at.
     * @return		Image the applet needs.
     */
    public Image getImage(URL url) {
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	return toolkit.getImage(url);
    }

    /**
     * Implements the AppletContext showDocument.  The applet originally called
     * this method when in a browser, and now has become a don't care for
     * us.
     * @param url	The URL to be loaded
     */
    public void showDocument(URL url) {}

    /**
     * Implements the AppletContext showDocument.  The applet originally called
     * this method when in a browser, and now has become a don't care for
     * us.
     * @param url	The URL to be loaded.
     * @param target	The name of the frame to load in.
     */
    public void showDocument(URL url, String target) {}

    /**
     * Shows a status in the statusbar of this Frame class.
     * @param desc		the string to be displayed
     */
    public void showStatus(String desc) {
	statusbar.setText(desc);
	EngineManager.debugPrintln("Got update: " + desc);
	repaint();
    }

    /**
     * Previously used method of resizing an applet in a browser.
     * @param width		the new size
     * @param height	the new size
     */
    public void appletResize(int width, int height) {}

    /**
     * Gets an applet context, aka this frame.
     * @return This frame.
     */
    public AppletContext getAppletContext() {
	return this;
    }

    /**
     * Gets the codebase URL of the applet's class files.
     * @return A URL containing the class files.
     */
    public URL getCodeBase() {
	return codebase;
    }

    /**
     * Gets the DocumentBase from which we have fetched the HTML file.
     * @return The URL with the parent HTML files.
     */
    public URL getDocumentBase() {
	return docbase;
    }

    /**
     * Gets a parameter that was set by <PARAM> tags in the HTML file.
     * @param str	The name of the parameter to fetch word for word.
     * @return The value of the parameter.
     */
    public String getParameter(String str) {
	if(params == null)
	    return null;
	return (String) params.get(str);
    }

    /**
     * Reports whether the applet is active.  We only display one applet,
     * so we'll just return true every time.
     * @return		true
     */
    public boolean isActive() { return true; }

    /**
     * Overrides dispose to shutdown the applet and make sure it
     * is closed cleanly, then exits.
     */
    public void dispose() {
	EngineManager.savePlace("webdb.ini", false);
	setVisible(false);
	applet.stop();
	applet.destroy();
	dbSevrerStop();
	super.dispose();
	System.exit(0);
    }

    /**
     * Startup code, sending in the arguments to the program, as well as
     * making this frame visible, and starting the application.
     *
     * @param args	The arguments from the command line.
     */
    public static void main(String[] args) {
	
	//check for the -version flag
	if(args.length > 0 && args[0].equalsIgnoreCase("-version")) {
	    System.out.println(versionNumber);
	    System.exit(0);
	}
	
	CyberClassroom2 theClassroom = new CyberClassroom2(args);
	theClassroom.setVisible(true);
	theClassroom.appletInit();
	theClassroom.fixSize(0,-5);
	theClassroom.setLocation(1,1);
	theClassroom.requestFocus();
    }

    private void dbServerStart() {
	if( servthread != null ) return;
	MetaCatalog mc;
	try {
	    mc = getmc();
	}
	catch(IOException e) {
	    System.out.println("IOException reading MetaCatalog: " + e.getMessage());
	    return;
	}
	NetAccept na = new NetAccept(mc);
	servthread = new Thread(na);
	servthread.start();
	new Driver();
    }
    private void dbSevrerStop() {
	if( servthread != null) {
	    servthread.stop();
	    servthread = null;
	}
    }
    private MetaCatalog getmc() throws IOException {
	InputStream in;
	ObjectInputStream is;
	MetaCatalog mc = null;
	in = new URL(codebase, "db.state").openStream();
	is = new ObjectInputStream(in);
	try {
	    mc = (MetaCatalog)is.readObject();
	}
	catch(ClassNotFoundException e) {
	    System.out.println("ClassNotFoundException: " + e.getMessage());
	    return null;
	}
	is.close();
	in.close();
	return mc;
    }
}
