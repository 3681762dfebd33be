/*
 * Turns AWT action events and engine events into Jumps and makes them on an Actor. That is the
 * actor given at construction or, if none was given, EngineManager's main actor. Before a jump, a
 * HistorySupplier template is told to store the page. Jumps from the HistoryMenu turn that off,
 * and for AWT events they also move the history's current index.
 */
package gsl.win;

import gsl.engine.EngineManager;
import gsl.engine.HistorySupplier;

import java.awt.Button;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EngineAdapter implements ActionListener, EngineListener
	{
	protected Actor actor;

	public EngineAdapter()
		{
		this(null);
		}
	public EngineAdapter(Actor actor)
		{
		this.actor = actor;
		}

	public void actionPerformed(ActionEvent evt)
		{
		// This actor is used only for the template checks; the jump itself picks its target again
		// below.
		Actor actor = (this.actor == null) ? EngineManager.getMainActor() : this.actor;
		EngineManager.debugPrintln("Got action event...");
		Jump jump = null;
		// pages are stored in the history unless the jump comes from the history menu
		if(actor.getTemplate() instanceof HistorySupplier)
			((HistorySupplier)actor.getTemplate()).setStorePage(true);
		// EngineButton and ImageCanvas supply their own Jump. Each of the other sources builds one
		// from the action command string, so the PopupMenu, Button and MenuItem branches all end
		// the same way.
		if(evt.getSource() instanceof EngineButton)
			{
			jump = ((EngineButton)evt.getSource()).getURL();
			}
		else if(evt.getSource() instanceof ImageCanvas)
			{
			jump = ((ImageCanvas)evt.getSource()).getURL();
			}
		else if(evt.getSource() instanceof HistoryMenu)
			{
			jump = new Jump(evt.getActionCommand());
			EngineManager.getHistory().setCurrentIndex(evt.getActionCommand());
			if(actor.getTemplate() instanceof HistorySupplier)
				((HistorySupplier)actor.getTemplate()).setStorePage(false);
			// A history jump always runs on the main actor, even when this adapter has its own,
			// and it returns early, so the code below is skipped.
			jump.makeJump(EngineManager.getMainActor());
			return;
			}
		else if(evt.getSource() instanceof PopupMenu)
			jump = new Jump(evt.getActionCommand());
		else if(evt.getSource() instanceof Button)
			jump = new Jump(evt.getActionCommand());
		else if(evt.getSource() instanceof MenuItem)
			{
			jump = new Jump(evt.getActionCommand());
			}
		else jump = new Jump(evt.getActionCommand());
		if(this.actor == null)
			jump.makeJump(EngineManager.getMainActor());
		else
			jump.makeJump(this.actor);
		}

	public void engineActionPerformed(EngineEvent evt)
		{
    	Jump jump = null;
    	// Without an own actor, the main actor handles the jump...
		Actor actor = (this.actor == null) ? EngineManager.getMainActor() : this.actor;
    	if(actor.getTemplate() instanceof HistorySupplier)
			((HistorySupplier)actor.getTemplate()).setStorePage(true);
		// This must follow the call above: for HistoryMenu sources the later false overrides the
		// true.
		if(evt.getSource() instanceof HistoryMenu && actor.getTemplate() instanceof HistorySupplier)
			((HistorySupplier)actor.getTemplate()).setStorePage(false);
		// The command may be a String or a ready Jump. Anything else is logged and no jump is
		// made.
		if(evt.getActionCommand() instanceof String)
			jump = new Jump((String)evt.getActionCommand());
		else if(evt.getActionCommand() instanceof Jump)
			jump = (Jump)(evt.getActionCommand());
		else
			{
			EngineManager.debugPrintln("Invalid jump from " + evt.getSource());
			return;
			}
		if(this.actor == null)
			jump.makeJump(EngineManager.getMainActor());
		else
			jump.makeJump(this.actor);
		}
	}
