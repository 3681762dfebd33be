package gsl.win;

import java.awt.MenuItem;

/**
 * This class simply adds a jump property to the MenuItem object.
 * @see java.awt.MenuItem
 * @see java.awt.Menu
 * @see gsl.win.HistoryMenu
 */
public class EngineMenuItem extends MenuItem {

    protected String jump;

    /**
     * Items made this way return null from getJump.
     */
    public EngineMenuItem(String label) {
        // No jump is associated with this item.
        super(label);
    }

    public EngineMenuItem(String label, String jump) {
        super(label);
        this.jump = jump;
        // The jump doubles as the action command, so ActionEvents from this item carry it.
        setActionCommand(jump);
    }

    public String getJump() {
        return jump;
    }
    
}
