package gsl.win;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Keeps no state and casts the event source, so it must only be attached to EngineButton
 * instances.
 */
public class SimpleButtonController extends MouseAdapter
{
  public SimpleButtonController()
  {
  }

  //
  // mouse event handlers
  //
  public void mousePressed(MouseEvent event)
  {
    // state 1: pressed; a disabled button (state 2) stays so
    EngineButton btn = (EngineButton) event.getSource();
    if (btn.getState() != 2) btn.setState(1);
  }

  public void mouseReleased(MouseEvent event)
  {
    EngineButton btn = (EngineButton) event.getSource();
    // state 2: disabled, state 0: released; event id 3000 is the jump action
    if (btn.getState() != 2) {
      btn.setState(0);
      btn.processEvent(new EngineEvent(btn, 3000, "jump",
        event.getModifiers()));
    }
  }
}
