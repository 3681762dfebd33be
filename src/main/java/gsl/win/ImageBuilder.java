/*
 * Loads and lays out a page built from markup tokens. The constructor registers each token image
 * with a MediaTracker bound to the source's component, starts loading, and wraps the images in one
 * RenderedPage that every render call reuses. The width-taking render overloads lay out that page
 * and return it. The Graphics overloads draw a vertical band of it, optionally shifting the origin
 * first.
 */
package gsl.win;

import gsl.util.ML;
import gsl.util.MLToken;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.MediaTracker;

public class ImageBuilder {
  private MediaTracker mt;
  private RenderedPage  rp;

  public ImageBuilder(MLToken[] ml, ML source) {
    mt = new MediaTracker(source.getComp());
    TokImage[] ti = source.getTokImages(ml);
    for (int i = 0; i < ti.length; i++) 
      ti[i].imageTrack(mt, i);
    // Passing true starts loading every image that is not yet loading, so later checkAll or
    // waitForAll calls see progress.
    mt.checkAll(true);
    rp = new RenderedPage(ti, source);
  }

  public boolean checkAll() {
    return mt.checkAll();
  }

  public void waitForAll() throws InterruptedException {
    mt.waitForAll();
  }

  public boolean waitForAll(long ms) throws InterruptedException {
    return mt.waitForAll(ms);
  }

  public RenderedPage render (int width, int height, int bw, int yOffset) {
    rp.setWidths( width, height, bw, yOffset);
    return rp;
  }

  public RenderedPage render (int width, int height) {
    rp.setWidths(width, height);
    return rp;
  }

  public RenderedInfo render(Graphics g, Component c, int yBegin, int yEnd) {
    return rp.draw(g, c, yBegin, yEnd);
  }

  public RenderedInfo render(Graphics g, Component c, int yBegin, int xPos, int yPos, int yEnd) {
    return rp.draw(g, c, yBegin, xPos, yPos, yEnd);
  }


  // account for translate

  public RenderedInfo render(Graphics g, int xTrans, int yTrans, Component c, int yBegin, int yEnd) {
    g.translate(-xTrans, -yTrans);
    RenderedInfo ri = render(g, c, yBegin, yEnd);
    g.translate(xTrans, yTrans);
    return ri;
  }

  public RenderedInfo render(Graphics g, int xTrans, int yTrans, Component c, int yBegin, int xPos, int yPos, int yEnd) {
    g.translate(-xTrans, -yTrans);
    RenderedInfo ri = render(g, c, yBegin, xPos, yPos, yEnd);
    g.translate(xTrans, yTrans);
    return ri;
  }


}
