package gsl.win;

import gsl.engine.GSLEngine;

import java.awt.Frame;

/**
 * This interface provides all the functionality
 * OTHER than instantiating the global objects.
 * Only one <code>Template</code> may be implemented.
 */
public interface Template extends GSLEngine
{
  /**
   * Constructs subwindows like the NoteWindow and any others requiring
   * window handles.
   */
  void init(String bookBase, String bookID, Frame parentFrame);

  /**
   * Redraws the Template including the Slide and anything else.
   */
  void repaint();
  void repaint(boolean scheduled);

  /** Returns the global <code>ICController</code> object. */
  ICController getICC();
  /** Returns the global <code>Actor</code> object, which maintains the Slides and navigation. */
  Actor getActor();

  public void buildMenus();
}
