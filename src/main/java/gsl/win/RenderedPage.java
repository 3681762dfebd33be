package gsl.win;

import gsl.engine.EngineManager;
import gsl.util.ML;
import gsl.util.MLToken;
import gsl.util.SegmentTree;
import gsl.util.StringMemoizer;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Line-breaking layout of TokImages. Floating margin and gutter items narrow the lines beside
 * them.
 */
public class RenderedPage implements Hotspotter {
	
    private TokImage[] ti;

    private ML ml; // default
    private ML the_original_ml;

    private StringMemoizer smz;
    
    private boolean default_widths_set = false;
    private int SAVEwidth;    
    private int SAVEmax_height;    
    private int SAVElgw, SAVErgw;		// left-gutter width, right-gutter width
		
    private SegmentTree st_hot;

    private Vector line;
    int yshade;

    private Hashtable ht;
    
    /* EmbeComp's are recorded in two ways simultaneously:

       - In the Vector cv, which is handed to RenderedInfo so that
       the receiver can get all components of the page.

       - In the hashtable cht, keyed by the component's token, which
       lets TokImages representing components find the EmbeComp to
       position when they are placed.
       */

    private Vector cv;
    private Hashtable cht;
		EmbeComp recent_comp;

    /* left and right margin limits, by vertical range */
    private SegmentTree st_lmar, st_rmar;
		
    private int width, max_height, lgw, rgw, lwidth, heightA, heightB,
    ygap, hgap, maxl, lgut_margin, rgut_margin, c_lgut, c_rgut;
    
    private Graphics d_gfx;
    private java.awt.Component d_comp;

    private Vector k_v;
    private boolean sched_di;
    private int sched_diw;    
    

    public RenderedPage(TokImage[] ti, ML ml) {
    	this(ti, ml, null);
    }
    
    /** But contains list of TokImages */
    public RenderedPage(TokImage[] ti, ML ml, StringMemoizer smz) {
		this.ti = ti;
		the_original_ml = ml;
		this.ml = the_original_ml;
		this.smz = smz;
    }

    /**
     * Lays out and draws the page within the given width and
     * max_height, returning the resulting RenderedInfo.
     */
    public synchronized RenderedInfo draw(final Graphics gfx,java.awt.Component comp, int width, int max_height, int lgw, int rgw) {

		st_hot = new SegmentTree(0, max_height);
		ht = new Hashtable();
		cv = new Vector();
		
		// GLOBAL SAVE...
		this.width = width;
		this.max_height = max_height;
		this.lgw = lgw;
		this.rgw = rgw;
		
		// GLOBAL INIT
		globalsCreate(gfx, comp);

		// Layout runs on a clone, and the original ML is put back after the pass.
		ml = the_original_ml.mlclone();
		int length = ti.length;

		for (int i = 0; i < length; i++) {
			if(ti[i] != null) {
				handleTI(ti[i]);
			}
		}
		l_flush();
		
		RenderedInfo ri = new RenderedInfo(yshade, st_hot, ht, cv);
		
		// GLOBAL CLEAN
		globalsClean();
		
		ml = the_original_ml;
		
		return ri;
    }

    /**
     * Gutter widths specified by ML
     */
    public RenderedInfo draw(final Graphics gfx,java.awt.Component comp, int width, int max_height) {
    	return draw(gfx, comp, width, max_height, ml.gutter_width_left(), ml.gutter_width_right());
    }

    /**
     * Subsequent draw() calls get this as default width
     */
    public void setWidths(int width,int max_height, int lgw, int rgw) {
		default_widths_set = true;
		SAVEwidth = width; SAVEmax_height = max_height; 
		SAVElgw = lgw; SAVErgw = rgw;
    }

    /**
     * Gutter widths specified by ML
     */
    public void setWidths(int width,int max_height) {
		default_widths_set = true;
		SAVEwidth = width; SAVEmax_height = max_height; 
		SAVElgw = ml.gutter_width_left(); SAVErgw = ml.gutter_width_right();
    }

    /**
     * You can't call this unless you use setWidths() first.
	 */
    public RenderedInfo draw(final Graphics gfx,java.awt.Component comp) {
		// There are no defaults until setWidths() has been called.
		if(!default_widths_set) {
		    throw new RuntimeException("Can't call obsolete draw() method without first calling setWidths().");
		}	
		return draw(gfx, comp, SAVEwidth, SAVEmax_height,SAVElgw,SAVErgw);
    }
	
