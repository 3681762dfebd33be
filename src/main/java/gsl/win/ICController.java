/*
 * Container that puts an ImageCanvas in the centre of a BorderLayout with optional scrollbars
 * south and east, and forwards page, content, cursor, animation and engine-listener calls to that
 * canvas. Scrollbar moves reach the canvas as new x or y positions; slider ranges and block
 * increments are set from outside and ignored for a bar that was not created. The last bounds
 * given become both the minimum and the preferred size.
 */
package gsl.win;

import gsl.engine.EngineManager;
import gsl.engine.Page;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class ICController extends Container implements AdjustmentListener, Runnable {
    
    private ImageCanvas ic;
    private Scrollbar hbar, vbar;
    private int displayablePageWidth;
    private int displayablePageHeight;
    private int gutterWidth = -1;
    
    private Thread animation;    
    
    /**
     * Uses a gutter width of 24.
     */
    public ICController(Color borderColor, boolean hbarFlag, boolean vbarFlag, Frame frame) {
        this(borderColor, hbarFlag, vbarFlag, 24, frame);
    }
    
    public ICController(Color borderColor, boolean hbarFlag, boolean vbarFlag, int gutterWidth, Frame frame) {
        
        super();
        this.gutterWidth = gutterWidth;
        setLayout(new BorderLayout(1, 1));
        
        ic = new ImageCanvas(borderColor, frame, gutterWidth);
		// The BorderLayout's 1-pixel gaps show this background, so the border colour appears
		// between canvas and scrollbars.
		setBackground(borderColor);
        add("Center", ic);
        
        if (hbarFlag) {
            hbar = new Scrollbar(Scrollbar.HORIZONTAL);
            add("South", hbar);
            hbar.addAdjustmentListener(this);
            // Each arrow click moves the bar by EngineManager.fontSize units.
            hbar.setUnitIncrement(EngineManager.fontSize);
        }
        if (vbarFlag) {
            vbar = new Scrollbar(Scrollbar.VERTICAL);
            add("East", vbar);
            vbar.addAdjustmentListener(this);
            vbar.setUnitIncrement(EngineManager.fontSize);
        }
    }

    public void setPage(Page p) {
    	ic.setPage(p);
    }

    public void setContents(RenderedPage p) {
    	ic.setContents(p);
    }

    /**
     * Only stored here for the getters; nothing in this class reads them.
     */
    public void setPageSize(int width, int height) {
    	this.displayablePageWidth = width;
    	this.displayablePageHeight = height;
    }
    
    public void setVSliderValues(int value, int visible, int minimum, int maximum) {
        if (vbar != null) {
            vbar.setValues(value, visible, minimum, maximum);
        }
    }

     public void setHSliderValues(int value, int visible, int minimum, int maximum) {
        if (hbar != null) {
            hbar.setValues(value, visible, minimum, maximum);
        }
    }

    public void setVSliderPageIncrement(int increment) {
        if (vbar != null) {
            vbar.setBlockIncrement(increment);
        }
    }
    
    public void setHSliderPageIncrement(int increment) {
        if (hbar != null) {
            hbar.setBlockIncrement(increment);
        }
    }
    
    /**
     * True when either bar exists.
     */
    public boolean isScrollable() {
        if((vbar != null) || (hbar != null))
            return true;
        else
            return false;
    }
    
    public int getGutterWidth() {
        return gutterWidth;
    }
    
    public int getDisplayablePageWidth() {
        return displayablePageWidth;
    }

    public int getDisplayablePageHeight() {
        return displayablePageHeight;
    }
    
    public Graphics getICGraphics() {
        return ic.getGraphics();
    }

    public ImageCanvas getIC(){
        return ic;
    }
    
    public void setCurrentItem(DragItem item){
        ic.setCurrentItem(item);
    }
    
    /**
     * The source is matched by identity, so each bar only ever moves its own axis.
     */
    public void adjustmentValueChanged(AdjustmentEvent event) {
        if (event.getSource() == vbar) {
            ic.setYposition(vbar.getValue());
        }
        else if (event.getSource() == hbar) {
            ic.setXposition(hbar.getValue());
        }
    }

    /**
     * Empty body; calling it has no effect.
     */
    public void repaintIC() {}
    
    
    // Does nothing; only the image canvas is repainted.
    public void repaint(){}
    

    /**
     * The cursor goes to the canvas only; the container's own cursor is left unchanged because
     * super is not called.
     */
    public void setCursor(Cursor cursor){
       ic.setCursor(cursor);
    }
    
    //following methods are for managing engine listeners
    
    public void addEngineListener(EngineListener el) {
        ic.addEngineListener(el);
    }
    
    public void removeEngineListener(EngineListener el) {
        ic.removeEngineListener(el);
    }

    //used to facilitate animation.
    public void run() {
        ic.repaint();
        try {
        	Thread.sleep(30); // short pause after each repaint
        } catch (InterruptedException e) {
            return;
        }
        return;
    }

    public void animate(boolean animateFlag) {
        ic.animate(animateFlag);
    }


	/**
	 * Stays 0 by 0 until setBounds is first called.
	 */
	protected Dimension minSize = new Dimension(0, 0);

	// Lays out the children and keeps the new size as minimum and preferred size.
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Lays out the canvas and bars at the new size straight away rather than waiting for a
		// later validation.
		this.doLayout();

		minSize = new Dimension(width, height);
	}

    public Dimension getMinimumSize() {
		return minSize;
    }
    
    /**
     * Returns the same Dimension object as getMinimumSize.
     */
    public Dimension getPreferredSize() {
		return minSize;
    }
    
}
