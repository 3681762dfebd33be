/*
 * A zero-size token that paints nothing: each of its three draw methods calls k_unindent on the
 * Hotspotter, reversing an indent set earlier through k_indent.
 */
package gsl.win;

import java.awt.Component;
import java.awt.Graphics;

public class TIuin extends TokImage
{
  public TIuin() {
    placement = P_RGUT;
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
    hs.k_unindent();
  }

  public void draw(Graphics g,int x,int y,Component cmpnt,int width,Hotspotter hs) {
    hs.k_unindent();
  }

  public void drawAbs(Graphics g,int x,int y,Component cmpnt,Hotspotter hs) {
    hs.k_unindent();
  }
}
