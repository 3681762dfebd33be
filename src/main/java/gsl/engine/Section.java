/*
 * Holds one section of a course as an array of Page objects and tracks which page is shown. The
 * public constructor hands the section's opening tag to configure, which reads the name, title and
 * type. init then builds the pages from a token stream, either one the caller passes or, for a
 * placeholder section, a file opened later from its src attribute. setPage moves the current index
 * and copies both the index and the Page into EngineManager's static fields, so init must have
 * built the array before any page is requested.
 */
package gsl.engine;

import gsl.gml.GML_enum;
import gsl.util.MLToken;
import gsl.util.MLTokenizer;
import gsl.win.Actor;
import gsl.win.ICController;

import java.io.IOException;
import java.io.PushbackInputStream;
import java.net.URL;
import java.util.Vector;

public class Section
{
/** Formal syntax for <code>type</code> attribute **/
    public static final int BODY = 1;
    /**
     * Values of the type field; they are unrelated to GML_enum.POPUP, which is a token code.
     */
    public static final int POPUP = 2;
    public static final int PLACE_HOLDER = 3;

    /**
     * name sets the minimum page width and is returned by getName; fileToLoad holds the src
     * attribute and is set only for placeholder sections, for the no-stream init to read.
     */
    protected String title, name, fileToLoad;
    /**
     * Sized exactly to the pages init built; it stays null until init reaches its end, so getPage
     * throws before then.
     */
    protected Page[] pages;
    /**
     * Indexes into pages; previousPage keeps the index that setPage replaced, and init resets both
     * to 0 when it finishes.
     */
    protected int currentPage, previousPage;
    protected int pageCount;
    protected int type;
    /**
     * Width that init forces on every page; -1 means no minimum, and a section named code gets
     * 400.
     */
    protected int minPageWidth;

    /**
     * Leaves every field at its Java default, so minPageWidth starts at 0 rather than -1; only
     * subclasses and this package can call it.
     */
    protected Section() {}

    public Section(MLToken tag)
    {
        // Must come before configure, which may raise the value to 400; setting it afterwards
        // would erase that.
        minPageWidth = -1;
        configure(tag);
    }

    /**
     * Loads a placeholder section's pages from fileToLoad, resolved against the engine's document
     * base, and closes the stream even when parsing fails. Any exception from the URL, the open or
     * the parse ends in one error line and leaves the pages unbuilt.
     */
    public void init(ICController icc, Actor actor)
    {
        try {
            PushbackInputStream pbis = new PushbackInputStream((new URL(EngineManager.getDocumentBase(), fileToLoad)).openStream());
            try {
                init(icc, actor, pbis);
            } finally {
                pbis.close();
            }
        } catch ( Exception ex ) {
            System.err.println( "Failed to load delayed section " + title );
        }
    }

