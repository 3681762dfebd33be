/*
 * Builds a grid of gsl.win widgets with a ProgressBar below it and a label at the bottom that
 * every handler writes to. The widgets reach the applet by three routes. The two AnyButtons go
 * through engineActionPerformed. The EngineButton, the popup menu and the plain buttons go through
 * actionPerformed. The EngineButton4 goes through the old-model action method, reached by way of
 * the panel that forwards to it. The SearchWindow is built once in init and only shown later.
 */
import gsl.engine.EngineManager;
import gsl.win.Actor;
import gsl.win.AnyButton;
import gsl.win.EngineButton;
import gsl.win.EngineButton4;
import gsl.win.EngineEvent;
import gsl.win.EngineListener;
import gsl.win.Jump;
import gsl.win.LoopButtonController;
import gsl.win.MenuButton;
import gsl.win.ProgressBar;
import gsl.win.SearchWindow;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An example of the gsl.win widgets, hosted by gsl.gui.Classroom (examples/widgets/widgets.html).
 * Each widget reports what it fires in the label at the bottom.
 */
public class WidgetDemo extends Applet implements ActionListener, EngineListener {
    /**
     * Shared by all handlers; each message replaces the last, except the search actor's section
     * and page calls, which append to it.
     */
    Label said = new Label("Press a widget.", Label.LEFT);
    ProgressBar bar = new ProgressBar();
    /**
     * The bar's current value, stepped by the Progress button.
     */
    int percent = 0;
    SearchWindow search;

    public void init() {
        EngineManager.register(this);
        setLayout(new BorderLayout(10, 10));
        Panel widgets = new Panel(new GridLayout(2, 4, 10, 10)) {
            // Old-model action events from this panel's children go to the applet's action method,
            // which is how the EngineButton4's release reaches WidgetDemo.
            public boolean action(Event e, Object arg) { return WidgetDemo.this.action(e, arg); }
        };

        AnyButton shutter = new AnyButton(getImage(getDocumentBase(), "any.gif"), 4, "shutter");
        shutter.setSize(40, 30);
        shutter.addEngineListener(this);
        widgets.add(shutter);

        AnyButton loop = new AnyButton(getImage(getDocumentBase(), "any.gif"), 4, "loop");
        new LoopButtonController(loop);
        loop.setSize(40, 30);
        loop.addEngineListener(this);
        widgets.add(loop);

        EngineButton engine = new EngineButton("engine.gif", "#p+");
        engine.setSize(40, 30);
        engine.addActionListener(this);
        widgets.add(engine);

        EngineButton4 engine4 = new EngineButton4("engine4.gif", "#s+p0", EngineManager.frame);
        engine4.setSize(40, 30);
        widgets.add(engine4);

        PopupMenu menu = new PopupMenu();
        menu.add(new MenuItem("First"));
        menu.add(new MenuItem("Second"));
        menu.addActionListener(this);
        MenuButton menuButton = new MenuButton("menu.gif", menu, 0, 20);
        menuButton.setSize(50, 20);
        widgets.add(menuButton);

        Button step = new Button("Progress");
        step.addActionListener(this);
        widgets.add(step);

        // the search window's jumps go to an actor that only reports them
        search = new SearchWindow(new Actor() {
            // Replaces the label, so a jump's chapter call must come before its section and page
            // calls, or those append to an older message.
            public void setChapter(int c) { said.setText("Search jumps to chapter " + c); }
            public void setSection(int s) { said.setText(said.getText() + ", section " + s); }
            public void setPage(int p) { said.setText(said.getText() + ", page " + p); }
        });
        search.loadIndexFile("index.txt");
        Button find = new Button("Search...");
        find.addActionListener(this);
        widgets.add(find);

        add("North", widgets);
        add("Center", bar);
        add("South", said);
    }

    public void engineActionPerformed(EngineEvent e) {
        said.setText("AnyButton fired " + e.getActionCommand());
    }

    public void actionPerformed(ActionEvent e) {
        // The EngineButton is tested by source first. The rest are told apart by action command,
        // which for AWT Buttons and MenuItems defaults to the label, so the menu's First and
        // Second fall to the last branch.
        if (e.getSource() instanceof EngineButton)
            said.setText("EngineButton jumps to " + ((EngineButton)e.getSource()).getURL().getJump());
        else if (e.getActionCommand().equals("Progress")) {
            // Cycles 0, 25, 50, 75, 100 and back to 0: from 100, (100 + 25) % 125 is 0.
            percent = (percent + 25) % 125;
            bar.update(percent);
            said.setText("ProgressBar at " + percent + "%");
        } else if (e.getActionCommand().equals("Search..."))
            search.setVisible();
        else
            said.setText("MenuButton chose " + e.getActionCommand());
    }

    // EngineButton4 hands its release to its parent (the widgets panel) in the old event model
    public boolean action(Event e, Object arg) {
        if (arg instanceof Jump) {
            said.setText("EngineButton4 jumps to " + ((Jump)arg).getJump());
            return true;
        }
        // Events whose argument is not a Jump are left to the inherited handler.
        return super.action(e, arg);
    }
}
