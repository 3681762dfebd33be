package gsl.win;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Helper class(es). Used to track the state of certain GUI widgets
 * and/or elements.
 */
class DisplayState
	{
	private int leftMargin;
	private int rightMargin;
	private String stateName;
	private Font font;
	private FontMetrics fm;
	
	/**
	 * Makes one of Fuzzy's display state objects.
	 * @param name the name of the state
	 * @param f the Font to use
	 * @param fm the font metrics
	 * @param leftMargin in pixels, the left text margin
	 * @param rightMargin in pixels, the right text margin
	 */
	public DisplayState(String name, Font f, FontMetrics fm, int leftMargin, int rightMargin)
		{
		this.stateName = name;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.font = f;
		this.fm = fm;
		}
		
	/**
	 * Makes one of Fuzzy's display state objects.
	 * Font margins will be left at 0.
	 * @param name the name of the state
	 */
	public DisplayState(String name)
		{
		// With this constructor getFont and getFontMetrics return null, so callers must not assume
		// a font.
		this(name, null, null, 0, 0);
		}
		
	/**
	 * Gets the state's name.
	 */
	public String getName() { return stateName; }
	/**
	 * Gets the state's left margin, in pixels.
	 */
	public int getLeftMargin() { return leftMargin; }
	/**
	 * Gets the state's right margin, in pixels.
	 */
	public int getRightMargin() { return rightMargin; }
	/**
	 * Gets the display state's Font.
	 */
	public Font getFont() { return font; }
	/**
	 * Gets the FontMetrics for the display state's font.
	 */
	public FontMetrics getFontMetrics() { return fm; }
  /**
   * Equality and the hash code depend only on the state name, so a DisplayState also equals a
   * plain String holding its name; lookups by name therefore find the state.
   */
  public boolean equals( Object o )
    {
    if( o instanceof String )
      return stateName.equals( o );
    if( o instanceof DisplayState )
      return stateName.equals( ((DisplayState)o).getName() );
    return false;
    }		
  public int hashCode() { return stateName.hashCode(); }
	}
