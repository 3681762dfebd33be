/*
 * Interface for copying itself, mapping tag keys to int ids, turning MLTokens into TokImages
 * singly or by array, and reporting a Component and int margins, gaps and gutter widths.
 */
package gsl.util;

import gsl.win.TokImage;

import java.awt.Component;

public interface ML {
    public ML mlclone();
    public int tagid(String key);
    public TokImage getTokImage(MLToken tok);
    public TokImage[] getTokImages(MLToken[] tokens);
    public Component getComp();

    public int margin_left();
    public int margin_right();
    public int margin_top();
    public int margin_bottom();
    public int line_gap();
    public int h_gap();
    
    public int gutter_width_left();
    public int gutter_width_right();

}
