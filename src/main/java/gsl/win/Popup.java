/*
 * Builds a popup window from an MLToken's title, x, y, width and height, and hosts a Template
 * object created by class name in init. Painting, page changes, ICC and actor lookups are all
 * passed to that Template, so init must run before any of them. Any resize snaps the window back
 * to the stored width and height.
 */
package gsl.win;

import gsl.engine.EngineManager;
import gsl.util.MLToken;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class Popup extends Frame implements ComponentListener {
    Template t;
    String name;
    int realWidth, realHeight;

    private int paintCount;
    protected Actor callingActor;

    private java.awt.Label statusbar; //placeholder for status bar.

    public Popup(MLToken parameters) {
	super(parameters.getValue("title"));
	
	name = parameters.getValue("title");
	// x and y fall back to 50 when missing or not numeric, but width and height have no fallback,
	// so a bad value throws out of the constructor.
	int x = 50, y = 50;
	try {
	    x = Integer.parseInt(parameters.getValue("x"));
	} catch (Exception any) {
	} try {
	    y = Integer.parseInt(parameters.getValue("y"));
	} catch (Exception any) {
	};
	realWidth = Integer.parseInt(parameters.getValue("width"));
	realHeight = Integer.parseInt(parameters.getValue("height"));
	
	// The offsets are relative to the engine's main frame, and the first bounds are one pixel
	// larger than width and height in each direction.
	setBounds(EngineManager.frame.getLocation().x + x,
		  EngineManager.frame.getLocation().y + y,
		  realWidth+1, realHeight+1);
	
	this.addWindowListener(EngineManager.getWindowMonitor());
	this.addComponentListener(this);
	
    }

    //simulate a component creation...
    public void init(String page, String typename) {

	try {
	    // A failure here is only printed, so t keeps its previous value.
	    t = (Template) Class.forName(typename).newInstance();
	} catch (Exception e) {
	    System.err.println("Caught: "+e.getMessage());
	    e.printStackTrace();
	}
	
	t.init(name,page,this);
	add("Center",(java.awt.Component)t);
    }

    public void initStatusbar() {
	// The null check means repeated calls add only one label to the South region.
	if (statusbar == null) {
	    statusbar = new java.awt.Label();
	    this.add("South",statusbar);
	}	
    }
    
    public java.awt.Label getStatusbar() {
	return statusbar;
    }

    public void setCallingActor(Actor callingActor) {
	this.callingActor = callingActor;
    }

    public Actor getCallingActor() {
	return callingActor;
    }


    public void paint(Graphics g) {
	t.repaint();
    }

    public void setPage(int page) {
	// A Template that implements PageOverride handles the page itself, and any other Template
	// passes it to its actor.
	if (t instanceof gsl.engine.PageOverride) {
	    ((gsl.engine.PageOverride) t).setPageOverride(page);
	} else {
	    t.getActor().setPage(page);
	}
    }

    public ICController getICC() {
	return t.getICC();
    }

    public Actor getActor() {

	return t.getActor();
    }



    public void componentHidden(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
    public void componentResized(ComponentEvent e) {
	// Whenever the window is resized, including by the user, it returns to exactly realWidth by
	// realHeight.
	setSize(realWidth,realHeight);
    }
    public void componentShown(ComponentEvent e) {}
}
