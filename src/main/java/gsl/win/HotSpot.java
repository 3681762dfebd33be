package gsl.win;

import java.awt.Rectangle;

/**
 * HotSpot is a class for specifying hotspots on images. A
 * HotSpot is just the coordinates and dimensions of a rectangular
 * area on an image and the URL to be invoked if the user clicks on
 * that area.
 *
 */
public class HotSpot {

    /** The active region. */
    private Rectangle activeRegion;

	/** The URL as a String. */
    private String url;

	/**
	 * The curent URL destination as a Jump.
	 * @see Jump
	 */
    private Jump jump;

    //Constructor
    /**
     * Construct an empty hotspot with the given coordinates and
     * dimensions.
     * @param x	The x coordinate in pixels.
     * @param y The y coordinate in pixels.
     * @param width The width of the hotspot in pixels.
     * @param height The height of the hotspot in pixels.
     */
    public HotSpot(int x, int y, int width, int height) {
    	// A hotspot made this way has a null URL.
    	this(x, y, width, height, null);
    }

    /**
     * Construct a hotspot with the given coordinates, dimensions and
     * url.
     *
     * @param x	The x coordinate in pixels.
     * @param y The y coordinate in pixels.
     * @param width The width of the hotspot in pixels.
     * @param height The height of the hotspot in pixels.
     * @param url The URL of the hotspot.
     * @see Jump
     */

    public HotSpot(int x, int y, int width, int height, String url) {
    	activeRegion = new Rectangle(x, y, width, height);
		this.url = url;
		// The jump field is never null after construction and is rebuilt with every URL change, so
		// makeJump uses the current URL.
		jump = new Jump(url);
    }

	// Member functions
	/**
	 * Set the URL of the hotspot.
	 */
    public void setURL(String url) {
		this.url = url;
		jump = new Jump(url);
    }

    /**
	 * Gets the x coordinate of the hotspot region.
	 */
    public int getX() {
        return activeRegion.x;
    }

    /**
	 * Gets the y coordinate of the hotspot region.
	 */
    public int getY() {
        return activeRegion.y;
    }

    /**
	 * Gets the width of the hotspot region.
	 */
    public int getWidth() {
        return activeRegion.width;
    }

    /**
	 * Gets the height of the hotspot region.
	 */
    public int getHeight() {
        return activeRegion.height;
    }

	/**
	 * Gets the URL of the hotspot as a String.
	 */
    public String getURL() {
        return url;
    }

    /**
	 * Gets the hotspot region as a Rectangle.
	 */
    public Rectangle getRegion() {
        // Returns the rectangle itself; changing it moves this hotspot.
        return activeRegion;
    }

    /**
     * Returns true if the point (x, y) lies inside of the region.
     */
    public boolean contains(int x, int y) {
    	// Rectangle.contains includes the left and top edges but not the right and bottom; x = 0
    	// with width 10 covers 0 to 9.
    	return activeRegion.contains(x, y);
    }

	/**
	 * Makes a jump from the initiating Actor from the URL
	 * of the hotSpot.
	 */
    public void makeJump(Actor initiator) {
    	jump.makeJump(initiator);
    }
}
