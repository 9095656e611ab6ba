/*
 * Holds two drop-down lists, A and B, of SearchCount results and offers buttons that combine the
 * selected entries into new counts. A+B, |A-B|, A*n and B*n each build a new count through a
 * static SearchCount method. The new count is then added to both lists here and to the parent's
 * thisInterpretACountPanel. MDS(A) turns list A's per-location counts into an MdsDistanceMatrix
 * and installs it on the parent's thisMdsViewPanel map, while MDS Compare All hands off to the
 * parent's thisCountPanel. Every button handler reads parent, so a panel built with the
 * no-argument constructor must get a parent before any button is used.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

//*******************************************************
/**
* Panel for managing searches that have already been done
*/
//*******************************************************
public class ManageSearchPanel extends JPanel
{
	/**
	 * Every button handler reaches the other tabs through this field: thisAtlas for the cursor,
	 * thisCountPanel, thisInterpretACountPanel and thisMdsViewPanel.
	 */
	RodaToolBench parent;

	//the search most recently selected in one of the drop-down lists
	SearchCount chosenItem;

	JPanel showOp;
	Dimension showOpDimension;

	JPanel addOp;
	Dimension addOpDimension;

	JPanel buttonTray1;
	JLabel buttonTray1Label;
	Dimension buttonTray1Dimension;

	JPanel buttonTray2;
	JLabel buttonTray2Label;
	Dimension buttonTray2Dimension;

	JPanel buttonTray3;
	JLabel buttonTray3Label;
	Dimension buttonTray3Dimension;

	JPanel otherLists;
	Dimension otherListsDimension;

	/**
	 * Clamped to at least MIN_WIDTH and MIN_HEIGHT by the main constructor; every sub-panel size
	 * is derived from these two values.
	 */
	int WIDTH;
	int HEIGHT;
	int MIN_WIDTH = 10;
	int MIN_HEIGHT = 10;
	int DEFAULT_WIDTH = 800;
	int DEFAULT_HEIGHT = 700;

	//the lists of searches to operate on.  
	//Index 0 is unused; increase "maxLists" to get more lists.

	int maxLists = 2;
	/**
	 * Sized maxLists+1 so that index 1 is list A and index 2 is list B; the DropDownListener and
	 * the scale listeners use these same indices.
	 */
	JLabel[] preLabel = new JLabel[maxLists +1];
	JLabel[] myLabel = new JLabel[maxLists +1];

	JComboBox[] theList = new JComboBox[maxLists +1]; 

	//Buttons for the various controls at your disposal:
	JButton addButton = new JButton("A+B");
	JButton subtButton = new JButton("|A-B|");
	JButton scaleAButton = new JButton("A*n");
	JButton scaleBButton = new JButton("B*n");

	JButton mdsAButton = new JButton("MDS(A)");

	JButton mdsCompare = new JButton("MDS Compare All ");

	MdsDistanceMatrix thisMdsDistanceMatrix;

