package gsl.win;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

/**
 * Multi-cast dispatching of engine events. Each instance joins two
 * listeners, either of which may itself be an
 * <code>EngineEventMulticaster</code>, so that any number of listeners
 * form a tree.
 *
 * This class is immutable: once created, the values of the fields will
 * not change.
 * 
 * @see java.awt.AWTEventMulticaster
 */
public class EngineEventMulticaster implements EngineListener {
    protected EventListener first;
    protected EventListener second;
    
    protected EngineEventMulticaster(EventListener a, EventListener b) {
        first = a;
        second = b;
    }
    
    protected EventListener remove(EventListener oldl) {
        // When the listener is a direct child, the other child replaces this whole node.
        if (oldl == first) return second;
        if (oldl == second) return first;
        EventListener a2 = removeInternal(first, oldl);
        EventListener b2 = removeInternal(second, oldl);
        // Unchanged children mean the listener is absent, so the same node is returned; otherwise
        // a new node is built, never changing this one.
        if (a2 == first && b2 == second) {
            return this;	// it's not here
        }
        return addInternal(a2, b2);
    }
    
    /**
     * The first listener is called before the second. Every leaf must be an EngineListener or the
     * cast fails.
     */
    public void engineActionPerformed(EngineEvent e) {
        ((EngineListener)first).engineActionPerformed(e);
        ((EngineListener)second).engineActionPerformed(e);
    }
    
    /**
     * Adds an engine-listener to the biggie.
     */
    public static EngineListener add(EngineListener a, EngineListener b) {
	return (EngineListener)addInternal(a, b);
    }

    /**
     * Removes an engine-listener from the biggie.
     * Returns the resulting listener list.
     */
    public static EngineListener remove(EngineListener l, EngineListener oldl) {
	return (EngineListener) removeInternal(l, oldl);
    }
    
    /**
     * Returns the resulting multicast listener from adding listener-a
     * and listener-b together.  
     * If listener-a is null, it returns listener-b;  
     * If listener-b is null, it returns listener-a
     * If neither are null, then it creates and returns
     * a new EngineEventMulticaster instance
     */
    protected static EventListener addInternal(EventListener a, EventListener b) {
	// Nodes are built only when both listeners are non-null, so a single listener is returned as
	// is.
	if (a == null)  return b;
	if (b == null)  return a;
	return new EngineEventMulticaster(a, b);
    }

    /**
     * Returns the resulting multicast listener after removing the
     * old engine-listener from listener-l.   
     * If listener-l equals the old engine-listener OR listener-l is null,
     *   returns null.  
     * Else if listener-l is an instance of EngineEventMulticaster, 
     *   then it removes the old engine-listener from its list
     * Else, returns listener l
     */
    protected static EventListener removeInternal(EventListener l, EventListener oldl) {
		// Listeners match by reference, not by equals().
		if (l == oldl || l == null) {
	    	return null;
		}
		else if (l instanceof EngineEventMulticaster) {
	    	return ((EngineEventMulticaster)l).remove(oldl);
		}
		else {
	    	return l;		// it's not here
		}
    }

    /**
     * Writes the key and then the listener for each serializable leaf, first before second; other
     * leaves are skipped.
     */
    protected void saveInternal(ObjectOutputStream s, String k) throws IOException {
        if (first instanceof EngineEventMulticaster)
            ((EngineEventMulticaster)first).saveInternal(s, k);
        else if (first instanceof Serializable) {
            s.writeObject(k); s.writeObject(first);
        }
        if (second instanceof EngineEventMulticaster)
            ((EngineEventMulticaster)second).saveInternal(s, k);
        else if (second instanceof Serializable) {
            s.writeObject(k); s.writeObject(second);
        }
    }
    
    /**
     * A null list writes nothing.
     */
    static void save(ObjectOutputStream s, String k, EventListener l) throws IOException {
        if (l == null) {
            return;
        } else if (l instanceof EngineEventMulticaster) {
            ((EngineEventMulticaster)l).saveInternal(s, k);
        } else if (l instanceof Serializable) {
            s.writeObject(k); s.writeObject(l);
        }
    }
    
}