    /**
     * Reads tokens one at a time. Whitespace before the first tag is skipped, and that tag must
     * open a page or a question, or nothing is built. Each page tag yields a Page bound to icc and
     * actor, which reads its own content from the stream; a question tag adds no page. After each
     * step the next non-white token decides whether the loop goes on, so the first token of any
     * other kind ends it. An IOException returns at once and leaves pages and pageCount unchanged.
     */
    public void init(ICController icc, Actor actor, PushbackInputStream stream) {
        Vector v = new Vector(20);
        MLToken[] tag;
        try {
            tag=MLTokenizer.nextTokens(1, stream, 0, EngineManager.gml);
        } catch (IOException ioe) {
            System.err.println("ICC failed to initialize.");
            return;
        }
        // skip whitespace tokens
        while (tag[0].getType()==MLToken.T_WHITE) {
            try {
                tag=MLTokenizer.nextTokens(1, stream, 0, EngineManager.gml);
            } catch (IOException ioe) {
                System.err.println("ICC failed to initialize.");
                return;
            }
        }
/* See if it's properly configured */
        if (tag[0].getType()!=GML_enum.PAGE_BEGIN && tag[0].getType()!=GML_enum.QUESTION_BEGIN) {
            System.err.println("Chapter file incorrectly configured.");
            System.err.println("Pages must be in <page>...</page>");
            return;
        }
        // Set once any page carries newflow, so the "n of m" labels are computed only for sections
        // that split into flows.
        boolean thisPageIsNewFlow = false;
        while (tag[0].getType() == GML_enum.PAGE_BEGIN || tag[0].getType() == GML_enum.QUESTION_BEGIN) {
            if (tag[0].getType()==GML_enum.PAGE_BEGIN) {
                Page pg = new Page(icc, actor);
                String pageName = tag[0].getValue("pagename");
                if (pageName != null && pageName != MLToken.FOUND_WITHOUT)
                    pg.specialPageName = pageName;
                // The attribute counts if it is present, whatever its value: this page cannot go
                // back and the page before it cannot go forward, so the section splits into a new
                // flow here.
                if (tag[0].getValue("newflow") != null) {
                    thisPageIsNewFlow = true;
                    pg.neverPageBack = true;
                    if (v.size() > 0) {
                        Page lastPG = (Page)v.lastElement();
                        lastPG.neverPageForw = true;
                    }
                }
                v.addElement(pg);
                pg.init(stream, false);
                if (minPageWidth != -1 )
                    pg.setPageWidth( minPageWidth );
                try {   // jump past </page>
                    tag=MLTokenizer.nextTokens(1, stream, 0, EngineManager.gml);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    System.err.println("Section failed to initialize");
                    return;
                }
            }
            do {
                try {
                    tag=MLTokenizer.nextTokens(1, stream, 0, EngineManager.gml);
                } catch (IOException ioe) {
                    System.err.println("ICC failed to initialize.");
                    return;
                }
            } while(tag[0].getType() == MLToken.T_WHITE);
        }
        // Every rebuild starts at the first page.
        currentPage = 0; previousPage = 0;

        pageCount = v.size();
        pages = new Page[pageCount];
        v.copyInto(pages);
        if (thisPageIsNewFlow)
            setPlacementStrings(pages);
    }

    /**
     * Numbers each run of pages between flow breaks. A run starts at i and grows while the next
     * page lacks neverPageBack; the inner loop labels the run and moves i past it. Example: five
     * pages with neverPageBack on the third and fifth get 1 of 2, 2 of 2, 1 of 2, 2 of 2, 1 of 1.
     */
    private void setPlacementStrings(Page[] pages) {
        int newIndex=0, max=1, pagenum=1;
        for (int i=0; i<pages.length; ) {
            max=1;
            for (newIndex=i+1; newIndex<pages.length && !pages[newIndex].neverPageBack; newIndex++)
                max++;
            for (pagenum=1; pagenum<=max; pagenum++) {
                pages[i++].placementString = new StringBuffer().append(pagenum).append(" of ").append(max).toString();
            }
        }
    }

    /**
     * Reads the section's opening tag. The name code, in any case, sets a 400 minimum page width.
     * A type of placeholder also keeps src for the later load, and a missing or unknown type
     * becomes BODY.
     */
    public void configure(MLToken tag) {
        name = tag.getValue("name");
        if (name.equalsIgnoreCase( "code" ))
            minPageWidth = 400;
        title = tag.getValue("title");
        EngineManager.debugPrintln("Loading " + title);
        String attrVal = tag.getValue("type");
        if (attrVal == null || attrVal.equalsIgnoreCase("body"))
            type = BODY;
        else if (attrVal.equalsIgnoreCase("placeholder")) {
            fileToLoad = tag.getValue("src");
            type = PLACE_HOLDER;
        } else if( attrVal.equalsIgnoreCase("popup"))
            type = POPUP;
        else
            type = BODY;
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return title;
    }

    public int getType()
    {
        return type;
    }

    /**
     * n must be from 0 to pageCount-1; otherwise getPage throws after the index fields have
     * already changed.
     */
    public void setPage(int n)
    {
        previousPage = currentPage;
        EngineManager.currentPageIndex = n;
        currentPage = n;
        EngineManager.currentPage = getPage(n);
    }

    public Page getPage(int n)
    {
        return pages[n];
    }

    public Page getFirstPage()
    {
        return getPage(0);
    }

    /**
     * Needs currentPage above 0, since index -1 throws.
     */
    public Page getPreviousPage()
    {
        return getPage(currentPage-1);
    }

    /**
     * Needs currentPage below pageCount-1, or the index runs past the array.
     */
    public Page getNextPage()
    {
        return getPage(currentPage+1);
    }

    public int getPageCount()
    {
        return pageCount;
    }
}
