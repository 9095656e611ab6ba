/*
 * Shows an MDS result on the inherited map view from InterpretAMapPanel. The constructor hides the
 * file list, removes the legend-editing and interpretation save/load menu items, and replaces the
 * top area with a tray holding MDS Compare All. That button runs the parent's
 * thisCountPanel.mdsCompare, rebuilds the legend from the map's groups and turns starbursts on.
 * The data-vector methods work on the log of the SearchCount chosen in theList for one location.
 * setUpDataValueVector must run before getDataValueFromVector or removeDataValueFromVector,
 * because it sets the displayed count and vector they use.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

//**************************************************************
/**
* Shows the results of an MDS analysis on a map.
*/
//**************************************************************
public class MdsViewPanel extends InterpretAMapPanel
{
	/**
	 * Assigned by ManageSearchPanel's MDS(A) handler when it builds a matrix from list A.
	 */
	MdsDistanceMatrix thisMdsDistanceMatrix;

	SearchCount theCount;


	//these are data vector records representing a source picked from
	//one of the chosen search counts.

	SearchCount theDisplayedCount;
	/**
	 * One location's log entries from theDisplayedCount, filled by setUpDataValueVector.
	 */
	Vector<CountPanel.LogEntry> theDisplayedVector;
	
	//---------------------
	int maxLists = 2;
	/**
	 * Index 1 serves horizontal lookups and index 2 vertical ones; index 0 is unused.
	 */
	JLabel[] preLabel = new JLabel[maxLists + 1];
	JLabel[] myLabel = new JLabel[maxLists + 1];
	JComboBox[] theList = new JComboBox[maxLists + 1]; 

	//---------------------

	ImageIcon verticalIcon;
	ImageIcon horizontalIcon;

	String sourceName1 = "[none]";
	String sourceName2 = "[none]";

	JButton mdsCompare = new JButton("MDS Compae All");
	JPanel buttonTray3;
	JLabel buttonTray3Label;
	Dimension buttonTray3Dimension;
	
	JPanel legendHV; //panel for horizontal and vertical data values
	Dimension legendHVDimension;

	JPanel legendV; //panel for vertical data values
	Dimension legendVDimension;

	JPanel legendH; //panel for horizontal data values
	Dimension legendHDimension;


