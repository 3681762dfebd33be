/*
 * Template panel that shows a course map in place of a normal page. setPageOverride writes an HTML
 * list of the book's chapters plus the current chapter's sections, tokenizes it with the engine's
 * GML tokenizer, renders it at the display's size and installs it in the scrolling ICController.
 * init must run first, since it creates the display, the actor and the button table that the other
 * methods use. Links in the rendered map reach the actor through an EngineAdapter, and the one
 * "Close" button hides the frame passed to init.
 */
package gsl.gui;

import gsl.engine.EngineManager;
import gsl.engine.PageOverride;
import gsl.gml.GML_enum;
import gsl.util.MLToken;
import gsl.util.MLTokenizer;
import gsl.win.Actor;
import gsl.win.AnyButton;
import gsl.win.EngineAdapter;
import gsl.win.ICController;
import gsl.win.ImageBuilder;
import gsl.win.Jump;
import gsl.win.RenderedPage;
import gsl.win.Template;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.io.StringBufferInputStream;
import java.util.Hashtable;

public class TextCourseMap extends Panel implements Template, 
						PageOverride,
						ActionListener { 
    ICController mainDisplay;
    Button check, goback;
    String id;
    Image background;
    Actor actor;
    /**
     * Maps button ids to components; only "check" is stored, and unknown ids are ignored by the
     * enable and disable methods.
     */
    Hashtable buttons;
    Frame frame;

    /**
     * Stop set for the tokenizer: tokenizing ends at the HTML end tag.
     */
    int[] halt = { GML_enum.HTML_END };

    int dWidth, dHeight;

    public void init(String id, String background,Frame f) {
	setLayout(new BorderLayout(5,5));

	this.id = id;
	this.background = EngineManager.getImage(background);
	frame = f;
	mainDisplay = new ICController(Color.white, false, false, 0, frame);
	// A fixed 500 by 2000 display inside a scroll pane, so a long map scrolls; setPageOverride
	// renders to this display's size.
	mainDisplay.setBounds(0,0,500,2000);
	ScrollPane mdc = new ScrollPane();
	actor = new Actor(this, mainDisplay);
	mdc.add(mainDisplay);
	add (mdc, "Center");

	EngineAdapter ml = new EngineAdapter(actor);
	this.mainDisplay.addEngineListener(ml);

	//  Add navigation bar on south.

	check = new Button("Close");
	check.addActionListener(this);
	add(check, "South");

	buttons = new Hashtable(5);
	buttons.put("check", check);
    }

    public void actionPerformed(ActionEvent ae) {
        // An AnyButton's action command is a Jump, which moves the actor when triggered.
        if (ae.getSource() instanceof AnyButton)
            ((Jump) ((AnyButton) ae.getSource()).getActionCommand()).makeJump(actor);
	else if (ae.getSource() == check) {
	    // Only hides the frame; it can be shown again with its contents intact.
	    frame.setVisible(false);
	}
    }

    public void paint(Graphics g) {
        if (background != null)
            g.drawImage (background, 0, 0, EngineManager.applet);
        super.paint(g);
    }

    public ICController getICC() { return mainDisplay; }

    public Actor getActor() { return actor; }

    public void enableButton(String id) {
        Component bt = (Component) buttons.get(id);
        if (bt != null)
            bt.setEnabled(true);
    }

    public void enableButton(String id, String jump)  {
        Component bt = (Component) buttons.get(id);

        if (bt != null)
            bt.setEnabled(true);
        // A null lookup fails both instanceof tests, so an unknown id changes nothing.
        if (bt instanceof AnyButton)
            ((AnyButton) bt).setActionCommand(jump);
        else if (bt instanceof Button)
            ((Button) bt).setActionCommand(jump);
    }

    public void disableButton(String id) {
        Component bt = (Component) buttons.get(id);

        if (bt != null)
            bt.setEnabled(false);
    }

    public void update(Graphics g) { paint (g); }
    public void repaint() { super.repaint(); }
    public void repaint(boolean b) { super.repaint(); }

    public void setApplet(MLToken token) {
    }

    public void buildMenus() {}


    //	Build an HTML page listing every chapter.  The current chapter is
    //  highlighted and followed by its sections, with the current section
    //  highlighted and the others as links.

    public void setPageOverride(int page) {
	StringBuffer outstr = new StringBuffer(1024);
	MLToken[] tokens;
	// One token per chapter, each with a "title" value; the loop writes one line per entry.
	MLToken[] elist = EngineManager.book.entries;
	int i,j;
	String title;

	for (i = 0; i < elist.length; i++) {
	    title = elist[i].getValue("title");
	    if (i == EngineManager.currentChapterIndex) {
		// Only the current chapter is expanded; for example, with chapter 2 current, chapters 0, 1
		// and 3 become links such as "%c0s0p0" and chapter 2 is followed by its sections.
		outstr.append("<font color=blue bold>" + title + "</font><br>");
		for (j = 0; j < EngineManager.currentChapter.getSectionCount(); j++) {
		    // The current section is plain highlighted text; every other section j becomes a link
		    // "%s" + j + "p0".
		    if (j == EngineManager.currentSectionIndex)
			outstr.append("<spacer width=16><font color=blue bold>" + EngineManager.currentSection.getTitle() + "</font><br>");
		    else
			outstr.append(
			"<spacer width=16><a href=\"%s" + j + 
			"p0\">" + EngineManager.currentChapter.getSection(j).getTitle() + "</a><br>");
		}
	    } else 
		outstr.append("<a href=\"%c" + i + "s0p0\">" + title+ "</a><br>");
	}

	// Wrapped in html tags so the tokenizer reaches the end tag listed in halt.
	StringBufferInputStream sbin =
	    new StringBufferInputStream ("<html>" + outstr.toString() + "</html>");
	PushbackInputStream in = new PushbackInputStream (sbin);

	try {
	    tokens = 
		MLTokenizer.tokenize(halt,
	  			 1, in, 0, EngineManager.gml);
	} catch (IOException ioe) {
		System.out.println("exception: " + ioe.getMessage());
		ioe.printStackTrace();
	    // On failure the display keeps whatever it showed before.
	    return;
	}
	ImageBuilder rend = new ImageBuilder(tokens, EngineManager.gml);
	dWidth = mainDisplay.getSize().width;
	dHeight = mainDisplay.getSize().height;
	// Rendered at the display's current size so the page fills it.
	RenderedPage rpage = rend.render(dWidth, dHeight);
	mainDisplay.setContents (rpage);
    }
}
