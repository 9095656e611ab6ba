/*
 * Shows up to two search counts on one map, one drawn as horizontal bars and one as vertical bars,
 * chosen from two drop-down lists at the top of the panel. keep feeds each new search into both
 * lists; choosing an entry copies that search's counter into the atlas and rewrites the map's
 * source label. Map code reads values through setUpDataValueVector, which picks the list and
 * location, then getDataValueFromVector and removeDataValueFromVector act on that last choice. The
 * inherited legend is fixed to None, Vertical and Horizontal, and the menu items for editing or
 * saving it are removed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

//This is an InterpretACountPanel:
//InterpretACountPanel is a  panel that holds one map and allows the legend to be interpreted

public class InterpretACountPanel extends InterpretAMapPanel {
    
   
    /**
     * Search most recently chosen in either list; the listener for whichever list changed writes
     * it.
     */
    SearchCount theCount;
    /**
     * Count and location entries picked by the latest setUpDataValueVector call; the get and
     * remove methods depend on this state.
     */
    SearchCount theDisplayedCount;
    Vector<CountPanel.LogEntry> theDisplayedVector;
    
    /**
     * Lists are indexed from 1, so each array holds maxLists+1 slots and slot 0 stays empty.
     */
    int maxLists = 2;
    JLabel[] preLabel = new JLabel[maxLists+1];
    JLabel[] myLabel = new JLabel[maxLists+1];
    JComboBox[] theList = new JComboBox[maxLists+1];
    ImageIcon verticalIcon;
    ImageIcon horizontalIcon;
    
    String sourceName1 = "[none]";
    String sourceName2 = "[none]";
    
    JPanel legendHV;
    Dimension legendHVDimension;
    JPanel legendV;
    Dimension legendVDimension;
    JPanel legendH;
    Dimension legendHDimension;
    
    JButton helpOn;
    Box helpBox;
    
