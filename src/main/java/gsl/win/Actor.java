package gsl.win;

import gsl.engine.Chapter;
import gsl.engine.EngineManager;
import gsl.engine.GSLEngine;
import gsl.engine.HistorySupplier;
import gsl.engine.Page;
import gsl.engine.PageOverride;
import gsl.engine.PopupSection;
import gsl.engine.Section;
import gsl.gui.MyAudioClip;
import gsl.util.MLToken;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

/**
 * Holds the reading position (chapter, section and page indices plus the objects they select) for
 * one display and moves it. Section and page changes are copied into EngineManager's static
 * fields, and every page change ends by notifying the registered EngineListeners.
 */
public class Actor {
    
    static public final int TOP=0;
    static public final int BOTTOM=-1;
    
//////////Variable declarations
    protected ICController display; //Screen to display on
    protected int currentPageIndex; //Current page
    protected int previousPageIndex; //Previous page
    protected Page currentPage; //Current page
    protected int currentSectionIndex; //Current section
    protected int previousSectionIndex; //Previous section
    protected int currentChapterIndex; //Current chapter
    protected Section currentSection; //Current section
    protected Chapter currentChapter; //Current chapter
    protected GSLEngine frame; //Template class    
    protected MLToken [] foreignTags; //Foreign tags to manage buttons for
    private Vector listeners = new Vector();
//////////Constructors
    /**
     *	Default constructor
     */
    public Actor() {
    	super();
    }

    /**
     *	Creates an actor for the given frame and display
     */
    public Actor (GSLEngine tf, ICController d) {
        super();
        frame=tf;
        display=d;
    }
//////////Internal initializations
    /**
     *	If frame object is a Template, return as a template
     */
    public Template getTemplate() {
        if (frame instanceof Template)
            return (Template)frame;
        else return null;
    }

    /**
     *	Clear current chapter, section and page
     */
    public void empty () {
        currentChapter=null;
        currentSection=null;
        currentPage=null;
    }
    
    /**
     *	Set new active chapter, while showing a waiter object
     */
    public void setChapter (int cindex, Waiter w) {
        currentChapterIndex=cindex;
        // Chapter lookup goes through the shared book with this actor and the waiter. The index is
        // then the book's, which stays at the last chapter when this one cannot be loaded.
        currentChapter=EngineManager.book.getChapter (cindex, display,this,w);
        currentChapterIndex=EngineManager.currentChapterIndex;
    }

    /**
     *	Set new active chapter
     */
    public void setChapter (int cindex) {
        currentChapterIndex=cindex;
        currentChapter=EngineManager.book.getChapter (cindex, display,this);
        currentChapterIndex=EngineManager.currentChapterIndex;
    }

    /**
     *	Set new active section
     */
    public void setSection (Section s) {
    	currentSection=s;
        currentSectionIndex=0;
    }

    /**
     *	Set new active section
     */
    public void setSection (int index) {
        // Codes: PRIOR swaps with the previous section, NEXT steps forward, PREVIOUS steps back, and
        // anything below INVALID is folded into INVALID, which leaves the index alone. The default branch only
        // caps the upper end: with 4 sections, 9 becomes 3.
        int id=index<Jump.INVALID?Jump.INVALID:index;
        switch (id) {
        case Jump.INVALID:
            break;
        case Jump.PRIOR:
            // Swapping current and previous means two returns in a row come back to where they
            // started.
            id=previousSectionIndex;
            previousSectionIndex=currentSectionIndex;
            currentSectionIndex=id;
            break;
        case Jump.NEXT: //Forward
            previousSectionIndex=currentSectionIndex;
            if (currentSectionIndex<currentChapter.getSectionCount()-1) {
                currentSectionIndex++;                
            } else {
                // At the last section of the last chapter, forward leaves the index unchanged, but
                // the section is still fetched again below.
                if (currentChapterIndex< EngineManager.getLastChapterIndex()) {
                    setChapter (currentChapterIndex+1);
                    currentSectionIndex=0;
                }
            }
            break;
        case Jump.PREVIOUS: //Reverse            
            previousSectionIndex=currentSectionIndex;
            if (currentSectionIndex>0) {
                currentSectionIndex--;
            } else {
                if (currentChapterIndex>0) {
                    setChapter (currentChapterIndex-1);
                    // The count is read after setChapter, so it is the new chapter's last section.
                    currentSectionIndex=currentChapter.getSectionCount()-1;
                }
            }
            break;
        default:
            previousSectionIndex=currentSectionIndex;
            currentSectionIndex=id<currentChapter.getSectionCount()-1?id:currentChapter.getSectionCount()-1;
            break;            
        }
        // This runs for every code, including INVALID, so the section object and EngineManager's
        // copies are always refreshed from currentChapter.
        currentSection=currentChapter.getSection(currentSectionIndex);
        EngineManager.currentSection=currentSection;
        EngineManager.currentSectionIndex=currentSectionIndex;
    }

