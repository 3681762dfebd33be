/*
 * Produces AWT fonts for markup attribute flags at sizes fixed when the object is built, caching
 * each Font and its FontMetrics in two four-level arrays. Each flag set reduces to four indexes:
 * heading level, bold, italic and family. getFont fills its slot on first use from fontName,
 * fontStyle and fontSize, and getFontMetrics fills its own slot from the component it is given,
 * reusing getFont. The sizes are set only in constructors, so cached fonts stay valid.
 */
package gsl.util;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

public class FontMembrane {
    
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
    
    // sentinel flag value; the index functions map it to the cache dimensions
    private static final int Q = 0xF0000;
    
    public FontMembrane() {}
    
    /**
     * headingIndex(Q) is 7 and the other index functions give 2, so each array has 7 by 2 by 2 by
     * 2 slots. Q shares no bits with the flags, and every index function tests for it before any
     * bit.
     */
    private Font[][][][] fonts = new Font[headingIndex(Q)][boldIndex(Q)][italicIndex(Q)][familyIndex(Q)];
    private FontMetrics[][][][] metrics = new FontMetrics[headingIndex(Q)][boldIndex(Q)][italicIndex(Q)][familyIndex(Q)];

    private int sizeB = 10;
    private int size3 = 12;
    private int size2 = 14;
    private int size1 = 18;
    private int size6 = 8;
    
    public FontMembrane(int b, int one, int two, int three) {
	this();
	sizeB = b;
	size1 = one;
	size2 = two;
	size3 = three;

	// Here the three heading sizes are taken as given, without the ordering checks of the
	// one-argument constructor.
	size6  = sizeB * 3 / 4;
    }
    
    // default relative sizes
    public FontMembrane(int b) {
	this();
	sizeB = b;
	size3 =  6 * sizeB / 5; // 6/5 = 1.2
	size2 =  7 * sizeB / 5; // 7/5 = 1.4
	size1 =  9 * sizeB / 5; // 9/5 = 1.8
	size6  = sizeB * 3 / 4; // 3/4 = 0.75

	// ensure sizes remain different (and reasonable)
	if (size3 <= sizeB) size3 = 1 + sizeB;
	// Each check runs after the size below it is settled. For base 3, the raw sizes are 3, 4 and
	// 5, and they become size3 4, size2 5 and size1 6.
	if (size2 <= size3) size2 = 1 + size3;
	if (size1 <= size2) size1 = 1 + size2;
    }

    public Font getFont(int flags) {
	Font font = fonts[headingIndex(flags)][boldIndex(flags)][italicIndex(flags)][familyIndex(flags)];
	if ( font != null ) // cache hit
	    return font;
	// cache miss!
	font = new Font(fontName(flags), fontStyle(flags), fontSize(flags));
	fonts[headingIndex(flags)][boldIndex(flags)][italicIndex(flags)][familyIndex(flags)] = font;
	return font;
    }
    
    public FontMetrics getFontMetrics(int flags, Component component) {
	FontMetrics fm = metrics[headingIndex(flags)][boldIndex(flags)][italicIndex(flags)][familyIndex(flags)];
	if ( fm != null ) // cache hit
	    return fm;
	// cache miss!
	fm = component.getFontMetrics(getFont(flags));
	metrics[headingIndex(flags)][boldIndex(flags)][italicIndex(flags)][familyIndex(flags)] = fm;
	return fm;
    }


    /**
     * The index functions must separate exactly the flags that fontName, fontStyle and fontSize
     * read. IT and EM share a slot because both give italic, and TT and PR share one because both
     * give Courier. If those functions start to read another flag, that flag needs its own index,
     * or the cache returns a font built for different flags.
     */
    private static final int headingIndex(int flags) {
	if (flags == Q)
	    return 7;
	if ( (flags & F_H1) != 0)
	    return 1;
	if ( (flags & F_H2) != 0)
	    return 2;
	if ( (flags & F_H3) != 0)
	    return 3;
	if ( (flags & F_H4) != 0)
	    return 4;
	if ( (flags & F_H5) != 0)
	    return 5;
	if ( (flags & F_H6) != 0)
	    return 6;
	return 0;
    }
    
    private static final int boldIndex(int flags) {
	if (flags == Q)
	    return 2;
	if ( (flags & F_BO) != 0)
	    return 1;
	return 0;
    }

    private static final int italicIndex(int flags) {
	if (flags == Q)
	    return 2;
	if ( (flags & F_IT) != 0)
	    return 1;
	if ( (flags & F_EM) != 0)
	    return 1;
	return 0;
    }

    private static final int familyIndex(int flags) {
	if (flags == Q)
	    return 2;
	if ( (flags & F_TT) != 0)
	    return 1;
	if ( (flags & F_PR) != 0)
	    return 1;
	return 0;
    }

    private static final String fontName(int flags) {
	if ( (flags & F_TT) != 0)
	    return "Courier";
	if ( (flags & F_PR) != 0)
	    return "Courier";
	return "TimesRoman";
    }

    private static final int fontStyle(int flags) {
	int style = Font.PLAIN;
	if ( (flags & F_BO) != 0)
	    style = (style | Font.BOLD);
	if ( (flags & F_IT) != 0)
	    style = (style | Font.ITALIC);
	if ( (flags & F_EM) != 0)
	    style = (style | Font.ITALIC);
	return style;
    }
    
    private final int fontSize(int flags) {
	if ( (flags & F_H1) != 0) 
	    return size1;
	if ( (flags & F_H2) != 0) 
	    return size2;
	if ( (flags & F_H3) != 0) 
	    return size3;
	if ( (flags & F_H4) != 0) 
	    return 9;
	if ( (flags & F_H5) != 0) 
	    return 8;
	if ( (flags & F_H6) != 0) 
	    return 7;
	return sizeB;
    }

}
