/*
 * Verifier that accepts every response and reports no error message.
 */
package gsl.gui;

public class TrueVerifier implements Verifier {
  public boolean verify(String question, String response) { return true; }
  public String getErrorMessage() { return null; }
}
