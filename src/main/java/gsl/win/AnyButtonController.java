package gsl.win;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
*  The specified Button controller's custom animation.
* All non-abstract methods (which will be most of them) do nothing.
* Any AnyButtonController has access to the state of the button it is controlling, so it can determine
*   the current on-screen state of the button before deciding what to do.
*/
public abstract class AnyButtonController implements MouseListener, MouseMotionListener {

    protected AnyButton button;
        /** Associate this controller with an animated button */
    AnyButtonController(AnyButton b) {
        super();
        Assert.notNull(b);
        // The button is stored before setController, which hooks this controller to mouse events
        // and stops the button's previous controller. A null button throws
        // IllegalArgumentException.
        button=b;
        b.setController(this);
    }
    public AnyButton getButton() {
        return button;
    }
        /** Takes any necessary steps when the button controller is about to no longer be in use; */
    public void stopAnimation() {
        return;
    }
        /** Start any necessary animation thread(s). */
    public void startAnimation() {
        return;
    }

// *********************************
// ***** Required empty methods *****
// *********************************
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}
    public void mouseMoved(MouseEvent e) {return;}
// ********************************************
// ***** Optional hooks for subclasses *****
// ********************************************
        public void setFrameCount(int frames) {
            return;
        }
        public void enableNotify() {return;}

// ********************
// ***** Utility *****
// ********************
    
        /** Button-armed state. */
    protected void armButton(MouseEvent e) {
        button.arm();
    }
        /** Button-not-armed state. */
    protected void disarmButton(MouseEvent e) {
        button.disarm();
    }
        /** Send the button-press. */
    protected void activateButton(MouseEvent e) {
        // Uses id 3000 and the button's action command. dispatchEvent routes the event through
        // AnyButton.processEvent to its EngineListeners.
        EngineEvent ee=new EngineEvent(button, 3000, button.getActionCommand());
        button.dispatchEvent(ee);
    }

// ************************************************
// ****** Must-override mouse listener methods
// ************************************************
    public abstract void mousePressed(MouseEvent e);
    public abstract void mouseReleased(MouseEvent e);
    public abstract void mouseDragged(MouseEvent e);
}
