package gsl.win;

import gsl.engine.EngineManager;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * Internal class(es). Used to construct drag n' drop widgets.
 * These items can be dragged and dropped on DropSpots.
 */
public class DragItem extends Canvas
  {
  public String label;
  public String name;
  /**
   * rect must move with x and y because contains() tests rect; assigning x or y directly leaves
   * hit tests at the old spot.
   */
  public int x, y;
  public int w, h;
  /**
   * Grab point minus item corner, set by setOffsets, so setLocation can take a mouse point.
   */
  private int offsetX, offsetY;
  protected boolean inMotion;
  private int oldX, oldY;
  private int originX, originY;
  private Rectangle rect;
  private ImageObserver viewer;
  private DropSpot owner;
  private DropSpot correctOwner;

  /**
   * Makes a new DragItem with the specified location, border, and
   * label. If the name is empty, this item only "matches" while it
   * sits on no DropSpot.
   * @param name the drag item's name
   * @param label the text label the item will present
   * @param x the x location in pixels
   * @param y the y location in pixels
   * @param width the width of the border in pixels
   * @param height the height of the border in pixels
   */
  public DragItem(String name, String label, int x, int y, int width, int height, ImageObserver parent)
    {
    super();
    this.name = name;
    this.label = label;
    this.x = x;
    this.y = y;
    w = width;
    h = height;
    originX = x;
    originY = y;
    rect = new Rectangle(x, y, width, height);
    }

  /**
   * Draws the DragItem's label in red on the specified graphics-context
   * and remembers the drawn location.
   * @param g the Graphics object to draw on
   */
  public void render(Graphics g)
    {
    Color oldColor = g.getColor();
    g.setColor(Color.red);
    // The baseline is drawn 12 pixels below y so the text hangs inside the item box.
    g.drawString(label, x, y + 12);
    g.setColor(oldColor);
    // Remembered so renderOld can redraw, and in XOR mode erase, this exact spot.
    oldX = x;
    oldY = y;	
    }
	   
  /**
   * Draws the DragItem's label in red on the specified graphics-context,
   * shifted by the given offsets.
   * @param g the Graphics object to draw on
   */
  public void render(Graphics g, int xOffset, int yOffset)
    {
    Color oldColor = g.getColor();
    g.setColor(Color.red);
    g.drawString(label, x + xOffset, y + 12 + yOffset);
    g.setColor(oldColor);
    }
	   
  /**
   * Draws the DragItem's label on the specified graphics-context with the
   * specified color.
   * @param g the Graphics object to draw on
   * @param c the color
   */
  public void render(Graphics g, Color c)
    {
    Color oldColor = g.getColor();
    g.setColor(c);
    g.drawString(label, x, y + 12);
    g.setColor(oldColor);
    oldX = x;
    oldY = y;	
    }
	   
  /**
   * Draws the DragItem's label at its previously drawn location.
   * In XOR mode this erases it after the user has dragged the item to a new spot.
   * @param g the Graphics object to draw (and erase) on
   */
  public void renderOld(Graphics g)
    {
    Color oldColor = g.getColor();
    g.setColor(Color.red);
    g.drawString(label, oldX, oldY + 12);
    g.setColor(oldColor);
    }
	   
  /**
   * Draws the DragItem's label at its previously drawn location with the
   * specified color.
   * @param g the Graphics object to draw (and erase) on
   */
  public void renderOld(Graphics g, Color c)
    {
    Color oldColor = g.getColor();
    g.setColor(c);
    g.drawString(label, oldX, oldY + 12);
    g.setColor(oldColor);
    }
	   
  /**
   * Like the other render methods, but writes in XOR mode.
   * @param g the Graphics object to draw (and erase) on
   */
  public synchronized void renderXOR(Graphics g)
    {
    if(!EngineManager.dragTrail)
      {
      // In XOR mode drawing the same text twice at one spot erases it, so renderOld then render
      // moves the label without a repaint.
      g.setXORMode(EngineManager.colors[13]);
      renderOld(g);
      render(g);
      g.setPaintMode();
      }
    else  // if a drag trail is wanted, draw the old label lightly...
      {
      // Trail mode does not erase; the old label stays behind in light gray.
      renderOld(g, Color.lightGray);
      render(g);
      }
    }
	   
  public void setLocation(int newX, int newY)
    {
    // The mouse point minus the grab offsets gives the corner. Example: grabbed at (110,207) on an
    // item at (100,200), the offsets are (10,7); a mouse at (150,250) puts the item at (140,243).
    x = newX - offsetX;
    y = newY - offsetY;
    rect.x = x;
    rect.y = y;		
    }
	   
  public void setAbsoluteLocation(int newX, int newY)
    {
    // Offsets are zeroed, so later setLocation calls also treat the point as the corner.
    offsetX = offsetY = 0;
    setLocation(newX, newY);
    }
	   
  public void translate(int xDelta, int yDelta)
    {
    x += xDelta;
    y += yDelta;
    rect.translate(xDelta, yDelta);
    }
    
  public void reset()
    {
    // The offsets are added back so setLocation's subtraction lands exactly on the origin.
    setLocation(originX + offsetX, originY + offsetY);	
    }
	   
  public boolean contains(int testX, int testY)
    {
    return rect.contains(testX, testY);	
    }
  /**
   * Self-matching method.
   * Returns true if this item was dropped onto the correct drop spot.
   */
  public boolean matches()
    {
    //check for "correct ownership", otherwise return false
    if(name.equals(""))		// an unnamed item matches only when not dropped anywhere
      {
      if(owner == null)
        return true;
      else
        return false;
      }
    else
      {
      // A named item matches only a drop spot whose name contains it (see DropSpot.accepts).
      if(owner == null)
        return false;
      else
        return owner.accepts(name);
      }
    }
	   
  public void setOffsets(int pX, int pY)
    {
    // Call with the press point while rect is still at the item's current corner, and before
    // setLocation.
    offsetX = pX - rect.x;
    offsetY = pY - rect.y;
    }

  public void setDropSpot(DropSpot owner) { this.owner = owner; }
  public DropSpot getDropSpot() { return owner; }
  /**
   * Stored for callers only; matches() consults the current owner, not this.
   */
  public void setCorrectDropSpot(DropSpot owner) { correctOwner = owner; }
  public DropSpot getCorrectDropSpot() { return correctOwner; }
  /**
   * Returns the original x coordinate of this DragItem.
   */
  public int getOriginalX() { return originX; }
  /**
   * Returns the original y coordinate of this DragItem.
   */
  public int getOriginalY() { return originY; }
	}
