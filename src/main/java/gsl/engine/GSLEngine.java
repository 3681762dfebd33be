/*
 * Declares calls that enable or disable a button named by a string.
 */
package gsl.engine;

public interface GSLEngine {

	public void enableButton(String bnName);

	public void enableButton(String bnName, String key);

	public void disableButton(String bnName);
}
