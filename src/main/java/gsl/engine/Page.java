package gsl.engine;

import gsl.gml.GML_enum;
import gsl.util.MLToken;
import gsl.util.MLTokenizer;
import gsl.win.Actor;
import gsl.win.DragConnector;
import gsl.win.DragItem;
import gsl.win.DropSpot;
import gsl.win.EmbeComp;
import gsl.win.EmbeddedAppletPanel;
import gsl.win.ICController;
import gsl.win.ImageBuilder;
import gsl.win.Jump;
import gsl.win.Popup;
import gsl.win.RenderedPage;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.io.StringBufferInputStream;
import java.net.URL;
import java.util.StringTokenizer;

public class Page implements Runnable
{

    //use these when adding a new page
    public static final int TOP=0, BOTTOM=-1;
    public static final int LEFT=0, RIGHT=-1;
    /**
     * The text tags making up this page.
     */
    protected MLToken[] fullText;

    /**
     * The one ICController on the entire page.
     * For now, I am going with the assumption that a page is the region
     * controlled by a single layout manager.
     */
    protected ICController display;

    /**
     * The actor who is viewing this page.
     */
    protected Actor actor;

    /**
     * A flag declaring whether this page is scrolled (True if larger than
     * screen).
     */
    protected boolean scrollable;

    /**
     * The width of the display area.
     *
     */
    protected int pageWidth;

    /**
     * The length of the display area.
     *
     */
    protected int pageLength;

    /**
     * Where this page stands.
     *
     */
    protected int position;

    /**
     * The background color for this page.
     *
     */
    protected Color backgroundColor;

    /**
     * A flag indicating if the page has been drawn yet.
     *
     */
    protected boolean drawn;

    /**
     * A reference to an annotation--either audio which a reader can play before this section or before the student clicks on the read button.
     *
     */
    protected URL annotation;

    /**
     * A reference to example code which the reader can load.
     *
     */
    protected MLToken codeExample;


    protected RenderedPage contents;

    /**
     * The image for this page.
     *
     */
    protected Image picture;

    /**
     * Embedded components, if any, with their corresponding locations (non-text).
     *
     */
    protected EmbeComp[] ec;

    /**
     * Draggable items.
     *
     */
    protected DragItem[] draggers;

    /**
     * Spots where items can be dropped.
     *
     */
    protected DropSpot[] drops;

    /**
     * Gutter width for page.
     */
    protected int gutterWidth;

    /**
     * Foreign tags embedded in this page that belong to other systems
     */
    protected MLToken[] foreignTags;

    /**
    * check animator thread
    */
    protected Thread animation;

    /**
     * buffer that we hold pre-tokenized text in
     */
    private String preText;

    /**
    * special flags to make jumps work in LearnerTracking, BookMarvin, BookLayout and the engine.
    */
    public boolean neverPageBack, neverPageForw;
    public String placementString, specialPageName;

    private char [] lineBuffer;

    protected Page ()
    {
        // Not meaningful
    }

    /**
     * Constructor.
     */
    public Page (ICController theDisplay, Actor theActor)
    {
	display = theDisplay;
	gutterWidth = display.getGutterWidth ();
	scrollable = display.isScrollable ();
	pageWidth = display.getSize().width;
	pageLength = display.getSize().height;
	actor = theActor;
	position = 0;
	drawn = false;
	backgroundColor = Color.white;
    }

    /**
     * Marks this page as not drawn; the passed text is ignored.
     *
     * @param thePageText the page text
     */
    public void setText (String thePageText)
    {
        drawn = false;
    }

    public void init (PushbackInputStream aPIS)
    {
        init (aPIS, true);
    }

    public void init (PushbackInputStream aPIS, boolean ifFinalInit)
    {
        if (!drawn && ifFinalInit)
	{
            try
	    {
                fullText = MLTokenizer.tokenize
                    (GML_enum.PAGE_END, 1, aPIS);
            }
            catch (IOException e)
	    {
                e.printStackTrace ();
            }
	}
        else if (ifFinalInit || preText != null)
	{
            // Don't need stored pre-text if not doing final init
            return;
        }
        else
	{
            // We will store the page text, to be prepare()ed if needed.
            preText = readUntil ("</page>", aPIS);
        }
    }

