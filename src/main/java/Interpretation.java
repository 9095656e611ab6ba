import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.Vector;

/**
 * Holds one interpretation of a data map. Includes a legend panel that
 * associates values with particular symbols (icons).
 *
 */
public class Interpretation {

	/** A Header according the writing spec. */
	static String HEADER = "<INTERPRETATION>";

	/** A label according to the spec. */
	static String I_LINE_LABEL = "<I>";

	/** Values at the locations LOC_MIN..LOC_MAX. */
	InterpretationValue[] bag;

	/** The icons used in the interpretation. */
	LegendPanel legend;

	/** Minimum location value */
	static int LOC_MIN = 101;
	/** Maximum location value */
	static int LOC_MAX = 220;
	/** Number of locations to map */
	int LOC_SIZE = LOC_MAX - (LOC_MIN - 1);

	/**
	 * Create an empty Interpretation.
	 */
	public Interpretation() {
		// LOC_SIZE is 120, one slot for each location from 101 to 220.
		bag = new InterpretationValue[LOC_SIZE];
		reset();
		legend = new LegendPanel();
	}

	/**
	 * Create an empty Interpretation with a legend.
	 */
	public Interpretation(LegendPanel legend) {
		// Reusing the legend keeps the item codes it has already issued valid; only the marks are
		// cleared.
		bag = new InterpretationValue[LOC_SIZE];
		reset();
		this.legend = legend;
	}

	/** Set value at loc to index among the items. */
	public void set(int loc, int index) {
		/* Avoid array bounds errors. */
		int i = loc - LOC_MIN;
		// Out-of-range locations are clamped, not rejected: 99 writes to slot 0 and 300 to slot
		// 119.
		if (i < 0) {
			i = 0;
		} else {
			if (i >= LOC_SIZE) {
				i = LOC_SIZE - 1;
			}
		}
		// Accepts codes from 1 to nextValueOfItem, the last code issued. Code 0 is Unmarked and is
		// ignored. The same code may be added twice to a slot.
		if (index > 0 && index < legend.nextValueOfItem + 1) {
			bag[i].value.add(index);
		}
	}

	/** Unset all locations with this item */
	public void unset(int index) {
		if (index > 0 && index < legend.nextValueOfItem + 1) {
			// Boxed so that remove matches by value; a plain int would call remove(int) and delete
			// by position.
			Integer nextValue = new Integer(index);
			for (int i = 0; i < LOC_SIZE; i++) {
				Vector vec = bag[i].value;
				// Repeats until remove finds nothing, which also clears duplicates.
				for (boolean notYet = true; notYet; notYet = vec.remove(nextValue)
						);
			}
		}
	}

	/**
	 * Replaces every slot and drops all marks. Each new value holds the placeholder 0 at index 0,
	 * so real codes start at index 1.
	 */
	public void reset() {
		for (int i = 0; i < bag.length; i++) {
			bag[i] = new InterpretationValue();
		}
	}

	/**
	 * @return a Vector with all items at the location.
	 */
	public Vector<Integer> get(int loc) {
		/* Avoid array bounds errors. */
		int i = loc - LOC_MIN;
		if (i < 0) {
			i = 0;
		} else {
			if (i >= LOC_SIZE) {
				i = LOC_SIZE - 1;
			}
		}
		// Returns the stored vector itself, so changes made by the caller change this
		// interpretation. Index 0 is the placeholder.
		return bag[i].value;
	}

	/** @return a particular item at the location. */
	public int get(int loc, int index) {
		/* Avoid array bounds errors. */
		int i = loc - LOC_MIN;
		if (i < 0) {
			i = 0;
		} else {
			if (i >= LOC_SIZE) {
				i = LOC_SIZE - 1;
			}
		}
		// Index 0 is the placeholder, so it returns -1 like any out-of-range index.
		if (index > 0 && index < bag[i].value.size()) {
			return bag[i].value.get(index);
		} else {
			return -1;
		}
	}

	/** Set the legend panel. */
	public void setLegend(LegendPanel newLegend) {
		legend = newLegend;
	}

	/** Add this search result to the Interpretation */
	public void addSearchCount(SearchCount sc) {
		String searchName = "";
		if (sc.name != null) {
			searchName = sc.name;
		}
		int minCount = 0;
		int newItem;
		String label;
		Enumeration phrases;
		legend.autoAddLegendItem("Search for " + searchName);
		// After a successful add, nextValueOfItem holds the code of the item just added.
		int topItem = legend.nextValueOfItem;
		phrases = sc.counter.keys();
		while (phrases.hasMoreElements()) {
			label = (String) phrases.nextElement();
			// Keys are location numbers as text, so "150" becomes slot 49. A key that is not a
			// number throws NumberFormatException.
			newItem = Integer.parseInt(label) - Interpretation.LOC_MIN;
			// Only locations with a count above zero are marked.
			if (sc.counter.get(label) > minCount) {
				bag[newItem].value.add(topItem);
			}
		}
	}

