package gsl.win;

import gsl.util.MLToken;

/**
 * An interface which is meant to be implemented for use by the
 * management of hotspots in the GSL runtime system.
 */
public interface Hotspotter {

	/**
	 * Takes a markup tag together with two coordinate pairs, x, y and x1, y1.
	 */
	public void hotspotter(MLToken tag, int x, int y, int x1, int y1);

	public void k_indent(int indent);
	public void k_indent(int indentInner, boolean indentSpecFirstLine);
	public void k_unindent();
}
