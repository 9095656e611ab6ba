/*
 * Keeps a vertical list of radio buttons in one ButtonGroup. Slot 0 is a permanent "Unmarked"
 * choice, and slots 1 to topItem are legend items, each with an icon loaded from a file in the
 * icon directory, a description and a code value. Parallel arrays indexed by slot hold these
 * parts, and activeItem maps each code value to a LegendItem copy. Items are appended at slot
 * topItem+1, and removal shifts later slots down. Code values come from a counter that only grows,
 * so a removed item's value is never handed out again. writeToPrintWriter saves the legend as
 * labelled text lines, and writeToImage draws it into a bordered image.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;

/**
 * A panel showing icons and indicator squares, plus a label. One radio button
 * will always be selected.
 *
 */
public class LegendPanel extends JPanel {
	/** A label according to the spec. */
	static String LEGEND_LABEL = "<LEGEND>";
	/** A label according to the spec. */
	static String L_LINE_LABEL = "<L>";
	/** title of the legend */
	String description;
	/** title of the second line of the legend. */
	String description2;
	/** legend items reference by value */
	Hashtable<Integer, LegendItem> activeItem = new Hashtable<Integer, LegendItem>();
	/** max number of items in the legend */
	public int maxItems;
	/** current max item */
	public int topItem = 0;
	/** selection list */
	JRadioButton[] legendItem;
	/** icon for the button */
	ImageIcon[] legendIcon;
	/** keep the original icon */
	ImageIcon[] originalIcon;
	/** description of the legend item */
	String[] descriptionOfItem;
	/** code number for the legend item */
	int[] valueOfItem;
	/** next unused code number */
	int nextValueOfItem;
	/** The group so that only one is selected. */
	ButtonGroup legendItemGroup = new ButtonGroup();
	/** The directory with the icons. */
	String iconDirectory = "Icons/";
	/** all the files in the directory */
	File[] iconFiles;
	/** image to produce */
	BufferedImage outImage;
	/** width in pixels */
	int outImageW;
	/** height in pixels */
	int outImageH;
	/** Line height. */
	int lineHeight;

	/** Type of file to write */
	String outFileType = "jpg";

	public LegendPanel() {
		this("Icons/");
	}

	public LegendPanel(String iconDirectoryName) {
		// A null directory name falls back to the default directory.
		iconDirectory = (iconDirectoryName == null) ? "Icons/"
				: iconDirectoryName;
		setBorder(new LineBorder(Color.RED));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setAlignmentX(Component.LEFT_ALIGNMENT);

		iconFiles = new File(iconDirectory).listFiles();
		java.util.Arrays.sort(iconFiles); // in name order, as Windows lists them
		// One slot per icon file plus slot 0, with at least 3 slots. For example, 5 files give 6
		// slots and room for 5 items; no files give 3 slots whose icons stay null.
		maxItems = Math.max(iconFiles.length + 1, 3);
		legendItem = new JRadioButton[maxItems];
		legendIcon = new ImageIcon[maxItems];
		originalIcon = new ImageIcon[maxItems];
		descriptionOfItem = new String[maxItems];
		valueOfItem = new int[maxItems];
		nextValueOfItem = 0;
		// Slot i gets the icon from file i-1, so the nth item added uses the nth file in sorted
		// order unless a caller supplies another icon.
		for (int i = 1; i < maxItems && i <= iconFiles.length; i++) {
			legendIcon[i] = new ImageIcon(iconFiles[i - 1].getPath());
			// originalIcon keeps each file's icon even after legendIcon is overwritten by a
			// supplied icon or shuffled by removals; the colour variant reads from it.
			originalIcon[i] = legendIcon[i];
			valueOfItem[i] = 0;
		}
		valueOfItem[0] = 0;
		descriptionOfItem[0] = "Unmarked";
		// Slot 0 starts selected, so the group has a selection from the outset.
		legendItem[0] = new JRadioButton(descriptionOfItem[0], true);
		legendItemGroup.add(legendItem[0]);
		add(legendItem[0]);
		lineHeight = 20;
	}

