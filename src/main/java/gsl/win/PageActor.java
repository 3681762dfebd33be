/*
 * Loads pages for a display controller and opens named popups. setPage resolves a page name
 * against the document base, reads it through a pushback stream into a new Page and hands that to
 * the display. showPopup looks up a popup in the book and positions it, taking embedded positions
 * from the current page's contents.
 */
package gsl.win;

import gsl.engine.EngineManager;
import gsl.engine.GSLEngine;
import gsl.engine.Page;

import java.applet.Applet;
import java.io.PushbackInputStream;
import java.net.URL;

public class PageActor extends Actor {

    public static final int TOP = 0;
    public static final int BOTTOM = -1;

    protected ICController display;
    protected Applet window;
    protected Page currentPage;
    protected GSLEngine frame;

    public PageActor(){
    }

    public PageActor(GSLEngine myFrame, ICController myDisplay){
        frame = myFrame;
        display = myDisplay;
    }

    public void setPage(String page) {
        try {
            URL fileURL = new URL( EngineManager.getDocumentBase(), page );
            PushbackInputStream fileStream =  new PushbackInputStream( fileURL.openStream() );
            currentPage = new Page( display, this );
            currentPage.init( fileStream );
            currentPage.setVisible();
            display.setPage( currentPage );
        } catch(Exception e) {
            System.err.println( "Bad page: "+e.getMessage() );
            e.printStackTrace(System.err);
        }
    }

    public Page getCurrentPage(){
        return currentPage;
    }

    public void playAnnotation() {
    }

    public void showPopup(String popupName, int position) {
        Popup thePopup = EngineManager.book.getPopup(popupName);
        // A popup named "applet", in any case, is only made visible; its page isn't set.
        if (popupName.equalsIgnoreCase("applet")) {
            thePopup.setVisible(true);
            return;
        }

        if (position == Jump.EMBEDDED) {
            try {
                // An embedded position reads the page attribute of the current page's "example"
                // foreign element; any failure there, including no current page, falls back to
                // TOP.
                position = Integer.parseInt(currentPage.getContents().getForeign("example").getValue("page"));
            }
            catch (Exception e) { position = TOP; }
        }

        thePopup.setVisible(true);
        thePopup.setPage(position);
    }

    public void showPopup(String popupName){
        showPopup(popupName,TOP);
    }
}
