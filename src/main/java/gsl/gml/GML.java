/*
 * Turns markup tokens, fed one by one in document order, into layout pieces (TokImage objects) for
 * an applet, and maps tag names to numeric tag ids through tagid. getTokImages passes each token
 * to getTokImage, which calls gti_normal and then stamps the pending centring alignment and joins
 * adjacent text runs. gti_normal either builds an image (text, whitespace, breaks, images,
 * embedded components, rules, indents) or only updates formatting state kept in fields: font bits,
 * a saved stack of font settings, the open anchor and its colour, preformatted mode and alignment.
 * Because that state carries from one call to the next, tokens must arrive in document order. The
 * margin and gap methods return fixed numbers that do not depend on the font.
 */
package gsl.gml;

import gsl.engine.EngineManager;
import gsl.util.FontMarimba;
import gsl.util.ML;
import gsl.util.MLToken;
import gsl.win.TIhr;
import gsl.win.TIin;
import gsl.win.TIorig;
import gsl.win.TIorigUL;
import gsl.win.TIuin;
import gsl.win.TokImage;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
   <p>This is a very simple implementation of a GML porocessor for applets.</p>
   
   <p>It draws entirely on classes in <code>gsl.win</code>.</p>
   
   @see gsl.win.TokImage
   @see gsl.win.TIorig
   @see gsl.win.TIin
   @see gsl.win.TIuin
   @see gsl.win.TIhr
 */