    private String readUntil (String tag, PushbackInputStream aPIS)
    {
        StringBuffer storage = new StringBuffer (1024);
        try
	{
            while (true)
	    {
                String line = readLine (aPIS);
                if (line == null || line.equalsIgnoreCase (tag))
		{
                    aPIS.unread (' ');
                    break;
                }
                else
		{
                    storage.append (line).append ('\n');
                }
            }
        }
        catch (Exception e)
	{
            System.err.println ("Failed to store page.");
            e.printStackTrace ();
            return null;
        }
        return storage.toString ();
    }

    private String readLine (PushbackInputStream aPIS) throws IOException
    {
        char [] buffer = lineBuffer;
        if (buffer == null)
            buffer = lineBuffer = new char[128];
        int i = 0, len = buffer.length;
        int ch;
        FINDLINE: while (true)
	{
            ch = aPIS.read();
            switch (ch)
	    {
            case '\r':
                int ch2 = aPIS.read();
                if (ch2 != '\n' && ch2 >= 0)
                    aPIS.unread(ch2);
                break FINDLINE;
            case '\n':
                break FINDLINE;
            case -1:
                break FINDLINE;
            default:
                --len;
                if (len < 0)
		{
                    char [] newbuf = new char [i + 128];
                    len = newbuf.length - i - 1;
                    System.arraycopy (buffer, 0, newbuf, 0, i);
                    lineBuffer = buffer = newbuf;
                }
                buffer[i++] = (char)ch;
            }
        }
        if (i == 0 && ch == -1)
	{
            return null; // end reading if there's nothing behind the EOF
        }
        else
	{
            return String.copyValueOf (buffer, 0, i);
        }
    }

    /**
     * Fully tokenize stored page text.
     *
     */
    public void prepare ()
    {
        if (preText != null)
	{
            try
	    {
                fullText = MLTokenizer.tokenize
                    (new PushbackInputStream (new StringBufferInputStream (preText)));
                fullText[fullText.length-1] = new MLToken (" ", MLToken.T_WHITE, 0);
                preText = null;
            }
            catch (IOException e)
	    {
                System.err.println ("Failed to prepare page");
            }
        }
    }

    /**
     * Animation of correct answers.
     *
     */
    public void run()
    {
	int i = 0; //in case we end up not doing any dragging.
	display.repaintIC ();
	display.animate(true);
	for (int j = 0; j < draggers.length; j++)
	{
	    if (! draggers[j].matches())
	    {
		if (draggers[j].getCorrectDropSpot() != null)
		{
		    display.setCurrentItem (draggers[j]);
		    Thread t = new DragConnector 
			(draggers[j], draggers[j].getCorrectDropSpot(),
			 display.getIC());
		    t.start ();
		    while (t.isAlive ())
		    {
			System.out.println ("Connecting: "+j+" "
					    +draggers[j].label);
			i = j;
			try
			{
			    display.repaintIC ();
			    Thread.sleep (30);
			}
			catch (InterruptedException e) {}
		    }
		    draggers[j].setDropSpot (draggers[j].getCorrectDropSpot());
		}
	    }
	}
	display.animate(false);
	draggers[i].render(display.getICGraphics());
	display.repaintIC ();
    }

    /**
     * Render and draw this page's tokens to the passed-down graphics context.
     * @param graphics Where to draw to.
     * @param xOffset Pixel column to start drawing the page from.
     * @param yOffset Pixel row to start drawing the page from.
     */
    public void draw (Graphics graphics, int xOffset, int yOffset)
    {
	if (preText != null) prepare ();
        try
	{
            ImageBuilder bldr = new ImageBuilder (fullText, EngineManager.gml);
            bldr.waitForAll ();
            if (!scrollable)
	    {
                if (gutterWidth == -1)
		{
                    contents = bldr.render
                        (Math.max (pageWidth, display.getDisplayablePageWidth ()),
                         Math.max (pageLength, display.getDisplayablePageHeight ()));
                }
		else
		{
                    contents = bldr.render
                        (Math.max (pageWidth, display.getDisplayablePageWidth ()),
                         Math.max (pageLength, display.getDisplayablePageHeight ()),
                         gutterWidth, 0);
                }
            }
	    else
	    {
                contents = bldr.render
                    (Math.max (pageWidth, display.getDisplayablePageWidth ()), 2000);
            }
            contents.draw (graphics, -xOffset, -yOffset, EngineManager.frame);
            bldr = null;
        }
	catch (Exception e)
	{
            System.gc ();
	    try
	    {
		Thread.sleep (1000);
	    }
	    catch (InterruptedException ex) {}
        }
    }

