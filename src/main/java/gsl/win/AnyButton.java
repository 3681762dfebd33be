package gsl.win;

import gsl.engine.EngineManager;
import gsl.gui.TipGiver;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
* Animated button for use with GSLEngine, EngineManager, and other classes.
<BR>
* The buttons are appearance is specified as a set of frames placed in a horizontal line.
*/
public class AnyButton extends Canvas implements TipGiver {
    // *** State
        /** Size of border */
    protected int thickness;
        /** Is the button disabled. */
    protected boolean isDisabled = false;
        /** Is the button currently armed. */
    protected boolean isArmed = false;
        /** Layout preferences (to reserve space to draw in). */
    protected java.awt.Dimension preferredSize = new java.awt.Dimension(0,0);
            
    // *** Stuff required for drawing
        /** Image tiles that contain the button's images. */
    protected Image image;
        /** Number of images (frames) in the image */
    protected int frameCount;
        /** Width of an indivitual image (total width divided by frameCount). */ 
    protected int imageWidth;
        /** Height of an indivitual image (same as the total height). */
    protected int imageHeight;
        /** Actual size of each image, which might differ from imageWidth and imageHeight if the drawing method involves resizing. */
    protected int drawWidth, drawHeight;
        /** X offset for drawing the image (used with centered drawing method) */
    protected int imageX;
        /** Y offset for drawing the image (used with centered drawing method) */
    protected int imageY;
        /** Index of the frame current being drawn. */
    protected int currentFrame;
        
        /** Passed event listeners. */
    transient EngineListener actionListener;
        /** Drawing method: fill area with button (this is the default). */
    public static final int FILL = 0;
        /** Drawing method: draw button centered in area */
    public static final int CENTER = 1;
        /** Drawing method that actually resizes the button intself */
    public static final int RESIZE = 0;
    /** Type of button. fill will stretch the image if the button is sized differently. */
    protected int drawMethod = FILL;
    /** A button without an animation controller is useless, so we must have one. */
    protected AnyButtonController controller;
    /**
    * Command to be reported in the button's action event(s).
    */
    protected Object actionCommand;
    /** Tooltip text. */
    protected String toolTip;

    /**
    * Creates a button based on image, using the default drawing method.
    */
    public AnyButton(Image img, int frames) {
        this(img, frames, FILL, null);
    }

    /**
    * Creates a button based on image, using the passed drawing method.
    */
    public AnyButton(Image img, int frames, int fill) {
        this(img, frames, fill, null);
    }

    /**
    * Creates a button based on image, using the passed drawing method.
    */
    public AnyButton(Image img, int frames, Object a) {
        this(img, frames, FILL, a);
    }

    /**
    * Creates a button based on image, using the passed drawing method.
    */
    public AnyButton(Image img, int frames, int fill, Object a) {
        // A null command becomes "Action".
        if (a!=null) actionCommand=a;
        else actionCommand="Action";
        drawMethod=fill;
        // An invalid image is only logged. The button is then built with no image and zero sizes.
        try {
            setImage(img, frames);
        } catch (IllegalArgumentException e) {
            EngineManager.debugPrintln(e.toString());
        }
        // The controller is created after setImage, so setImage's controller update is skipped
        // during construction.
        controller = new ShutterButtonController(this);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

// *************************************
// ***** Animation/control methods *****
// *************************************
    
    /**
    * Changes button image.
    * @exception IllegalArgumentException if the image could not be loaded.
    */
    public void setImage(Image img, int frames) {
        Assert.notNull(img, "image was null");
        Assert.notFalse(frames>0, "frameCount was less than 1");
        image = img;
        // Blocks until the image has loaded or failed. An interrupt surfaces as
        // IllegalArgumentException.
        waitForImage(this,image); // Wait for this image to load.
        // Check that it actually loaded.
        Assert.notFalse((img.getWidth(this)>-1)&&(img.getHeight(this)>-1), "image failed to load"); 
        frameCount = frames;
        // Frames divide the width with integer division: a width of 301 with 3 frames gives
        // 100-pixel frames, and the last pixel is never shown.
        Assert.notFalse(img.getWidth(this)>frames, "image width was less than frameCount"); // Make sure the image is wider than the frame count.
        imageWidth = img.getWidth(this)/frames;
        imageHeight = img.getHeight(this);
        preferredSize.width=imageWidth+2*thickness;
        preferredSize.height=imageHeight+2*thickness;
        // **** Execute an effective, if blunt, resize.
        java.awt.Dimension d=getSize();
        // Re-applying the current size runs setBounds, which recomputes drawing offsets for the
        // new frame size.
        setSize(d.width, d.height);
        if (controller!=null) {
            controller.setFrameCount(frames);
        }
    }
    /**
    * Gets button image.
    */
    public Image getImage() {
        return image;
    }
    public Object getActionCommand() {
        return actionCommand;
    }
    public void setActionCommand(Object s) {
        actionCommand=s;
    }
    /**
    * return the index of the current frame in the animation. zero-based.
    */
    public int getFrameIndex() {
        return currentFrame;
    }
    /**
    * Sets the current frame in the animation. zero-based.
    * @exception IllegalArgumentException if frame is less than zero or greater or equals to frameCount.
    */
    public void setFrameIndex(int frame) {
        Assert.notFalse(frame>=0&&frame<frameCount, "setFrame out of range");
        // getGraphics can be null while the button is not displayed. paint then does nothing, but
        // the frame index is still stored.
        Graphics g = getGraphics();
        currentFrame=frame;
        paint(g);
        if (g != null) g.dispose();
    }
    /**
    * Number of frames in the animation.
    */
    public int getFrameCount() {
        return frameCount;
    }
 /**
    * Get the preferred user interface dimensions, which are the actual button dimensions.
    */
    public java.awt.Dimension getMinimumSize() {
        // Returns the shared field itself, so a caller that changes it changes this button's size.
        return preferredSize;
    }
    /**
    * See component.getMinimumSize()
    */
    public java.awt.Dimension getPreferredSize() {
        return preferredSize;
    }
    public boolean isDisabled() {
        return isDisabled;
    }
    public void setEnabled(boolean b) {
        // isDisabled holds the opposite of enabled, so equal values mean a real change.
        // Component's own enabled flag is never touched.
        if (b==isDisabled) { //There is a state change.
            isDisabled=!b;
            if (b) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            } else {
                setCursor(Cursor.getDefaultCursor());
            }
            if (controller!=null) controller.enableNotify();
            repaint();
        }
    }
    /**
    * Called to arm or highlight the button, without actually clicking it. Has no effect on how the button is drawn.
    */
    public void arm() {
        isArmed=true;
    }
    /**
    * Called to unarm or unhighlight the button, without actually clicking it. Has no effect on how the button is drawn.
    */
    public void disarm() {
        isArmed=false;
    }
        public boolean isArmed() {
        return isArmed;
    }
    /**
    * Get the button controller for animation.
    */
    public AnyButtonController getController() {
        return controller;
    }
    /**
    * Change the button's controller.
    */
    public void setController (AnyButtonController ctrl) {
        // The old controller is stopped and unhooked first, so mouse events never reach two
        // controllers.
        if (controller!=null) {
            controller.stopAnimation();
            removeMouseListener(controller);
            removeMouseMotionListener(controller);
        }
        controller=ctrl;
        addMouseListener(controller);
        addMouseMotionListener(controller);
    }
// *******************************
// ***** Drawing and resizing *****
// *******************************

