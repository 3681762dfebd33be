/*
 * Draws the label or image and then underlines it one pixel below the baseline, overhanging the
 * right end by overhang and the left end by half of it plus one; with an argument of 0 the stored
 * value is 1, so the line runs from x-1 to x+width+1.
 */
package gsl.win;

import java.awt.Component;
import java.awt.Graphics;

public class TIorigUL extends TIorig
{
  private int overhang;

  public TIorigUL(int p_overhang) {overhang = p_overhang+1;}public TIorigUL() {this(0);}

  protected void drawAbs(Graphics g,int x,int y,Component cmpnt,int width,Hotspotter hs) {
    super.drawAbs(g,x,y,cmpnt,width,hs);
    y = y+getHeightAbove(cmpnt)+1;
    g.drawLine(x-overhang/2-1,y,x+getWidth(cmpnt)+overhang,y);
  }

  public void draw(Graphics g,int x,int y,Component cmpnt,int width,Hotspotter hs) {
    super.draw(g,x,y,cmpnt,width,hs);
    y = y+1;
    g.drawLine(x-overhang/2-1,y,x+width+overhang,y);
  }
}
