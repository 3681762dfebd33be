package gsl.engine;

import gsl.util.MLToken;

/**
 * A section shown in a popup.
 */
public class PopupSection extends Section 
{
    public PopupSection(MLToken secInfo){
	super(secInfo);
    }
}