    /**
     * Draws with the graphics origin shifted by (-x,-y)
     */
    public RenderedInfo draw(final Graphics gfx, int x, int y, java.awt.Component comp) {
		gfx.translate(-x, -y);
		RenderedInfo ri = draw(gfx, comp);
		// Restores the origin for the caller.
		gfx.translate(x,y);
		return ri;
    }

    /** initializes "global" variables */
    private void globalsCreate(Graphics gfx,java.awt.Component comp) {
			
		st_lmar = new SegmentTree(0, max_height);
		st_rmar = new SegmentTree(0, max_height);
		cht = new Hashtable();
		comp = ml.getComp();
		
		// c_lgut and c_rgut are the next free y in each gutter. Both start at the top margin.
		c_lgut = ml.margin_top(); // overloaded
		c_rgut = ml.margin_top();
		lgut_margin = ml.margin_left();
		
		// Base margins are stored at the point ST_INFINITE. Queries that hit no entry fall back to
		// lgut_margin or rgut_margin.
		st_lmar.addElement(SegmentTree.ST_INFINITE, SegmentTree.ST_INFINITE, new Integer(lgut_margin + lgw));
	
		rgut_margin = width - ml.margin_right();
		st_rmar.addElement(SegmentTree.ST_INFINITE, SegmentTree.ST_INFINITE, new Integer(rgut_margin - rgw));

		// Usable line width. Example: width 600, margins 10 and 10, gutters 50 and 40 give
		// (590-40)-(10+50) = 490.
		maxl = (rgut_margin - rgw) - (lgut_margin + lgw);
		
		if (maxl <= 0) {
			EngineManager.debugPrintln("error: no room between margins!  (expect infinite loops)");
		}
	
		line = new Vector(12);
		yshade = ml.margin_top();
		ygap = ml.line_gap();
		if (ygap < 0) {
			ygap = 0;
		}
	
		hgap = ml.h_gap();
		if (hgap < 0) {
			hgap = 0;
		}
		lwidth = heightA = heightB = 0;
		
		d_gfx = gfx;
		d_comp = comp;
		
		k_v = new Vector();
		sched_di = false;
    }

 
	/** cleans "global" variables */
    private void globalsClean() {
		
		st_lmar = null;
		st_rmar = null;
		cht = null;
		
		line = null;
		
		recent_comp = null;
				
		d_gfx = null;
		d_comp = null;		
		
		k_v = null;
		sched_di = false;	
    }

    /**
     * The TokImage contains a ML command.  Handle it...
     */
    private void handleTI(final TokImage ti) {
		// The component is registered before placement so that drawTokImage can find it in cht.
		if(ti.is_component) {
			recent_comp = new EmbeComp(ti.linkto);
			cv.addElement(recent_comp);
			cht.put(ti.linkto,recent_comp);
		}
	
		// P_NEWL and P_CENT fall through: they flush the line, then are placed like default items.
		// P_NONE is ignored.
		switch(ti.placement) {
			case TokImage.P_NONE:
				break;
			case TokImage.P_NEWL:
			case TokImage.P_CENT:
				l_flush();
			default:
				l_place(ti);
				break;
			case TokImage.P_RGUT:
				place_rgut(ti);
				break;
			case TokImage.P_RMAR:
				place_rmar(ti);
				break;
			case TokImage.P_LGUT:
				place_lgut(ti);
				break;
			case TokImage.P_LMAR:
				place_lmar(ti);
				break;
			case TokImage.P_FOREIGN: // foreign marker, kept by its name; one without a name is passed over
				if(ti.linkto.getValue("name") != null) ht.put(ti.linkto.getValue("name"),ti.linkto);
				break;
			// The sidecar attaches to the latest component. It is dropped if no component has been
			// seen yet.
			case TokImage.P_FSC: // sidecar of the most recent component
				if(recent_comp != null) {
					recent_comp.add_sidecar(ti.linkto);
				}
				break;
		}
    }

	/**
	* Draw the image at position (x,y) in gfx, with the specified dimensions.
	*/
    private void drawTokImage(final TokImage ti, 
				final int x,  	// left,
				final int y, 	// topmost
				final int w, 	// width
				final int h,	// height
				final int b) {	// baseline

		// Components are only positioned, never painted here.
		if(ti.is_component) {
			EmbeComp mc = (EmbeComp)cht.get(ti.linkto);
			if(mc != null) {
				mc.setLocation(x,y,w,h);
			} else {
				EngineManager.debugPrintln("hashtable EmbeComp lookup fails!");
			}
			return;
		}
		
		ti.draw(d_gfx, x, b, d_comp, w, this, smz);
    }
    
    
	/**
	* Draw the image at position (x,y) in gfx, with the specified dimensions.
	*/
    private void drawTokImageAbs(final TokImage ti, 
				final int x,   // left,
				final int y,   // topmost
				final int w,   // width
				final int h) { // height
		if(ti.is_component) {
			EmbeComp mc = (EmbeComp)cht.get(ti.linkto);
			if(mc != null) {
				mc.setLocation(x,y,w,h);
			} else {
				EngineManager.debugPrintln("hashtable EmbeComp lookup fails!");
			}
			return;
		}

		ti.drawAbs(d_gfx, x, y, d_comp, this, smz);
    }
    
    
    