	JButton helpOn;
	Box helpBox;

//---------------------------------------------------------------
/**
* basic constructor
* @param p the parent tool bench
*/
public MdsViewPanel(RodaToolBench p) 
{
	super(p);
	
	// Switches the left map into MDS drawing mode with a colour-icon legend.
	left.newLegend("System/ColourIcons");
	left.drawMDS = true;
	
	fileList.setVisible(false); //no filelist needed
	
	// Drops the first legend item from its button group.
	theInterpretation.legend.legendItemGroup.remove(theInterpretation.legend.legendItem[0]);	
	
	left.editMenu.remove(left.newLegendItem);
	left.editMenu.remove(left.editLegendItem);
	left.editMenu.remove(left.addLegendItem);
	left.editMenu.remove(left.removeLegendItem);
	left.editMenu.remove(left.clearMarkingItem);
	left.editMenu.remove(left.addSearchLegendItem);

	//no need to save when constructed by MDS
	left.saveMenu.remove(left.saveInterpItem);
	left.saveMenu.remove(left.loadInterpItem);
	left.saveWithLegendOn.setSelected(false);
	
	left.starModeOn.setSelected(false);

	//------------------------------
	//create a new panel for the MdsCompare call.

	buttonTray3 = new JPanel();
	buttonTray3Dimension = new Dimension(200, 100);
	buttonTray3.setLayout(new BoxLayout(buttonTray3, BoxLayout.X_AXIS));
	buttonTray3.setBackground(new Color(240,200,230));
	buttonTray3.setMaximumSize(buttonTray3Dimension);
	buttonTray3Label = new JLabel("  MDS Analysis   ");
	
	//---------------------

	mdsCompare.addActionListener(new ActionListener() 
			{
		public void actionPerformed(ActionEvent e) 
		{	
			setCursor(parent.thisAtlas.WaitCursor);

			parent.thisCountPanel.mdsCompare();

			// The legend is rebuilt only after mdsCompare, so it lists the groups of the freshly
			// built map, and star mode then links each group's members.
			addMdsLegend();
			
			left.starModeOn.setSelected(true);
			
			setCursor(null);			
		}
			});
	//------------------------------

	buttonTray3.add(mdsCompare);
	buttonTray3.add(buttonTray3Label);

	// Removes the superclass's top component and puts the MDS tray in the NORTH slot instead.
	remove(top);
	add(buttonTray3, BorderLayout.NORTH);

//--------------------------------
	//helpOn included for helping orient the user
	helpOn = new JButton("?");
	 helpOn.addActionListener(new ActionListener()
	{ public void actionPerformed(ActionEvent e)
	  { JOptionPane.showMessageDialog(null,
	    	" Here, view the results of a multidimensional scaling (MDS) method. " + 
	    	  "\n Click the <MDS Compare All> button to create the MDS analysis." +
	    	  "\n\n On the resulting map, the distance between two locations is " +
	    	  "\n representative of the linguistic differences between these two locations. " +
	    	  "\n Externally defined groups of locations are marked in the/n same colour, and can be linked by a 'starburst'." +
	    	  "\n\n On the menu, you can change the legend, and the title, " +
	    	  "\n turn labels and starbursts on or off, " +
	    	  "\n and save the map as a .jpg file for use elsewhere." +	    	  
	    	  "\n\n Zoom interface: To zoom in on a portion of the map, drag (=press and hold left mouse button) " +
	 		  "\n from upper left to lower right of the region to show.  " +
	 		  
	 		  "\n To return to the full map, drag from lower right to upper left of any region. ",
	 				"To see the MDS results on a map", JOptionPane.QUESTION_MESSAGE);
	  }
	});

	helpBox = new Box(BoxLayout.X_AXIS);
	helpBox.add(helpOn);
	add(helpBox, BorderLayout.SOUTH);

}


//---------------------------------------------------------------
/**
* run method
*/

public void run()
{}


/**
 * Clears the legend, then adds one coloured entry per non-null group in the map. Colour indices
 * wrap with a modulo, so with five colours group 7 gets index 2. A null group adds no entry but
 * still uses up its position in that cycle.
 */
public void addMdsLegend()
{
	theInterpretation.legend.removeAllLegendItems();

	for (int i = 0; i < left.myMap.groups.length; i++)
	{
		FGroup group = left.myMap.groups[i];
		int index = i % left.myMap.kolor.length;
		if (group != null)
		{
			theInterpretation.legend.autoAddLegendItemWithColour(group.name, group.colour, index);
		}
	}
}
//------------
//these getDatavs work on the basis of a vector derived from a selected search



public int setUpDataValueVector(String location, boolean isHorizontal)
//set up the data vector of the selected search for the given name
{
	// Horizontal lookups use list 1 and vertical lookups use list 2. The method returns 0 when
	// nothing is selected or the location has no log; otherwise it returns the number of entries.
	int id = (isHorizontal? 1: 2);

	theDisplayedCount = (SearchCount)(theList[id].getSelectedItem());
	if (theDisplayedCount == null)
		return 0;
		
	theDisplayedVector = theDisplayedCount.log.get(location);
	if (theDisplayedVector == null)
		return 0;

	return theDisplayedVector.size();
}


public CountPanel.LogEntry getDataValueFromVector(int index) 
{
	CountPanel.LogEntry thisEntry;

	// Returns null when no vector has been set up, the index is past the end, or the entry itself
	// is null.
	if (theDisplayedVector != null && index < theDisplayedVector.size())
	{
		thisEntry = theDisplayedVector.get(index);
		if (thisEntry != null && index > -1)
			return thisEntry;
	}

	return null;
}

public void removeDataValueFromVector(String location, int logIndex)
{
		// Removes the entry from the count chosen by the last setUpDataValueVector call.
		theDisplayedCount.removeFromSearchCount(location, logIndex);
}


//----------------------------------------------------------------------------
/*
 * Draw this graph
 */
 
public void paintComponent(Graphics g)
{
	super.paintComponent(g);
}

}//end class MdsViewPanel