/** Creates a new instance of InterpretACountPanel */
    public InterpretACountPanel(RodaToolBench parent)
    {
        super(parent);
        left.drawCount = true;
        fileList.setVisible(false);
    legendHV = new JPanel();
    legendHVDimension =  new Dimension(WIDTH,HEIGHT/5);
        legendHV.setLayout(new BoxLayout(legendHV,BoxLayout.Y_AXIS));
        legendHV.setBackground(new Color(250,200,250));
        legendHV.setMaximumSize(legendHVDimension);
        add(legendHV,BorderLayout.NORTH);
    legendV = new JPanel();
    legendVDimension =  new Dimension(WIDTH,HEIGHT/10);
        legendV.setLayout(new BoxLayout(legendV,BoxLayout.X_AXIS));
        legendV.setBackground(new Color(220,200,250));
        legendV.setMaximumSize(legendVDimension);
        legendHV.add(legendV);
    legendH = new JPanel();
    legendHDimension =  new Dimension(WIDTH,HEIGHT/10);
        legendH.setLayout(new BoxLayout(legendH,BoxLayout.X_AXIS));
        legendH.setBackground(new Color(220,200,250));
        legendH.setMaximumSize(legendHDimension);
        legendHV.add(legendH);
        
        for (int i = 1; i<maxLists+1; i++)
        { theList[i]= new JComboBox();
          // Each listener keeps its list number, which decides whether a selection feeds counter
          // or counter2.
          theList[i].addItemListener(new legendHVDropDownListener(i));
          preLabel[i]= new JLabel("---");
        }
        
        // List 1 holds the horizontal choice, matching setUpDataValueVector, and sits in the
        // legendV row.
        preLabel[1].setText("Horizontal  ");
        legendV.add(preLabel[1]);
        legendV.add(theList[1]);
 
        preLabel[2].setText("Vertical   ");
        legendH.add(preLabel[2]);
        legendH.add(theList[2]);
        
        // Item 0 is renamed None, deselected and taken out of its button group, so it is no longer
        // part of the exclusive choice among the other legend items.
        theInterpretation.legend.legendItemGroup.remove(theInterpretation.legend.legendItem[0]);
        theInterpretation.legend.descriptionOfItem[0]="None";
        theInterpretation.legend.legendItem[0].setText(theInterpretation.legend.descriptionOfItem[0]);
        theInterpretation.legend.legendItem[0].setSelected(false);
        
        verticalIcon = new ImageIcon("System/vertical.jpg");
        horizontalIcon = new ImageIcon("System/horizontal.jpg");
        theInterpretation.legend.autoAddLegendItemWithIcon("Vertical",verticalIcon);
        theInterpretation.legend.autoAddLegendItemWithIcon("Horizontal",horizontalIcon);
        
          // Removing these menu items keeps the user from changing the fixed legend or from saving
          // and loading interpretations on this panel.
          left.editMenu.remove(left.newLegendItem);
          left.editMenu.remove(left.addLegendItem);
          left.editMenu.remove(left.removeLegendItem);
          left.editMenu.remove(left.clearMarkingItem);
          left.editMenu.remove(left.addSearchLegendItem);
          left.saveMenu.remove(left.saveInterpItem);
          left.saveMenu.remove(left.loadInterpItem);
        
        helpOn = new JButton("?");
        helpOn.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent event)
            {JOptionPane.showMessageDialog(null,
            "Here, select one or two searches to display. \n" +
                    " The size of the search value at a location\n" +
                    " determines the size of the vertical or horizontal bar at that location.\n" +
                    "Zero values are drawn with open black circles;\n Non-zero, small values " +
                    "may show a red circle.\n" +
                    "\n On the menu, you can change the legend, and the title, \n and " +
                    "save the map as a .jpg file for use elsewhere.\n" +
                    "\n Zoom interface: To zoom in on a portion of the map, drag (=press and hold left mouse button) \n from upper left to lower right of the region to show.  \n To return to the full map, drag from lower right to upper left of any region. "
                , "To see the search results on a map",JOptionPane.QUESTION_MESSAGE);
            }
        });
        helpBox = new Box(BoxLayout.X_AXIS);
        helpBox.add(helpOn);
        add(helpBox,BorderLayout.SOUTH);
        
        
    }
    
    // the top stays as it is: the two search choosers hold NORTH, as in MdsViewPanel
    public void run()
    {}

    //This adds (or changes) a search seen on the count panel:
    public void keep(SearchCount sc)
    {
        //add it to the choices for the two selections
        for (int i = 1; i<maxLists+1; i++)
        {  theList[i].addItem(sc);
            repaint();
        }
        // New searches shift through the lists: list 1 takes list 2's previous choice, and list 2
        // takes the newest search. After adding A then B, list 1 shows A and list 2 shows B;
        // adding C moves B to list 1 and C to list 2. Each selection change fires the item
        // listener, which updates the atlas counters.
        theList[1].setSelectedIndex(theList[2].getSelectedIndex());
        theList[2].setSelectedIndex(theList[2].getItemCount()-1);
        
   }
    
    //finds the data set currently selected for one direction and returns its size
   public int setUpDataValueVector(String location, boolean horizontal)
    { int theSelection = horizontal ? 1 : 2; //if horizontal boolean true use 1
        theDisplayedCount = (SearchCount) theList[theSelection].getSelectedItem();
        if (theDisplayedCount == null) return 0;
        theDisplayedVector =  theDisplayedCount.log.get(location);
        return theDisplayedVector==null? 0: theDisplayedVector.size();
    }
    
    public CountPanel.LogEntry getDataValueFromVector(int pos)
    { CountPanel.LogEntry theValue = null;
        // Returns null when the last setup call found no entries or pos is at or past the end.
        if ((theDisplayedVector==null)||(pos >= theDisplayedVector.size())) return theValue;
        else
        {theValue = theDisplayedVector.get(pos);
        }
        return (theValue==null) ? null: pos<0? null: theValue ;
    }
    
    public void removeDataValueFromVector(String location, int logIndex)
    {
        // Acts on the count picked by the last setUpDataValueVector call, which may differ from
        // what either list now shows.
        theDisplayedCount.removeFromSearchCount(location, logIndex);
    }
    
    //override of paint
   public void paintComponent(Graphics g){
       
        super.paintComponent(g);
       
        
    }
    
   class legendHVDropDownListener implements ItemListener {
       int id;
      
       public legendHVDropDownListener(int ch)
       {
          id=ch;
           
           
       }
       
        /**
         * Copies the chosen search's counter into the atlas slot for this list and records its
         * name. It then rebuilds the source label from both names, so the label names the current
         * pair.
         */
        public void itemStateChanged(ItemEvent ie)
        { theCount = (SearchCount) theList[id].getSelectedItem();
            if (id == 1) {parent.thisAtlas.counter = theCount.counter;
             sourceName1 = theCount.name;   }
            else if (id == 2) {parent.thisAtlas.counter2 = theCount.counter;
             sourceName2 = theCount.name;}
            left.sourceLabel.setText("(from searches ["+sourceName1+ "] and ["+ sourceName2+"])"+" RODA "+parent.thisAtlas.versionShort);
            repaint();
        }
    }
    
    
    
}
//eof
