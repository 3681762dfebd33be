/*
 * A named rectangular target for DragItems. It draws its outline in blue, tests whether a point
 * lies inside it, and accepts an item name by substring match.
 */
package gsl.win;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class DropSpot extends Canvas
  {
  public int x, y;
  public int width, height;
  public String name;
  private Rectangle rect;
	
  public DropSpot(String name, int x, int y, int width, int height)
    {
    super();
    this.name = name;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    // The hit rectangle is built once from these values, so later changes to the public x and y
    // fields do not move the area that contains tests.
    rect = new Rectangle(x, y, width, height);
    }
	
  public void render(Graphics g)
    {
    Color oldColor = g.getColor();
    g.setColor(Color.blue);
    g.drawRect(x, y, width, height);
    g.setColor(oldColor);
    }
	   
  public void render(Graphics g, int xOffset, int yOffset)
    {
    Color oldColor = g.getColor();
    g.setColor(Color.blue);
    g.drawRect(x + xOffset, y + yOffset, width, height);
    g.setColor(oldColor);
    }
	   
  public boolean contains(int testX, int testY)
    {
    return rect.contains(testX, testY);
    }
	   
  public boolean accepts(String name)
    {
    // A name is accepted when it occurs anywhere in this spot's name. For example, "ab,cd" accepts
    // "cd", and an empty name is always accepted.
    if(this.name.indexOf(name) == -1)
      return false;
    else
      return true;
    }

  }
