/*
 * Shows one image and maps mouse positions to rectangular hot spots. Moving over a spot shows a
 * hand cursor, and clicking asks that spot to make its jump through the actor, which starts as the
 * engine's main actor. Spots are searched from the most recently added down, so a later spot wins
 * over an earlier one it overlaps.
 */
package gsl.win;

import gsl.engine.EngineManager;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Vector;

public class ImageMap extends Canvas implements MouseListener, MouseMotionListener {

  private Image realmap;
  private Image maskImage;
  private Graphics mask;

  private int x, y, width, height;
  private int minX, minY, maxW, maxH;
  private URL defaultURL;
  private boolean autoJump;
  private Applet applet;

  private Actor actor;
  private AppletContext browser;
  private int[] pixels;
  private Vector spots;
  private String defaultLocation;

  public ImageMap(Image image, int x, int y, int width, int height, Applet applet) {
    this.realmap = image;
    this.x = x; this.y = y; this.width = width; this.height=height;
    this.applet = applet;
    actor = EngineManager.getMainActor();
    browser = this.applet.getAppletContext();
    autoJump = true;
    addMouseListener(this);
    addMouseMotionListener(this);

    minX = Integer.MAX_VALUE;
    minY = Integer.MAX_VALUE;
    maxW = 0;
    maxH = 0;
    spots = new Vector(10,10);

    // This placeholder spot is added first, so getHotSpot checks it last, after every spot added
    // later.
    spots.addElement(new HotSpot(0,0,0,0, "_undefined"));
    setSize(width, height);
    setDefaultURL(null);
    setShowLocation("_self");
  }

  public void setActor(Actor actor) { this.actor = actor; }

  public void addHotSpot(HotSpot spot) {
    spots.addElement(spot);
  }

  public void setDefaultURL(URL url) {
    this.defaultURL = url;
  }

  public void setShowLocation(String location) {
    this.defaultLocation = location;
  }

  // Paint methods

  public void paint(Graphics g) {
    g.drawImage(realmap, 0, 0, applet);
  }

  // Mouse methods

  public void mouseClicked(MouseEvent e) {
    // Clicks beyond the given width or height jump only while autoJump is set. The constructor
    // sets it true and no code here clears it.
    if (e.getX() > width || e.getY() > height)
      if (!autoJump) return;
    jump (e.getX(), e.getY());
  }
  public void mousePressed (MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseEntered (MouseEvent e) {}
  public void mouseExited  (MouseEvent e) {}
  public void mouseDragged (MouseEvent e) {}

  public void mouseMoved (MouseEvent e) {
    if (getHotSpot(e.getX(), e.getY()) != null) setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    else setCursor(Cursor.getDefaultCursor());
  }

  // Hotspot methods

  public HotSpot getHotSpot(int xPos, int yPos) {
    // Scanning backwards gives precedence to spots added later.
    for (int i = spots.size()-1; i >=0; i--) {
      if ( ((HotSpot)spots.elementAt(i)).contains(xPos,yPos)) {
        return (HotSpot) spots.elementAt(i);
      }
    }
    return null;
  }

  public void jump(int x, int y) {
    HotSpot spot = getHotSpot(x, y);
    if (spot != null) {
      // Prints the target to standard output before delegating the jump to the spot.
      System.out.println ("Jump to " + spot.getURL());
      spot.makeJump(actor);
    }
  }



}
