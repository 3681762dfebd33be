/*
 * A horizontal rule token that forces a new line, takes the full width it is given and is 7 pixels
 * tall, all of it above the baseline.
 */
package gsl.win;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class TIhr extends TokImage
{
  public TIhr() {
    placement = P_NEWL;
    linkto = null; is_component = false;
  }

  public int getWidth(Component cmpnt) {
    return DIM_INFINITE;
  }

  public int getHeight(Component cmpnt) {
    return 7;
  }

  public int getHeightAbove(Component cmpnt) {
    return 7;
  }

  public int getHeightBelow(Component cmpnt) {
    return 0;
  }

  public void draw(Graphics g,int x,int y,Component cmpnt,Hotspotter hs) {
    // With infinite width there is no size to draw at, so only the width-limited draw works.
    throw (new RuntimeException("width is DIM_INFINITE, use other draw() method!"));
  }

  public void draw(Graphics g,int x,int y,Component cmpnt,int width,Hotspotter hs) {
    g.setColor(Color.red);
    // A red line three pixels above the baseline between black lines at two and four pixels, inset
    // 4 pixels from each end.
    g.drawLine(x+4,y-3,x+width-4,y-3);
    g.setColor(Color.black);
    g.drawLine(x+4,y-2,x+width-4,y-2);
    g.drawLine(x+4,y-4,x+width-4,y-4);
  }

  public void drawAbs(Graphics g,int x,int y,Component cmpnt,Hotspotter hs) {
    throw (new RuntimeException("width is DIM_INFINITE, use draw() instead of drawAbs!"));
  }
}
