/*
 * Animates a multi-frame button on a background thread, looping through one contiguous band of
 * frames per state: up frames first, then down (armed) frames, then disabled frames. Mouse events
 * arm, disarm or activate the button and then call newState, which stops any running loop,
 * recomputes the band and restarts from its first frame. With mouse focus set, a band animates
 * only when newState is told the pointer is inside.
 */
package gsl.win;

import java.awt.event.MouseEvent;

public class LoopButtonController extends AnyButtonController implements Runnable {

    protected Thread runner;
    
    public LoopButtonController(AnyButton b) {
    	super(b);
    	setFrameCount( b.getFrameCount() );
    }
    
    /**
     * Default split puts one down and one disabled frame at the end and the rest up; 5 frames give
     * up 0-2, down 3, disabled 4.
     */
    public void setFrameCount(int n) {
    	Assert.notFalse( n>2, "LoopButtonController requires at least 3 frames." );
    	disabledLoopFrames = 1;
    	downLoopFrames = 1;
    	upLoopFrames = n-2;
    	newState(false); // assuming mouse is up.
    }
    
    /**
     * The sum must stay below the total so at least one disabled frame remains: 10 frames split
     * 4/3 give up 0-3, down 4-6, disabled 7-9.
     */
    public void divideFrames( int upFrames, int downFrames ) {
    	int frameSum = getButton().getFrameCount();
    	Assert.notFalse( upFrames+downFrames < frameSum, "divideFrames exceeded available frames");
    	Assert.notFalse( upFrames>0, "Must provide at least one frame for Up state");
    	Assert.notFalse( downFrames>0, "Must provide at least one frame for Down state");
    	upLoopFrames = upFrames;
    	downLoopFrames = downFrames;
    	disabledLoopFrames = frameSum -(upFrames+downFrames);
    	newState(false); // assuming mouse is up.
    }
    
    public int [] getFrameDivision() {
        int [] results = new int[3];
        results[0] = upLoopFrames;
        results[1] = downLoopFrames;
        results[2] = disabledLoopFrames;
        return results;
    }
    
    public void stopAnimation() {
	     if( runner != null && runner.isAlive() )
	     	runner.stop();
	     runner = null;
    }
   
    public void startAnimation(){
	    if( runner == null ) {
		    runner = new Thread(this);
		    runner.start();
	    }
    }

    protected int frameDelay = 100; // time between frames in milliseconds.
    
    protected boolean forward=true; // Bounce anim
    protected boolean bounce=false; // Bounce anim

    protected boolean mouseFocus = false;
    
    protected int upLoopFrames, downLoopFrames, disabledLoopFrames;
    protected int firstFrame, lastFrame;
        
    /**
     * Each tick moves toward lastFrame and wraps to firstFrame, or with bounce reverses at either
     * end: band 0-2 plays 0,1,2,0,... or with bounce 0,1,2,1,0,1,... The loop ends once
     * stopAnimation clears runner.
     */
    public void run() {
        while( runner != null ) {
		    try {
				Thread.sleep(frameDelay);
		    }
		     catch (InterruptedException e){ }

            int i = getButton().getFrameIndex();
            if( forward ) {
                if( i >= lastFrame ) {
                   if( bounce ) {
                       forward = false;
                       --i;
                       
                   } else {
                       i = firstFrame;
                   }
                   
                } else {
                   ++i;
                }
            } else if ( i <= firstFrame ) {
			   if(bounce) {
			   	forward=true;
			   	++i;
			   
			   } else {
	    		i = lastFrame;		// Start animation over.
			   }
	      	} else {
		   	--i;
	      	}
    
           getButton().setFrameIndex(i);
        }
    }
    
    public int getFrameDelay(){
		return frameDelay;
    }
        
    public void setFrameDelay(int d){
		Assert.notFalse( d>=0 ,"Negative frame delay requested");
		frameDelay=d;	            
    }
    
    public boolean getBounce() { return bounce; }
    /**
     * Turning bounce off restores forward play, since only the forward branch wraps toward the
     * start.
     */
    public void setBounce(boolean b){ 
    	bounce=b; 
    	if( !bounce )
    		forward=true;
    }
    
    public boolean getMouseFocus() { return mouseFocus; }
    public void setMouseFocus(boolean mf) {
    	mouseFocus = mf;
    	newState(false);
    }    
    
    /**
     * A band of a single frame shows that frame without starting a thread.
     */
    protected void newState(boolean mouseInside) {
    			
        // stop previous state or end condition of earlier animation
        stopAnimation();

    	calcBoundaries();

        forward=true;
        getButton().setFrameIndex(firstFrame);
   
    	// Possibly start a new animation if appropriate
    	if( (!mouseFocus || mouseInside) && firstFrame!=lastFrame )
		    startAnimation();
    }
    
    public void mousePressed(MouseEvent e) {
	   if( getButton().isDisabled() || e.isConsumed() )
			return;
		
		armButton(e);
		newState(true);
    }
    
    public void mouseReleased(MouseEvent e) {
		if( getButton().isDisabled() || e.isConsumed() || !getButton().isArmed() )
			return;
	
	   getButton().disarm();
		newState(true);
		
		activateButton(e);
    }
    
    public void mouseDragged(MouseEvent e) {
      if( getButton().isDisabled() || e.isConsumed() )
			return;
		
      if( getButton().isInside(e.getX(),e.getY()) ) {
			
      	if( !getButton().isArmed() ) {
	    	armButton(e);
				newState(true);
      	}

		} else if( getButton().isArmed() ) {
			disarmButton(e);
			newState(false);
		}
  	}
    
    /**
     * Leaving while armed disarms; otherwise only a focus-driven button must stop its loop.
     */
    public void mouseExited(MouseEvent e){
		// if armed, then should disarm.
		if( getButton().isArmed() ){
			disarmButton(e);
			newState(false);
			return;
		}
	
		if( mouseFocus )
			newState(false);
    }
    
    public void mouseEntered(MouseEvent e){
		if( mouseFocus )
	   	newState(true);
    }    

    /**
     * Disabled takes priority over armed when choosing the band.
     */
    protected void calcBoundaries() {
    	if( getButton().isDisabled() ) {
			
 			firstFrame = upLoopFrames+downLoopFrames;
			lastFrame = firstFrame+disabledLoopFrames-1;
 			
		} else if( getButton().isArmed() ) {
			
 			firstFrame = upLoopFrames;
			lastFrame = firstFrame+downLoopFrames-1;
		
		} else {
		
			firstFrame = 0;
			lastFrame = upLoopFrames-1;
		}
    }

    public void enableNotify() {
            newState(false);
    }
 
}
