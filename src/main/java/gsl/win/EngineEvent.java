package gsl.win;

import java.awt.AWTEvent;

/**
 * The event of the engine's buttons, canvases and actors (id 3000). Its command is a
 * String jump target or a ready Jump.
 */
public class EngineEvent extends AWTEvent
{
    protected Object command;
    protected int modifiers;

    public EngineEvent(Object source, int id, Object command) {
        this(source, id, command, 0);
    }

    public EngineEvent(Object source, int id, Object command, int modifiers) {
        super(source, id);
        this.command = command;
        this.modifiers = modifiers;
    }

    public Object getActionCommand() {
        return command;
    }

    public int getModifiers() {
        return modifiers;
    }
}
