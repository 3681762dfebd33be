package gsl.engine;

/**
 * An interface for a class that allows modules to control whether or not 
 * a given page should be stored in the history.
 */
public interface HistorySupplier {
  
  /**
   * Returns true if the page should be stored in the history.
   * @return do we need to store the page in the history?
   */
  public boolean getStorePage();
  
  /**
   * Sets the value that getStorePage later reports.
   */
  public void setStorePage(boolean b);
  
}