    /**
     * Places a TokImage on the current line, flushing the line
     * first when it doesn't fit
     */
    private void l_place(final TokImage ti) {
		final int w = ti.getWidth(d_comp);
		final int h = ti.getHeight(d_comp);
		final int ha = ti.getHeightAbove(d_comp);
		int lww = lwidth;
		// Width DIM_INFINITE marks an item that stretches to the right margin. It adds no width here and
		// forces a flush below.
		if(w != TokImage.DIM_INFINITE) lww += w;
		final int n_HA = (ha > heightA) ? ha : heightA;
		final int n_HB = (h - ha > heightB) ? h - ha : heightB;

		// first space; will collapse
		if(w == 0) {
			// A zero-width item becomes a collapsible space (WR_NOEND).
			ti.wrapping = TokImage.WR_NOEND;
		}
			
		// Placement P_SAME joins the line without a fit check.
		if(ti.placement != TokImage.P_SAME) {
			if(!l_fits(lww, yshade, yshade+n_HA+n_HB)) {
				l_flush();
	    
				// Steps down 2 px until the item fits beside floats. Items as wide as maxl or
				// wider skip this, since they would never fit.
				while(w < maxl && w != TokImage.DIM_INFINITE && !l_fits(w, yshade, yshade+h-1)) {
					yshade += 2;
				}
	    
				line.addElement(ti);
				lwidth = w;
				heightA = ha;
				heightB = h-ha;
			}
			else {
				line.addElement(ti);
				lwidth = lww;
		
				heightA = n_HA;
				heightB = n_HB;
			}
		}
		else {
			line.addElement(ti);
			lwidth = lww;
		
			heightA = n_HA;
			heightB = n_HB;
		}

		if(w == TokImage.DIM_INFINITE) {
			l_flush();
		}
	
    }

    private void l_flush() {
		int r = 0, pn = 0, sn = 0;
		byte c_alig = TokImage.IA_REG;
		Enumeration en2;

		// Pass one finds alignment and pn, the count of items up to the last WR_PLAIN item.
		// Inner spaces count only after a first such item.
		int xshade = margin_left(yshade, yshade+heightA+heightB);
	
		if(line.size() <= 0) {
			return;
		}
		
		for(en2 = line.elements();en2.hasMoreElements();) {
	    	final TokImage pn_ti = (TokImage)en2.nextElement();
	    	// The last alignment other than IA_REG in the line wins: IA_CENT centers, IA_ARHT right-aligns.
	    	if(pn_ti.i_alig != TokImage.IA_REG) {
				c_alig = pn_ti.i_alig;
	    	}
				
	    	if(pn_ti.wrapping == TokImage.WR_PLAIN) {
				pn += sn + 1;
				sn = 0;
	    	}
	    	else if(pn_ti.wrapping == TokImage.WR_NOEND) {
				if(pn > 0)
		    	sn++;
	    	}
		}

		if(c_alig == TokImage.IA_ARHT) { // right
		    xshade = margin_right(yshade,yshade+heightA+heightB) - lwidth;
		}
		if(c_alig == TokImage.IA_CENT) { // center
		    // Example: left 10, right 510, lwidth 100 give (10+510-100)/2 = 210.
		    xshade = (xshade
			      + margin_right(yshade,yshade+heightA+heightB)
			      - lwidth) / 2;
		}

		en2 = line.elements();
		while(en2.hasMoreElements()) {
		    final TokImage ti = (TokImage)en2.nextElement();
	    	if(ti.wrapping == TokImage.WR_NOEND) {
				// Leading collapsible spaces, and those at or past pn, are not drawn.
				if((r == 0) || (r >= pn)) {
					continue;
				}
	    	}
		    r++;
			
		    final int w = ti.getWidth(d_comp);
		    int fake_w; // what w would be if DIM_INFINITE
		    
		    if(w == TokImage.DIM_INFINITE) {
		        
				fake_w  = margin_right(yshade,yshade+heightA+heightB)
			    	- xshade;
			}
			else {
				fake_w = w;
			}
				
		    final int h = ti.getHeight(d_comp);
		    final int ha = ti.getHeightAbove(d_comp);
				
			// All items share the baseline yshade+heightA. Each top is that baseline minus its
			// height above it.
			drawTokImage(ti,xshade,yshade+heightA-ha,fake_w,h,
				     yshade + heightA);

		    xshade += fake_w;
		}
	
		yshade += heightA+heightB;
	
		line.setSize(0);
		lwidth = heightA = heightB = 0;

		// An indent deferred by k_indent(w, true) takes effect only once the current line is
		// finished.
		if(sched_di) {
		    sched_di = false;
		    k_indent(sched_diw);
		}
    }

    
    private boolean l_fits(final int w,final int t,final int b) {
		int l, r;
		l = margin_left(t, b);
		r = margin_right(t, b);
		// The test is strict: a width equal to the free space does not fit.
		if(w >= r-l) {
		    return false;
		}
		return true;
    }