    /**
    * Resizes the button.
    */
    public void setSize(int w, int h) {
        setBounds(getLocation().x, getLocation().y, w, h);
    }
    /**
    * Sets the button's bounds, which depending on the drawing method, might not be where the images are drawn.
    */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x,y,w,h);
        // RESIZE has the same value as FILL, so it behaves as fill here.
        if (drawMethod == FILL) {
            // Simply fill the entire rect with the image.
            imageX=imageY=0;
            drawWidth=w;
            drawHeight=h;
        } else { 
            // Otherwise center the image.
            imageX=(w-imageWidth)/2;
            // Centering in a smaller area gives negative offsets: w=40 with imageWidth=60 gives
            // -10.
            imageY=(h-imageHeight)/2;
            drawWidth=imageWidth;
            drawHeight=imageHeight;
        }
    }
    /**
    * Paints the button to the given graphics context.
    */
    public void paint(Graphics g) {
        if (g==null) return;
        // Draw the whole strip shifted so only the current frame falls in view
        g.drawImage(image, imageX-drawWidth*currentFrame, imageY, drawWidth*frameCount, drawHeight, this);
    }
    /** 
    *  Check to see if this point is inside the current button.
    */
    public boolean isInside(int ax, int ay) {
        java.awt.Dimension d=getSize();
        // The bounds are half-open: x equal to the width is outside.
        if (ax<0||ax>=d.width||ay<0||ay>=d.height) {
            return false;
        } else return true;
    }
// *********************************
// ***** EngineEvent listeners *****
// *********************************

        /**
        * Add passed action listener, which will receive notification when the button is clicked.
        */
    public void addEngineListener(EngineListener l) {actionListener=EngineEventMulticaster.add(actionListener, l); }
        /**
        * Remove specified listener
        */
        public void removeEngineListener(EngineListener l) {actionListener=EngineEventMulticaster.remove(actionListener, l);}
         /**
         * Event processor, which handles the EngineEvents
         */
    protected void processEvent(AWTEvent e) {
        // EngineEvents arrive here through dispatchEvent from the controller and go to the
        // listeners, not to AWT.
        if (e instanceof EngineEvent) {
            processEngineEvent ((EngineEvent)e);
        } else super.processEvent(e);
    }
    /**
    * Call the engineActionPerformed method of the listener.
    */
    protected void processEngineEvent (EngineEvent e) {
        if (actionListener!=null) actionListener.engineActionPerformed(e);
    }
        /**
        * Procedure to "wait for" the startup of an image (utility function).
        */
    protected static void waitForImage(Component c,Image i) {
        MediaTracker mt = new MediaTracker(c);
        try {
            mt.addImage(i, 0);
            mt.waitForID(0);
        } catch (InterruptedException e) {
            throw new IllegalArgumentException("Image failed to load.");
        }
    }
    public void setTip(String s) {
    	toolTip=s;
    }
    public String getTip() {
    	return toolTip;
	}    
}