	JButton helpOn;
	Box helpBox;

//-------------------------------------------------------
/**
* simple constructor for a preferred width and height
*/
public ManageSearchPanel() 
{
	this(800, 700, null);  
}

//-------------------------------------------------------
/**
* pass the parent too.
* @param rtp the parent object
*/
public ManageSearchPanel(RodaToolBench rtp) 
{
	this(800, 700, rtp);  
}

//-------------------------------------------------------
/**
 * The main constructor
 * @param width the default width
 * @param height the default height
 * @param rtp the parent ToolBench object
 */
public ManageSearchPanel(int width, int height, RodaToolBench rtp) 
{
	parent = rtp;
	// A requested width of 5 becomes 10, while 800 stays 800.
	WIDTH = width < MIN_WIDTH? MIN_WIDTH : width; 
	HEIGHT = height < MIN_HEIGHT? MIN_HEIGHT : height; 

	// Adds a 50-pixel margin to each side, so the default 800x700 gives a preferred size of
	// 850x750.
	setPreferredSize(new Dimension(WIDTH + 50, HEIGHT + 50));
	setLayout(new BorderLayout());

	//the main controls box
	
	showOp = new JPanel();
	// With the defaults this caps the centre box at 800x140.
	showOpDimension = new Dimension(WIDTH, HEIGHT/5);
	showOp.setLayout(new BoxLayout(showOp, BoxLayout.Y_AXIS));
	showOp.setBackground(new Color(220,250,220));
	showOp.setMaximumSize(showOpDimension);
	add(showOp, BorderLayout.CENTER);

	addOp = new JPanel();
	addOpDimension = new Dimension(WIDTH/2, HEIGHT/3);
	addOp.setLayout(new BoxLayout(addOp, BoxLayout.Y_AXIS));
	addOp.setBackground(new Color(220,200,250));
	addOp.setMaximumSize(addOpDimension);
	showOp.add(addOp);

//---------------------

	buttonTray1 = new JPanel();
	buttonTray1Dimension = new Dimension(WIDTH/2, HEIGHT/5);
	buttonTray1.setLayout(new BoxLayout(buttonTray1, BoxLayout.X_AXIS));
	buttonTray1.setBackground(new Color(200,200,230));
	// All three trays take addOpDimension (WIDTH/2 by HEIGHT/3, 400x233 by default) as their
	// maximum size.
	buttonTray1.setMaximumSize(addOpDimension);
	buttonTray1Label = new JLabel("Add and Subtract Search Counts");
	
	//---------------------

	buttonTray2 = new JPanel();
	buttonTray2Dimension = new Dimension(WIDTH/2, HEIGHT/5);
	buttonTray2.setLayout(new BoxLayout(buttonTray2, BoxLayout.X_AXIS));
	buttonTray2.setBackground(new Color(200,200,230));
	buttonTray2.setMaximumSize(addOpDimension);
	buttonTray2Label = new JLabel("Scale Search Counts           ");
	
	//---------------------

	buttonTray3 = new JPanel();
	buttonTray3Dimension = new Dimension(WIDTH/2, HEIGHT/5);
	buttonTray3.setLayout(new BoxLayout(buttonTray3, BoxLayout.X_AXIS));
	buttonTray3.setBackground(new Color(240,200,230));
	buttonTray3.setMaximumSize(addOpDimension);
	buttonTray3Label = new JLabel("MDS Analysis   ");
	
	//---------------------

	addButton.addActionListener(new AddButtonListener());
	subtButton.addActionListener(new SubtButtonListener());
	// The argument picks which list's selection gets scaled: 1 is A and 2 is B.
	scaleAButton.addActionListener(new ScaleButtonListener(1));
	scaleBButton.addActionListener(new ScaleButtonListener(2));
	mdsAButton.addActionListener(new MdsButtonListener(1));
	mdsCompare.addActionListener(new ActionListener() 
			{
		public void actionPerformed(ActionEvent e) 
		{	
			// The wait cursor is shown while the comparison runs, and setting null afterwards
			// makes the panel inherit its container's cursor again.
			setCursor(parent.thisAtlas.WaitCursor);

			parent.thisCountPanel.mdsCompare();

			setCursor(null);			
		}
			});

	otherLists = new JPanel();
	otherListsDimension = new Dimension(WIDTH/2, HEIGHT/10);
	// GridLayout(1,0) gives a single row with as many columns as there are children, so each list
	// adds a cell here.
	otherLists.setLayout(new GridLayout(1,0));
	otherLists.setBackground(new Color(220,200,250));
	otherLists.setMaximumSize(otherListsDimension);
	add(otherLists, BorderLayout.NORTH);

	//initialize the GUI for ManageSearchPanel
	for (int i = 1; i<maxLists + 1; i++)
	{
		theList[i] = new JComboBox();
		theList[i].addItemListener(new DropDownListener(i));
		preLabel[i] = new JLabel("---");
		myLabel[i] = new JLabel("---");
		otherLists.add(theList[i]);
		otherLists.add(myLabel[i]);
	}
	preLabel[1].setText("A= ");
	// Adding the combo boxes to addOp moves them out of otherLists, because a Swing component has
	// only one parent; otherLists is left showing only the myLabel status labels.
	addOp.add(preLabel[1]);
	addOp.add(theList[1]);
	preLabel[2].setText("B =");
	addOp.add(preLabel[2]);
	addOp.add(theList[2]);

	buttonTray1.add(addButton);
	buttonTray1.add(subtButton);
	buttonTray1.add(buttonTray1Label);

	buttonTray2.add(scaleAButton);
	buttonTray2.add(scaleBButton);
	buttonTray2.add(buttonTray2Label);

	buttonTray3.add(mdsAButton);
	buttonTray3.add(mdsCompare);
	buttonTray3.add(buttonTray3Label);

	addOp.add(buttonTray1);
	addOp.add(buttonTray2);
	addOp.add(buttonTray3);

	helpOn = new JButton("?");
	 helpOn.addActionListener(new ActionListener()
	{ public void actionPerformed(ActionEvent e)
	  { JOptionPane.showMessageDialog(null,
	    	"On this panel, you manage stored searches that have already been created. " + "\n Under A, select a search; under B select another search. " +
	 				"\n To add the values of search A and B together, location by location, click <A+B>.  " +
	 				"\n To get the absolute value (positive number) of the difference between \n " + 
	 				   "search A and B, click <|A-B|>. " +
	 				"\n To multiply the counts by a scaling factor, click <A*n> or <B*n>" +
	 				"\n Any of these searches can be displayed on the next tab." +
	 				"\n\n Search A is the search that can be put on a map on the Interpretation tab. ",
	 				"To select files", JOptionPane.QUESTION_MESSAGE);
	  }
	});

	helpBox = new Box(BoxLayout.X_AXIS);
	helpBox.add(helpOn);
	add(helpBox, BorderLayout.SOUTH);
}


//-----------------------------------------------------------------------------
/**
* Add a search count to the 'keep' lists and select it in list B
* @param sc the SearchCount that gets added
*/
public void keep(SearchCount sc)
{
	// The same SearchCount object is appended to every list, so A and B always offer the same
	// items in the same order.
	for (int i = 1; i<maxLists + 1; i++)
	{
		theList[i].addItem(sc);
		repaint();
	}
	// Shifts the selection so that A takes B's previous choice and B moves to the newest entry.
	// For example, with three items and B on index 2, after the fourth is added A goes to 2 and B
	// to 3. On the first keep, the combo model auto-selects the first item added, so both end at
	// index 0.
	theList[1].setSelectedIndex(theList[2].getSelectedIndex());
	theList[2].setSelectedIndex(theList[2].getItemCount()-1);

}

//-----------------------------------------------------------------------------
/*
 * Draw things in this panel
 * @param g the graphics object
 */
public void paintComponent(Graphics g)
{
	super.paintComponent(g);  
}

//-----------------------------------------------------------------------------
class AddButtonListener implements ActionListener
{ public void actionPerformed(ActionEvent e)
{
		// Sums the counts selected in A and B; the result becomes B's selection and is also passed
		// to the interpretation panel.
		SearchCount newSC = SearchCount.addSearches(
				(SearchCount)(theList[1].getSelectedItem()),
				(SearchCount)(theList[2].getSelectedItem())
		);
		keep(newSC);
		parent.thisInterpretACountPanel.keep(newSC);
}};


//-----------------------------------------------------------------------------
class SubtButtonListener implements ActionListener
{ public void actionPerformed(ActionEvent e)
{
		// Same flow as A+B, but with the absolute difference of A and B.
		SearchCount newSC = SearchCount.subtSearches(
				(SearchCount)(theList[1].getSelectedItem()),
				(SearchCount)(theList[2].getSelectedItem())
		);
		keep(newSC);
		parent.thisInterpretACountPanel.keep(newSC);

}};

//-----------------------------------------------------------------------------
class ScaleButtonListener implements ActionListener
{ int index = 1;
  /**
   * Stores the list index that actionPerformed reads the count from.
   */
  public ScaleButtonListener(int n)
  {
  	index = n;
  }
  