    private int margin_left(final int top, final int bottom) {
		final Vector v = st_lmar.elementsIntersecting(top, bottom);
		int i;
		if((v == null) || (v.size() <= 0)) {
			return lgut_margin;
		}
		// The innermost left margin among overlapping floats applies.
		int max = 0;
		for(final Enumeration e = v.elements(); e.hasMoreElements(); ) {
			i = ((Integer)e.nextElement()).intValue();
			if(i > max) {
				max = i;
			}
		}
		return max;
    }

    private int margin_right(final int top, final int bottom) {
		final Vector v = st_rmar.elementsIntersecting(top,bottom);
		int i;
		if((v == null) || (v.size() <= 0)) {
			return rgut_margin;
		}
		int min = width;
		for(final Enumeration e = v.elements(); e.hasMoreElements(); ) {
			i = ((Integer)e.nextElement()).intValue();
			if(i < min) {
				min = i;
			}
		}
	
		return min;
    }
    
    private void place_lgut(final TokImage ti) {
		final int w = ti.getWidth(d_comp);
		if(c_lgut < yshade) {
			c_lgut = yshade;
		}
		int newm = lgut_margin + w + hgap;
		
		// Moves the gutter item below the current line if, with the new margin, the line would no
		// longer fit.
		if((c_lgut < yshade+heightA+heightB)
	    	&& (margin_right(yshade,yshade+heightA+heightB-1)
			< newm + lwidth)) {
	    	c_lgut = yshade + heightA + heightB;
		}
		final int h = ti.getHeight(d_comp);
		drawTokImageAbs(ti, lgut_margin, c_lgut, w, h);
		// The reserved band reaches ygap beyond the item on both sides.
		st_lmar.addElement(c_lgut+1-ygap, c_lgut+h+ygap-1,
				   new Integer(newm));
		c_lgut += h + ygap;
    }

    private void place_rgut(final TokImage ti) {
		final int w = ti.getWidth(d_comp);
		if(c_rgut < yshade) {
			c_rgut = yshade;
		}
		int newm = rgut_margin - (hgap + w);
		
		if((c_rgut < yshade+heightA+heightB)
	    && (newm < margin_left(yshade,yshade+heightA+heightB-1) + lwidth)) {
	    	c_rgut = yshade+heightA+heightB;
		}

		final int h = ti.getHeight(d_comp);
		drawTokImageAbs(ti, rgut_margin-w, c_rgut, w, h);
		st_rmar.addElement(c_rgut+1-ygap, c_rgut+h+ygap-1,
				   new Integer(newm));
		c_rgut += h + ygap;
    }

    private void place_lmar(final TokImage ti) {
		final int w = ti.getWidth(d_comp);
		final int h = ti.getHeight(d_comp);
		int y = yshade;
		// If the float cannot share the current line, it goes below that line.
		if(!l_fits(w+hgap+lwidth, yshade, yshade+heightA+heightB)) {
			y += heightA + heightB;
		}
		// Adds ygap if the band around it collides, unless the item is too wide to ever fit.
		if(w < maxl && !l_fits(w, y + 1 - ygap, y + h - 1 + ygap)) {
			y += ygap;
		}
		final int x = margin_left(y, y+h-1);
		drawTokImageAbs(ti, x, y, w, h);
		final int newm = x+(w+hgap);
		st_lmar.addElement(y+1-ygap, y+h-1+ygap, new Integer(newm));
    }