    /**
    * Draw a RenderedPage for the contents, save components for later (when visible)
    */
    public synchronized void draw ()
    {
        if (drawn)
	    return;

        prepare ();
        display.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            ImageBuilder bldr = new ImageBuilder (fullText, EngineManager.gml);
            bldr.waitForAll ();
            if (! scrollable) {
                if (gutterWidth == -1) {
                    contents = bldr.render
                        (Math.max (pageWidth, display.getDisplayablePageWidth ()),
                         Math.max (pageLength, display.getDisplayablePageHeight ()));
                } else {
                    contents = bldr.render
                        (Math.max (pageWidth, display.getDisplayablePageWidth ()),
                         Math.max (pageLength, display.getDisplayablePageHeight ()),
                         gutterWidth, 0);              
                }
            }
            else contents = bldr.render
                (Math.max (pageWidth, display.getDisplayablePageWidth ()), 2000);
            display.getICGraphics ();
            contents.draw (EngineManager.prefetchContext, 0, 0, EngineManager.applet);
            foreignTags = contents.getForeign ();
            bldr=null;
        }catch (Exception e) {
            e.printStackTrace ();
            System.gc();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
            }
        }
        if (contents != null) {
            ec = contents.getComponents();
            buildComponents ();
        }
        // A page that failed to render is drawn again the next time it is needed.
        drawn = contents != null;
        display.setCursor(Cursor.getDefaultCursor());
        notify();
    }

    /**
    * mark this page visible, draw it, etc.
    */
    public void setVisible () {
        int h,w;

        if (! drawn) draw ();

        //We also need to take all the parameters this sets if scrollable etc
        if (scrollable && contents != null) {
	    //set scrollable params
	    h = contents.getVirtualHeight();
	    if (h > pageLength) {
	        display.setVSliderValues (0, pageLength, 0, h);
                display.setVSliderPageIncrement (pageLength / 2);
	    }
	    else
	        display.setVSliderValues (0, pageLength, 0, pageLength);
	
            w = display.getDisplayablePageWidth ();
            EngineManager.debugPrintln ("Scrollable: "+w+", "+pageWidth);
	    if ( w > pageWidth) {
	        display.setHSliderValues (0, pageWidth, 0, w);
                display.setHSliderPageIncrement (pageWidth / 2);
	    }
	    else
	    { 
	        display.setHSliderValues (0, pageWidth,0, pageWidth);
	    }
        }

        display.setPage(this);
       
        runAutoJump();
    }

    /**
     * Returns the RenderedPage.
     * @return The RenderedPage for this page.
     */
    public RenderedPage getContents ()
    {
        if (!drawn) {
            EngineManager.debugPrintln ("Rendered Page required before shown...");
            draw ();
        }
        return contents;
    }

    /**
     * Returns this page's image, if any.
     * @return The image corresponding to this page, if any, else null.
     */
    public Image getImage ()
    {
        return picture;
    }

    /**
     * Returns the embedded components on this page.
     * @return The array of embedded components, may be null.
     */
    public EmbeComp[] getComponents ()
    {
        return ec;
    }

    /**
     * Returns the draggable items on this page.
     * @return DragItem array, possibly null.
     */
    public DragItem[] getDraggers ()
    {
        return draggers;
    }

    /**
     * Returns the spots where items may be dropped.
     * @return DropSpot array, possibly null.
     */
    public DropSpot[] getDrops ()
    {
        return drops;
    }

    /**
     * Returns the foreign tags that were in the tokens.
     * 
     * @return The foreigntags in the Page
     */  
    public MLToken[] getForeignTags(){
	return foreignTags;
    }

    /**
     * Calls the jumps. Makes a jump for each item in foreignTags whose name is "auto".
     */
    public void runAutoJump(){
	if(foreignTags != null){
	    for(int c = 0;c < foreignTags.length; c++){
		if(foreignTags[c].getValue("name").equalsIgnoreCase("auto")){
		    Jump aJump = new Jump(foreignTags[c]);
		    aJump.makeJump(actor);
		    
		}
	    }
	}
    }

    /**
     * Builds the AWT components, drag items, drop spots and applets embedded on this page.
     */
    protected void buildComponents ()
    {
	int i;
	int drags=0, drops=0;
	
	// Allow garbage collection of this stuff
	if (ec == null || ec.length == 0) {
	    ec = null;
	    return;
	}
	
	//find out how many draggers and drop spots we have
	for (i=ec.length-1;i>=0;i--) {
	    String tt = ec[i].getValue ("type");
	    if (tt != null) {
		if (tt.equalsIgnoreCase ("drag")) drags++;
		else if (tt.equalsIgnoreCase ("drop")) drops++;
	    }
	}
	if (drags > 0) draggers = new DragItem[drags];
	if (drops > 0) this.drops = new DropSpot[drops];
	
	CheckboxGroup group = new CheckboxGroup ();
	boolean jdk113onwindows 
	    = System.getProperty ("java.version").equals ("1.1.3");
	for (i = ec.length-1; i >= 0; i--) {
	    String tt = ec[i].getValue ("type");
	    Rectangle r1 = ec[i].getLocation ();
	    if (ec[i].getType() == MLToken.T_COMPONENT) {
		if (tt.equalsIgnoreCase ("radio")) {
		    if (jdk113onwindows)
			r1.translate (display.getLocation().x,
				      display.getLocation().y+5) ;
		    else
			r1.translate (0, 5);
		    Component testComp = new Checkbox (ec[i].getValue("label"), 
						       group, false);
		    testComp.setBounds (r1.x, r1.y, r1.width, r1.height);
		    ec[i].comp = testComp;
		} else if (tt.equalsIgnoreCase ("checkbox")) {
		    if(jdk113onwindows)
			r1.translate (display.getLocation().x,
				      display.getLocation().y+5) ;
		    else
			r1.translate (0, 5);
		    Component testComp = new Checkbox (ec[i].getValue("label"));
		    testComp.setBounds (r1.x, r1.y, r1.width, r1.height);
		    ec[i].comp = testComp;
		} else if (tt.equalsIgnoreCase ("textfield")) {
		    if (jdk113onwindows) 
			r1.translate (display.getLocation().x,
				      display.getLocation().y + 5);				
		    else
			r1.translate (0, 5);
		    Component testComp = new TextField ();
		    testComp.setBackground (Color.white);
		    testComp.setBounds (r1.x, r1.y, r1.width, r1.height);
		    ec[i].comp = testComp;
		} else if (tt.equalsIgnoreCase ("textarea")) {
		    if (jdk113onwindows) 
			r1.translate (display.getLocation().x,
				      display.getLocation().y + 5);				
		    else
			r1.translate (0, 5);
		    Component testComp = new TextArea ();
		    testComp.setBackground(Color.white);
		    testComp.setBounds (r1.x, r1.y, r1.width, r1.height);
		    ec[i].comp = testComp;
		} else if (tt.equalsIgnoreCase ("button")) {
		    if (jdk113onwindows)
			r1.translate (display.getLocation().x,
				      display.getLocation().y + 5);
		    else
			r1.translate (0, 5);
		    Component testComp = new Button (ec[i].getValue("label"));
		    testComp.setBounds (r1.x, r1.y, r1.width, r1.height);
		    ec[i].comp = testComp;
		} else if (tt.equalsIgnoreCase ("applet")) {
		    EngineManager.debugPrintln
			("Ignoring deprecated applet tag for "
			 +ec[i].getValue ("code"));
		} else if (tt.equalsIgnoreCase("drag")) {
		    DragItem dt = new DragItem
			(ec[i].getValue("name"), 
			 ec[i].getValue ("label"), 
			 r1.x,
			 r1.y + 5, 
			 r1.width, r1.height,
			 EngineManager.applet);
		    ec[i].comp=dt;
		    draggers[--drags]=dt;
		} else if (tt.equalsIgnoreCase("drop")) {
		    DropSpot dt = new DropSpot
			(ec[i].getValue("name"), 
			 r1.x, 
			 r1.y + 5, 
			 r1.width, r1.height);
		    ec[i].comp=dt;
		    this.drops[--drops]=dt;
		} 
	    } else if (ec[i].getType() == GML_enum.APPLET_BEGIN) {
		try {
		    EmbeddedAppletPanel aT 
			= new EmbeddedAppletPanel (EngineManager.applet,
						   r1.width, r1.height,
						   ec[i],
						   GML_enum.PARAM);
		    aT.setLayout (new BorderLayout ());
		    String code = ec[i].getValue ("code");
		    String codeBase = ec[i].getValue ("codebase");
		    Applet theApplet;
		    if (codeBase == null)
			theApplet = (Applet)Class.forName (code).newInstance ();
		    else {
			theApplet = (Applet)AnyLoader.getClass (codeBase, code).newInstance ();
			aT.setCodeBase 
			    (((AnyLoader)theApplet.getClass ().getClassLoader ())
			     .getCodeBase());
		    }
		    ec[i].comp = aT;
		    if (jdk113onwindows)
			r1.translate (display.getLocation().x,
				      display.getLocation().y + 5);
		    else
			r1.translate (0, 5);
		    aT.setBounds (r1.x, r1.y, r1.width, r1.height);
		    aT.add ("Center", theApplet);
		    
		    // Hook the popup's status bar, if any, to the applet panel.
		    Popup pubPop = EngineManager.book.getPopup
			(actor.getCurrentSectionName ());
		    if (pubPop != null)
		    {
			Label l = pubPop.getStatusbar ();
			if (l != null)
			{
			    l.setText ("");
			    
			    aT.setStatusbar (l);
			}
		    }
		}
		catch (Exception e) {
		    e.printStackTrace (System.err);
		}
	    }
	}
    }

    public Actor getActor ()
    {
        return actor;
    }

    public boolean hasAudio ()
    {
        if (annotation == null)
	{
            return false;
        }
        else
	{
            return true;
        }
    }

    public boolean hasCode ()
    {
        if (codeExample == null)
	{
            return false;
        }
        else
	{
            return true;
        }
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void repaint() {}

    public void setPageWidth (int newWidth)
    {
        pageWidth = newWidth;
    }

    /**
     * Returns Results string in the format:
     *
     * "1Message" OR "0Message"
     *
     * where the initial character is a '0' for correct, '1' for feedback,
     * followed by the message to show, which may be empty.
     *
     */
    public String checkAnswer ()
    {
        String results = null;
        String curFeedback = null;
        String correct = null;
        boolean otherAnswersCorrect = false;
        boolean selection = false;
        // The textfields
        TextField field;

	// Drag and drop dominates.
	if(drops != null)
	{
	    int filledDrops = 0;
	    // See if all the dragItems are in places.
	    for(int i = 0;i < draggers.length; i++)
	    {
		if(draggers[i].matches() && draggers[i].getDropSpot() != null)
		{
		    filledDrops ++;
		}
	    }
	    // See if there's a drop spot for every drop.
	    if(filledDrops == drops.length)
	    {
		results = "0"; // All's well that ends well.
	    }
	    else
	    {
		results = "1Not quite.  Some terms are still out of place.";
	    }
	}
        else
	{ // for non drag and drop pages
	    for (int i = 0; i < ec.length; i++)
	    {
		if (ec[i].comp instanceof TextField)
		{
		    field = (TextField) ec[i].comp;
		    if (field.getText().length() <= 0)
		    {
			return "1You must fill in all of the blanks.";
		    }
		    else
		    {
			selection = true;
		    }
		    if (!textMatches (field.getText(), ec[i].getValue("answer")))
		    {
			if (ec[i].getValue("feedback") != null)
			{
			    if (curFeedback == null)
			    {
				curFeedback = ec[i].getValue("feedback");
			    }
			    else
			    {
				curFeedback = curFeedback +
				    ec[i].getValue("feedback");
			    }
			    curFeedback = curFeedback + "\n";
			}
		    }
		    else
		    {
			if (ec[i].getValue("correct") != null)
			{
			    if (correct == null)
			    {
				correct = ec[i].getValue("correct");
			    }
			    else
			    {
				correct = correct + ec[i].getValue("correct");
			    }
			    correct = correct + "\n";
			}
		    }
		}
		else if (ec[i].comp instanceof Checkbox)
		{
		    if (((Checkbox)ec[i].comp).getState())
		    {
			selection = true;
			String feedback = ec[i].getValue("feedback");
			if (feedback != null)
			{
			    if (curFeedback == null)
			    {
				curFeedback = feedback + "\n";
			    }
			    else
			    {
				curFeedback = curFeedback + feedback;
				curFeedback = curFeedback + "\n";
			    }
			}
			String correctText = ec[i].getValue("correct");
			if (correctText != null)
			{
			    if (correct == null)
			    {
				correct = correctText + "\n";
			    }
			    else
			    {
				correct = correct + correctText;
				correct = correct + "\n";
			    }
			}
		    }
		    else if (ec[i].getValue("correct") != null)
		    {
			otherAnswersCorrect = true;
		    }
		}
	    }
	    if (!selection)
	    {
		return "1You did not complete this question.  You can see the answer or go back and try it.";
	    }
	}
        if (curFeedback != null)
        {
            return "1" + curFeedback;
        }
        else if (otherAnswersCorrect)
        {
            return "1There are other correct options as well.";
        }
        else if (correct != null)
        {
	    results = "0" + correct;
        }
	else if(results == null)
	{
	    results = "0";
	}
        return results;
    }

    public boolean textMatches (String input, String answer)
    {
        input = input.trim();
        input = input.toLowerCase();
        answer = answer.toLowerCase();

        StringTokenizer tokens = new StringTokenizer (answer, "|");
        String val = "";
        while (tokens.hasMoreTokens ())
        {
            val = tokens.nextToken ();
            if (input.equals (val))
            {
                return true;
            }
        }
        return false;
    }

    public void showAnswers ()
    {
	// show answers for drag and drop.
	if (drops != null)
	{
	    boolean [] usedDrops = new boolean [drops.length];
	    for(int i = 0; i < drops.length; i++)
	    {
		usedDrops[i] = false;
	    }
	    // Find which drops have already been answered correctly.
	    for(int i = 0;i < draggers.length; i++)
	    {
		if(draggers[i].matches())
		{
		    for(int j = drops.length - 1; j >= 0; j--)
		    {
			if(draggers[i].getDropSpot() == drops[j])
			{
			    usedDrops[j] = true;
			    break;
			}
		    }
		}
	    }
	    // Find dragItems that need to be moved (and reset the ones that don't match one of the available drops).
	    for (int i = 0; i < draggers.length; i++)
	    {
		if(!draggers[i].matches())
		{
		    for(int j = drops.length - 1; j >= 0; j--)
		    {
			if(drops[j].accepts(draggers[i].name) && !usedDrops[j])
			{
			    draggers[i].setCorrectDropSpot(drops[j]);
			    usedDrops[j] = true;
			    break;
			}
		    }
		    if(draggers[i].getCorrectDropSpot() == null)
		    {
			draggers[i].reset();
			draggers[i].setDropSpot(null);
		    }
		}
	    }
	    display.repaintIC();
	    animation = new Thread(this);
	    animation.start();
	}
	else
	{
	    for (int i = 0; i < ec.length; i++)
	    {
		if (ec[i].comp instanceof TextField)
		{
		    ((TextField)ec[i].comp).setText
			(getFirstAnswer (ec[i].getValue("answer")));
		}
		else if (ec[i].comp instanceof Checkbox)
		{
		    if (ec[i].getValue("feedback") != null)
		    {
			((Checkbox)ec[i].comp).setState (false);
		    }
		    else
		    {
			((Checkbox)ec[i].comp).setState (true);
		    }
		}
	    }
	}
    }

    protected String getFirstAnswer(String answer)
    {
    int index = answer.indexOf("|");
    if(index == -1)
        return answer;
    return answer.substring(0, index);
    }



    } // Page
