/*
 * Declares one method through which an implementing class is handed an int override type.
 */
package gsl.engine;

public interface PageOverride
{
   public void setPageOverride(int type);
}
