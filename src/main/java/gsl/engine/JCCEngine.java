/*
 * Adds enable and disable pairs for audio, code and execution to the inherited button calls.
 */
package gsl.engine;

public interface JCCEngine extends GSLEngine {
	public void enableAudio();

	public void disableAudio();
	
	public void enableCode();

	public void disableCode();

	public void enableExecute();

	public void disableExecute();
}
