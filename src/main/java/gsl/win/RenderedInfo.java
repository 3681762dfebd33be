package gsl.win;

import gsl.util.MLToken;
import gsl.util.SegmentTree;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A frozen snapshot of a rendered GUI, waiting to be drawn
 */
public class RenderedInfo {
    /**
     * Snapshot handed out by RenderedPage.draw(). yshade is the total laid-out height.
     */
    int yshade;
    private SegmentTree st_hot;
    private Hashtable ht;
    private Vector cv;
    public RenderedInfo(int yshade, SegmentTree st_hot,Hashtable ht, Vector cv) {
	this.yshade = yshade;
	this.st_hot = st_hot;
	this.ht = ht;
	this.cv = cv;
    }
	
    /**
     * Return MLToken associated with a particular foreign
     * marker, or null if nobody has it.
     */

    public MLToken getForeign(String name) {
	Object ret;
	ret = ht.get(name);
	if (ret == null) return null;
	return (MLToken) ret;
    }

    /**
	* Return a list of all foreign markers in an array of
	* MLToken, or null if there aren't any
	*/

    public MLToken[] getForeign() {
	MLToken [] markers;
	Enumeration en;
	int i;
	    
	// An empty table yields null, not an empty array.
	if (ht.size() <= 0) {
	    return null;
	}
	markers = new MLToken[ht.size()];
	en = ht.elements();
	i = 0;
	// The order is the Hashtable's enumeration order, which is not the order the markers were
	// added.
	while (en.hasMoreElements()) {
	    markers[i++] = (MLToken) en.nextElement();
	}
	return markers;
    }

    /**
	* Return all of the components on this page (EmbeComp objs.)
	*/
    public EmbeComp[] getComponents() {
	EmbeComp[] tmp = new EmbeComp[cv.size()];
	cv.copyInto(tmp);
	return tmp;
    }
    
    /**
     * Return pixel height of entire scrolling report
     */
    public int getVirtualHeight() {
	return yshade;
    }
    	
    /**
     * pointLocate:  Furnish a number of ML markers, return the one that,
     * if hot and activated, would take the user to the pixel at
     * position (x,y)
     */
    public MLToken pointLocate(int x, int y) {
	Vector v;
	Enumeration e;
	if (st_hot == null) return null;
	// Hot regions are indexed by row. Within a row, the first TokSeg whose x-range holds x wins.
	v = st_hot.elementsAt(y);
	if (v == null) return null;
	for (e = v.elements(); e.hasMoreElements(); ) {
	    TokSeg ts = (TokSeg)(e.nextElement());
	    if (ts.pointIn(x)) return ts.getToken();
	}
	return null;
    }
    
}
