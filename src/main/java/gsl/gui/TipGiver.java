package gsl.gui;

/**
 * An interface that may be implemented to request that the context-sensitive
 * help system popup a tip for you.
 *
 */
public interface TipGiver {
    public void setTip(String tipText);
    public String getTip();
}
