package gsl.win;

import gsl.util.StringMemoizer;

import java.awt.MediaTracker;

/**
 * Base of all laid-out tokens. Placement, width and baseline sentinels are negative so they never
 * collide with real sizes.
 */
public abstract class TokImage
{
    public short placement;

  public static final short P_SAME = -101,
                            P_FLOW = -102;
  // force placement for drawAbs:
  /** left (after the align) */
  public static final short P_LMAR = -103,
                            P_LGUT = -104;
  /** right */
  public static final short P_RMAR = -105,
                            P_RGUT = -106;
  public static final short P_CENT = -107;
  /** start new line */
  public static final short P_NEWL = -109;
  // don't care
  public static final short P_NONE = -801;
  /* we know NOTHING about it!
     some foreign implementation of this interface was encountered
  */
  public static final short P_FOREIGN = -990;
  /* no longer care:
     this means that the image was drawn and has finished all actions
  */
  public static final short P_FSC = -994;

  /*
    If this is true : call hotspotter when drawn.
    Do not use it when getWidth or draw methods are called with concrete width!
  */
  public boolean is_component;
    public gsl.util.MLToken linkto;   // null if not a hotspot

  /**
   * Defaults to WR_PLAIN.
   */
  public byte   wrapping=0;
  public static final byte WR_PLAIN = 0,
                           WR_NOEND = 8,
                           WR_NOMID = 9;
  public byte i_alig;
  public static final byte IA_REG  = 11,
                           IA_CENT = 12,
                           IA_ARHT = 13;

  /**
   * Kept distinct from TIorig's DIM_IMAGE (-201) and B_LAST (-301), since TIorig's width field may
   * hold either DIM_IMAGE or DIM_INFINITE. Tokens of infinite width must be drawn with the
   * width-taking draw; TIhr's and TIorig's other draw methods throw.
   */
  public static final short DIM_INFINITE = -202;
  //return DIM_INFINITE to say that width is not know
  // and when drawing is requested, width=the limit passed
  public abstract int getWidth(java.awt.Component cmpnt);
  public abstract int getHeight(java.awt.Component cmpnt);
  public abstract int getHeightAbove(java.awt.Component cmpnt);
  public abstract int getHeightBelow(java.awt.Component cmpnt);

  public abstract void draw(java.awt.Graphics g,int x,int y,java.awt.Component cmpnt,Hotspotter hs);
  public abstract void draw(java.awt.Graphics g,int x,int y,java.awt.Component cmpnt,int widthLimit,Hotspotter hs);
  public abstract void drawAbs(java.awt.Graphics g,int x,int y,java.awt.Component cmpnt,Hotspotter hs);

  /**
   * By default the StringMemoizer overloads ignore the memoizer and forward to the plain methods.
   */
  public void draw(java.awt.Graphics g,int x,int y,java.awt.Component cmpnt,Hotspotter hs,StringMemoizer s) {draw(g,x,y,cmpnt,hs);}

  public void draw(java.awt.Graphics g,int x,int y,java.awt.Component cmpnt,int widthLimit,Hotspotter hs,StringMemoizer s) {draw(g,x,y,cmpnt,widthLimit,hs);}

  public void drawAbs(java.awt.Graphics g,int x,int y,java.awt.Component cmpnt,Hotspotter hs,StringMemoizer s) {drawAbs(g,x,y,cmpnt,hs);}

  /**
   * Does nothing by default. Only image-bearing tokens register with the tracker.
   */
  public void imageTrack(MediaTracker t, int ID)   {}
}
