package gsl.gui;

/**
 * An interface that may be implemented to request that the test-response system
 * verify an exercise answer for you.
 *
 */
public interface Verifier {
    public boolean verify(String question, String response);
    public String getErrorMessage();
}
