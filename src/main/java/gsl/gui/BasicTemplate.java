package gsl.gui;

import gsl.engine.EngineManager;
import gsl.engine.HistorySupplier;
import gsl.engine.Page;
import gsl.win.Actor;
import gsl.win.EngineAdapter;
import gsl.win.EngineMenuItem;
import gsl.win.ICController;
import gsl.win.Template;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

/**
 * The plain main template: the page display, a bar of navigation buttons whose
 * commands are jumps, and Check and Answers buttons for question pages.
 */
public class BasicTemplate extends Panel implements Template,
						HistorySupplier,
						ActionListener {
    ICController mainDisplay;
    Button check, answers;
    Image background;
    Actor actor;
    Hashtable buttons;
    Frame frame;
    boolean storePage = true;
    boolean popup;	//  made for a popup: no section or history buttons, no history

    // name, label and jump of each navigation button
    static final String[][] navigation = {
	{ "historyBackward", "<<", "Hp-" },
	{ "sectionBackward", "|<", "#s-p0" },
	{ "pageBackward", "<", "#p-" },
	{ "pageForward", ">", "#p+" },
	{ "sectionForward", ">|", "#s+p0" },
	{ "historyForward", ">>", "Hp+" } };

    public void init(String id, String background, Frame f) {
	setLayout(new BorderLayout(5,5));

	this.background = EngineManager.getImage(background);
	frame = f;
	mainDisplay = new ICController(Color.white, false, true, frame);
	// pages are laid out to the size the display has when they are made
	mainDisplay.setBounds(0, 0, f.getSize().width - 20, f.getSize().height - 120);
	actor = new Actor(this, mainDisplay);
	add(mainDisplay, "Center");

	EngineAdapter ml = new EngineAdapter(actor);
	mainDisplay.addEngineListener(ml);

	//  Add navigation bar on south.  A popup's actor has no chapter and keeps no
	//  history: it gets the page buttons alone.
	popup = !id.equals("Main");
	Panel bar = new Panel();
	buttons = new Hashtable(10);
	for (int i = 0; i < navigation.length; i++) {
	    if (popup && !navigation[i][0].startsWith("page"))
		continue;
	    Button b = new Button(navigation[i][1]);
	    b.setActionCommand(navigation[i][2]);
	    b.addActionListener(ml);
	    bar.add(b);
	    buttons.put(navigation[i][0], b);
	}
	check = new Button("Check");
	check.addActionListener(this);
	bar.add(check);
	buttons.put("check", check);
	answers = new Button("Answers");
	answers.addActionListener(this);
	bar.add(answers);
	buttons.put("answers", answers);
	// off until a page with questions switches them on with foreign tags
	check.setEnabled(false);
	answers.setEnabled(false);
	add(bar, "South");

	if (!popup && EngineManager.getHistory() != null)
	    EngineManager.getHistory().setOwner(this);
    }

    public void actionPerformed(ActionEvent ae) {
	Page page = actor.getCurrentPage();
	if (page == null)
	    return;
	if (ae.getSource() == check) {
	    // "0..." is correct, "1..." is feedback
	    String result = page.checkAnswer();
	    EngineManager.showStatus(((result.charAt(0) == '0' ? "Correct. " : "") + result.substring(1)).trim());
	} else if (ae.getSource() == answers)
	    page.showAnswers();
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
        if (bt instanceof Button)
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

    public boolean getStorePage() { return storePage && !popup; }
    public void setStorePage(boolean b) { storePage = b; }

    //  Refills the frame's Contents menu with the book's chapters that are not hidden.
    public void buildMenus() {
	Menu contents = EngineManager.getMenu("Contents");
	if (contents == null)
	    return;
	contents.removeAll();
	for (int i = 0; i < EngineManager.book.entries.length; i++)
	    if (!EngineManager.book.isHidden(i))
		contents.add(new EngineMenuItem(EngineManager.book.entries[i].getValue("title"), "%c" + i + "s0p0"));
    }
}
