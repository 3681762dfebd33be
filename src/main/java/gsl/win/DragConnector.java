/*
 * Slides a dropped DragItem onto its DropSpot on its own thread, in 5-pixel steps with a 10 ms
 * sleep between them. It moves first along x, stepping diagonally while y is still far off, then
 * along y, and repaints the ImageCanvas after each phase. It ends with the item 5 pixels inside
 * the spot's top-left corner. With no drop target, the item goes straight back to its origin and
 * does not move in steps.
 */
package gsl.win;

import java.awt.Rectangle;

/**
 * Helper class. Used to "hang" a drag item to a drop target after the
 * user has finished dragging the item. This slides the dragged item
 * onto the (connected) drop spot.
 */
public class DragConnector extends Thread
  {
  DragItem item;
  DropSpot dropTarget;
  ImageCanvas stage;
  Rectangle oldRect;
  Rectangle newRect;
  int increment = 5;
  
  public DragConnector(DragItem item, DropSpot dropTarget, ImageCanvas stage)
    {
    super();
    this.item = item;
    this.oldRect = new Rectangle(this.item.x, this.item.y, this.item.w, this.item.h);
    this.dropTarget = dropTarget;
    this.stage = stage;
    }
    
  public void run()
    {
    stage.newDragger = true;
    if(dropTarget == null)
      {
      item.reset();
      item.inMotion = false;
      return;
      }
    item.inMotion = true;
    int x = dropTarget.x;
    int y = dropTarget.y;
    // A positive xY means the item lies below the target, so the diagonal steps move it up; a
    // negative xY moves it down.
    int xY = item.y - y;
    if(item.x > x)
      while((item.x > x + 5) && (item.x > 0))
        {
        if((item.y > y + 5) && (item.y > 0) && (xY > 0))
          item.translate(-increment, -increment);
        else if ((item.y < y + 5) && (item.y > 0) && (xY < 0))
          item.translate(-increment, increment);
        else
          item.translate(-increment, 0);
        pause();
        }
    else
      while((item.x < x + 5) && (item.x > 0))
        {
        if((item.y > y + 5) && (item.y > 0) && (xY > 0))
          item.translate(increment, -increment);
        else if ((item.y < y + 5) && (item.y > 0) && (xY < 0))
          item.translate(increment, increment);
        else
          item.translate(increment, 0);
        pause();
        }
    // Snaps x to exactly x+5. For example, with item.x 103 and a target x of 50, the loop stops at
    // 53 and this adds 2.
    item.translate(x + 5 - item.x, 0);
    stage.repaint();
    if(item.y > y)
      while((item.y > y + 5) && (item.y > 0))
        {
        item.translate(0, -increment);
        pause();
        }
    else
      while((item.y < y + 5) && (item.y > 0))
        {
        item.translate(0, increment);
        pause();
        }
    // Snaps y to y+5 in the same way, because the loop can stop up to 5 pixels short.
    item.translate(0, y + 5 - item.y);
    item.inMotion = false;
    stage.repaint();
    }
    
    private void pause()
      {
      try
        {
        Thread.sleep(10);
        }
      catch(InterruptedException e)
        {
        // An interrupt only cuts this one sleep short, and the motion goes on.
        return;
        }
      }
  }
