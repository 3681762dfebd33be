package gsl.win;

/**
 * Simple interface for GUI widgets that take an action command.
 */
interface Enablable 
	{
	/**
	 * Implementors take the command string that identifies their action.
	 */
	public void setActionCommand(String command);
	}
