package gsl.win;

import gsl.engine.EngineManager;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;

/**
 * A <code>EngineButton</code> is a simple button that uses the 
 * <code>EngineManager</code> class to load icon images into memory.
 */

public class EngineButton extends Canvas {

    protected String name;

	protected Image image;
	protected int ID;

	// State constants
	protected static final int UP = 0;
	protected static final int DOWN = 1;
	protected static final int DISABLED = 2;

	// Draw method constants.
	public static final int RESIZE = 0;
	public static final int CENTER = 1;

	// Member variables

	/** Current state */
	protected int state = UP;

	/** Optional URL for the button. */
	protected Jump url;

	/** Bounding rectangle for current state. */
	protected int width;
	protected int height;
	protected int x;
	protected int y;
	protected int imageWidth;
	protected int imageHeight;
	protected int drawMethod;

	/** Image observer used when drawing. */
	protected Applet viewer;

	/** List of listeners */
    protected ActionListener actionListener;

	/**
	 * Subclasses using this must set name, viewer, image and the frame sizes themselves.
	 */
	protected EngineButton() {
	    // for subclasses that load their own image
	}

	/**
	 * Constructs a new EngineButton. The URL can be null.
	 * 
	 * @param name
	 *            The name of the button, used to load its image through
	 *            EngineManager. The image holds the up, down and disabled
	 *            states side by side.
	 * @param url
	 *            The URL to jump to when the button is pressed.
	 */
	public EngineButton(String name, String url) {
		this.name = name;
		drawMethod = RESIZE; // Draw differently depending on the objects size.
		viewer = EngineManager.applet;
		if (url != null) {
			this.url = new Jump(url);
		}
		EngineManager.getImage(this.name, this);

		if (image != null) {
			// The strip holds three equal frames (up, down, disabled) side by side, so one frame
			// is a third of the width; a 90-pixel strip gives 30-pixel frames. Image.getWidth
			// returns -1 while the width is still unknown, and -1/3 is 0 here.
			imageWidth = width = image.getWidth(viewer)/3;
			imageHeight = height = image.getHeight(viewer);
			y = 0;
			x = 0;

			repaint();
		}
		else {
			// Without an image the button starts in the DISABLED state.
			setEnabled(false);
		}

    	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    	addMouseListener(EngineManager.getSimpleButtonController());
	}

	/**
	 * Sets the image directly rather than using EngineManager to get it.
	 */
	public void setImage(Image image) {
		this.image = image;
	}

	/**
	 * Sets the ID (not used yet).
	 */
	public void setID(int ID) {
		this.ID = ID;
	}

	/**
	 * Sets the state of the button, UP, DOWN, or DISABLED.
	 */
	public void setState(int state) {
		switch (state) {
		case EngineButton.UP:
			// Leaving DISABLED restores the hand cursor that DISABLED replaced with the default
			// one.
			if (this.state == DISABLED) 
			    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			this.state = state;
			repaint();
			return;
		case EngineButton.DOWN:
			// DOWN is accepted only from UP, so a disabled button cannot be pressed; any other
			// request is ignored.
			if (this.state == UP) {
				this.state = state;
				repaint();
				return;
			}
			break;
		case EngineButton.DISABLED:
			this.state = DISABLED;
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			repaint();
		}
	}

	/**
	 * Gets the state of the button(UP, DOWN, DISABLED).
	 */
	public int getState() {
		return state;
	}

	/**
	 * Gets the Jump associated with this button.
	 */
	public Jump getURL() {
		return url;
	}

	/**
	 * Handles the loading of the image for this <code>EngineButton</code>.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w,
			int h) {
		if ((infoflags & ImageObserver.ALLBITS) != 0) {
			EngineManager.debugPrintln("Canvas Image Complete: " + img);
			repaint();
		}
		// Returning true keeps this observer receiving further updates of the image.
		return true;
	}

	/**
	 * Blits the image onto an exact statespecific rectangle.
	 */
	public void paint(Graphics g) {

		if (image != null) {
			// The strip is shifted left by state times frame width and stretched to three times
			// the drawn width, so only the current frame falls inside the component; DOWN with
			// 30-pixel frames draws from x = -30.
			g.drawImage(image, -(state * width), 0, width * 3, height,
					viewer);

		}
	}

	/**
	 * Turns an image off and on without screwing up redraw.
	 */
	public void setEnabled(boolean enable) {
		if (enable) {
			setState(UP);
			repaint();
		}
		else {
			setState(DISABLED);
			repaint();
		}

	}

	/**
	 * Tells the button to resize the drawable state area when it is resized.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (drawMethod == RESIZE) {
			this.width = width;
			this.height = height;
			this.y = 0;
			this.x = 0;
		}
		else { //drawMethod must be CENTER
		    // CENTER offsets the frame by half the spare space; a 100-wide component with a
		    // 30-wide frame gives x = 35. A component smaller than the frame clamps the offset to
		    // 0 and takes the component size.
		    this.x = (width-imageWidth) / 2;
		    this.y = (height-imageHeight) / 2;
		    if (this.x < 0) {
		        this.x = 0;
		        this.width = width;
		    }
		    
		    if (this.y < 0) {
		        this.y = 0;
		        this.height = height;
		    }
		}
	}


	/**
	 * Adds an action listener to this object; acts exactly like java.awt.Button.
	 */
	public void addActionListener(ActionListener l) {
	    // AWTEventMulticaster handles a null list or listener, so no null check is needed.
	    actionListener = AWTEventMulticaster.add(actionListener, l);
	}
	
	/**
	 * Removes an action listener; acts like java.awt.Button.
	 */
	public void removeActionListener(ActionListener l) {
	    actionListener = AWTEventMulticaster.remove(actionListener, l);
	}
	
	/**
	 * ActionEvents go straight to the registered listeners instead of the Canvas handling; an
	 * EngineEvent from the controller reaches them as an ActionEvent.
	 */
	protected void processEvent(AWTEvent e) {
	    if (e instanceof EngineEvent)
	        e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "jump", ((EngineEvent)e).getModifiers());
	    if (e instanceof ActionEvent) {
	        processActionEvent((ActionEvent)e);
	        return;
	    }
	    super.processEvent(e);
	}
	
	protected void processActionEvent(ActionEvent e) {
	    if (actionListener != null) {
	        actionListener.actionPerformed(e);
	    }
	}
	
}
