/*
 * A non-modal loading dialog with a centered message, a percentage label and a progress bar, laid
 * out at fixed pixel positions. Callers advance it through setStage or setMessage, and each change
 * repaints right away instead of waiting for a scheduled repaint.
 */
package gsl.win;

import gsl.engine.EngineManager;

import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;

public class Waiter extends Dialog
{
	// used to relay how much of the loading has been
	// completed.
  public int     stage;
  public Label   message;
  // {ce INIT_CODE
  public Waiter( Frame parent )
  {
  this(parent,"Loading Chapter");
  }
  public Waiter( String title )
  {
  // Uses the engine's shared frame as the parent.
  this(EngineManager.frame,title);
  }
  public Waiter( Frame parent, String title )
  {
     super(parent, title, false);

      setLayout( null );
      addNotify();
      pleaseWaitLabel = new Label( "Loading, please wait...." );
      pleaseWaitLabel.setAlignment(Label.CENTER );
      pleaseWaitLabel.setFont( new Font( "Helvetica", Font.BOLD, 14 ));
      add( pleaseWaitLabel );
      pleaseWaitLabel.setBounds( 20,30,230,20 );

      percentLabel = new Label( "0%" );
      percentLabel.setAlignment(Label.CENTER );
      percentLabel.setFont( new Font( "Helvetica", Font.BOLD, 14 ));
      add( percentLabel );
      percentLabel.setBounds( 150,57,60,20 );

      message = new Label("",Label.LEFT);
      message.setFont(new Font( "Helvetica", Font.PLAIN, 10 ));
      add(message);
      message.setBounds(20,92,210,15);
      setSize( 250, 120);
      setResizable( false );

// }ce
  }
  // {ce METHODS
  public synchronized void show( )
  {
      // Centers the dialog over its parent's bounds before showing it.
      Rectangle bounds = getParent().bounds();
      Rectangle r = bounds();
      move( bounds.x + ( bounds.width - r.width ) / 2,
         bounds.y + (bounds.height - r.height) / 2);
      super.show();
  }
  /**
   * Wakes one thread waiting on this dialog's monitor; the method is synchronized because notify
   * needs that monitor held.
   */
  public synchronized void wakeUp() { notify(); }
  public boolean handleEvent( Event event )
  {
    if ( event.id == Event.WINDOW_DESTROY ) { hide(); return true; }
    else return super.handleEvent( event );
  }

  public void paint(Graphics g)
  {
    g.drawRect(40,60, 100,15);
    // stage is used directly as the fill width in pixels, so the 100-pixel outline is full at
    // stage 100, matching the percent label.
    g.fillRect(40,60,stage,15);
  }


  public void setStage( int stage )
  {

    this.stage = stage;
    percentLabel.setText(stage+"%");
    Graphics g = this.getGraphics();
    // Paints at once through the component's own graphics, so the bar and label change without
    // waiting for the event queue.
    update( g );
    g.dispose();

  }

  public void setMessage(String ms)
  {
  message.setText(ms);
  //Increment stage by one.
 setStage(stage+1);

  }

  public void setMessage(String ms, int incrementBy)
  {
  message.setText(ms);
  //Increment stage by the given amount.
 setStage(stage+incrementBy);
  }
  // }ce

  // {ce ATTRIBUTES
  Label        pleaseWaitLabel;
  Label        percentLabel;


  // }ce
}