    private void place_rmar(final TokImage ti) {
		final int w = ti.getWidth(d_comp);
		final int h = ti.getHeight(d_comp);
		int y = yshade;
		if(!l_fits(w+hgap+lwidth, yshade, yshade+heightA+heightB)) {
			y += heightA + heightB;
		}
		if(w < maxl && !l_fits(w, y + 1 - ygap, y + h - 1 + ygap)) {
			y += ygap;
		}
		final int x = margin_right(y, y+h-1);
		drawTokImageAbs(ti, x-w, y, w, h);
		final int newm = x-(w+hgap);
		st_rmar.addElement( y+1-ygap, y+h-1+ygap, new Integer(newm));
    }

    /**
     * Return MLToken associated with a particular foreign
     * marker, or null if nobody has it.
     */

    public MLToken getForeign(final String name) {
		final Object ret;
		ret = ht.get(name);
		if(ret == null) return null;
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
				
		if(ht.size() <= 0) {
			return null;
		}
		
		markers = new MLToken[ht.size()];
					
		en = ht.elements();
		i = 0;
		while(en.hasMoreElements()) { 
			markers[i++] = (MLToken) en.nextElement();
		}

		return markers;
    }
    
    /**
	* Return all of the components on this page (EmbeComp objs.)
	*/
    public EmbeComp[] getComponents() {
	if(cv != null) {
	    	final EmbeComp[] mc_list = new EmbeComp[cv.size()];
	    	cv.copyInto(mc_list);
	    	return mc_list;
		}
		return null;
    }
	
    /**
	* Return pixel height of entire scrolling report
	*/
    public int getVirtualHeight() {
		return yshade;
    }

	/**
 	* Records a hot region for the given token
 	*/
    public void hotspotter(final MLToken who, final int x, final int y, final int w, final int h) {
		// A null token records nothing. The ranges are inclusive: x..x+w-1 and y..y+h-1.
		if(who != null) {
			final TokSeg ts = new TokSeg(x,x+w-1,who);
			st_hot.addElement(y, y + h - 1, ts);
		}
	}
	
    /**
	* pointLocate:  Furnish a number of ML markers, return the one that,
	* if hot and activated, would take the user to the pixel at
	* position (x,y)
	*/
    public MLToken pointLocate(final int x, final int y) {
		Vector v;
		Enumeration e;
		
		if(st_hot == null) return null;
		v = st_hot.elementsAt(y);
		if(v == null) return null;
	
		for(e = v.elements(); e.hasMoreElements(); ) {
	    final TokSeg ts = (TokSeg) (e.nextElement());
	    	if(ts.pointIn(x)) return ts.getToken();
		}
		return null;
	}

    /**
     * Indents now, or after the next line flush if lazy
     */
    public void k_indent(final int w,final boolean lazy) {
		if(lazy == false) {
			k_indent(w);
			return;
		}
		sched_di = true;
		sched_diw = w;
    }
	
    /**
	* Adds an indented region
	*/
    public void k_indent(final int w) {
		l_flush();
		final int top = yshade+heightA+heightB;
		// The queries run from top down to ST_INFINITE, so they include the base margins.
		final int rmar = margin_right(top, SegmentTree.ST_INFINITE);
		final int lmar = margin_left(top, SegmentTree.ST_INFINITE);
		final int n_w = (rmar-lmar)-(2*w);
		int n_l, n_r;
		
		// Example: rmar 500, lmar 100, w 200 give n_w 0, so the middle third is used: 233 to 366.
		if(n_w < 10) { // 'a sane minimum number'
		    n_l = lmar + ((rmar - lmar) / 3);
		    n_r = rmar - ((rmar - lmar) / 3);
		}
		else {
		    n_l = lmar + w;
		    n_r = rmar - w;
		}
		
		final Integer Itmp_l = new Integer(n_l), Itmp_r = new Integer(n_r);
		st_lmar.addElement(top, max_height, Itmp_l);
		st_rmar.addElement(top, max_height, Itmp_r);
		// k_v is a stack of (left, right, top) triples that k_unindent pops in reverse.
		k_v.addElement(Itmp_l);
		k_v.addElement(Itmp_r);
		k_v.addElement(new Integer(top));
    }
	
    /**
	* Undoes the most-recent indented region
	*/
    public void k_unindent() {
		int top;
		final Integer Itmp_l, Itmp_r;
		l_flush();
		int i = k_v.size();
	
		// With no open indent this only flushes.
		if(i < 3) {
			return;
		}

		top = ((Integer)k_v.elementAt(--i)).intValue();
		k_v.removeElementAt(i);
		Itmp_r = (Integer)k_v.elementAt(--i);	k_v.removeElementAt(i);
		Itmp_l = (Integer)k_v.elementAt(--i);	k_v.removeElementAt(i);
		
		st_lmar.removeElement(top, max_height, Itmp_l);
		st_rmar.removeElement(top, max_height, Itmp_r);
    }

}
