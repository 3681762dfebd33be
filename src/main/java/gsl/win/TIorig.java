/*
 * A flowing token that is either a text label, when af is set, or an image, with a hotspot
 * registered for linkto after drawing. Its size comes from the width and height fields, or from
 * the image when width is DIM_IMAGE, and ybase splits the height into the parts above and below
 * the baseline. drawAbs treats y as the top edge, while draw treats it as the baseline.
 */
package gsl.win;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class TIorig extends TokImage
{
  public Image  image;
  public short  width;
  public short  height;
  /**
   * Width sentinel meaning that both width and height are read from the image.
   */
  public static final short DIM_IMAGE = -201;
  public boolean  scale;
  public short  ybase;
  /**
   * Baseline sentinel that puts the whole height above the baseline.
   */
  public static final short B_LAST = -301;
  public Font   af; // != null => label
  public Color  ac;
  public String as;

  public TIorig() {
    placement = P_FLOW;
    image = null; width = 0; height = 0;
    scale = false; is_component = false;
    ybase = 0; linkto = null; af = null;
  }

  public int getWidth(Component cmpnt) {
    if(width == DIM_IMAGE)return image.getWidth(cmpnt);
    else                  return width;
  }

  public int getHeight(Component cmpnt) {
    if(width == DIM_IMAGE)return image.getHeight(cmpnt);
    else                  return height;
  }

  public int getHeightAbove(Component cmpnt) {
    if(ybase == B_LAST)return getHeight(cmpnt);
    else               return ybase;
  }

  public int getHeightBelow(Component cmpnt) {
    if(ybase == B_LAST)return 0;
    else               return getHeight(cmpnt)-ybase;
  }

  /**
   * Here y is the top edge, so label text is drawn at y plus the height above the baseline.
   */
  protected void drawAbs(Graphics g,int x,int y,Component cmpnt,int width,Hotspotter hs) {
    if(af != null) {
      g.setFont(af); g.setColor(ac); int yy = y+getHeightAbove(cmpnt);
      g.drawString(as,x,yy);
      if(linkto != null) hs.hotspotter(linkto,x,y+2,width,height);
      return;
    }
    if(image != null) {
      // Scaling uses the width argument but the height field.
      if(scale) g.drawImage(image,x,y,width,height,cmpnt);
      else      g.drawImage(image,x,y,cmpnt);
      if(linkto != null) hs.hotspotter(linkto,x,y,width,getHeight(cmpnt));
      return;
    }
  }

  public void drawAbs(Graphics g,int x,int y,Component cmpnt,Hotspotter hs) {
    if(width == DIM_INFINITE)throw (new RuntimeException("width is DIM_INFINITE, use draw() instead of drawAbs()!"));
    drawAbs(g,x,y,cmpnt,getWidth(cmpnt),hs);
  }

  public void draw(Graphics g,int x,int y,Component cmpnt,int width,Hotspotter hs) {
    if(af != null) {
      g.setFont(af); g.setColor(ac); g.drawString(as,x,y);
      if(linkto != null) hs.hotspotter(linkto,x,y-ybase+2,width,height);
      return;
    }
    if(image != null) {
      // Moves up from the baseline to the top edge; with B_LAST the full height is subtracted.
      int yy = y-ybase; if(ybase == B_LAST)yy = y-getHeight(cmpnt);
      if(scale) g.drawImage(image,x,yy,width,height,cmpnt);
      else      g.drawImage(image,x,yy,cmpnt);
      if(linkto != null) hs.hotspotter(linkto,x,yy,width,getHeight(cmpnt));
      return;
    }
  }

  public void draw(Graphics g,int x,int y,Component cmpnt,Hotspotter hs) {
    if(width == DIM_INFINITE)throw (new RuntimeException("width is DIM_INFINITE, use other draw() method!"));
    draw(g,x,y,cmpnt,getWidth(cmpnt),hs);
  }

  public void imageTrack(MediaTracker mt,int id) {
    if(image == null)return;
    // The tracker gets a scaled size only when both dimensions are real values, not negative
    // sentinels.
    if(scale && width >= 0 && height >= 0)mt.addImage(image,id,width,height);
    else                                  mt.addImage(image,id);
  }
}
