/*
 * Drives an AnyButton through its animation frames on a background thread: pressing plays the
 * frames forward to the down frame, and releasing plays them back to frame 0 before activating the
 * button. The runner field doubles as the stop signal, because run keeps looping only while runner
 * is the thread running it. The last frame is kept for the disabled look that enableNotify sets.
 */
package gsl.win;

import java.awt.event.MouseEvent;

public class ShutterButtonController extends AnyButtonController implements Runnable
{
  public ShutterButtonController(AnyButton button)
  {
    super(button);
  }
  protected Thread runner;

  public void stopAnimation()
  {
    runner = null;
  }

  public void startAnimation()
  {
    if (runner == null)
    {
      runner = new Thread(this);
      runner.start();
    }
  }

  /**
   * Pause between frames, in milliseconds.
   */
  protected int frameDelay = 10;
  protected boolean goingDown;

  public void run()
  {
    int index;
    // Clearing or replacing runner ends this loop at its next check, so an old thread sets at most
    // one more frame.
    while (runner == Thread.currentThread())
    {
      index = getButton().getFrameIndex();
      if (goingDown)
      {
        // Going down stops once the index would pass the down frame, so the button rests on it;
        // with 5 frames the down frame is 3 and the loop sets 1, 2, 3.
        if (++index > getDownFrame())
        {
          stopAnimation();
          break;
        }
      }
      else
      {
        if (--index < 0)
        {
          stopAnimation();
          break;
        }
      }
      getButton().setFrameIndex(index);
      try {
        Thread.sleep(frameDelay);
      } catch (InterruptedException ex) {};
    }
  }

  public int getFrameDelay()
  {
    return frameDelay;
  }

  public void setFrameDelay(int delay)
  {
    Assert.notFalse(delay >= 0, "Negative frame delay requested");
    frameDelay = delay;
  }

  //
  // mouse event handlers
  //
  public void mousePressed(MouseEvent event)
  {
    if (!getButton().isDisabled() && !event.isConsumed()) {
      armButton(event);
      goingDown = true;
      // Stopping first clears runner, so startAnimation launches a fresh thread even while a
      // release animation is running.
      stopAnimation();
      startAnimation();
    }
  }

  public void mouseReleased(MouseEvent event)
  {
    if (!getButton().isDisabled() && !event.isConsumed()) {
      stopAnimation();
      if (getButton().isArmed()) {
        getButton().disarm();
        goingDown = false;
        startAnimation();
        activateButton(event);
      }
    }
  }

  public void mouseDragged(MouseEvent event)
  {
    if (!getButton().isDisabled() && !event.isConsumed())
    {
      if (getButton().isInside(event.getX(), event.getY())) {
        if (!getButton().isArmed()) {
          getButton().setFrameIndex(getDownFrame());
          armButton(event);
          return;
        }
      }
      else {
        if (getButton().isArmed()) {
          stopAnimation();
          getButton().setFrameIndex(0);
          disarmButton(event);
        }
      }
    }
  }

  protected int getDownFrame()
  {
    // The down frame is the one before the disabled frame, floored at 0 for buttons with fewer
    // than two frames.
    int ans = getButton().getFrameCount() - 2;
    if (ans < 0)
      ans = 0;
    return ans;
  }

  public void enableNotify()
  {
    AnyButton b = getButton();
    if (b.isDisabled()) {
      stopAnimation();
      b.setFrameIndex(b.getFrameCount()-1);
    }
    else {
      b.setFrameIndex(0);
    }
  }

  public void mouseExited(MouseEvent event)
  {
    if (getButton().isArmed()) {
      stopAnimation();
      getButton().setFrameIndex(0);
      disarmButton(event);
    }
  }
}
