/*
 * Four-state image button whose strip holds the up, down, disabled and visited frames side by
 * side. A press moves UP or VISITED to DOWN; a release while DOWN marks it visited and hands the
 * Jump to the parent's action handler.
 */
package gsl.win;

import gsl.engine.EngineManager;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;

public class EngineButton4 extends EngineButton
{
    protected static final int VISITED = 3;
    protected boolean visited = false;
    
	public EngineButton4(String name, String url, Frame parent) {
		this.name = name;
		drawMethod = RESIZE; // Draw differently depending on the objects size.
		viewer = EngineManager.applet;
		if (url != null) {
			this.url = new Jump(url);
		}
		EngineManager.getImage(this.name, this);

		if (image != null) {
			// Each frame is a quarter of the strip, e.g. a 200-pixel-wide image gives 50-pixel
			// frames.
			imageWidth = width = image.getWidth(viewer)/4;
			imageHeight = height = image.getHeight(viewer);
			y = 0;
			x = 0;

			repaint();
		}
		else
			setEnabled(false);
	}
	
    /**
     * Shifting the strip left by state * width brings that state's frame to the origin; VISITED
     * (3) at width 50 draws from x = -150.
     */
    public void paint(Graphics g) {
        if (image != null)
            g.drawImage(image, -(state * width), 0, width * 4, height, viewer);
    }

    public boolean mouseDown(Event event, int x, int y) {
        if (state == UP || state == VISITED) {
            
            state = DOWN;
            repaint();
        }
        return true;
    }
    
    /**
     * Returns false when the release does not end a press begun in an enabled state, e.g. after a
     * press on a disabled button.
     */
    public boolean mouseUp(Event event, int x, int y) {    
        if (state == DOWN) {
            state = VISITED;
            visited = true;
            repaint();
            return getParent().action(event, url);
        }
        return false;
    }
    /**
     * Turns an image off and on without screwing up redraw.
     */
    public void setEnabled(boolean enable) {
        // State is assigned directly rather than through setState, so the cursor is not touched; a
        // visited button re-enables as VISITED, not UP.
        if (enable) {
            if (visited)
                state = VISITED;
            else
                state = UP;
            repaint();
        }
        else {
            state = DISABLED;
            repaint();
        }
    }
}
