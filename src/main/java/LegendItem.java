import javax.swing.ImageIcon;

/**
 * This is a simple holder for the ImageIcon used in the legend, and the value
 * to keep.
 *
 */
public class LegendItem {
	/** The icon to associate with value. */
	public ImageIcon legendItemIcon;
	/** The description to key to value. */
	public String legendItemDescription;
	/** The value associated with Icon. */
	public int legendItemValue;

	/**
	 * Value 0 matches the code of the Unmarked entry in LegendPanel and the placeholder in each
	 * Interpretation slot.
	 */
	public LegendItem() {
		legendItemIcon = null;
		legendItemDescription = "";
		legendItemValue = 0;
	}

	public LegendItem(ImageIcon anIcon, String aDescription, int aValue) {
		legendItemIcon = anIcon;
		legendItemDescription = aDescription;
		legendItemValue = aValue;
	}
}
