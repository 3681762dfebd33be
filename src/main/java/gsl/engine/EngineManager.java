package gsl.engine;

import gsl.engine.ism.InputSourceManager;
import gsl.gml.GML;
import gsl.gui.Classroom;
import gsl.gui.MyAudioClip;
import gsl.util.FontMarimba;
import gsl.util.MLToken;
import gsl.win.Actor;
import gsl.win.BasicWindowMonitor;
import gsl.win.EngineButton;
import gsl.win.HistoryMenu;
import gsl.win.SimpleButtonController;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A container for useful aspects of the applet environment that are available
 * to the engine subprograms.
 * <p>
 * All the methods are static, and thus available to the engine without
 * an EngineManager instance.
 */
public class EngineManager {
    /**
     * Set by register. Methods that need it print a warning and return early while it is null.
     */
    public static Applet applet;
    public static Frame frame;
    
    /**
     * The default window monitor.
     */
    public static WindowListener windowMonitor;
    
    /**
     * The default button monitor.
     */
    public static SimpleButtonController buttonMonitor;
    
    /**
     * An empty graphics context for drawing prefetched objects offscreen.
     */
    public static Graphics prefetchContext;
    
    /**
     * A MediaTracker.
     */
    public static MediaTracker tracker;
    
    /**
     * Used by tracker to identify what images are being watched.
     */
    public static int id = 0;
    
    /**
     * The maximum height of a page without scrolling.
     */
    public static int maxPageHeight = 1000;
    
    /**
     * A reference to the Menu holding the history states.
     */
    public static HistoryMenu history;
    
    /**
     * Set to Cursor.MOVE_CURSOR if the applet's parent is the frame, otherwise Cursor.HAND_CURSOR.
     */
    public static int JUMP_CURSOR;
    
    /**
     * Error code set to indicate that an error has occurred.
     */
    public static int errorCode;
    
    /**
     * The shared GML instance.
     */
    public static GML gml;
    
    /**
     * The highest chapter that can be read before the user is required to
     * login.
     */
    public static int lastChapterIndex;

    /**
     * The default font size, set by the &lt;PARAM&gt; parameter
     * <code>fontsize</code>.
     */
    public static int fontSize;
    
    /**
     * A lock for the animation.
     */
    public static Boolean animationLocked = Boolean.FALSE;
    
    /**
     * The current save directory.
     */
    public static String currentSaveDirectory = null;
    
    /**
     * The audio base directory.  The method that reads in the applet parameters
     * makes sure this String ends in "/".
     */
    public static String audioBase = null;
    
    /**
     * A reference to a String describing the arguments needed to run the Java file,
     * generally a Class File.
     */
    public static String javaCall = null;
	
	/**
	 * Provides the URL of the inifile, if any.
	 */
	public static URL inifileURL = null;
	/**
	 * The hashtable containing the aliases hashed by the name of the class.
	 */
	public static Hashtable aliases = new Hashtable();
	
	/**
	 * The login id, or null if none has been set.
	 */
	public static String userID = null;
	
	public static MLToken loginEntry = null;
	
	public static Window loginWindow = null;
	
	/**
	 * Remains null unless the "gmlarch" parameter is given.
	 */
	public static InputSourceManager ism;
    
    /**
     * toolbar icon count
     */
    public static int tiCount = 0;
    
    /**
     * Debug only, query to turn on debug messages.
     */
    public static boolean debugOn = false;
    
    /**
     * Debug only, prints out the message if debugging is on.
     * @param s the debug message
     */
    public static void debugPrintln(String s) {
        // Messages go to standard error and only appear when debugOn is true.
        if (debugOn)
            System.err.println(s);
    }
    
