/*
 * Parses one chapter from a markup stream. The constructor reads the chapter's opening tag, and
 * init must follow to read each section tag in turn and build body and popup sections from the
 * same stream. Body sections end up in an indexed array in file order; popup sections are keyed by
 * upper-cased name and bound to the actor of the book popup of that name. setPopups binds those
 * actors again when the chapter becomes current, as Book.getChapter does before registering the
 * chapter.
 */
package gsl.engine;

import gsl.gml.GML_enum;
import gsl.util.MLToken;
import gsl.util.MLTokenizer;
import gsl.win.Actor;
import gsl.win.ICController;
import gsl.win.Waiter;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Chapter {

    protected String title;

    protected Section[] sections;
    protected Hashtable popupSections;
    protected int sectionCount;
    protected PushbackInputStream chapterFile;
    protected String prefix;
    protected Waiter waiter;

    protected Chapter() {
	
    }
    
public Chapter(InputStream is, Waiter waiter) {
    super();
    
    this.waiter = waiter;
    chapterFile = new PushbackInputStream(is);

    try {
	// Reads the chapter's opening tag and hands it to configure, leaving the stream positioned at
	// the chapter's contents.
	configure(MLTokenizer.tokenize(GML_enum.CHAPTER_BEGIN, 1, chapterFile)[0]);
    } catch(IOException ioe) {
	ioe.printStackTrace();
    }

    }
public void init(ICController ic, Actor actor) {
    
    Vector v_sections = new Vector();
    int popupCount = 0;

    MLToken[] tokens;
    int il = 0;

    try {
	tokens = MLTokenizer.tokenize(GML_enum.SECTION_BEGIN, 1, chapterFile);
    } catch(IOException e) {
	e.printStackTrace();
	// A single T_MYSTAG token ends both loops, leaving a chapter with no sections.
	tokens = new MLToken[1];
	tokens[0] = new MLToken("Error", MLToken.T_MYSTAG, 0);
    }

    
    // Skips whitespace tokens before the first section tag.
    while(tokens[il].getType() == MLToken.T_WHITE) {
	il++;
    }

    while(tokens[il].getType() == GML_enum.SECTION_BEGIN) {

	if(this.waiter != null) {
	    this.waiter.setMessage(tokens[il].getValue("title"));
	}

	// The type compares case-insensitively, a missing one counts as body, other types are skipped.
	// A popup section needs a book popup of the same name and uses its controller and actor.
	if(tokens[il].getValue("type") == null || tokens[il].getValue("type").equalsIgnoreCase("body")) {
	    sectionCount++;
	    EngineManager.debugPrintln("About to create a new section");
	    Section section = new Section(tokens[il]);
	    EngineManager.debugPrintln("About to init a new section");
	    // Each section reads its own content from chapterFile, so sections must be set up strictly
	    // in file order.
	    section.init(ic,actor,chapterFile);
	    v_sections.addElement(section);
	} else if(tokens[il].getValue("type").equalsIgnoreCase("popup")) {
	    popupCount++;
	    Section section = new PopupSection(tokens[il]);
	    section.init(EngineManager.book.getPopup(section.getName()).getICC(),
			 EngineManager.book.getPopup(section.getName()).getActor(),
			 chapterFile);
	    v_sections.addElement(section);
	}

	// force advance past the end of the current section
	try {
	    MLTokenizer.nextTokens(1, chapterFile,0,EngineManager.gml);
	} catch(IOException e) {
	    e.printStackTrace();
	    tokens = new MLToken[1];
	    tokens[0] = new MLToken("Error", MLToken.T_MYSTAG, 0);
	}
	il = 0;
	
	try {
	    tokens = MLTokenizer.nextTokens(1,chapterFile,0,EngineManager.gml);
	} catch(IOException ioe) {
	    System.err.println("ICC failed to initialize.");
	    return;
	}
	
	// Keeps reading single tokens until one is not whitespace; the loop above ends once that token
	// is no longer a section tag.
	while(tokens[il].getType() == MLToken.T_WHITE) {
	    try {
		tokens = MLTokenizer.nextTokens(1,chapterFile,0,EngineManager.gml);
	    } catch(IOException ioe) {
		System.err.println("ICC failed to initialize.");
		return;
	    }
	}
    }

    // Sections reporting type BODY fill this array in file order; the rest are keyed by upper-cased
    // name.
    sections = new Section[this.sectionCount];
    // Sized at twice the number of popup sections plus one, so the table starts with spare room.
    popupSections = new Hashtable(popupCount*2 + 1);

    int sec = 0;
    for(int i=0; i < v_sections.size(); i++) {
	Section currentSection = (Section)v_sections.elementAt(i);
	// The choice here goes by the Section's reported type, not by the tag attribute tested during
	// parsing.
	if(currentSection.getType() == Section.BODY)
	    sections[sec++] = currentSection;
	else {
	    popupSections.put(currentSection.getName().toUpperCase(), currentSection);
	    Actor popupActor = EngineManager.book.getPopup(currentSection.getName()).getActor();
	    if(popupActor == null) {
		
		EngineManager.debugPrintln("Got null actor");
		
	    } else {
		popupActor.setSection(currentSection);
	    }
	}
    }
}
public void configure(MLToken t) {
}
    /**
     * The key is not upper-cased here, so callers must pass the name in upper case.
     */
    public Section getSection(String sectionName) {
	return (Section)popupSections.get(sectionName);
    }
    public Section getSection(int sectionIndex) {
	return sections[sectionIndex];
    }
    public void setPopups() {
	Enumeration enumeration = popupSections.elements();
	Actor popupActor;
	while(enumeration.hasMoreElements()) {
	    Section pop = (Section)enumeration.nextElement();
	    popupActor = EngineManager.book.getPopup(pop.getName()).getActor();
	    if(popupActor != null)
		popupActor.setSection(pop);
	}
    }
    /**
     * Counts only body sections, matching the length of the sections array.
     */
    public int getSectionCount() {
	return this.sectionCount;
    }
}
