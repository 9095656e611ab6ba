/*
 * Lays out a top detail view, a central map panel and a scrolling data panel on the right, with a
 * help button along the bottom. A drop-down placed at the head of the right panel lists the atlas
 * batch files. Picking one loads that file into chosenItemView and starts a fresh Interpretation
 * that carries over the previous legend. The map panel receives this panel as its data source:
 * getDataValue serves the loaded data by location number, and setTop points the top view at a
 * location. A background thread waits for the atlas font flag, then rebuilds the top view on the
 * event thread.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/*
 * The panel that supports working interactively with interpretations.
 *
 */
public class InterpretAMapPanel extends JPanel implements Runnable,
		RodaDataSource {
	/** minimum location number */
	static final int LOC_MIN = 101;
	/**
	 * Supplies the panel size, the atlas viewer, the batch file list, the font-ready flag and the
	 * version text.
	 */
	RodaToolBench parent;
	int WIDTH;
	int HEIGHT;
	int MIN_WIDTH = 10;
	int MIN_HEIGHT = 10;
	int DEFAULT_WIDTH = 800;
	int DEFAULT_HEIGHT = 700;
	MagicBigView top;
	SoundDataPanel right;
	JScrollPane rightScrollPane;
	IMapPanel left;

	JComboBox fileList;
	/**
	 * Maps each name shown in the drop-down to its file; if two files share a name, the later one
	 * wins here, while both names still appear in the list.
	 */
	Hashtable<String, File> fileNameTable = new Hashtable<String, File>();

	// data files to the chosen view
	File chosenItem;
	/**
	 * Holds the drop-down entry picked last.
	 */
	String chosenItemName = "<>";
	/**
	 * Starts as an empty view and is replaced only when a file is selected.
	 */
	RodaNormalMapView chosenItemView = new RodaNormalMapView();

	// interpretation of the data
	Interpretation theInterpretation = new Interpretation();
	/**
	 * Holds one flag per location, RodaMap.LOC_SIZE in all.
	 */
	boolean[] marking = new boolean[RodaMap.LOC_SIZE];

	JButton helpOn;
	Box helpBox;

	public InterpretAMapPanel(RodaToolBench callingParent) {
		parent = callingParent;
		WIDTH = parent.WIDTH;
		HEIGHT = parent.HEIGHT;

		setLayout(new BorderLayout());
		// Built now so the north slot is filled at once; run swaps in a fresh view once the font
		// is ready.
		top = new MagicBigView(parent.thisAtlas.aViewer, parent);
		top.setBackground(Color.YELLOW);
		// With the defaults this gives a minimum of 300 by 110 pixels.
		top.setMinimumSize(new Dimension(MIN_WIDTH * 30, 11 * MIN_HEIGHT));
		right = new SoundDataPanel(100, 300);
		rightScrollPane = new JScrollPane(right);
		// The map panel gets this panel so it can fetch data values and drive the top view.
		left = new IMapPanel(700, 600, this);

		right.setAlignmentY(Component.TOP_ALIGNMENT);

		add(top, BorderLayout.NORTH);
		add(left, BorderLayout.CENTER);
		add(rightScrollPane, BorderLayout.EAST); // right
		left.initializeMapGroup();
		// Needs right and rightScrollPane to exist already, since the drop-down is inserted into
		// right.
		setFileList();
		resetMarking();

		helpOn = new JButton("?");
		helpOn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				JOptionPane
						.showMessageDialog(
								null,
								"On this map, you view the data from a chosen data file, and interpret the data with symbols. \n\n Use the drop-down box to choose a file from the previously selected files. \n Use the Edit menu to create a title for the map, and to add or remove legend items. \n Use the Map menu to show or hide location labels, and to set map properties. \n\n Use the Save menu to save a map as a .jpg, or to save an interpretation or legend for later use.\n\n On the map, click with the left mouse button to see the data item at a given location.\n Until the data viewer is loaded, the data will show in its underlying form. \n\n Click a legend item to select it; \n  On the map, click with the right mouse button to add the selected symbol to the map.\n  Select and use <unmarked> to remove symbols from one location.\n  Use the Edit menu to remove all occurrences of a symbol on the map.\n\n To remove a temporary mark, double click on the location with the left mouse button.\n Adding a legend symbol to a location also removes the mark. \n  Marks do not show on saved maps.\n\n Zoom interface: To zoom in on a portion of the map, drag (=press and hold left mouse button) \n from upper left to lower right of the region to show.  \n To return to the full map, drag from lower right to upper left of any region. ",
								"To create an interpretive map",
								JOptionPane.QUESTION_MESSAGE);
			}
		});
		helpBox = new Box(BoxLayout.X_AXIS);
		helpBox.add(helpOn);
		add(helpBox, BorderLayout.SOUTH);

		// Rebuild the top view in the background once the font is ready.
		(new Thread(this, "InterpretAMapPanel")).start();
	}

	public void run() {
		// Polls every 500 ms and ignores interrupts, so the thread keeps waiting until the flag
		// turns true.
		while (parent.thisAtlas.fontReady == false) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
			}
		}
		SwingUtilities.invokeLater(new Runnable() { // the view is swapped on the event thread
			public void run() {
				// Removing before adding keeps a single component in the north slot, and
				// revalidate lays the panel out again.
				remove(top);
				top = new MagicBigView(parent.thisAtlas.aViewer, parent);
				add(top, BorderLayout.NORTH);
				revalidate();
			}
		});
	}

	public void setFileList() {
		fileList = new JComboBox();
		fileList.setAlignmentX(Component.LEFT_ALIGNMENT);
		// With no batch list, the drop-down stays empty, without even the placeholder entry.
		if (parent.thisAtlas.batchFileList != null) {
			resetFileList(parent.thisAtlas.batchFileList);
		}
		// The listener is attached after the initial fill, so filling the list triggers no file
		// loading.
		fileList.addItemListener(new dropDownListener());
		// Index 0 puts the drop-down above everything else in the right panel.
		right.add(fileList, 0);
		right.validate();
		rightScrollPane.validate();
	}

	/** Reset the files that can be used to make an Interpretation */
	public void resetFileList(File[] list) {
		String nextItem;
		fileList.removeAllItems();
		// The placeholder has no entry in fileNameTable, so selecting it hands the loader a null
		// file.
		fileList.addItem("Select a file");
		fileNameTable.clear();
		for (File nextFile : list) {
			nextItem = nextFile.getName();
			fileList.addItem(nextItem);
			fileNameTable.put(nextItem, nextFile);
		}
	}

	/** Clear all location marks */
	public void resetMarking() {
		for (int i = 0; i < marking.length; i++) {
			marking[i] = false;
		}
	}

	public void setTop(int location) {
		top.setContent(location, this);
		top.drawMe();
	}

	/** Send value to the magic map magView object */
	public RodaNormalMapView.RCharacterVector[][][] getDataValue(int location) {
		// Location numbers start at LOC_MIN, so location 101 reads index 0 and location 105 reads
		// index 4.
		return chosenItemView.value[location - LOC_MIN];
	}

	/** Loads the chosen data file and resets the interpretation */
	class dropDownListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				RodaNormalMapView tempView;
				// The file is loaded into a temporary view and swapped in afterwards, so
				// getDataValue keeps serving the old data until loading returns.
				tempView = new RodaNormalMapView();

				chosenItemName = (String) fileList.getSelectedItem();
				tempView.openRodaNormalFileToView(fileNameTable
						.get(chosenItemName));
				chosenItemView = tempView;
				// Without a map ID the source label keeps its previous text.
				if (tempView.mapID != null) {
					left.sourceLabel.setText("(from Map " + tempView.mapID
							+ " " + tempView.otherID + ")" + " RODA "
							+ parent.thisAtlas.versionShort);
				}

				// Reset the interpretation
				theInterpretation = new Interpretation(
						theInterpretation.legend);
			}
			// Runs on both selection and deselection events.
			repaint();
		}
	}
}
