/*
 * Shows a rendered page, scrolled by x/y offsets, and lets the user drag items onto drop spots and
 * click links. setPage swaps in a page's contents, embedded components, draggers and drop spots. A
 * press picks a dragger, a drag moves it, and a release snaps it to a drop spot. With no dragger,
 * a release on a link token becomes an EngineEvent for the registered listeners. While dragging,
 * the animating flag makes repaint draw at once. Stationary items are drawn once into the
 * grandparent's buffer, and each frame refreshes that buffer and paints only moving items.
 */
package gsl.win;

import gsl.engine.Page;
import gsl.gui.Bufferable;
import gsl.util.MLToken;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ImageCanvas extends Container implements MouseListener, MouseMotionListener {

  protected RenderedPage contents;  // RenderedPage contains width and height information

  protected Image picture;
  /**
   * Scroll offsets, subtracted from the origin when drawing and added to mouse coordinates when
   * looking up link tokens.
   */
  protected int xPosition, yPosition;
  /**
   * Passed to RenderedPage.draw as its bw argument; the two-argument constructor uses 24.
   */
  protected int gutterWidth;
  protected Actor       actor;
  protected EmbeComp[]       ec;
  protected DragItem[]  draggers;
  protected DropSpot[]  drops;

  /**
   * Dragger under the mouse, or null; mouseReleased uses null to choose between finishing a drop
   * and following a link.
   */
  protected DragItem currentItem;
  
  protected Frame frame;
  protected boolean animating;
  protected boolean firstTime;
  protected Image  bufferedImage;
  protected Graphics buffer;
  
  protected Jump currentURL;

  // listeners

  protected EngineListener actionListener;
  protected Bufferable b;
  /**
   * Set when a drag starts so that the next animated paint rebuilds the buffer of stationary items
   * once, not on every frame.
   */
  protected boolean newDragger;

  public        ImageCanvas(Color back, Frame frame) {
    this(back, frame, 24);
  }

  public        ImageCanvas(Color back, Frame frame, int gutterWidth) {
    setBackground(back);
    setLayout(null);
    this.frame = frame;
    this.gutterWidth = gutterWidth;
    addMouseListener(this);    
    addMouseMotionListener(this);
  }

  public void animate(boolean flag) {
    animating = flag;
  }
  
  /**
   * Skips the default background clear, because paint draws either the full page or, while
   * animating, only moving items over a refreshed buffer.
   */
  public void update(Graphics g) {
    paint(g);
  }

  /**
   * While animating, paints at once with a fresh Graphics and disposes it, so each drag step is
   * drawn immediately instead of being queued.
   */
  public void repaint() {
    if (animating) {
      Graphics g = getGraphics();
      paint(g);
      g.dispose();
    } else 
      super.repaint();
  }
  
  
  public void paint(Graphics g) {
    if (contents == null) return;
    if (animating) {

      /* must create buffered image and copy components set down to image buffer
       */

     if (newDragger) {
       // The buffer is only built when the grandparent is Bufferable. Drops and resting draggers
       // are drawn into it, offset by the parent's location, so it holds everything except moving
       // items.
       if ( getParent().getParent() instanceof Bufferable) {
          b = (Bufferable) getParent().getParent();
          b.bufferBuild();
          if (drops != null) 
            for (int i = drops.length-1; i >= 0; i--) 
              drops[i].render(b.getBufferGC(), getParent().getLocation().x, getParent().getLocation().y);
          for (int i = draggers.length-1; i >= 0; i--) 
            if (!draggers[i].inMotion) 
              draggers[i].render(b.getBufferGC(), getParent().getLocation().x, getParent().getLocation().y);
       }
       // Cleared even when no Bufferable was found, so the rebuild is tried once per drag.
       newDragger = false;
     }
     if (b != null)
       b.bufferRefresh();
     // Only items in motion are drawn straight onto g; everything else comes from the buffer
     // refreshed just above.
     for (int i = draggers.length-1; i >= 0; i--)
       if (draggers[i].inMotion) 
         draggers[i].render(g);
     return;         
    }
    // we arrive here if no animation flag
    getParent().getParent().setCursor(Cursor.getPredefinedCursor(Frame.WAIT_CURSOR));

    // Shifting by the negative scroll means a yPosition of 100 draws page row 100 at canvas row 0.
    // Drops and draggers are drawn after the translation is undone, in canvas coordinates.
    g.translate(-xPosition, -yPosition);
    contents.draw(g, frame, getSize().width, getSize().height, gutterWidth, 0);
    g.translate( xPosition, yPosition);
    
    if (drops != null) 
      for (int i = drops.length-1; i >= 0; i--) 
        drops[i].render(g);
    if (draggers != null) 
      for (int i = draggers.length-1; i >= 0; i--)
        draggers[i].render(g);
    getParent().getParent().setCursor(Cursor.getPredefinedCursor(Frame.DEFAULT_CURSOR));
  }

  public void setPage(Page p) {

    // Removes the previous page's embedded components, stopping embedded applet panels before they
    // are taken out.
    if (ec != null)
      for (int i = ec.length - 1; i >= 0; i--) {
        if (ec[i].comp instanceof Component) {
          if (ec[i].comp instanceof EmbeddedAppletPanel)
            ((EmbeddedAppletPanel)ec[i].comp).stop();
          remove(ec[i].comp);
        }
      }

    firstTime = true;
    contents = p.getContents();
    actor    = p.getActor();
    ec       = p.getComponents();
    draggers = p.getDraggers();
    drops    = p.getDrops();
    // The page position is stored negated; for a position of 50, yPosition becomes -50 and paint
    // translates by +50.
    yPosition = - p.getPosition();

    // horizontal not implemented
    if (!(getParent().getParent() instanceof Bufferable))
      repaint(); 

    if (ec != null)
      for (int i = ec.length - 1; i >= 0; i--)
        if (ec[i].comp instanceof Component) {
          add(ec[i].comp);
          if (ec[i].comp instanceof EmbeddedAppletPanel)
            ((EmbeddedAppletPanel)ec[i].comp).start();
        } 
  }

  /**
   * Starts a drag without a mouse press: the item is marked moving and the buffer is flagged for
   * rebuild.
   */
  public void setCurrentItem(DragItem current) {
    currentItem = current;
    currentItem.inMotion = true;
    newDragger = true;
  }

  public void setContents(RenderedPage contents) {
    this.contents = contents;
    xPosition = 0;
    yPosition = 0;
    repaint();
  }

  public Image getImage() {
    return null;
  }

  public void setYposition(int yPos) {
    yPosition = yPos;
    repaint(); // translate
  }

  public int getYposition() {
    return yPosition;
  }

  public void setXposition(int xPos) {
    xPosition = xPos;
    repaint();
  }

  public int getXposition() {
    return xPosition;
  }

  public boolean mouseDrop(Event evt, DragItem dragger, DropSpot drop) {
    return true;
  }

  public void setCurrentURL(Jump jp) {
    currentURL = jp;
  }
  
  public Jump getURL() {
    return currentURL;
  }

  public void addEngineListener(EngineListener l) {
    actionListener = EngineEventMulticaster.add(actionListener, l);
  }

  public void removeEngineListener(EngineListener l) {
    actionListener = EngineEventMulticaster.remove(actionListener, l);
  }

  protected void processEvent(AWTEvent e) {
    if (e instanceof EngineEvent)
      processEngineEvent((EngineEvent) e);
    else
      super.processEvent(e);
  }

  protected void processEngineEvent(EngineEvent e) {
    if (actionListener != null) 
      actionListener.engineActionPerformed(e);
  }

  public void mousePressed(MouseEvent e) {
    
    // The loop runs from last to first without breaking, so among overlapping hits the lowest
    // index wins, which is the item paint draws last and so on top.
    if (draggers != null) {
      currentItem = null;
      for (int i = draggers.length-1; i >= 0; i--)
        if (draggers[i].contains(e.getX(), e.getY())) {
          
          currentItem = draggers[i];
          currentItem.setOffsets(e.getX(), e.getY());
          currentItem.setDropSpot(null); // reset
          currentItem.inMotion = true;
          newDragger = true;
        }      
    }
  }

  public void mouseReleased(MouseEvent e) {
    if (currentItem != null) {

      // A release near the top or left edge, outside the canvas, or over a non-drag embedded
      // component sends the item back by reset. Otherwise it snaps 5 pixels inside the corner of
      // the drop spot under the pointer; a spot at (40,60) places it at (45,65).
      if (!isVisible(currentItem.x, currentItem.y)) {
        currentItem.reset();
      } else if (drops != null) {
        for (int i = drops.length - 1; i >= 0; i--) {
          if (currentItem == null) continue;
          if (drops[i].contains(e.getX(), e.getY())) {
            currentItem.setDropSpot(drops[i]);
            currentItem.setAbsoluteLocation(drops[i].x + 5, drops[i].y + 5);
          }
        }
      }
      currentItem.inMotion = false;
      currentItem = null;
      // Ends animation so that the following repaint does a normal full redraw.
      animate(false);
      repaint();     
    } else {

      // Mouse coordinates become page coordinates by adding the scroll offsets. A hit token is
      // wrapped in a Jump and sent as event id 3000 with the event's modifiers.
      MLToken p = contents == null ? null : contents.pointLocate(e.getX() + xPosition, e.getY() + yPosition);
      if ( p != null ) {
        processEngineEvent(new EngineEvent(this, 3000, new Jump(p), e.getModifiers()));        
      } 
    }
  }

  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) { }

  public void mouseMoved(MouseEvent e) {
    if (contents == null) return;
    // The hand cursor is set on the canvas, its parent and its grandparent so it shows whichever
    // container is under the pointer.
    if ( contents.pointLocate(e.getX() + xPosition, e.getY() + yPosition) != null) {
      setCursor(Cursor.getPredefinedCursor(Frame.HAND_CURSOR));
      getParent().setCursor(Cursor.getPredefinedCursor(Frame.HAND_CURSOR));
      getParent().getParent().setCursor(Cursor.getPredefinedCursor(Frame.HAND_CURSOR));
    } else {
      setCursor(Cursor.getPredefinedCursor(Frame.DEFAULT_CURSOR));
      getParent().setCursor(Cursor.getPredefinedCursor(Frame.DEFAULT_CURSOR));
      getParent().getParent().setCursor(Cursor.getPredefinedCursor(Frame.DEFAULT_CURSOR));
    }
  }

  public void mouseDragged(MouseEvent e) {
    if (currentItem != null) {     
      // Animation is switched on before repaint so repaint draws synchronously. The location is
      // updated after painting, so each frame shows the previous mouse position.
      animate(true); // redefined repaint           
      repaint();
      currentItem.setLocation(e.getX(),e.getY());    
    }
  }
  
  //----------------------------------
  //      convenience methods
  //----------------------------------

  protected boolean isVisible(int x, int y) {
    // Points within 2 pixels of the left or top, or beyond the canvas size, are not visible.
    // Points inside any embedded component other than a DragItem or DropSpot also count as hidden.
    if (x < 2 || y < 2 || x > getSize().width || y > getSize().height) 
      return false;
    if ( ec != null ) {
      int width  = getParent().getBounds().width;
      int height = getParent().getBounds().height;
      for (int i = 0; i < ec.length; i++) {  
        if (ec[i].comp != null && !(ec[i].comp instanceof DragItem) &&
            !(ec[i].comp instanceof DropSpot) && ec[i].comp.getBounds().contains(x,y))
          return false;
      }
      return true;
    } else {
      return true;
    } 
  }

  public Frame getFrame() { return frame; }

}
