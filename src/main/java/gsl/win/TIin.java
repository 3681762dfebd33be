/*
 * A zero-size token in right-gutter placement whose only effect, from each of its three draw
 * methods, is to tell the Hotspotter to indent by iwidth, passing the delayed flag along.
 */
package gsl.win;

import java.awt.Component;
import java.awt.Graphics;

public class TIin extends TokImage
{
  /**
   * Indent amount, handed unchanged to k_indent.
   */
  private int     iwidth;
  private boolean delayed;

  public TIin(int p_iwidth,boolean p_delayed) {
    placement = P_RGUT;
    iwidth = p_iwidth; delayed = p_delayed;
    linkto = null; is_component = false;
  }

  public int getWidth(Component cmpnt) {
    return 0;
  }

  public int getHeight(Component cmpnt) {
    return 0;
  }

  public int getHeightAbove(Component cmpnt) {
    return 0;
  }

  public int getHeightBelow(Component cmpnt) {
    return 0;
  }

  public void draw(Graphics g,int x,int y,Component cmpnt,Hotspotter hs) {
    hs.k_indent(iwidth,delayed);
  }

  public void draw(Graphics g,int x,int y,Component cmpnt,int width,Hotspotter hs) {
    hs.k_indent(iwidth,delayed);
  }

  public void drawAbs(Graphics g,int x,int y,Component cmpnt,Hotspotter hs) {
    hs.k_indent(iwidth,delayed);
  }
}