	/**
	 * Write to a File for later retrieval. Errors are reported, not thrown.
	 */
	public void writeToFile(File toFile) {
		String header = HEADER + " ";
		try {
			PrintWriter target = new PrintWriter(new BufferedWriter(
					new FileWriter(toFile)));
			// FileWriter recreates error.log on every write, so it holds only this call's report.
			PrintWriter error = new PrintWriter(new BufferedWriter(
					new FileWriter(new File("error.log"))));
			target.println(header);
			for (int i = 0; i < bag.length; i++) {
				if (bag[i] != null && bag[i].value.size() > 1) {
					// Lines carry the slot offset rather than the location, so location 101 is
					// written as 0, and parseContent reads it back the same way. Slots holding
					// only the placeholder are skipped.
					target.print(I_LINE_LABEL + " " + (i));
					for (int j = 1; j < bag[i].value.size(); j++) {
						target.print(" " + bag[i].value.get(j));
					}
					target.println(" ");
				}
			}
			if (legend != null) {
				legend.writeToPrintWriter(target);
			}
			// PrintWriter does not throw; checkError flushes and reports whether any write failed.
			if (target.checkError()) {
				error.println("Error writing to: " + toFile);
			}
			target.close();
			error.close();
		} catch (IOException ioe) {
			System.err.println("\n Error " + ioe + " writing to: " + toFile);
		}
	}

	/**
	 * Read the Interpretation from a file. This is the reverse action of
	 * writeToFile. Method parseContent reads the lines written by
	 * LegendPanel.writeToPrintWriter as well.
	 */
	public void readFromFile(File fromFile) {
		try {
			PrintWriter error = new PrintWriter(new BufferedWriter(
					new FileWriter(new File("error.log"))));
			Scanner theInput = new Scanner(fromFile);
			String next = "";
			if (theInput.hasNext()) {
				next = theInput.nextLine(); // HEADER
				if (!next.trim().startsWith(HEADER)) {
					theInput.close();
					error.println("Error reading file " + fromFile
							+ " Not an Interpretation file"
							+ " because if is missing the Header '" + HEADER
							+ "'");
					error.close();
					return;
				}
				// Marks are cleared only once the header is accepted, so a rejected file leaves
				// the current interpretation untouched. The legend is replaced only if a <LEGEND>
				// line follows.
				reset();
				while (theInput.hasNext()) {
					parseContent(theInput.nextLine(), fromFile, error);
				}
				theInput.close();
				error.close();
			} else {
				theInput.close();
				error.println("Error reading from: " + fromFile
						+ ".  No content in file");
				error.close();
			}
		} catch (Exception ioe) {
			// A malformed number from parseContent ends up here, leaving the lines read before it
			// in place.
			System.err.println("\n Error " + ioe + " reading from: " + fromFile);
		}
	}

	/**
	 * Parse the labelled lines of the Interpretation and extract data
	 * 
	 * @param next
	 *            a line in the file
	 * @param fromFile
	 *            the file being read
	 * @param err
	 *            where problems are reported
	 */

	public void parseContent(String next, File fromFile, PrintWriter err) {
		Scanner theInput;
		theInput = new Scanner(next);
		String thisLabel = "";
		int at = 0; // current location value
		int item = 1; // current item value

		if (theInput.hasNext()) {
			thisLabel = theInput.next(); // label
		} else {
			return;
		}
		if (thisLabel.startsWith(I_LINE_LABEL)) {
			// Read a <I> line
			if (theInput.hasNext()) {
				// at is a slot offset as written by writeToFile and is not clamped. A value
				// outside 0 to 119 throws and ends the read.
				at = theInput.nextInt();
				while (theInput.hasNext()) {
					item = theInput.nextInt();
					bag[at].value.add(item);
				}
			} else {
				err.println("In file " + fromFile + ", there is a label "
						+ I_LINE_LABEL + " with no values after it.");
			}
		} else if (thisLabel.startsWith(LegendPanel.LEGEND_LABEL)) {
			// Read a <LEGEND> line
			legend = new LegendPanel();
			// A <LEGEND> line starts a fresh legend, so the <L> lines must come after it.
			if (theInput.hasNext()) {
				legend.setDescription(theInput.nextLine());
			}
		} else if (thisLabel.startsWith(LegendPanel.L_LINE_LABEL)) {
			// Read an <L> line
			if (theInput.hasNext()) {
				// The number after <L> is read and discarded. autoAddLegendItem reissues codes 1,
				// 2, 3 in line order. The description keeps the space that followed the number.
				item = theInput.nextInt();
				legend.autoAddLegendItem(theInput.nextLine());
			}
		}
	}

	/** An object to hold one vector of integers for the icons. */
	class InterpretationValue {
		Vector<Integer> value;

		public InterpretationValue() {
			value = new Vector<Integer>();
			value.add(new Integer(0));
		}

		public void InterpretationValue() {
			value.add(new Integer(0));
		}
	}
}