    /**
     * A common way to exit the applet.
     * @param message a message to print
     * @param exitCode the exit code
     */
    public static void die(String message, int exitCode) {
        // The frame is hidden and disposed before System.exit, which ends the whole JVM rather
        // than just the applet.
        System.err.println(message);
        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
        }
        System.exit(exitCode);
    }
    
    /**
     * Must be set before currentChapterIndexString is called.
     */
    public static Book book;
    
    /**
     * The current chapter.
     */
    public static Chapter currentChapter;
    
    /**
     * The current section.
     */
    public static Section currentSection;
    
    /**
     * The current page.
     */
    public static Page currentPage;
    
    /**
     * The index of the current chapter.
     */
    public static int currentChapterIndex;
    
    /**
     * The index of the current section.
     */
    public static int currentSectionIndex;
    
    /**
     * The index of the current page.
     */
    public static int currentPageIndex;
    
    /**
     * The index of the first appendix chapter.
     */
    public static int firstAppendixIndex = 12;
	
    /**
     * Whether the mouse drag trail is on.
     */
    public static boolean dragTrail;
	
    /**
     * Has the menu item for drag trail compatibility.
     */
    public static CheckboxMenuItem dragOption;

    /**
     * Default drawing and typing colors, matching the entries of colorNames.
     */
    public static Color[] colors = {Color.white, Color.yellow, Color.orange, Color.red, Color.green,
                                    Color.blue, Color.pink, Color.gray, Color.lightGray, Color.darkGray,
                                    Color.black, Color.cyan, Color.magenta, new Color(255, 255, 206), new Color(225, 225, 225),
                                    new Color(255, 128, 128), new Color(128,255,128),new Color(102,153,204),
                                    new Color(99, 132, 132)};
    
    /**
     * Color names, matching the entries of colors.
     */
    public static String[] colorNames = {"white", "yellow", "orange", "red", "green", "blue", "pink", "gray",
                                                   "lightGray", "darkGray", "black", "cyan", "magenta", "yellowPaper", "lighterGray",
                                                   "lightRed", "lightGreen", "lightBlue", "deitelGreen"};
    
    static private int currentCursor;
    
    /**
     * savePlace reads the page index from this actor rather than from currentPageIndex.
     */
    private static Actor mainActor;
   
    /**
     * Registers the applet into the static variables and reads its parameters.
     */ 
    public static void register(Applet appl) {
        EngineManager.applet = appl;
        // Get the frame, either directly or from the grandparent container
        try {
            // When the applet's parent is not a Frame, the cast throws and the grandparent is used
            // instead. If the grandparent is not a Frame either, the ClassCastException escapes
            // register.
            EngineManager.frame = (Frame)EngineManager.applet.getParent();
            JUMP_CURSOR = Cursor.MOVE_CURSOR;
        } catch (ClassCastException e) {
            EngineManager.frame = (Frame)(EngineManager.applet.getParent().getParent());
            JUMP_CURSOR = Cursor.HAND_CURSOR;
        }
        // The tracker is bound to the applet as its component. setChapter replaces it with a fresh
        // one for each chapter.
        tracker = new MediaTracker(appl);
        
        // Set the default window and button monitors.
        if (windowMonitor == null)
            windowMonitor = new BasicWindowMonitor();
        buttonMonitor = new SimpleButtonController();
        
        //Read in the fontsize.
        try {
            // A missing or non-numeric "fontsize" parameter makes parseInt throw, and the size
            // falls back to 12.
            fontSize = Integer.parseInt(appl.getParameter("fontsize"));
        } catch (Exception e) {
            fontSize = 12;
        }
        //Set the audioBase string, /-ending it.
        audioBase = appl.getParameter("audiobase");
        // A null audiobase stays null. Otherwise exactly one trailing "/" is ensured, so "snd"
        // becomes "snd/" and playFromAudioBase can append a file name directly.
        if (audioBase != null && !(audioBase.endsWith("/")))
            audioBase = audioBase + "/";
        
        javaCall = appl.getParameter("javacall");
		String aliasParam = appl.getParameter("aliases");
		if (aliasParam != null) {
			// Entries are separated by "|" and split at the first "=". For example, "A=x.B|C=y=z"
			// maps A to "x.B" and C to "y=z". A repeated name keeps the last value;
			// an entry with no "=" is skipped.
			StringTokenizer st = new StringTokenizer(aliasParam, "|");
			String alias;
			while (st.hasMoreTokens()) {
				alias = st.nextToken();
				if (alias.indexOf("=") < 0) continue;
				String alias_name = alias.substring(0, alias.indexOf("="));
				String java_alias = alias.substring(alias.indexOf("=") + 1);
				aliases.put(alias_name, java_alias);
			}
		}
        // This runs after fontSize is read, so GML receives the parameter value or the fallback of
        // 12.
        gml = new GML(applet, new FontMarimba(), fontSize);
        
        // ism stays null when "gmlarch" is absent.
        String gmlArchives = applet.getParameter("gmlarch");
        if (gmlArchives != null) {
            try {
                ism = new InputSourceManager();
                // Archive names are separated by ";" and trimmed. Any exception stops adding the
                // remaining sources but does not abort registration.
                StringTokenizer st = new StringTokenizer(gmlArchives, ";");
                String current;
        
                while (st.hasMoreTokens()) {
                   current = st.nextToken().trim();
                   ism.addSource(current, 4);
                }
            } catch (Exception e) {
                System.err.println("Could not load ISM...continuing.\n");
            }
        }
        // A 10x10 offscreen image exists only to obtain a Graphics for prefetch drawing. It needs
        // the applet to be able to create images at this point.
        prefetchContext = applet.createImage(10, 10).getGraphics();    
    }

    /**
     * Sets the Window Monitor globally.
     * @param monitor an instance of a class implementing WindowListener. 
     */
    public static void setWindowMonitor(WindowListener monitor) {
        windowMonitor = monitor;
    }
    
    /**
     * Returns the Window Monitor.
     */
    public static WindowListener getWindowMonitor() {
        return windowMonitor;
    }
    
    /**
     * Sets the Button Controller globally.
     * @param controller an instance of a class extending SimpleButtonController 
     * for use speaking back a button click event to the page.
     */
    public static void setButtonController(SimpleButtonController controller) {
        buttonMonitor = controller;
    }
	
    /**
     * Returns the Button Controller.
     */
    public static SimpleButtonController getSimpleButtonController() {
        return buttonMonitor;
    }

    /**
     * Sets the current page and the current page index.
     * @param currentPage page to set
     * @param currentPageIndex the index of the page to set
     */
    public static void setPage(Page currentPage, int currentPageIndex) {
        EngineManager.currentPage = currentPage;
        EngineManager.currentPageIndex = currentPageIndex;
    }
    
    /**
     * Set a code to indicate that an error has occurred.
     * @param n the error code
     */
    public static void setError(int n) {
        errorCode = n;    
    }
    
    /**
     * Set the current drag state.  
     * @param b the state to set  
     */
    public static void setDragState(boolean b) {
        // The menu checkbox, when one has been installed, is kept in step with the flag.
        dragTrail = b;
        if (dragOption != null)
            dragOption.setState(b);
    }
    
    /**
     * Initialize the option to set what the drag trail state is in the
     * menu item, dragOption.
     * @param cbmi the checkbox menu item
     * @param state the current state of the dragTrail
     */
    public static void setDragState(CheckboxMenuItem cbmi, boolean state) {
        // cbmi must not be null. It is stored so that later calls to setDragState(boolean) update
        // it too.
        dragOption = cbmi;
        dragOption.setState(state);
        dragTrail = state;
        
    }

    /**
     * Loads the image and waits on the MediaTracker until it is loaded.
     * <p>
     * Note that this method is blocking and potentially time consuming.
     *
     * @param part The image file name, relative to the document base.
     */
    public static Image getImage(String part) {
        Image temp;
        debugPrintln("Loading image: " + part);
         if (applet == null) {
            System.err.println("EngineManager not registered.");
            return null;
         }
         // The path is resolved against the document base. waitForID blocks the calling thread
         // until this ID finishes loading.
         temp = applet.getImage(applet.getDocumentBase(), part);
         tracker.addImage(temp, id);
         try {
            tracker.waitForID(id);
         } catch (InterruptedException e) {
            System.err.println("Image " + part + " failed to load.");
            return null;
         }
         // The ID is advanced only after a completed wait. After an interruption, the next image
         // is added under the same ID.
         id++;
         return(temp);
    }
    
    /**
     * Loads the image and sets it, together with its tracker ID, on the
     * given button.
     */
    public static void getImage(String part, EngineButton eb) {
        Image temp;
         if (applet == null) {
            System.err.println("EngineManager not registered.");
            return;
         }
         temp = applet.getImage(applet.getDocumentBase(), part);
         tracker.addImage(temp, id);
         try {
            tracker.waitForID(id);
         } catch (InterruptedException e) {
            System.err.println("Image " + part + " failed to load.");
            return;
         }
         // The button receives the ID before it is incremented, so it matches the tracker ID of
         // its own image.
         eb.setImage(temp);
         eb.setID(id);
         id++;
    }
    
    /**
     * Returns the document base, which can be fed into many methods requiring a
     * URL object.
     */
    public static URL getDocumentBase() {
        if (applet == null) {
            System.err.println("EngineManager not registered.");
            return null;
        }
        return applet.getDocumentBase();
    }
    
    /**
     * Set the current <code>Actor</code>.  
     * @param actor the current <code>Actor</code>.
     */
    public static void setMainActor(Actor actor) {
        mainActor = actor;
    }
    
    /**
     * Returns the current <code>Actor</code>.
     */
    public static Actor getMainActor() {
        return mainActor;
    }

    /**
     * Shows a message in the status bar.
     */
    public static void showStatus(String msg) {
        if (applet == null) {
            System.err.println("EngineManager not registered.");
            return;
        }
        applet.showStatus(msg);
    }

    /**
     * Plays the audio file at the given URL.
     */
     public static void play(URL url) {
        if (applet == null) {
            System.err.println("EngineManager not registered.");
            return;
        }
        // A null URL is ignored silently.
        if (url != null)
            applet.play(url);
    }
    
    /**
     * Plays the audio file.
     */
     public static void play(String name) {
        if (applet == null) {
            System.err.println("EngineManager not registered.");
            return;
        }
        // Any exception from playback is swallowed, so a missing clip produces no error.
        try {
            debugPrintln("Playing " + name);
            applet.play(applet.getDocumentBase(), name);
        } catch (Exception e) {
            // playback failures are ignored
        }
    }
    
    /**
     * Plays the audio file, using the audiobase, if there is one.
     */
     public static void playFromAudioBase(String name) {
		// This relies on register having ensured a trailing "/" on audioBase.
		if (audioBase != null)
            (new MyAudioClip(audioBase + name)).play();
		else 
			play(name);
    }

    /**
     * Resolves the clip against the document base. Returns null if register has not run.
     */
    public static AudioClip getAudioClip(String name) {
        if (applet == null) {
            System.err.println("EngineMananger not registered.");
            return null;
        }
        return applet.getAudioClip(applet.getDocumentBase(), name);
    }
    
    /**
     * Translates a String into a Color.
     */
    public static Color stringToColor(String s) {
        // Names are case-sensitive, and any unknown name yields colors[0], which is white. For
        // example, "lightBlue" is index 17, giving Color(102,153,204). A null s throws
        // NullPointerException.
        for (int i = colorNames.length -1; i >= 0; i--)
            if (s.equals(colorNames[i]))
                return colors[i];
        return colors[0];
    }
   
    /**
     * Returns the named Menu contained within the current frame.
     */
    public static Menu getMenu(String name) {
        Menu menu;
        // frame must be set by register first. The search runs from the last menu down, so with
        // duplicate labels the rightmost menu is returned.
        MenuBar bar = frame.getMenuBar();
        if (bar == null) return null;
        for (int i = bar.getMenuCount() -1; i >= 0; i--) {
            menu = bar.getMenu(i);
            if (menu.getLabel().equals(name))
                return menu;
        }
        return null;
    }
    
    /**
     * Returns the named Menu contained within the current MenuBar.
     */
    public static Menu getMenu(String name, MenuBar bar) {
        Menu menu;
        // Unlike the one-argument form, bar must not be null.
        for (int i = bar.getMenuCount() -1; i >= 0; i--) {
            menu = bar.getMenu(i);
            if (menu.getLabel().equals(name))
                return menu;
        }
        return null;
    }
    
    /**
     * Sets the URL of the Inifile into EngineManager in case something
     * needs to read in preferences.
     * @param inifileURL the URL of the inifile
     */
    public static void setInifileURL(URL inifileURL) {
        EngineManager.inifileURL = inifileURL;
    }
    
    /**
     * Gets the URL of the inifile, or null if none has been set.
     * @return the inifile URL
     */
    public static URL getInifileURL() {
        return inifileURL;
    }
    /**
     * Create a file containing the current chapter, section, and page
     * @param booktopic the name of the file to update
     */
    public static void savePlace(String booktopic) {
       FileWriter fileWriter;
       PrintWriter printer;
       try {
           // The file name is formed by plain string concatenation onto the inifile's path when it
           // is a file URL, or onto the codebase path otherwise. For example, codebase "/course/"
           // with "book.txt" gives "/course/book.txt".
           if (inifileURL != null && inifileURL.getProtocol().equalsIgnoreCase("file"))
                booktopic = inifileURL.getFile() + booktopic;
           else
                booktopic = applet.getCodeBase().getFile() + booktopic;
           fileWriter = new FileWriter(booktopic);
           printer = new PrintWriter(fileWriter);
           // The file holds four lines: chapter index, section index, the main actor's page index,
           // and true or false for the drag trail. Any failure, including no main actor being set,
           // only prints a warning.
           printer.println(currentChapterIndex);
           printer.println(currentSectionIndex);
           printer.println(mainActor.getCurrentPageIndex());
           printer.println(dragTrail);
           printer.close();
           fileWriter.close();
       }
       catch (Exception e) {
           System.err.println("Warning: Could not update " + booktopic + ".");   
       }
    }
    
     /**
     * Create a file containing the current chapter, section, and page.
     * Network bookmarks are not supported.
     *
     * @param bookmarksName the name of the bookmark file
     * @param remote true if this is a remote call
     */
    public static void savePlace(String bookmarksName, boolean remote) {
		if (remote)
			System.err.println("Network bookmarks have not been implemented.");
		else {
			try {
				// With a file-protocol inifile, the place is written to the inifile path itself,
				// and bookmarksName is not used.
				if (inifileURL != null && inifileURL.getProtocol().equalsIgnoreCase("file"))
					bookmarksName = inifileURL.getFile();
				else
					bookmarksName = applet.getCodeBase().getFile() + bookmarksName;
				FileWriter fileWriter = new FileWriter(bookmarksName);
				PrintWriter printer = new PrintWriter(fileWriter);
                printer.println(currentChapterIndex);
				printer.println(currentSectionIndex);
               printer.println(mainActor.getCurrentPageIndex());
               printer.println(dragTrail);
				printer.close();
				fileWriter.close();
			}
			catch (Exception e) {
				System.err.println("Warning: Could not update " + bookmarksName + ".");
			}
		}
	}
    
    /**
     * Sets the current chapter and also initializes the MediaTracker.
     * @param newChapter The chapter to set.
     * @param newIndex The index of the chapter to set.
     * @param maintain false to clear the current chapter, section and page first
     */
    public static void setChapter(Chapter newChapter, int newIndex, boolean maintain) {
        // Clearing the references before System.gc lets the old chapter's pages be collected
        // before the new chapter is set.
        if (!maintain) {
            currentChapter = null;
            currentSection = null;
            currentPage = null;
            System.gc();
        }
        currentChapter = newChapter;
        currentChapterIndex = newIndex;
        // Images added to the previous tracker are no longer watched. The id counter is not reset.
        tracker = new MediaTracker(applet);
    }
    
    /**
     * Sets the highest chapter index that can be read before login.
     */
    public static void setLastChapterIndex(int li) {
        lastChapterIndex = li;
    }
    
    /**
     * Returns the highest chapter index that can be read before login.
     */
    public static int getLastChapterIndex() {
        return lastChapterIndex;
    }
    
    /**
     * Sets the internal reference to allow for easy access.
     */
    public static void setHistory(HistoryMenu menu) {
        history = menu;
    }
    
    /**
     * Retrieves the internal reference to allow for easy access. Returns 
     * <code>null</code> if not set.
     */
    public static HistoryMenu getHistory() {
        return history;
    }

    /**
     * Returns current chapter index as a String: the book's prefix for the
     * chapter if there is one, otherwise a letter for appendix chapters and
     * the number for all others.
     * @return current chapter name 
     */
    public static String currentChapterIndexString() {
        String name;
        // A prefix from the book takes precedence, and book must be set. With firstAppendixIndex
        // 12, index 12 gives "A", 14 gives "C" and 37 gives "Z". Index 5 gives "5" and 38 gives
        // "38".
        if ((name = book.getPrefix(currentChapterIndex)) != null)
            return name;
		if (currentChapterIndex < firstAppendixIndex || currentChapterIndex >= firstAppendixIndex + 26)
			return String.valueOf(currentChapterIndex);
        else
            return String.valueOf((char)('A' + (currentChapterIndex - firstAppendixIndex)));
	}
	
	/**
	* Returns the String that is to be used to invoke a Class File
	*/
	public static String getJavaCall() {
		return javaCall;
	}
	
	/**
	 * Returns the alias for the class name that is passed in as an
	 * argument
	 */
	public static String getAlias(String code) {
		// A class name without a configured alias is returned unchanged.
		String alias = (String) aliases.get(code);
		if (alias == null)
			return(code);
		else
			return(alias);
	}
	
	public static void startDBServer(String sessionHead) {
		((Classroom)frame).dbServerStart(sessionHead);
	}
	
	public static void setUserID(String loginID) {
		userID = loginID;
	}

	public static String getUserID() {
		return userID;
	}
	
	public static void setLoginEntry(MLToken loginEntry) {
		EngineManager.loginEntry = loginEntry;
	}
	
	public static MLToken getLoginEntry() {
		return(loginEntry);
	}
	
	public static void setLoginWindow(Window loginWindow) {
		EngineManager.loginWindow = loginWindow;
	}
	
	public static Window getLoginWindow() {
		return(loginWindow);
	}
}