	public void setDescription(String text) {
		description = text;
	}

	public void setDescription2(String text) {
		description2 = text;
	}

	/**
	 * Clears only the first title; description2 stays.
	 */
	public void removeDescription() {
		description = null;
	}

	/**
	 * Returns the slot index, or 0 when no slot from 1 to topItem is selected, which includes the
	 * Unmarked case.
	 */
	public int getSelectedItem() {
		for (int i = 1; i <= topItem; i++) {
			if (legendItem[i].isSelected()) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Returns the code value, which can differ from the slot. For example, add three items (values
	 * 1, 2, 3) and remove slot 1: slot 1 then holds value 2.
	 */
	public int getValueOfSelectedItem() {
		for (int i = 1; i <= topItem; i++) {
			if (legendItem[i].isSelected()) {
				return valueOfItem[i];
			}
		}
		return 0;
	}

	public void editLegendItem() {
		int index = getSelectedItem();
		if ((index > 0) && (index <= topItem)) {
			// A cancelled dialog returns null, which is stored as the description; the text and
			// image writers skip null descriptions.
			descriptionOfItem[index] = JOptionPane
					.showInputDialog("Enter a description for this Legend Item.");
			// Only the array and the button text change; the LegendItem in activeItem keeps the
			// description it was created with.
			legendItem[index].setText(descriptionOfItem[index]);
		} else {
			JOptionPane
					.showMessageDialog(
							this,
							"We cannot edit that item.  Please select a marked Legend Item, and try again.");
		}
	}

	public void addLegendItem() {
		// Keeps topItem+1 inside the arrays, so at most maxItems-1 items exist.
		if (topItem < maxItems - 1) {
			topItem++;
			nextValueOfItem++;
			valueOfItem[topItem] = nextValueOfItem;
			descriptionOfItem[topItem] = JOptionPane
					.showInputDialog("Enter a description for this Legend Item.");
			// Appending "" makes a null description from a cancelled dialog show as the text
			// "null".
			legendItem[topItem] = new JRadioButton(descriptionOfItem[topItem]
					+ "", legendIcon[topItem]);
			legendItemGroup.add(legendItem[topItem]);
			add(legendItem[topItem]);
			activeItem.put(valueOfItem[topItem], new LegendItem(
					legendIcon[topItem], descriptionOfItem[topItem],
					valueOfItem[topItem]));
		} else {
			JOptionPane
					.showMessageDialog(
							this,
							"All the current icons have been used.  You may add new .jpg files to the Icon\\ directory, and try again.");
		}
	}

	/**
	 * Works like addLegendItem, but takes the description from the caller and reports a full
	 * legend on standard error instead of a dialog.
	 */
	public void autoAddLegendItem(String description) {
		if (topItem < maxItems - 1) {
			topItem++;
			nextValueOfItem++;
			valueOfItem[topItem] = nextValueOfItem;
			descriptionOfItem[topItem] = description;
			legendItem[topItem] = new JRadioButton(descriptionOfItem[topItem]
					+ "", legendIcon[topItem]);
			legendItemGroup.add(legendItem[topItem]);
			add(legendItem[topItem]);
			activeItem.put(valueOfItem[topItem], new LegendItem(
					legendIcon[topItem], descriptionOfItem[topItem],
					valueOfItem[topItem]));
		} else {
			System.err
					.println("All the current icons have been used.  You may add new .jpg files to the Icon\\ directory, and try again.");
		}
	}

	public void autoAddLegendItemWithIcon(String description, ImageIcon icon) {
		if (topItem < maxItems - 1) {
			topItem++;
			nextValueOfItem++;
			valueOfItem[topItem] = nextValueOfItem;
			descriptionOfItem[topItem] = description;
			// A null icon keeps the file icon already in this slot.
			if (icon != null) {
				legendIcon[topItem] = icon;
			}
			legendItem[topItem] = new JRadioButton(descriptionOfItem[topItem]
					+ "", legendIcon[topItem]);
			legendItemGroup.add(legendItem[topItem]);
			add(legendItem[topItem]);
			activeItem.put(valueOfItem[topItem], new LegendItem(
					legendIcon[topItem], descriptionOfItem[topItem],
					valueOfItem[topItem]));
		} else {
			System.err
					.println("All the current icons have been used.  You may add new .jpg files to the Icon\\ directory, and try again.");
		}
	}

	public void autoAddLegendItemWithColour(String description, Color color,
			int index) {
		if (topItem < maxItems - 1) {
			topItem++;
			nextValueOfItem++;
			valueOfItem[topItem] = nextValueOfItem;
			descriptionOfItem[topItem] = description;
			// index counts file icons from 0, so index 0 takes the first sorted file's icon,
			// whatever slot the item lands in.
			legendIcon[topItem] = originalIcon[index + 1];
			legendItem[topItem] = new JRadioButton(descriptionOfItem[topItem]
					+ "", legendIcon[topItem]);
			legendItemGroup.add(legendItem[topItem]);
			add(legendItem[topItem]);
			activeItem.put(valueOfItem[topItem], new LegendItem(
					legendIcon[topItem], descriptionOfItem[topItem],
					valueOfItem[topItem]));
		} else {
			System.err
					.println("All the current icons have been used.  You may add new .jpg files to the Icon\\ directory, and try again.");
			// When the legend is full, the colour is not applied.
			return;
		}
		if (color != null) {
			// The colour affects only the button text; the LegendItem in activeItem is already
			// built.
			legendItem[topItem].setForeground(color);
		}
	}

	public void removeLegendItem() {
		int index = getSelectedItem();
		if ((index > 0) && (index <= topItem)) {
			// showConfirmDialog returns 0 for the Yes choice.
			if (JOptionPane
					.showConfirmDialog(
							this,
							"Are you sure you want to remove legend item "
									+ index
									+ " and all the data associated with it.") == 0) {
				int removedValue = valueOfItem[index];
				// The removed slot's icon moves to the freed last slot. For example, icons A, B, C
				// in slots 1 to 3 become B, C in slots 1 and 2 after removing slot 1, and A waits
				// in slot 3 for the next item.
				ImageIcon base = legendIcon[index];
				remove(legendItem[index]);
				legendItemGroup.remove(legendItem[index]);
				// Shifts every later slot down by one, so slots 1 to topItem stay contiguous.
				for (int i = index; i < topItem; i++) {
					descriptionOfItem[i] = descriptionOfItem[i + 1];
					legendItem[i] = legendItem[i + 1];
					legendIcon[i] = legendIcon[i + 1];
					valueOfItem[i] = valueOfItem[i + 1];
				}
				descriptionOfItem[topItem] = "";
				legendIcon[topItem] = base;
				activeItem.remove(removedValue);
				legendItem[topItem] = null;
				topItem--;
			}
		} else {
			JOptionPane
					.showMessageDialog(
							this,
							"We cannot remove that item.  Please select a marked Legend Item, and try again.");
		}
	}

	/** Remove all legend items and discard all data associated with them */
	public void removeAllLegendItems() {
		int owningValue;
		// Icons and descriptions stay in their array slots, and nextValueOfItem is not reset, so
		// items added later get fresh code values.
		for (int i = 1; i <= topItem; i++) {
			owningValue = valueOfItem[i];
			remove(legendItem[i]);
			legendItemGroup.remove(legendItem[i]);
			activeItem.remove(owningValue);
		}
		topItem = 0;
	}

	/**
	 * Write to an opened PrintWriter for later retrieval. Caller is responsible
	 * for opening the file before and closing it after the call.
	 */
	public void writeToPrintWriter(PrintWriter target) {
		// Writes a header line of the label and the title, with a null title written as nothing.
		target.println(LEGEND_LABEL + " " + (description == null ? "" : description));
		for (int i = 1; i <= topItem; i++) {
			if (descriptionOfItem[i] != null) {
				// Each line carries the slot number, not the code value, so removals renumber the
				// lines; null descriptions are skipped.
				target.println("" + L_LINE_LABEL + " " + i + " "
						+ descriptionOfItem[i]);
			}
		}
	}

	public BufferedImage writeToImage(int wantWidth, boolean writeDescription,
			boolean writeLegend) {
		boolean needsDescription = (description != null && writeDescription);
		boolean needs2ndDescription = (description2 != null && writeDescription);
		boolean needsLegend = (topItem > 0 && writeLegend);
		int startLine = lineHeight;
		// With lineHeight 20, half is 10.
		int half = (int) (0.5 * lineHeight);
		int offset = 12;
		int itemDescriptionLeft = 10;
		int betweenIconAndDescription = 5;

		if (needsLegend) {
			outImageW = wantWidth;
			// For example, 3 items and both titles give 20 + 60 + 30 + 30 = 140 pixels.
			outImageH = 2 * half + topItem * lineHeight;
			if (needsDescription) {
				outImageH += lineHeight + half;
			}
			if (needs2ndDescription) {
				outImageH += lineHeight + half;
			}
			outImage = new BufferedImage(outImageW, outImageH,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = outImage.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, outImageW, outImageH);
			g.setColor(Color.BLACK);
			// Draws a black frame inset 3 pixels from every edge.
			g.drawRect(3, 3, outImageW - 6, outImageH - 6);
			if (needsDescription) {
				g.drawString(description, itemDescriptionLeft, offset + half);
				// Item rows start at 20 pixels, or 50 below a first title; a second title adds
				// another 20.
				startLine += lineHeight + half;
			}
			if (needs2ndDescription) {
				g.drawString(description2, itemDescriptionLeft, offset + half
						+ lineHeight);
				startLine += lineHeight;
			}
			Image anIcon;
			int iconWidth;
			int iconHeight;

			for (int i = 1; i <= topItem; i++) {
				anIcon = legendIcon[i].getImage();
				// wait until the image width is known, unless it cannot load
				while ((iconWidth = anIcon.getWidth(null)) < 0
						&& legendIcon[i].getImageLoadStatus() == MediaTracker.LOADING) {
				}
				iconHeight = anIcon.getHeight(null);
				// The description's baseline sits at the icon height, capped at one line, so text
				// aligns with the bottom of a short icon.
				iconHeight = Math.min(iconHeight, lineHeight);
				g.drawImage(anIcon, itemDescriptionLeft, startLine, null);
				if (descriptionOfItem[i] != null) {
					g.drawString(descriptionOfItem[i], itemDescriptionLeft
							+ iconWidth + betweenIconAndDescription, startLine
							+ iconHeight);
				}
				startLine += lineHeight;
			}
		} else if (needsDescription) {
			outImageW = wantWidth;
			// A single title gives 20 + 20 = 40 pixels, and a second title adds 30.
			outImageH = 2 * half + lineHeight;
			if (needs2ndDescription) {
				outImageH += lineHeight + half;
			}
			outImage = new BufferedImage(outImageW, outImageH,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = outImage.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, outImageW, outImageH);
			g.setColor(Color.BLACK);
			g.drawRect(3, 3, outImageW - 6, outImageH - 6);
			g.drawString(description, itemDescriptionLeft, offset + half);
			startLine += lineHeight + half;
			if (needs2ndDescription) {
				g.drawString(description2, itemDescriptionLeft, offset + half
						+ lineHeight);
				startLine += lineHeight;
			}
			return outImage;
		} else {
			// With nothing to draw, a blank 1 by 1 image is returned and outImage is left
			// unchanged.
			return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		}
		return outImage;
	}

}