public class GML implements GML_enum, ML
 {
   /**
    * Applet used for font metrics, as the base for relative image addresses and to load images.
    */
   private Applet comp;
   /**
    * Supplies fonts and font metrics from the Fspec bits plus face, style and size.
    */
   private FontMarimba fmem;
   /**
    * Base font face; FONT_BEGIN may replace it, and FONT_END restores it from fstack.
    */
   private String fn = "TimesRoman";
   private int fst = Font.PLAIN;
   private int fsz = 10;
   private Color fc = Color.black;
   /**
    * Saved font settings, pushed four at a time by FONT_BEGIN and popped four at a time by
    * FONT_END.
    */
   private Vector fstack;
   
   /**
    * Bit mask of FontMarimba flags. Each paired begin and end tag XORs the same bit, so an end tag
    * with no begin turns the bit on rather than off.
    */
   private int Fspec;
   /**
    * Fcurrent and FMcurrent are rebuilt after every change to Fspec or to the base font fields,
    * and every width and height below is measured with FMcurrent.
    */
   private Font Fcurrent;
   private FontMetrics FMcurrent;
   /**
    * Anchor token that is currently open, or null; text, whitespace and images copy it into
    * linkto.
    */
   private MLToken Acurrent;
   /**
    * Colour given to new text: the base colour fc, or the anchor colour while an anchor is open.
    */
   private Color Ccurrent;
   
   private boolean in_pre;
   /**
    * True when the last non-null image from getTokImage was a text run; null results leave it
    * unchanged.
    */
   private boolean last_was_text = false;
   /**
    * Alignment applied to every later image until the next center or /center tag.
    */
   private byte save_i_alig;
   private Image hr_img;
   private static final boolean MAC_KLUDGE = false;
   
   /**
    * fmem and fsz must be assigned before the first getFont call, and the metrics come from the
    * font just built; Fspec starts with no bits set.
    */
   public
   GML (Applet comp, FontMarimba fmem, int fsz)
    {
      this.comp = comp;
      this.fsz = fsz;
      this.fmem = fmem;
      this.Fspec = 0;
      this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
      this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
      this.fstack = new Vector ();
      this.Ccurrent = this.fc;
      this.in_pre = false;
      this.save_i_alig = TokImage.IA_REG;
    }
   
   /**
    * Uses a base font size of 10.
    */
   public
   GML (Applet comp, FontMarimba fmem) { this (comp, fmem, 10); }
   
   public
   GML (Applet comp) { this (comp, new FontMarimba ()); }
   
   /**
    * Only the field initialisers run, so comp, fmem, fstack and the current font stay null.
    */
   public
   GML () { }
   
   /**
    * The copy shares comp and fmem but starts from size 10 and fresh formatting state; the current
    * font, anchor, pre mode and alignment are not carried over.
    */
   public ML
   mlclone ()
    {
      return (new GML (this.comp, this.fmem));
    }
   
   public Component
   getComp ()
    {
      return (this.comp);
    }
   
   /**
    * The margin, gap and gutter values are constants and do not depend on the tags or the font.
    */
   public int margin_left () { return (4); }
   public int margin_right () { return (4); }
   public int margin_top () { return (4); }
   public int margin_bottom () { return (4); }
   public int line_gap () { return (2); }
   public int h_gap () { return (1); }
   public int gutter_width_left () { return (26); }
   public int gutter_width_right () { return (0); }
   /**
    * Returns T_VOID for every tag.
    */
   public int bookend (MLToken tag) { return (MLToken.T_VOID); }
   
   /**
    * Tokens are handled in array order, and formatting state persists into later calls. Example:
    * tokens b, "Hi", /b give an array of one image, because both tags return null. An input with
    * no image-producing tokens gives an empty array.
    */
   public TokImage []
   getTokImages (MLToken []tags)
    {
      TokImage []rslt = null;
      int ntag = tags.length;
      Vector v = new Vector (ntag);
      
      for (int i = 0; i < ntag; i++)
       {
         TokImage got = this.getTokImage (tags [i]);
         if (got != null)
            v.addElement (got);
       }
      
      rslt = new TokImage [v.size ()];
      v.copyInto (rslt);
      return (rslt);
    }
   
   /**
    * Results depend on the tokens seen earlier, because gti_normal and the join rule below both
    * read state left by previous calls.
    */
   public TokImage
   getTokImage (MLToken tag)
    {
      TokImage rslt = this.gti_normal (tag);
      TIorig trslt;
      boolean vivid;
      
      if (rslt == null)
       {
         // Returning here skips the update of last_was_text, so a formatting tag such as b placed
         // between two text runs does not break their join.
         return (rslt);
       }
      
      // Every image takes the alignment left by the last center or /center tag: IA_REG by default,
      // IA_CENT for center, IA_ARHT for center with align=right.
      rslt.i_alig = this.save_i_alig;
      // vivid is true only for images whose font af was set by stringFill, which means text runs
      // and IMAGE tags that use srctxt.
      vivid = (rslt instanceof TIorig) && (trslt = (TIorig)rslt).af != null;
      
      // a text run directly following another text run is placed without a break
      if (this.last_was_text && vivid && (trslt = (TIorig)rslt).placement == TokImage.P_FLOW)
         trslt.placement = TokImage.P_SAME;
      
      // Whitespace images have no font, so they reset this. Example: "Hello" b "world" joins
      // "world" to "Hello" with P_SAME, but "Hello", whitespace, "world" leaves "world" at P_FLOW.
      this.last_was_text = vivid;
      
      return (rslt);
    }
   
   /**
      Fills a text image with the given string, measured and drawn in the
      current font and colour, and linked to the current anchor.
    */
   private void
   stringFill (TIorig trslt, String s)
    {
      // The width, ascent and height are cast to short, so measurements above 32767 wrap around.
      short lwidth = (short)this.FMcurrent.stringWidth (s);
      short lascent = (short)this.FMcurrent.getAscent ();
      short lheight = (short)this.FMcurrent.getHeight ();
      
      trslt.af = this.Fcurrent;
      trslt.ac = this.Ccurrent;
      trslt.as = s;
      trslt.width = lwidth;
      trslt.height = lheight;
      trslt.ybase = lascent;
      // Text keeps the anchor that was open when it was filled, not whichever anchor is current
      // later.
      trslt.linkto = this.Acurrent;
    }
   
   /**
      Builds the image for a single token, or updates the formatting state
      and returns <code>null</code> for tokens that produce no image.
    */
   private TokImage
   gti_normal (MLToken tag)
    {
      // Created before the switch and discarded by branches that return null or another type;
      // inside an anchor, text branches replace it with TIorigUL.
      TIorig trslt = new TIorig ();
      String ts;
      
      // Tags that tagid maps to ids not listed here, such as page or html, and unknown tags (T_MYSTAG)
      // produce no image and change no state.
      switch (tag.getType ())
       {
         default:
            return (null);
         
         case CENTER_BEGIN:
            // Only the value right is recognised; any other align value, or none, gives IA_CENT.
            this.save_i_alig = TokImage.IA_CENT;
            if ((ts = tag.getValue ("align")) != null && ts.equalsIgnoreCase ("right"))
               this.save_i_alig = TokImage.IA_ARHT;
            return (null);
         case CENTER_END:
            this.save_i_alig = TokImage.IA_REG;
            return (null);
         // The height and baseline come from one line of the current font. Example: vtab=20 gives
         // height 20 and ybase 0, while a bare vtab keeps the font height.
         case PARAGRAPH:
         case BREAK:
            trslt.placement = TokImage.P_SAME;
            trslt.width = TokImage.DIM_INFINITE;
            trslt.height = (short)this.FMcurrent.getHeight ();
            trslt.ybase = (short)this.FMcurrent.getAscent ();
            String vtab;
            if ((vtab = tag.getValue ("vtab")) != null && vtab != MLToken.FOUND_WITHOUT)
             {
               trslt.height = (short)(Integer.valueOf (vtab)).intValue ();
               trslt.ybase = 0; // put the baseline *at* the bottom
             }
            return (trslt);
         // The indent width defaults to 32. delayed becomes true only when delayed or delay
         // appears with no value, so delayed=yes is not counted.
         case INDENT_BEGIN:
            int tab = 32;
            if ((ts = tag.getValue ("width")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               tab = Integer.parseInt (ts);
             }
            // Both attributes are checked, and either one is enough to mark the indent as delayed.
            boolean delayed = false;
            if (tag.getValue ("delayed") == MLToken.FOUND_WITHOUT)
             {
               delayed = true;
               EngineManager.debugPrintln ("Got delayed indent...");
             }
            if (tag.getValue ("delay") == MLToken.FOUND_WITHOUT)
             {
               delayed = true;
               EngineManager.debugPrintln ("Got delay[ed] indent...");
             }
            return (new TIin (tab, delayed));
         case INDENT_END:
            return (new TIuin ());
         
         // XOR toggles the bold bit. Example: Fspec 0 becomes F_BO after b and 0 again after /b,
         // while two b tags in a row also return it to 0.
         case BOLD_BEGIN:
         case BOLD_END:
            this.Fspec ^= FontMarimba.F_BO;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         case ITALIC_BEGIN:
         case ITALIC_END:
            this.Fspec ^= FontMarimba.F_IT;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         // Heading tags change only the font bits and emit no break of their own.
         case H1_BEGIN:
         case H1_END:
            this.Fspec ^= FontMarimba.F_H1;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         case H2_BEGIN:
         case H2_END:
            this.Fspec ^= FontMarimba.F_H2;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         case PRE_BEGIN:
         case PRE_END:
            // Font and pre mode switch together, so text inside pre is measured with the
            // preformatted font.
            this.Fspec ^= FontMarimba.F_PR;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            // in_pre toggles with the F_PR bit, so a second pre without /pre leaves preformatted
            // mode.
            this.in_pre = !this.in_pre;
            return (null);
         
         // Example: src=pic.gif width=50 resolves pic.gif against the code base, gives width 50
         // with height DIM_IMAGE, and sets scale to true.
         case IMAGE:
            trslt.placement = TokImage.P_FLOW;
            // An unrecognised align value keeps P_FLOW. The names are distinct, so at most one test
            // matches.
            if ((ts = tag.getValue ("align")) != null)
             {
               if (ts.equalsIgnoreCase ("sidebar")) trslt.placement = TokImage.P_LGUT;
               if (ts.equalsIgnoreCase ("left"))  trslt.placement = TokImage.P_LMAR;
               if (ts.equalsIgnoreCase ("center"))  trslt.placement = TokImage.P_CENT;
               if (ts.equalsIgnoreCase ("right")) trslt.placement = TokImage.P_RMAR;
               if (ts.equalsIgnoreCase ("rightbar")) trslt.placement = TokImage.P_RGUT;
             }
            // These defaults leave an IMAGE tag with no src as a zero-size piece, unless srctxt or
            // width and height set it.
            trslt.image = null;
            trslt.scale = false;
            trslt.width = 0;
            trslt.height = 0;
            if ((ts = tag.getValue ("src")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               URL src;
               try
                {
                  // absolute decides only by whether the string contains a colon.
                  if (this.absolute (ts))
                   {
                     src = new URL (ts);
                   }
                  else
                   {
                     src = new URL (this.comp.getCodeBase (), ts);
                   }
                }
               catch (MalformedURLException e)
                {
                  System.out.println ("exception: " + e.getMessage ());
                  e.printStackTrace ();
                  // A malformed address yields no image, and getTokImage passes the null on.
                  return (null);
                }
               // Applet.getImage returns at once; the image data loads later.
               trslt.image = this.comp.getImage (src);
               trslt.width = TIorig.DIM_IMAGE;
               trslt.height = TIorig.DIM_IMAGE;
             }
            // srctxt is used only when no src image was set. Its text also stops ybase from being
            // forced to B_LAST below.
            if (trslt.image == null && (ts = tag.getValue ("srctxt")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               this.stringFill (trslt, ts);
             }
            // Explicit width or height overrides the DIM_IMAGE sizes and turns on scaling, each
            // dimension independently.
            if ((ts = tag.getValue ("width")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               trslt.width = (short)(Integer.valueOf (ts)).intValue ();
               trslt.scale = true;
             }
            if ((ts = tag.getValue ("height")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               trslt.height = (short)(Integer.valueOf (ts)).intValue ();
               trslt.scale = true;
             }
            // Only an image with no srctxt text gets the B_LAST baseline; a srctxt run keeps the
            // ascent that stringFill set.
            if (trslt.af == null)
               trslt.ybase = TIorig.B_LAST;
            // Set after srctxt handling, which also set linkto to the same anchor.
            trslt.linkto = this.Acurrent;
            return (trslt);
         
         case ANCHOR_BEGIN:
            // A second anchor begin replaces the first with no nesting, and a single anchor end
            // then clears it.
            this.Acurrent = tag;
            this.Ccurrent = Color.red;
            if ((ts = tag.getValue ("textcolor")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               Color k = null;
               // Names are matched ignoring case. Otherwise the value is read as hexadecimal RGB,
               // so 00ff00 gives 0x00FF00, which is green. An unreadable value leaves the red
               // default.
               if (ts.equalsIgnoreCase ("red")) k = Color.red;
               if (ts.equalsIgnoreCase ("green")) k = Color.green;
               if (ts.equalsIgnoreCase ("blue")) k = Color.blue;
               if (ts.equalsIgnoreCase ("black")) k = Color.black;
               if (ts.equalsIgnoreCase ("white")) k = Color.white;
               if (ts.equalsIgnoreCase ("grey")) k = Color.gray;
               if (ts.equalsIgnoreCase ("gray")) k = Color.gray;
               if (ts.equalsIgnoreCase ("yellow")) k = Color.yellow;
               if (ts.equalsIgnoreCase ("cyan")) k = Color.cyan;
               if (k == null)
                {
                  try
                   {
                     int tmp = Integer.parseInt (ts, 16);
                     k = new Color (tmp);
                   }
                  catch (NumberFormatException e) { k = null; }
                }
               if (k != null)
                  this.Ccurrent = k;
             }
            return (null);
         case ANCHOR_END:
            this.Acurrent = null;
            // Returns to fc, which reflects any font tag that changed the base colour while the
            // anchor was open.
            this.Ccurrent = this.fc;
            return (null);
         
         case HRULE:
            // A horizontal rule needs no size or font from here.
            return (new TIhr ());
         
         case TT_BEGIN:
         case TT_END:
            this.Fspec ^= FontMarimba.F_TT;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         
         // An applet or component tag uses the same align names as IMAGE and defaults to 40 by 15.
         // linkto holds the tag itself rather than the current anchor, so its attributes stay
         // reachable.
         case APPLET_BEGIN:
         case MLToken.T_COMPONENT:
            trslt.is_component = true;
            trslt.placement = TokImage.P_FLOW;
            if ((ts = tag.getValue ("align")) != null)
             {
               if (ts.equalsIgnoreCase ("sidebar")) trslt.placement = TokImage.P_LGUT;
               if (ts.equalsIgnoreCase ("left"))  trslt.placement = TokImage.P_LMAR;
               if (ts.equalsIgnoreCase ("center"))  trslt.placement = TokImage.P_CENT;
               if (ts.equalsIgnoreCase ("right")) trslt.placement = TokImage.P_RMAR;
               if (ts.equalsIgnoreCase ("rightbar")) trslt.placement = TokImage.P_RGUT;
             }
            trslt.width = 40;
            if ((ts = tag.getValue ("width")) != null && ts != MLToken.FOUND_WITHOUT)
               trslt.width = (short)(Integer.valueOf (ts)).intValue ();
            trslt.height = 15;
            if ((ts = tag.getValue ("height")) != null && ts != MLToken.FOUND_WITHOUT)
               trslt.height = (short)(Integer.valueOf (ts)).intValue ();
            trslt.ybase = TIorig.B_LAST;
            trslt.linkto = tag;
            return (trslt);
         
         case APPLET_END:
         case PARAM:
            // APPLET_END and PARAM become zero-size P_FSC pieces that carry the tag, so they stay
            // in the sequence after the component they follow.
            trslt.placement = TokImage.P_FSC;
            trslt.width = 0;
            trslt.height = 0;
            trslt.ybase = TIorig.B_LAST;
            trslt.linkto = tag;
            return (trslt);
         
         case H6_BEGIN:
         case H6_END:
            // The note tag maps to these H6 ids in tagid.
            this.Fspec ^= FontMarimba.F_H6;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         
         // Example: font face=Courier size=14 bold color=blue saves the old face, style, size and
         // colour, then sets Courier, 14, BOLD and blue.
         case FONT_BEGIN:
            // Four entries are always pushed, in the order name, style, size, colour, and case FONT_END
            // pops them in reverse, so the stack size stays a multiple of four.
            this.fstack.addElement (this.fn);
            this.fstack.addElement (new Integer (this.fst));
            this.fstack.addElement (new Integer (this.fsz));
            this.fstack.addElement (this.fc);
            if ((ts = tag.getValue ("face")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               this.fn = ts;
             }
            if ((ts = tag.getValue ("size")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               this.fsz = Integer.parseInt (ts);
             }
            // The style is reset on each font tag, so bold or italic from an outer font tag is not
            // inherited. bold and italic count whether or not they carry a value, because they are
            // compared only with null.
            this.fst = Font.PLAIN;
            if (tag.getValue ("bold") != null)
             {
               this.fst |= Font.BOLD;
             }
            if (tag.getValue ("italic") != null)
             {
               this.fst |= Font.ITALIC;
             }
            if ((ts = tag.getValue ("color")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               Color k = null;
               if (ts.equalsIgnoreCase ("red")) k = Color.red;
               if (ts.equalsIgnoreCase ("green")) k = Color.green;
               if (ts.equalsIgnoreCase ("blue")) k = Color.blue;
               if (ts.equalsIgnoreCase ("black")) k = Color.black;
               if (ts.equalsIgnoreCase ("white")) k = Color.white;
               if (ts.equalsIgnoreCase ("grey")) k = Color.gray;
               if (ts.equalsIgnoreCase ("gray")) k = Color.gray;
               if (ts.equalsIgnoreCase ("yellow")) k = Color.yellow;
               if (ts.equalsIgnoreCase ("cyan")) k = Color.cyan;
               if (k == null)
                {
                  try
                   {
                     int tmp = Integer.parseInt (ts, 16);
                     k = new Color (tmp);
                   }
                  catch (NumberFormatException e) { k = null; }
                }
               if (k != null)
                  this.fc = k;
             }
            // The Fspec bits are passed along, so b, i and heading bits stay in force inside a
            // font tag.
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            this.Ccurrent = this.fc;
            return (null);
         // Pops in the reverse order of FONT_BEGIN: colour, size, style, name.
         case FONT_END:
            try
             {
               int sz = this.fstack.size ();
               this.fc = (Color)this.fstack.lastElement ();
               this.fstack.removeElementAt (--sz);
               this.fsz = ((Integer)this.fstack.lastElement ()).intValue ();
               this.fstack.removeElementAt (--sz);
               this.fst = ((Integer)this.fstack.lastElement ()).intValue ();
               this.fstack.removeElementAt (--sz);
               this.fn = (String)this.fstack.lastElement ();
               this.fstack.removeElementAt (--sz);
             }
            catch (NoSuchElementException nsee) { }
            // The font is rebuilt even when nothing was popped, so Fcurrent always matches the
            // current fields.
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            this.Ccurrent = this.fc;
            return (null);
         
         case MLToken.T_WHITE:
            // Worked example: datum "\n\n  \t" gives 2 newlines, placement P_NEWL and width 2+8 = 10
            // space widths. A tab always counts as 8 spaces, not up to a tab stop.
            if (this.in_pre)
             {
               // nl_ct counts newlines, and front ends just past the last one.
               int nl_ct = 0;
               int nl;
               int front = 0;
               String sch = tag.getDatum ();
               short lspw = (short)this.FMcurrent.stringWidth (" ");
               trslt.width = 0;
               while ((nl = sch.indexOf ('\n', front)) >= 0)
                {
                  nl_ct ++;
                  front = nl + 1;
                }
               // Whitespace with no newline stays on the same line; any newline gives P_NEWL.
               trslt.placement = (nl_ct == 0 ? TokImage.P_SAME : TokImage.P_NEWL);
               // only the text after the last newline adds width
               for (; front < sch.length (); front++)
                {
                  if (sch.charAt (front) == '\t')
                     trslt.width += lspw * 8;
                  else
                     trslt.width += lspw;
                }
               trslt.height = 0;
               if (nl_ct > 0)
                  trslt.height = (short)(nl_ct * this.FMcurrent.getHeight () - this.FMcurrent.getDescent () - this.line_gap ());
               trslt.ybase = 0; // put the baseline *at* the bottom
               // When the height is below the maximum descent, including the no-newline case with
               // height 0, the baseline stays at 0.
               if (trslt.height >= this.FMcurrent.getMaxDescent ())
                  trslt.ybase = (short)(trslt.height - this.FMcurrent.getMaxDescent ());
               trslt.linkto = this.Acurrent;
               return (trslt);
             }
            else
             {
               // Outside pre, any run of whitespace, newlines included, becomes one space wide in
               // the current font.
               trslt.placement = TokImage.P_SAME;
               trslt.width = (short)this.FMcurrent.stringWidth (" ");
               trslt.height = (short)this.FMcurrent.getHeight ();
               trslt.ybase = (short)this.FMcurrent.getAscent ();
               trslt.linkto = this.Acurrent;
               // The wrapping value is WR_NOEND, unlike text runs, which keep the TIorig default.
               trslt.wrapping = TokImage.WR_NOEND;
               return (trslt);
             }
            
                case MLToken.T_SCHAR: {
                   String sch = tag.getDatum ();
                   
                   if (this.Acurrent != null)
                      trslt = new TIorigUL ();
                   // Strips a leading ampersand and a trailing semicolon only when they are
                   // present.
                   int si_l = 0, ei_l = sch.length ();
                   if (sch.charAt (si_l) == '&')
                      si_l++;
                   if (sch.charAt (ei_l - 1) == ';')
                      ei_l--;
                   String ns = sch.substring (si_l, ei_l);
                   // Only lt, gt, amp and quot are translated. Example: &amp; gives "&", while
                   // &nbsp; keeps the whole datum, ampersand and semicolon included, as its text.
                   if (ns.equalsIgnoreCase ("lt"))
                      sch = "<";
                   else if (ns.equalsIgnoreCase ("gt"))
                      sch = ">";
                   else if (ns.equalsIgnoreCase ("amp"))
                      sch = "&";
                   else if (ns.equalsIgnoreCase ("quot"))
                      sch = "\"";
                   this.stringFill (trslt, sch);
                   trslt.placement = TokImage.P_FLOW;
                   // In pre every text run gets P_SAME, so getTokImage's join rule makes no
                   // difference there.
                   if (this.in_pre)
                      trslt.placement = TokImage.P_SAME;
                   
                   return (trslt);
                }
                
                case MLToken.T_NOTAG: {
                   if (this.Acurrent != null)
                      trslt = new TIorigUL ();
                   // The datum is used as it is; no entity translation happens here.
                   this.stringFill (trslt, tag.getDatum ());
                   trslt.placement = TokImage.P_FLOW;
                   if (this.in_pre)
                      trslt.placement = TokImage.P_SAME;
                   
                   return (trslt);
                }
         
         case MLToken.T_FOREIGN:
            // Foreign tags carry the tag itself and have no size or font set here.
            trslt.placement = TokImage.P_FOREIGN;
            trslt.linkto = tag;
            return (trslt);
       }
    }
   
   /**
      Given a <code>tagString</code>, with or without a leading '/', return
      the tag-ID for it. The first letter selects the group of names that
      are compared; unknown tags give T_MYSTAG.
    */
   public int
   tagid (String tagString)
    {
      // An empty string keeps 'q', matches nothing and gives T_MYSTAG. For "/x" the letter after the
      // slash picks the group, and a bare "/" gives T_MYSTAG.
      char ischar = 'q';
      if (tagString.length () > 0)
         ischar = tagString.charAt (0);
      if (ischar == '/' && tagString.length () > 1)
         ischar = tagString.charAt (1);
       
      // Only the first letter, or the letter after a leading slash, picks a case, and the whole
      // string is then compared ignoring case; so "/B" gives BOLD_END, while "/bx" gives T_MYSTAG.
      switch (ischar)
       {
         case 'a': case 'A':
            if (tagString.equalsIgnoreCase ("a"))
               return (ANCHOR_BEGIN);
            // A char plus a String concatenates, so this compares against "/a".
            if (tagString.equalsIgnoreCase ('/' + "a"))
               return (ANCHOR_END);
            // Several names share an id: audio, example, execute and foreign all give T_FOREIGN, and
            // spacer shares IMAGE with img.
            if (tagString.equalsIgnoreCase ("audio"))
               return (MLToken.T_FOREIGN);
            if (tagString.equalsIgnoreCase ("applet"))
               return (APPLET_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "applet"))
               return (APPLET_END);
            break;
         case 'b': case 'B':
            // Only opening forms of br and p exist, so "/br" and "/p" give T_MYSTAG.
            if (tagString.equalsIgnoreCase ("br"))
               return (BREAK);
            if (tagString.equalsIgnoreCase ("b"))
               return (BOLD_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "b"))
               return (BOLD_END);
            if (tagString.equalsIgnoreCase ("book"))
               return (BOOK_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "book"))
               return (BOOK_END);
            break;
         case 'c': case 'C':
            if (tagString.equalsIgnoreCase ("center"))
               return (CENTER_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "center"))
               return (CENTER_END);
            if (tagString.equalsIgnoreCase ("chapter"))
               return (CHAPTER_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "chapter"))
               return (CHAPTER_END);
            if (tagString.equalsIgnoreCase ("choice"))
               return (CHOICE);
            if (tagString.equalsIgnoreCase ("component"))
               return (MLToken.T_COMPONENT);
            break;
         case 'd': case 'D':
            if (tagString.equalsIgnoreCase ("disable"))
               return (DISABLE);
            if (tagString.equalsIgnoreCase ("drag"))
               return (DRAG);
            if (tagString.equalsIgnoreCase ("drop"))
               return (DROP);
            break;
         case 'e': case 'E':
            if (tagString.equalsIgnoreCase ("entry"))
               return (ENTRY);
            if (tagString.equalsIgnoreCase ("enable"))
               return (ENABLE);
            if (tagString.equalsIgnoreCase ("example"))
               return (MLToken.T_FOREIGN);
            if (tagString.equalsIgnoreCase ("execute"))
               return (MLToken.T_FOREIGN);
            break;
         case 'f': case 'F':
            if (tagString.equalsIgnoreCase ("feedback"))
               return (FEEDBACK_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "feedback"))
               return (FEEDBACK_END);
            if (tagString.equalsIgnoreCase ("font"))
               return (FONT_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "font"))
               return (FONT_END);
            if (tagString.equalsIgnoreCase ("foreign"))
               return (MLToken.T_FOREIGN);
            break;
         case 'h': case 'H':
            // Tags such as html, book, chapter, section and question get ids here but produce no
            // image in gti_normal.
            if (tagString.equalsIgnoreCase ("html"))
               return (HTML_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "html"))
               return (HTML_END);
            if (tagString.equalsIgnoreCase ("h1"))
               return (H1_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "h1"))
               return (H1_END);
            if (tagString.equalsIgnoreCase ("h2"))
               return (H2_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "h2"))
               return (H2_END);
            if (tagString.equalsIgnoreCase ("hr"))
               return (HRULE);
            break;
         case 'i': case 'I':
            if (tagString.equalsIgnoreCase ("index"))
               return (INDEX);
            if (tagString.equalsIgnoreCase ("i"))
               return (ITALIC_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "i"))
               return (ITALIC_END);
            if (tagString.equalsIgnoreCase ("img"))
               return (IMAGE);
            if (tagString.equalsIgnoreCase ("indent"))
               return (INDENT_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "indent"))
               return (INDENT_END);
            break;
         case 'n': case 'N':
            // note and /note map to the H6 ids, which toggle the F_H6 font bit.
            if (tagString.equalsIgnoreCase ("note"))
               return (H6_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "note"))
               return (H6_END);
            break;
         case 'p': case 'P':
            if (tagString.equalsIgnoreCase ("p"))
               return (PARAGRAPH);
            if (tagString.equalsIgnoreCase ("pre"))
               return (PRE_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "pre"))
               return (PRE_END);
            if (tagString.equalsIgnoreCase ("param"))
               return (PARAM);
            if (tagString.equalsIgnoreCase ("page"))
               return (PAGE_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "page"))
               return (PAGE_END);
            if (tagString.equalsIgnoreCase ("popup"))
               return (POPUP);
            break;
         case 'q': case 'Q':
            if (tagString.equalsIgnoreCase ("question"))
               return (QUESTION_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "question"))
               return (QUESTION_END);
            break;
         case 's': case 'S':
            if (tagString.equalsIgnoreCase ("section"))
               return (SECTION_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "section"))
               return (SECTION_END);
            // spacer is handled as an image tag, so it takes the same src, width, height and align
            // attributes as img.
            if (tagString.equalsIgnoreCase ("spacer"))
               return (IMAGE);
            break;
         case 't': case 'T':
            if (tagString.equalsIgnoreCase ("tt"))
               return (TT_BEGIN);
            if (tagString.equalsIgnoreCase ('/' + "tt"))
               return (TT_END);
            break;
       }
      
      // Reached for any letter without a case and for any name that no test in its group matches.
      return (MLToken.T_MYSTAG);
    }
   
   /**
      A simple test of whether a given <code>String</code> is an absolute or 
      relative <code>URL</code>: any string containing a colon counts as
      absolute.
   */
 
private boolean
absolute (String s)
{
  
      // Any colon anywhere makes the string absolute. Example: images/a.gif is relative and is
      // resolved against the code base, while a/b:c counts as absolute.
      if (s.indexOf(":") < 0) {
	 	return false;
      }else{
		return true;
      }
}


 } // end class

// EOF (GML.java)
