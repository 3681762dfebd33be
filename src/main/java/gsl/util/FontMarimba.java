/*
 * Builds AWT fonts from a bit-flag set of markup attributes plus a caller's base name, style and
 * size, and caches each font's FontMetrics. getFont adjusts family, style and size from the flags.
 * base2derived scales heading sizes, and derived2base, exposed by getBaseSize, rounds a scaled
 * size back to its base. The metrics cache is keyed by the Font itself, so equal fonts from
 * separate calls share one entry.
 */
package gsl.util;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Hashtable;

public class FontMarimba {

    public static final int F_P   =         0;
    public static final int F_H1  =         2;
    public static final int F_H2  =         4; 
    public static final int F_H3  =         8; 
    public static final int F_H4  =        16; 
    public static final int F_H5  =        32; 
    public static final int F_H6  =        64; 

    public static final int F_BO  =       256;
    public static final int F_IT  =       512;

    public static final int F_EM  =      1024;
    public static final int F_TT  =      2048;
    public static final int F_PR  =      4096;
    

    private Hashtable f2fm = new Hashtable();

    private static final String TTfont = "Courier";

    // returns a Font constructed from the hints (attribute bit flags) given.
    // TT and PR override font_name; bold and italic hints are added to style.
    public Font getFont(int attr, String font_name, int style, int size) {
	if ( (attr & F_TT) != 0 )
	    font_name = TTfont;
	if ( (attr & F_PR) != 0 )
	    font_name = TTfont;
	if ( (attr & F_BO) != 0 )
	    style = style | Font.BOLD;
	if ( (attr & F_IT) != 0 )
	    style = style | Font.ITALIC;
	if ( (attr & F_EM) != 0 ) 
	    style = style | Font.ITALIC;
	size = base2derived(attr, size);
	return new Font(font_name, style, size);	
    }

    private int base2derived(int attr, int size) {
	// Heading flags are tested from H1 down, so the largest one set wins, and H4 and H5 leave the
	// size unchanged. For H2 and size 10, 7 * 10 / 5 = 14.
	if ( (attr & F_H1) != 0 )
	    return 9 * size / 5;
	if ( (attr & F_H2) != 0 )
	    return 7 * size / 5;
	if ( (attr & F_H3) != 0 )
	    return 6 * size / 5;
	if ( (attr & F_H6) != 0 )
	    return 3 * size / 4;
	return size;
    }

    // inverse of base2derived, rounded
    private int derived2base(int attr, int size) {
	// Adding about half the divisor before integer division rounds to the nearest value. For H6
	// with base 10, the scaled size is 30 / 4 = 7, and (28 + 2) / 3 = 10 recovers the base.
	if ( (attr & F_H1) != 0 )
	    return ((5 * size) + 5) / 9;   // inverse of 9/5
	if ( (attr & F_H2) != 0 )
	    return ((5 * size) + 4) / 7;
	if ( (attr & F_H3) != 0 )
	    return ((5 * size) + 3) / 6;   // inverse of 6/5
	if ( (attr & F_H6) != 0 )
	    return ((4 * size) + 2) / 3;   // inverse of 3/4
	return size;
    }
    
    public int getBaseSize(int attr, int size) {
	return derived2base(attr, size);
    }
    
    // Hash table maps font to metrics object.
    public FontMetrics getFontMetrics(Font font, Component c) {
	Object rval = f2fm.get(font);
	if ( rval != null )
	    return (FontMetrics) rval;
	// The first component asked about a given font supplies the metrics that later callers get,
	// whatever component they pass.
	FontMetrics fm = c.getFontMetrics(font);
	f2fm.put(font, fm);
	return fm;
    }

    public FontMetrics getFontMetrics(int attr, String font_name, int style,
				      int size, Component c) {
	return getFontMetrics(getFont(attr, font_name, style, size), c);
    }



}
