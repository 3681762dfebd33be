package gsl.win;

import java.awt.Event;

/**
 * This is a simple interface for drop spot actions or operations.
 * Objects implementing this interface can be "asked" to sense if
 * a drop has occurred over or near them, and can run the actions
 * associated with this event.
 */
public interface Dropable
	{
	// this method is called when a mouse drop occurs on the surface
	// of the "droper", over any Dropable items...
	public boolean mouseDrop(Event evt, DragItem dis, DropSpot ds);
	}
