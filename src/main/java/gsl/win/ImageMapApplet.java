/*
 * Loads the image named by the "image" parameter and waits for it. It then builds a full-size
 * ImageMap and fills it from the parameters hotspot0, hotspot1, and so on, up to the first missing
 * one. Each value has the form x,y,width,height,target.
 */
package gsl.win;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.StringTokenizer;

public class ImageMapApplet extends Applet {

  // Declarations

  ImageMap map;
  Image image;

  // Methods

  public void init() {
    String tmp = getParameter("image");
    if (tmp == null) {
      showStatus("No image given.");
      return;
    }
    MediaTracker mt = new MediaTracker(this);
    image = getImage(this.getDocumentBase(), tmp);
    mt.addImage(image, 0);

    // Waiting lets getWidth and getHeight return the real size; an interruption is ignored.
    try {
      mt.waitForAll();
    } catch (InterruptedException ie) { }

    map = new ImageMap(image, 0, 0, image.getWidth(this), image.getHeight(this), this);

    String h = getParameter("hotspot0");
    int i = 1;
    // Numbering must be contiguous: with hotspot0 and hotspot2 but no hotspot1, only hotspot0 is
    // read. Malformed values are skipped.
    while (h != null) {
      HotSpot spot = buildHotSpot(h);
      if (spot != null)
        map.addHotSpot(spot);
      h = getParameter("hotspot"+i);
      i++;
    }
    this.setLayout(new BorderLayout());
    this.add("Center", map);
  }

  public HotSpot buildHotSpot (String h) {
    StringTokenizer st = new StringTokenizer(h, ",");
    // "10,20,30,40,next" gives HotSpot(10,20,30,40,"next"). A missing field or a non-integer
    // throws, which is logged and returns null.
    try {
      int x = Integer.parseInt(st.nextToken());
      int y = Integer.parseInt(st.nextToken());
      int w = Integer.parseInt(st.nextToken());
      int ht= Integer.parseInt(st.nextToken());
      String u   = st.nextToken();
      return new HotSpot(x,y,w,ht,u);
    } catch (Exception e) {
      System.err.println("Could not create hotspot for: " + h);
      return null;
    }
  }

}
