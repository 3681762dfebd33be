/*
 * Reads a book configuration as markup tokens, sorts its entries into chapter entries, menu
 * entries, a login entry and named popups, and then loads chapters from their source files on
 * demand. The constructor opens the configuration through EngineManager.ism when one is set, or
 * else from a URL relative to the document base, tokenizes it and calls buildBook. buildBook sets
 * the background and template from the opening token and rebuilds the frame's menu bar. getChapter
 * swaps chapters: it clears the previous chapter's slot and EngineManager's current chapter,
 * section and page, loads the new chapter, and registers it with EngineManager. The arrays
 * entries, chapters and prefixes share one index per chapter.
 */
package gsl.engine;

import gsl.gml.GML_enum;
import gsl.util.MLToken;
import gsl.util.MLTokenizer;
import gsl.win.Actor;
import gsl.win.EngineAdapter;
import gsl.win.EngineMenuItem;
import gsl.win.ICController;
import gsl.win.Popup;
import gsl.win.Template;
import gsl.win.Waiter;

import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class Book {

    /**
     * Chapter entry tokens in file order; menu, login and popup tokens are kept out of this array.
     */
    public MLToken[] entries;
    public Hashtable popups;
    public Chapter[] chapters;

    /**
     * Each element is "-" for a hidden entry or "+" for a visible one, followed by the entry's
     * prefix; a missing prefix becomes the text "null" through string concatenation.
     */
    protected String[] prefixes;
    protected Template template;
    protected String backgroundName;
    protected Image background;
    protected Hashtable iButtons;
    protected MLToken[] bookTokens;
    private URL docBase;
    private boolean cacheChapters;
    private int previousChapterIndex = -1;
    /**
     * True until the first getChapter call completes, so that call loads a chapter even when the
     * requested index equals EngineManager.currentChapterIndex, and it keeps the waiter hidden.
     */
    private boolean starting;
    
    
    public Book(URL docBase, String config) {
	this.popups = new Hashtable();
	this.starting = true;
	try {
	    InputStream is;
	    // Uses the same source for the book file as loadChapter uses for chapter files.
	    if(EngineManager.ism == null) {
		 is = new URL(docBase, config).openStream();
	    } else {
		is = EngineManager.ism.getInputStream(config);
	    }
	    PushbackInputStream bookFile = new PushbackInputStream(is);
	    
	    this.docBase = docBase;

	    this.bookTokens = MLTokenizer.tokenize(bookFile);
	    cacheChapters = false;
	    buildBook(bookTokens);

	} catch(Exception exc) {
	    exc.printStackTrace();
	    // Any failure while reading or building the book is reported through EngineManager.die
	    // with code 1.
	    EngineManager.die(exc.getMessage(), 1);
	}

	EngineManager.book = this;
    }
    /**
      *	<entry> entries list the chapter's prefix type and the name of the chapter source.
     */
    public void buildBook(MLToken[] bookTokens) {
	int i=1;
	Vector v_entries = new Vector();
	Vector v_menuEntries = new Vector();
	Vector v_prefixes = new Vector();
	// The first token must be of type BOOK_BEGIN. Entries are read until a BOOK_END or T_EOS token, which must
	// exist or the index runs past the array.
	if(bookTokens[0].getType() == GML_enum.BOOK_BEGIN) {
	    configureBook(bookTokens[0]);
	    while((bookTokens[i].getType() != GML_enum.BOOK_END) && (bookTokens[i].getType() != MLToken.T_EOS)) {
		if(bookTokens[i].getType() == GML_enum.POPUP) {
		    Popup popup = new Popup(bookTokens[i]);
		    popup.init(bookTokens[i].getValue("background"),bookTokens[i].getValue("template"));
		    // Popups whose name starts with "applet", in any case, also get a status bar.
		    if(bookTokens[i].getValue("name").toLowerCase().startsWith("applet")) {
			popup.initStatusbar();
		    }
		    // Stored under the upper-cased name; getPopup upper-cases its argument too, so popup
		    // names match regardless of case.
		    popups.put(bookTokens[i].getValue("name").toUpperCase(), popup);
		} else if(bookTokens[i].getType() == GML_enum.ENTRY) {
		    // The prefix test "menu" matches both "menu" and "menuItem"; every other type except
		    // "login" becomes a chapter entry.
		    if(bookTokens[i].getValue("type").startsWith("menu")) {
			v_menuEntries.addElement(bookTokens[i]);
		    } else if(bookTokens[i].getValue("type").startsWith("login")) {
			EngineManager.setLoginEntry(bookTokens[i]);
		    } else {
		
			v_entries.addElement(bookTokens[i]);
			// For example, an entry with a hidden attribute and prefix "ch" gives "-ch", and a
			// visible entry with no prefix gives "+null".
			v_prefixes.addElement((bookTokens[i].getValue("hidden") != null ? "-" : "+") + bookTokens[i].getValue("prefix"));
		    }
		}
		i++;
	    }	    

	    this.entries = new MLToken[v_entries.size()];
	    // Slots start empty and are filled by loadChapter when a chapter is requested.
	    this.chapters = new Chapter[v_entries.size()];
	    prefixes = new String[v_prefixes.size()];

	    v_entries.copyInto(entries);
	    v_prefixes.copyInto(prefixes);
	    

	    buildBookMenus(v_menuEntries);
	} else {
	    System.err.println("Book file incorrectly formatted.");
	    EngineManager.setError(1);
	}
    }

    public void configureBook(MLToken t) {

	this.backgroundName = t.getValue("background");
	this.background = EngineManager.getImage(backgroundName);

	String templateName = t.getValue("template");
	try {
	    // The template is built by its no-argument constructor; if that fails the error is printed
	    // and template keeps its old value.
	    this.template = (Template)Class.forName(templateName).newInstance();
	} catch(Exception exc) {
	    System.err.println(exc.getMessage());
	    exc.printStackTrace();
	}
    }

    public void buildBookMenus(Vector v_menuEntries) {

	// The menu bar is detached while it is edited and reattached at the end of the method.
	MenuBar mb = EngineManager.frame.getMenuBar();
	EngineManager.frame.setMenuBar(null);
	MLToken menuToken;
	Menu menu;
	EngineAdapter ea = new EngineAdapter();
	for(int i=0; i < v_menuEntries.size(); i++) {
	    menuToken = (MLToken)v_menuEntries.elementAt(i);
	    // A "menu" entry replaces any existing menu of the same name; if that menu was the help
	    // menu, the new menu takes over the help position.
	    if(menuToken.getValue("type").equals("menu")) {
		menu = new Menu(menuToken.getValue("name"));
		menu.addActionListener(ea);
		Menu tempMenu = EngineManager.getMenu(menuToken.getValue("name"),mb);
		if((tempMenu != null) && (tempMenu == mb.getHelpMenu())) {
		    mb.remove(tempMenu);
		    mb.setHelpMenu(menu);
		} else if(tempMenu != null) {
		    mb.remove(tempMenu);
		    mb.add(menu);
		} else {
		    mb.add(menu);
		}
	    } else if(menuToken.getValue("type").equals("menuItem")) {
		
		// Each item is inserted at position 0, so items read later appear above earlier ones; the
		// parent menu must already be on the bar.
		EngineManager.getMenu(menuToken.getValue("parent"),mb).insert(new EngineMenuItem(menuToken.getValue("name"),menuToken.getValue("url")),0);

	    }
	}

	EngineManager.frame.setMenuBar(mb);
    }


    public String getPrefix(int i) {
	// Drops the one-character hidden marker; the text "null" stands for an entry without a prefix.
	String prefix = prefixes[i].substring(1);
	if (prefix.equals("null"))
	    return null;
	return prefix;
    }
    public boolean isHidden(int i) {
	if(prefixes[i].charAt(0) == '-')
	    return true;
	else
	    return false;
    }

    public void setCache(boolean cache) {
	this.cacheChapters = cache;
    }

    /**
     * Loads a chapter into memory.
     */
    private void loadChapter(int chapterIndex, ICController ic, Actor actor, Waiter waiter) {

	try {
	    // Progress stages 10 to 40 mark URL setup, stream opening, header parsing and section
	    // parsing.
	    waiter.setStage(10);
	    URL chapURL =  new URL(this.docBase, entries[chapterIndex].getValue("src"));
	    InputStream is;
	    waiter.setStage(20);
	    if(EngineManager.ism == null) {
		is = chapURL.openStream();
	    } else {
		is = EngineManager.ism.getInputStream(entries[chapterIndex].getValue("src"));
	    }
	    waiter.setStage(30);
	    // The Chapter constructor reads only the chapter header; init then reads its sections from
	    // the same stream.
	    chapters[chapterIndex] = new Chapter(is, waiter);
	    waiter.setStage(40);
	    chapters[chapterIndex].init(ic,actor);
	    	
	} catch(MalformedURLException m) {
	    System.err.println("Could not locate source for chapter " + chapterIndex);
	    chapters[chapterIndex] = null;
	} catch(IOException ioe) {
	    System.err.println("Could not read source for chapter " + chapterIndex);
	    chapters[chapterIndex] = null;
	} catch(Exception e) {
	    System.err.println("Could not load chapter " + chapterIndex);
	    System.err.println(e.getMessage());
	    e.printStackTrace();
	    chapters[chapterIndex] = null;
	}

    }

    /**
     * Loads and initializes the chapter at chapterIndex unless it is already the current one.
     * Displays a waiter while the chapter is loading.
     */
    public Chapter getChapter(int chapterIndex, ICController ic, Actor actor) {
	return getChapter(chapterIndex, ic, actor, null);
    }
    public Chapter getChapter(int chapterIndex, ICController ic, Actor actor, Waiter waiter) {
	int lastChapter = EngineManager.currentChapterIndex;
	// A waiter is created here only when none was passed in, and only such a waiter is hidden and
	// disposed of at the end.
	boolean waiterCreated = waiter == null;
	if((chapterIndex != lastChapter) || starting) {

	    if(waiterCreated)
		waiter = new Waiter(EngineManager.frame);
	    
	    if(!starting)
		waiter.setVisible(true);
	    // release the current chapter

	    chapters[lastChapter] = null;

	    EngineManager.currentChapter = null;
	    EngineManager.currentSection = null;
	    EngineManager.currentPage = null;
	    actor.empty();
	    previousChapterIndex = lastChapter;
	    System.gc();
	    System.runFinalization();
	    // if we are in here then we need to load and init the new chapter, and clean up the last one
	    loadChapter(chapterIndex, ic, actor, waiter);
	    // A chapter that cannot be loaded leaves the reader in the chapter they were in.
	    if(chapters[chapterIndex] == null)
		loadChapter(chapterIndex = lastChapter, ic, actor, waiter);
	    chapters[chapterIndex].setPopups();
	    // The cache flag is passed on to EngineManager along with the new chapter.
	    EngineManager.setChapter(chapters[chapterIndex],chapterIndex, cacheChapters);
	    this.template.buildMenus();
	    if(waiterCreated) {
		waiter.setVisible(false);
		waiter.dispose();
	    }
	    starting = false;
	}
	// When the requested chapter is already current and this is not the first call, the stored
	// chapter is returned without reloading.
	return chapters[chapterIndex];
    }

    public Popup getPopup(String name) {
	return (Popup)popups.get(name.toUpperCase());
    }

    public Template getTemplate() {
	return template;
    }

    public String getBackgroundImage() {
	return backgroundName;
    }


}