    /**
     *	Set new active page
     */
    public void setPage (int index) {
        // A frame that overrides paging gets the raw index. None of the state here changes, but
        // listeners are still notified.
        if (frame instanceof PageOverride) {
            ((PageOverride)frame).setPageOverride (index);
            fireEngineEvent(); //***** Final EngineEvent on Actor stage
            return;
        }
        int id=index<Jump.INVALID?Jump.INVALID:index; //Limit error type
        boolean enableBack;
        boolean enableForw;
        switch (id) {
        case Jump.INVALID:
            break;
        case Jump.PRIOR: //Return
            id=previousPageIndex;
            previousPageIndex=currentPageIndex;
            currentPageIndex=id;
            break;
        case Jump.NEXT: //Forward
            if (currentPageIndex<currentSection.getPageCount()-1) {
                previousPageIndex=currentPageIndex;
                currentPageIndex++;
            } else {
                // A popup section never runs past its own pages into another section.
                if (currentSection instanceof PopupSection)
                    break;
                // Both branches act the same. setSection(NEXT) itself crosses into the next chapter
                // when the section is the chapter's last.
                if (currentSectionIndex<currentChapter.getSectionCount()-1) {
                    previousPageIndex=currentPageIndex;
                    setSection (Jump.NEXT);
                    currentPageIndex=0;
                } else if (currentChapterIndex<EngineManager.getLastChapterIndex()) {
                    previousPageIndex=currentPageIndex;
                    setSection (Jump.NEXT);
                    currentPageIndex=0;
                }
            }
            break;
        case Jump.PREVIOUS: //Reverse:
            if (currentPageIndex>0) {
                previousPageIndex=currentPageIndex;
                currentPageIndex--;
            } else {
                // setSection(PREVIOUS) moves to the previous chapter's last section when the section
                // index is 0. The page index is set afterwards, so it uses the new section's page
                // count.
                if (currentChapterIndex>0) {
                    previousPageIndex=currentPageIndex;
                    setSection (Jump.PREVIOUS);
                    currentPageIndex=currentSection.getPageCount()-1;
                } else
                    if (currentSectionIndex>0) {
                        previousPageIndex=currentPageIndex;
                        setSection (Jump.PREVIOUS);
                        currentPageIndex=currentSection.getPageCount()-1;
                    }
            }
            break;
        default:
            previousPageIndex=currentPageIndex;
            // Only the upper end is capped: with 5 pages, 7 becomes 4.
            currentPageIndex=id<currentSection.getPageCount()-1?id:currentSection.getPageCount()-1;
            break;
        }
        currentPage=currentSection.getPage (currentPageIndex);
        EngineManager.setPage (currentPage, currentPageIndex);
        /* Page Arrows - Button Management */
        if (currentSection instanceof PopupSection) {
            if (currentSection.getPageCount()==1) {
                enableBack=false;
                enableForw=false;
            } else {
                if (currentPageIndex==0) {
                    enableBack=false;
                    enableForw=true;
                } else if (currentPageIndex==currentSection.getPageCount()-1) {
                    enableBack=true;
                    enableForw=false;
                } else {
                    enableBack=true;
                    enableForw=true;                
                }
            }
        } else { //Not currentSection instanceof PopupSection
            enableBack=true;
            enableForw=true;
            boolean enableSectionBack=true;
            boolean enableSectionForw=true;
            // At the very start of the book, section-back is always off, and page-back is off only
            // on the first page.
            if (currentChapterIndex==0 && currentSectionIndex==0) {
                enableSectionBack=false;
                if (currentPageIndex==0)
                    enableBack=false;
            }
            if (currentChapterIndex==EngineManager.getLastChapterIndex()
                    && currentSectionIndex==currentChapter.getSectionCount()-1) {
                enableSectionForw=false;
                if (currentPageIndex==currentSection.getPageCount()-1)
                    enableForw=false;
            }

            //Disable or enable section buttons by end tests
            if (enableSectionForw)
                frame.enableButton("sectionForward");
            else
                frame.disableButton("sectionForward");
            if (enableSectionBack)
                frame.enableButton("sectionBackward");
            else
                frame.disableButton("sectionBackward");
                
        } //End if for sectionForward and Backward
        // Page flags win over the computed arrow state.
        if (currentPage.neverPageBack)
            enableBack=false;
        if (currentPage.neverPageForw)
            enableForw=false;
        //Enable forward and back buttons per page needs
        if (enableBack)
            frame.enableButton("pageBackward");
        else
            frame.disableButton("pageBackward");
        if (enableForw)
            frame.enableButton("pageForward");
        else
            frame.disableButton("pageForward");
        //Make page visible
        currentPage.setVisible();
        ((Template)frame).repaint (false);
        int j;
        /* Foreign tag checking - button management */
        if (foreignTags!=null)
            //Disable formerly added foreign tag buttons
            for (j=foreignTags.length-1; j>=0; j--) {
                if (foreignTags[j].getValue("url").equalsIgnoreCase("disable"))
                    frame.enableButton(foreignTags[j].getValue("name"));
                else
                    frame.disableButton(foreignTags[j].getValue("name"));
            }
        foreignTags=currentPage.getForeignTags();
        if (foreignTags!=null)
            //Enable foreign buttons on this page; add those that did not exist.
            for (j=foreignTags.length-1; j>=0; j--) {
                if (foreignTags[j].getValue("url").equalsIgnoreCase("disable"))
                    frame.disableButton(foreignTags[j].getValue("name"));
                else
                    frame.enableButton(foreignTags[j].getValue("name"), foreignTags[j].getValue("url"));
            }
        // Prepares the following page ahead of time. On a section's last page it is the current
        // page again.
        getNextPage().prepare();
        if (frame instanceof HistorySupplier && ((HistorySupplier)frame).getStorePage()) {
            HistoryMenu h = EngineManager.getHistory();
            EngineManager.debugPrintln ("Adding to history...");
            // The label shows a one-based page number, e.g. "Intro p. 5" for index 4. The key has
            // the form "%c1s2p4".
            h.addPage (
                EngineManager.currentSection.getTitle()
                +" p. "+(EngineManager.currentPageIndex+1),
                "%c"+EngineManager.currentChapterIndex
                    +"s"+EngineManager.currentSectionIndex
                    +"p"+EngineManager.currentPageIndex);
        }
        // Fired last, so listeners see the fully updated position.
        fireEngineEvent(); //***** Final EngineEvent on Actor stage
    }
    public void setSectionPage (int s, int p) {
        // The section is set first, so the page index is capped against the new section.
        setSection (s);
        setPage (p);
    }
    public void setNextPage () {
        // Unlike setPage(NEXT), this never leaves the current chapter.
        if (currentPageIndex<currentSection.getPageCount()-1)
            setPage (currentPageIndex+1);
        else if (currentSectionIndex<currentChapter.getSectionCount()-1) {
            setSection (currentSectionIndex+1);
            setPage (0);
        }
    }
    public void setPriorPage () {
        if (currentPageIndex>0)
            setPage (currentPageIndex-1);
        else if (currentSectionIndex>0) {
            setSection (currentSectionIndex-1);
            // The page count is read after setSection, so it is the new section's last page.
            setPage (currentSection.getPageCount()-1);
        }
    }
    public void setPreviousPage () {
        // For non-negative indices both calls take the default branch, which swaps current and
        // previous. Calling this twice returns to the starting page.
        setSection (previousSectionIndex);
        setPage (previousPageIndex);
    }
    public void setNextSection () {
        if (currentSectionIndex<currentChapter.getSectionCount()-1)
            setSection (currentSectionIndex+1);
    }
    public void setPriorSection () {
        if (currentSectionIndex>0)
            setSection (currentSectionIndex-1);
    }

