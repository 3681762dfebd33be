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
   private Applet comp;
   private FontMarimba fmem;
   /**
    * Font name, style, size and colour are the values saved and restored by the font tag stack.
    */
   private String fn = "TimesRoman";
   private int fst = Font.PLAIN;
   private int fsz = 10;
   private Color fc = Color.black;
   private Vector fstack;
   
   /**
    * Bit flags toggled by tag pairs and passed to fmem.getFont with the name, style and size.
    */
   private int Fspec;
   private Font Fcurrent;
   private FontMetrics FMcurrent;
   private MLToken Acurrent;
   private Color Ccurrent;
   
   private boolean in_pre;
   private boolean last_was_text = false;
   private byte save_i_alig;
   private Image hr_img;
   private static final boolean MAC_KLUDGE = false;
   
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
      this.save_i_alig = 11;
    }
   
   public
   GML (Applet comp, FontMarimba fmem) { this (comp, fmem, 10); }
   
   public
   GML (Applet comp) { this (comp, new FontMarimba ()); }
   
   /**
    * Leaves comp, fmem, the current font and metrics, and fstack null. Only the field initialisers
    * apply.
    */
   public
   GML () { }
   
   public ML
   mlclone ()
    {
      // The clone shares the applet and font cache but starts with size 10 and fresh state: no
      // Fspec bits, empty font stack, no anchor, default alignment, not in pre.
      return (new GML (this.comp, this.fmem));
    }
   
   public Component
   getComp ()
    {
      return (this.comp);
    }
   
   public int margin_left () { return (4); }
   public int margin_right () { return (4); }
   public int margin_top () { return (4); }
   public int margin_bottom () { return (4); }
   public int line_gap () { return (2); }
   public int h_gap () { return (1); }
   public int gutter_width_left () { return (26); }
   public int gutter_width_right () { return (0); }
   /**
    * Every tag gets the same bookend value.
    */
   public int bookend (MLToken tag) { return (9909); }
   
   public TokImage []
   getTokImages (MLToken []tags)
    {
      // Tags must be processed in order, since getTokImage changes shared formatting state. Null
      // results are dropped, so the array can be shorter than tags.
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
   
   public TokImage
   getTokImage (MLToken tag)
    {
      TokImage rslt = this.gti_normal (tag);
      TIorig trslt;
      boolean vivid;
      
      if (rslt == null)
       {
         return (rslt);
       }
      
      // Every image takes the alignment left by the last center or /center tag: 11 by default, 12
      // for center, 13 for center with align=right.
      rslt.i_alig = this.save_i_alig;
      // Only images filled by stringFill have a font, so "vivid" marks text runs; the assignment
      // to trslt inside the test happens only when rslt is a TIorig.
      vivid = (rslt instanceof TIorig) && (trslt = (TIorig)rslt).af != null;
      
      // a text run directly following another text run is placed without a break
      if (this.last_was_text && vivid && (trslt = (TIorig)rslt).placement == -102)
         trslt.placement = -101;
      
      // Tokens that only change state return null before this point, so a font or anchor tag
      // between two words does not reset last_was_text and the second word still joins the first.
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
      // The casts to short wrap values above 32767.
      short lwidth = (short)this.FMcurrent.stringWidth (s);
      short lascent = (short)this.FMcurrent.getAscent ();
      short lheight = (short)this.FMcurrent.getHeight ();
      
      trslt.af = this.Fcurrent;
      trslt.ac = this.Ccurrent;
      trslt.as = s;
      trslt.width = lwidth;
      trslt.height = lheight;
      trslt.ybase = lascent;
      trslt.linkto = this.Acurrent;
    }
   
   /**
      Builds the image for a single token, or updates the formatting state
      and returns <code>null</code> for tokens that produce no image.
    */
   private TokImage
   gti_normal (MLToken tag)
    {
      TIorig trslt = new TIorig ();
      String ts;
      
      // Tags that tagid maps to ids not listed here, such as page or html, and unknown tags (9908)
      // produce no image and change no state.
      switch (tag.getType ())
       {
         default:
            return (null);
         
         case 101:
            this.save_i_alig = 12;
            if ((ts = tag.getValue ("align")) != null && ts.equalsIgnoreCase ("right"))
               this.save_i_alig = 13;
            return (null);
         case 102:
            this.save_i_alig = 11;
            return (null);
         case 104:
         case 303:
            trslt.placement = -101;
            trslt.width = -202;
            trslt.height = (short)this.FMcurrent.getHeight ();
            trslt.ybase = (short)this.FMcurrent.getAscent ();
            String vtab;
            // FOUND_WITHOUT is compared by identity. It marks an attribute given without a value,
            // which is treated like an absent one. A non-numeric vtab throws
            // NumberFormatException.
            if ((vtab = tag.getValue ("vtab")) != null && vtab != MLToken.FOUND_WITHOUT)
             {
               // With an explicit vtab the height is that many pixels, cut to a short.
               trslt.height = (short)(Integer.valueOf (vtab)).intValue ();
               trslt.ybase = 0; // put the baseline *at* the bottom
             }
            return (trslt);
         case 131:
            // Default indent width is 32.
            int tab = 32;
            if ((ts = tag.getValue ("width")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               tab = Integer.parseInt (ts);
             }
            boolean delayed = false;
            // Only a bare "delayed" or "delay" sets the flag. With a value, for example delay=1,
            // getValue returns that string and the indent is not delayed.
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
         case 132:
            return (new TIuin ());
         
         case 304:
         case 305:
            // Opening and closing tags flip the same bit, so an unmatched or doubled tag leaves
            // the style inverted until the next toggle. The font and metrics are refetched after
            // every change so later measurements match.
            this.Fspec ^= 0x100;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         case 306:
         case 307:
            this.Fspec ^= 0x200;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         case 308:
         case 309:
            this.Fspec ^= 2;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         case 310:
         case 311:
            this.Fspec ^= 4;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         case 312:
         case 313:
            this.Fspec ^= 0x1000;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            // in_pre toggles with the 0x1000 bit, so a second pre without /pre leaves preformatted
            // mode.
            this.in_pre = !this.in_pre;
            return (null);
         
         case 314:
            trslt.placement = -102;
            // An unrecognised align value keeps -102. The names are distinct, so at most one test
            // matches.
            if ((ts = tag.getValue ("align")) != null)
             {
               if (ts.equalsIgnoreCase ("sidebar")) trslt.placement = -104;
               if (ts.equalsIgnoreCase ("left"))  trslt.placement = -103;
               if (ts.equalsIgnoreCase ("center"))  trslt.placement = -107;
               if (ts.equalsIgnoreCase ("right")) trslt.placement = -105;
               if (ts.equalsIgnoreCase ("rightbar")) trslt.placement = -106;
             }
            trslt.image = null;
            trslt.scale = false;
            trslt.width = (short)0;
            trslt.height = (short)0;
            if ((ts = tag.getValue ("src")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               URL src;
               try
                {
                  // Any string containing a colon is treated as absolute. Otherwise the URL is
                  // resolved against the applet's code base.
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
                  // A malformed URL drops the whole image. No srctxt fallback is tried.
                  return (null);
                }
               trslt.image = this.comp.getImage (src);
               trslt.width = (short)-201;
               trslt.height = (short)-201;
             }
            // srctxt is used only when no src image was set. Its text also stops ybase from being
            // forced to -301 below.
            if (trslt.image == null && (ts = tag.getValue ("srctxt")) != null && ts != MLToken.FOUND_WITHOUT)
             {
               this.stringFill (trslt, ts);
             }
            // Explicit width or height overrides the -201 sizes and turns on scaling, each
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
            if (trslt.af == null)
               trslt.ybase = (short)-301;
            trslt.linkto = this.Acurrent;
            return (trslt);
         
         case 315:
            this.Acurrent = tag;
            // Linked text defaults to red. A textcolor that matches no name and does not parse as
            // hex keeps red.
            this.Ccurrent = Color.red;
            if ((ts = tag.getValue ("textcolor")) != null && ts != MLToken.FOUND_WITHOUT)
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
                     // Hex is read as an integer, for example "00ff00" becomes 0x00FF00, green. A
                     // value beyond int range, such as "ffffffff", throws and is ignored.
                     int tmp = Integer.parseInt (ts, 16);
                     k = new Color (tmp);
                   }
                  catch (NumberFormatException e) { k = null; }
                }
               if (k != null)
                  this.Ccurrent = k;
             }
            return (null);
         case 316:
            this.Acurrent = null;
            // Closing an anchor restores the colour from the current font tag, not necessarily
            // black.
            this.Ccurrent = this.fc;
            return (null);
         
         case 318:
            return (new TIhr ());
         
         case 319:
         case 320:
            this.Fspec ^= 0x800;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         
         case 321:
         case 9906:
            trslt.is_component = true;
            trslt.placement = -102;
            if ((ts = tag.getValue ("align")) != null)
             {
               if (ts.equalsIgnoreCase ("sidebar")) trslt.placement = -104;
               if (ts.equalsIgnoreCase ("left"))  trslt.placement = -103;
               if (ts.equalsIgnoreCase ("center"))  trslt.placement = -107;
               if (ts.equalsIgnoreCase ("right")) trslt.placement = -105;
               if (ts.equalsIgnoreCase ("rightbar")) trslt.placement = -106;
             }
            // Components default to 40 by 15 pixels.
            trslt.width = (short)40;
            if ((ts = tag.getValue ("width")) != null && ts != MLToken.FOUND_WITHOUT)
               trslt.width = (short)(Integer.valueOf (ts)).intValue ();
            trslt.height = (short)15;
            if ((ts = tag.getValue ("height")) != null && ts != MLToken.FOUND_WITHOUT)
               trslt.height = (short)(Integer.valueOf (ts)).intValue ();
            trslt.ybase = (short)-301;
            trslt.linkto = tag;
            return (trslt);
         
         // Both tags yield a zero-size image linked to the tag itself.
         case 322:
         case 323:
            trslt.placement = -994;
            // Four entries are always pushed, in the order name, style, size, colour, and case 384
            // pops them in reverse, so the stack size stays a multiple of four.
            trslt.width = (short)0;
            trslt.height = (short)0;
            trslt.ybase = (short)-301;
            trslt.linkto = tag;
            return (trslt);
         
         case 381:
         case 382:
            this.Fspec ^= 0x40;
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            return (null);
         
         case 383:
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
               // A non-numeric size throws NumberFormatException out of this method, after the old
               // values were already pushed.
               this.fsz = Integer.parseInt (ts);
             }
            // Style is not inherited from an enclosing font tag. Bold and italic are set whenever
            // the attribute is present, with or without a value.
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
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            this.Ccurrent = this.fc;
            return (null);
         case 384:
            // On an empty stack the first lastElement throws and nothing is changed. Because
            // pushes come in fours, a partial pop cannot happen.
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
            // Fspec is not part of the stack, so bold, italic and heading toggles survive a /font.
            this.Fcurrent = this.fmem.getFont (this.Fspec, this.fn, this.fst, this.fsz);
            this.FMcurrent = this.fmem.getFontMetrics (this.Fcurrent, this.comp);
            this.Ccurrent = this.fc;
            return (null);
         
         case 9900:
            // Worked example: datum "\n\n  \t" gives 2 newlines, placement -109 and width 2+8 = 10
            // space widths. A tab always counts as 8 spaces, not up to a tab stop.
            if (this.in_pre)
             {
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
               trslt.placement = (short)(nl_ct == 0 ? -101 : -109);
               // only the text after the last newline adds width
               for (; front < sch.length (); front++)
                {
                  if (sch.charAt (front) == '\t')
                     trslt.width += lspw * 8;
                  else
                     trslt.width += lspw;
                }
               trslt.height = (short)0;
               // With line height 13, descent 3, line gap 2 and 2 newlines, the height is 26-3-2 =
               // 21.
               if (nl_ct > 0)
                  trslt.height = (short)(nl_ct * this.FMcurrent.getHeight () - this.FMcurrent.getDescent () - this.line_gap ());
               trslt.ybase = 0; // put the baseline *at* the bottom
               // The baseline moves up by the maximum descent only when the height can hold it.
               // Otherwise it stays at 0.
               if (trslt.height >= this.FMcurrent.getMaxDescent ())
                  trslt.ybase = (short)(trslt.height - this.FMcurrent.getMaxDescent ());
               trslt.linkto = this.Acurrent;
               return (trslt);
             }
            else
             {
               // Outside pre, any whitespace run becomes one space width, however long the datum
               // is.
               trslt.placement = -101;
               trslt.width = (short)this.FMcurrent.stringWidth (" ");
               trslt.height = (short)this.FMcurrent.getHeight ();
               trslt.ybase = (short)this.FMcurrent.getAscent ();
               trslt.linkto = this.Acurrent;
               trslt.wrapping = 8;
               return (trslt);
             }
            
                case 9901: {
                   String sch = tag.getDatum ();
                   
                   // Inside an anchor the TIorigUL subclass is used. The swap must happen before
                   // stringFill fills the object.
                   if (this.Acurrent != null)
                      trslt = new TIorigUL ();
                   // The datum must be non-empty, since charAt(0) is read unconditionally. Only a
                   // leading '&' and a trailing ';' are stripped.
                   int si_l = 0, ei_l = sch.length ();
                   if (sch.charAt (si_l) == '&')
                      si_l++;
                   if (sch.charAt (ei_l - 1) == ';')
                      ei_l--;
                   String ns = sch.substring (si_l, ei_l);
                   // An unknown entity keeps its full original text, including '&' and ';'.
                   if (ns.equalsIgnoreCase ("lt"))
                      sch = "<";
                   else if (ns.equalsIgnoreCase ("gt"))
                      sch = ">";
                   else if (ns.equalsIgnoreCase ("amp"))
                      sch = "&";
                   else if (ns.equalsIgnoreCase ("quot"))
                      sch = "\"";
                   this.stringFill (trslt, sch);
                   trslt.placement = -102;
                   // In pre every text run gets -101, so getTokImage's join rule makes no
                   // difference there.
                   if (this.in_pre)
                      trslt.placement = -101;
                   
                   return (trslt);
                }
                
                case 9902: {
                   if (this.Acurrent != null)
                      trslt = new TIorigUL ();
                   this.stringFill (trslt, tag.getDatum ());
                   trslt.placement = -102;
                   if (this.in_pre)
                      trslt.placement = -101;
                   
                   return (trslt);
                }
         
         case 9905:
            trslt.placement = -990;
            trslt.linkto = tag;
            return (trslt);
       }
    }
   
   /**
      Given a <code>tagString</code>, with or without a leading '/', return
      the tag-ID for it. The first letter selects the group of names that
      are compared; unknown tags give 9908.
    */
   public int
   tagid (String tagString)
    {
      // An empty string keeps 'q', matches nothing and gives 9908. For "/x" the letter after the
      // slash picks the group, and a bare "/" gives 9908.
      char ischar = 'q';
      if (tagString.length () > 0)
         ischar = tagString.charAt (0);
      if (ischar == '/' && tagString.length () > 1)
         ischar = tagString.charAt (1);
       
      switch (ischar)
       {
         case 'a': case 'A':
            if (tagString.equalsIgnoreCase ("a"))
               return (315);
            if (tagString.equalsIgnoreCase ('/' + "a"))
               return (316);
            // Several names share an id: audio, example, execute and foreign all give 9905, and
            // spacer shares 314 with img.
            if (tagString.equalsIgnoreCase ("audio"))
               return (9905);
            if (tagString.equalsIgnoreCase ("applet"))
               return (321);
            if (tagString.equalsIgnoreCase ('/' + "applet"))
               return (322);
            break;
         case 'b': case 'B':
            // Only opening forms of br and p exist, so "/br" and "/p" give 9908.
            if (tagString.equalsIgnoreCase ("br"))
               return (303);
            if (tagString.equalsIgnoreCase ("b"))
               return (304);
            if (tagString.equalsIgnoreCase ('/' + "b"))
               return (305);
            if (tagString.equalsIgnoreCase ("book"))
               return (406);
            if (tagString.equalsIgnoreCase ('/' + "book"))
               return (407);
            break;
         case 'c': case 'C':
            if (tagString.equalsIgnoreCase ("center"))
               return (101);
            if (tagString.equalsIgnoreCase ('/' + "center"))
               return (102);
            if (tagString.equalsIgnoreCase ("chapter"))
               return (404);
            if (tagString.equalsIgnoreCase ('/' + "chapter"))
               return (405);
            if (tagString.equalsIgnoreCase ("choice"))
               return (506);
            if (tagString.equalsIgnoreCase ("component"))
               return (9906);
            break;
         case 'd': case 'D':
            if (tagString.equalsIgnoreCase ("disable"))
               return (504);
            if (tagString.equalsIgnoreCase ("drag"))
               return (507);
            if (tagString.equalsIgnoreCase ("drop"))
               return (508);
            break;
         case 'e': case 'E':
            if (tagString.equalsIgnoreCase ("entry"))
               return (409);
            if (tagString.equalsIgnoreCase ("enable"))
               return (505);
            if (tagString.equalsIgnoreCase ("example"))
               return (9905);
            if (tagString.equalsIgnoreCase ("execute"))
               return (9905);
            break;
         case 'f': case 'F':
            if (tagString.equalsIgnoreCase ("feedback"))
               return (502);
            if (tagString.equalsIgnoreCase ('/' + "feedback"))
               return (503);
            if (tagString.equalsIgnoreCase ("font"))
               return (383);
            if (tagString.equalsIgnoreCase ('/' + "font"))
               return (384);
            if (tagString.equalsIgnoreCase ("foreign"))
               return (9905);
            break;
         case 'h': case 'H':
            if (tagString.equalsIgnoreCase ("html"))
               return (300);
            if (tagString.equalsIgnoreCase ('/' + "html"))
               return (301);
            if (tagString.equalsIgnoreCase ("h1"))
               return (308);
            if (tagString.equalsIgnoreCase ('/' + "h1"))
               return (309);
            if (tagString.equalsIgnoreCase ("h2"))
               return (310);
            if (tagString.equalsIgnoreCase ('/' + "h2"))
               return (311);
            if (tagString.equalsIgnoreCase ("hr"))
               return (318);
            break;
         case 'i': case 'I':
            if (tagString.equalsIgnoreCase ("index"))
               return (103);
            if (tagString.equalsIgnoreCase ("i"))
               return (306);
            if (tagString.equalsIgnoreCase ('/' + "i"))
               return (307);
            if (tagString.equalsIgnoreCase ("img"))
               return (314);
            if (tagString.equalsIgnoreCase ("indent"))
               return (131);
            if (tagString.equalsIgnoreCase ('/' + "indent"))
               return (132);
            break;
         case 'n': case 'N':
            if (tagString.equalsIgnoreCase ("note"))
               return (381);
            if (tagString.equalsIgnoreCase ('/' + "note"))
               return (382);
            break;
         case 'p': case 'P':
            if (tagString.equalsIgnoreCase ("p"))
               return (104);
            if (tagString.equalsIgnoreCase ("pre"))
               return (312);
            if (tagString.equalsIgnoreCase ('/' + "pre"))
               return (313);
            if (tagString.equalsIgnoreCase ("param"))
               return (323);
            if (tagString.equalsIgnoreCase ("page"))
               return (400);
            if (tagString.equalsIgnoreCase ('/' + "page"))
               return (401);
            if (tagString.equalsIgnoreCase ("popup"))
               return (408);
            break;
         case 'q': case 'Q':
            if (tagString.equalsIgnoreCase ("question"))
               return (500);
            if (tagString.equalsIgnoreCase ('/' + "question"))
               return (501);
            break;
         case 's': case 'S':
            if (tagString.equalsIgnoreCase ("section"))
               return (402);
            if (tagString.equalsIgnoreCase ('/' + "section"))
               return (403);
            if (tagString.equalsIgnoreCase ("spacer"))
               return (314);
            break;
         case 't': case 'T':
            if (tagString.equalsIgnoreCase ("tt"))
               return (319);
            if (tagString.equalsIgnoreCase ('/' + "tt"))
               return (320);
            break;
       }
      
      return (9908);
    }
   
   /**
      A simple test of whether a given <code>String</code> is an absolute or 
      relative <code>URL</code>: any string containing a colon counts as
      absolute.
   */
 
private boolean
absolute (String s)
{
  
      if (s.indexOf(":") < 0) {
	 	return false;
      }else{
		return true;
      }
}


 } // end class

// EOF (GML.java)
