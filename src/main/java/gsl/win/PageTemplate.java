package gsl.win;

import gsl.engine.GSLEngine;

import java.awt.Frame;

/** Implement this interface to create an available PageTemplate. */
public interface PageTemplate extends GSLEngine {
    
    /**
     * Sets two page-creation params and a frame.
     */
    void init(String type,String configOptions, Frame frame);
    void repaint();
    void repaint(boolean b);
    
    ICController getICC();
    PageActor getActor();
    
    void setOwner(PageTemplate subject);
}