  public void actionPerformed(ActionEvent e)
{
	  double d = 0.0;
	  // showInputDialog returns null when the user cancels, which the next check treats as a plain
	  // exit.
	  String s = JOptionPane.showInputDialog(
				"Enter a scaling factor, \n such as 0.5 (to make things smaller) \n or 2 (to make things larger)"
				);
		if (s == null)
			return;  //input was cancelled

		try //to turn the input string into a double
		{
	  		d = Double.parseDouble(s);
	  		// A negative factor is used by its magnitude, so -2 scales by 2, and 0 is turned into
	  		// 1. Text that does not parse, such as "abc", shows a message and keeps nothing.
	  		if (d < 0.)
	  			d = - d;
	  		else if (d == 0.)
	  			d = 1.; //a zero factor is replaced by 1
		}
		catch (NumberFormatException excpt) 
		{
		    JOptionPane.showMessageDialog(null,
		    		"Sorry. That is not a valid factor.  Please try again."
		         );
		    return;
		}

		// The scaled count is kept just like the sums and differences, so it becomes B's
		// selection.
		SearchCount newSC = SearchCount.scaleSearches(
				(SearchCount)(theList[index].getSelectedItem()),
				d
		);
		keep(newSC);
		parent.thisInterpretACountPanel.keep(newSC);

}};

//-----------------------------------------------------------------------------
class MdsButtonListener implements ActionListener
{ 	int index = 1;
	public MdsButtonListener(int n)
	{
		index = n;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The wait cursor is set first, so both exit paths below reset it.
		setCursor(parent.thisAtlas.WaitCursor);
		// Always reads list A, whatever index was passed to the constructor.
		SearchCount sc = (SearchCount)(theList[1].getSelectedItem());
		if (sc == null)
		{
			JOptionPane.showMessageDialog(null,
			"First, make or select a search. Then try again"
			);
			setCursor(null);
			return;
		}

		// The arrays are sized to the number of locations in the count, and one enumeration pass
		// fills numbers[i] and names[i] together, so each value stays paired with its location
		// name.
		int size = sc.counter.size();
		
		int numbers[] = new int[size];
		String names[] = new String[size];
		
		//simplify the data before giving it to the mds creator ...
		int i = 0;
		for (Enumeration<String> it = sc.counter.keys(); it.hasMoreElements(); )
		{
			String key = it.nextElement();
		 	numbers[i] = sc.counter.get(key).intValue();
		 	names[i] = key;
		 	i++;
		}

		// The matrix takes pairwise absolute differences of the counts, turns them into a centred
		// inner-product matrix and projects that onto a 2D map. The labels are used only when
		// there is one label per value.
		MdsDistanceMatrix mdm = new MdsDistanceMatrix(numbers, names);
		parent.thisMdsViewPanel.thisMdsDistanceMatrix = mdm;
		// Swaps the new matrix into the view panel's map, then lays it out at the left panel's
		// width and height so the result can be drawn.
		parent.thisMdsViewPanel.left.myMap = DMap.replace(parent.thisMdsViewPanel.left.myMap, mdm);
		parent.thisMdsViewPanel.left.myMap.setUp(parent.thisMdsViewPanel.left.WIDTH, parent.thisMdsViewPanel.left.HEIGHT); //make something appear
		JOptionPane.showMessageDialog(null,
				"MDS Analysis is complete on search count A."
				);
		setCursor(null);
	}};

	class DropDownListener implements ItemListener
	{
		int id;

		public DropDownListener(int idn)
		{
			id = idn;
		}
		public void itemStateChanged(ItemEvent ie)
		{
			// Runs on both selection and deselection events and records the current selection of
			// this list in chosenItem.
			SearchCount sc = (SearchCount)(theList[id].getSelectedItem());
			chosenItem = sc;

			myLabel[id].setText("#" + id + ": " + chosenItem.name);
			// For lists 1 and 2 the "#id: name" text is replaced by the count's toString.
			if (id == 1)
			{
				myLabel[id].setText("" + chosenItem.toString());
			}
			else if (id == 2)
			{
				myLabel[id].setText("" + chosenItem.toString());
			}
			
			repaint();
		}
	}

}//end ManageSearchPanel
