package gsl.win;

import gsl.util.MLToken;

/**
 * This class is a record encapsulating a <code>Token</code>
 * and a segment (or slice) on the x-axis.
 *
 */
public final class TokSeg implements Cloneable
{
  private int    xl,xr;   // for drawing tokens:
  private MLToken  t; // delimited & positioned tokens
                         // do not change this class without checking code referencing it
  public TokSeg(int p_xl,int p_xr,MLToken p_t) {
    xl =        p_xl;
    xr =        p_xr;
    t =         p_t;
  }

  public static final int ST_INFINITE=-32000;

  public MLToken getToken()
  {
    return t;
  }
  /**
   * Returns true if the given x value lies within
   * the [left, right] interval stored in these records.
   */
  public boolean pointIn(int x)
  {
    // Both ends are inclusive: with xl 10 and xr 20, both 10 and 20 are inside.
    if(xl<=x && x<=xr)return true;
    else return false;

  }

}