    /**
     *Get methods
     */
    public Page getCurrentPage() {return currentPage;}
    public int getCurrentPageIndex() {return currentPageIndex;}
    public int getCurrentPageCount() {return currentSection.getPageCount();}
    public String getCurrentPlacementString() {
        if (currentPage.placementString!=null) {
            return currentPage.placementString;
        }
        // The first of 5 pages reads "1 of 5", as in the History labels.
        return (currentPageIndex+1)+" of "+currentSection.getPageCount();
    }
    public String getPageName() {
        if (currentPage.specialPageName!=null) {
            return currentPage.specialPageName;
        }
        return getCurrentSectionTitle()+" (page "+getCurrentPlacementString()+")";
    }
    public int getCurrentSectionIndex() {return currentSectionIndex;}
    public String getCurrentSectionTitle() {if (currentSection==null) return ""; else return currentSection.getTitle();}
    private Page getNextPage() {
        if (currentPageIndex<currentSection.getPageCount()-1)
            return currentSection.getPage (currentPageIndex+1);
        else
            return currentPage;
    }
    public void showPopup(String popupName, int index) {
        Popup popup=EngineManager.book.getPopup(popupName);
        popup.setCallingActor(this);
        // The "applet" popup is shown without being moved to a page.
        if (popupName.equalsIgnoreCase("applet")) {
	    popup.setVisible(true);
	    return;
	}
	int num=index;
        // EMBEDDED takes the page number from the page's "example" foreign tag. Any failure, such as a
        // missing tag or a non-numeric value, falls back to the TOP page.
        if (index==Jump.EMBEDDED) {
            try{
                num=Integer.parseInt(currentPage.getContents().getForeign("example")
                    .getValue("page"));
            } catch (Exception e) {
                num=TOP;
            }
        }
	popup.setVisible(true);
        popup.setPage(num);
    }
    public void showPopup (String popupName) {
        showPopup (popupName,TOP);
    }
    public void closeFrame() {
        MyAudioClip.stopCurrentSound();
        Frame f=getFrame();
        f.setVisible(false);
        // Only the main frame ends the program. Any other frame stays hidden but alive.
        if (f==EngineManager.frame) {
            //Main frame: dispose and exit
            f.dispose();
            System.exit (0);
        } //Other frames are only hidden
    }
    public Frame getFrame () {
        // Walks up the parents to the nearest Frame. If there is none, the result is null.
        Component c = ((Component)frame).getParent();
        while (c!=null && !(c instanceof Frame)) {
            c=c.getParent();
        }
        return (Frame)c;
    }
    public String getCurrentSectionName() {if (currentSection==null) return "";else return currentSection.getName();}

//////////Event handling
    public void addEngineListener (EngineListener l) {
		listeners.addElement (l);
	}
    public void removeEngineListener (EngineListener l) {
		listeners.removeElement (l);
	}
    public void fireEngineEvent() {
        // When there are no listeners, no event is built.
        if (listeners.size()==0) return;
		java.util.Vector targets;
		// Listeners iterate over a copy, so they may add or remove listeners during dispatch
		// without disturbing this loop.
		targets = (java.util.Vector)listeners.clone();
        // Id 3000 with the same "%c…s…p…" key used for history entries.
        EngineEvent e = new EngineEvent (this, 3000,
            "%c"+EngineManager.currentChapterIndex+
            "s"+EngineManager.currentSectionIndex+
            "p"+EngineManager.currentPageIndex);
		int i = 0;
		EngineListener client;
		while ( i < targets.size()) {
			client = (EngineListener)targets.elementAt(i);
			client.engineActionPerformed(e);
			i++;
		}
	}

}
