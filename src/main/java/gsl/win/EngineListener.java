/*
 * Receives engine events; EngineEventMulticaster joins any number of these into one.
 */
package gsl.win;

import java.util.EventListener;

public interface EngineListener extends EventListener {
    
    
    public void engineActionPerformed(EngineEvent event);
    
}
