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
    // pressed; a disabled button stays so
    EngineButton btn = (EngineButton) event.getSource();
    if (btn.getState() != EngineButton.DISABLED) btn.setState(EngineButton.DOWN);
  }

  public void mouseReleased(MouseEvent event)
  {
    EngineButton btn = (EngineButton) event.getSource();
    // released, unless disabled; event id 3000 is the jump action
    if (btn.getState() != EngineButton.DISABLED) {
      btn.setState(EngineButton.UP);
      btn.processEvent(new EngineEvent(btn, 3000, "jump",
        event.getModifiers()));
    }
  }
}
