import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Counts occurrences of a search string in the rows of the selected map files, grouped by row code
 * and filtered by field, flag and context. It also builds the comparison matrix for the MDS view.
 */
public class CountPanel extends JPanel {
    /*
     The base directory, as a file URL of the current user directory
     */
    String baseDirectory = "file:"+System.getProperty("user.dir") + "/";
 
    RodaToolBench parent;
    RodaNormalMap output;
    
    File[] batchFileList;
    /**
     * Keys are row codes; values count matching instances, not rows.
     */
    Hashtable<String,Integer> counter;  // maps code to Integer count
    /**
     * Holds one LogEntry per counted instance, under the same keys as counter.
     */
    Hashtable<String,Vector<LogEntry>> countLogs;
    boolean logging = true;
    
    /**
     * Reset for each file in openRodaNormalFileToCompare.
     */
    Vector<Vector<RCharacter>> comparisonSource;
    Vector<Integer> idNumber;
    int [][] compCount;
    
    String searchString;
    Vector<RCharacter> searchVector;
    Vector<Integer> searchFlags;
    SearchCount keeper;
    
    static final String wildCard = "*";
    static final String nonSyllabic = "+0";
    static final int FAIL = -1;
    static final RCharacter DELIM = new RCharacter(new RPair("X3"),null);
    static final RCharacter COMMA = new RCharacter(new RPair("X2"),null);
    static final RCharacter SPACE = new RCharacter(new RPair("%9"),null);
    
    int WIDTH;
    int HEIGHT;
    int MIN_WIDTH = 10;
    int MIN_HEIGHT = 10;
    int DEFAULT_WIDTH = 500;
    int DEFAULT_HEIGHT = 500;
    Cursor WaitCursor = new Cursor(Cursor.WAIT_CURSOR);
    
    JPanel	  fieldPanel  = new JPanel();
    JPanel	  fieldPanelA = new JPanel();
    JPanel	  fieldPanelB = new JPanel();
    JPanel	  fieldPanelB1 = new JPanel();
    JPanel	  fieldPanelB2 = new JPanel();
    JLabel  	  fieldLabel  = new JLabel("Fields to search: ");
    JCheckBox	  field1 = new JCheckBox("Fields in main entry");
    JCheckBox	  field2 = new JCheckBox("Fields in any entry variants");
    JCheckBox	  field3 = new JCheckBox("Main field");
    JCheckBox	  field4 = new JCheckBox("Main field variants");
    JCheckBox	  field5 = new JCheckBox("Second field");
    JCheckBox	  field6 = new JCheckBox("Second field variants");
    
    JPanel	  beforePanel = new JPanel();
    JLabel	  beforeLabel = new JLabel("Context Before: ");
    ButtonGroup beforeGroup = new ButtonGroup();
    JRadioButton before1 = new JRadioButton("any",true);
    JRadioButton before2 = new JRadioButton("word-initial only");
    JRadioButton before3 = new JRadioButton("not word-initial");
    
    JPanel	  midPanel = new JPanel();
    JLabel	  midLabel = new JLabel("Search string: ");
    ButtonGroup midGroup = new ButtonGroup();
    JRadioButton mid1 = new JRadioButton("any",true);
    JRadioButton mid2 = new JRadioButton("super-position only");
    JRadioButton mid3 = new JRadioButton("not super-position");
    
    JPanel	  flagPanel = new JPanel();
    JLabel	  flagLabel = new JLabel("Flags: ");
    RodaFlag	  searchForFlag;
    int		  searchForFlagIndex;
    ButtonGroup flagGroup = new ButtonGroup();
    JRadioButton flag1 = new JRadioButton("with/without flag",true);
    JRadioButton flag2 = new JRadioButton("only with flag");
    JRadioButton flag3 = new JRadioButton("only without flag");
    
    JPanel	  afterPanel = new JPanel();
    JLabel	  afterLabel = new JLabel("Context After: ");
    ButtonGroup afterGroup = new ButtonGroup();
    JRadioButton after1 = new JRadioButton("any",true);
    JRadioButton after2 = new JRadioButton("word-final only");
    JRadioButton after3 = new JRadioButton("not word-final");
    
    Box 	select1	  = new Box(BoxLayout.Y_AXIS);
    JTextArea inString = new JTextArea("",1,10);
    WConsole  console = new WConsole("CONSOLE", 3, 50);
    JLabel    waitTime = new JLabel("Waiting..");
    
    JPanel right; int rightHeight = DEFAULT_HEIGHT/2;
                   int rightWidth = DEFAULT_WIDTH/4;
                   Dimension rightDimension = new Dimension(rightWidth,rightHeight);
    JPanel left;   int leftHeight=rightHeight; int leftWidth=300;
	    	   Dimension leftDimension = new Dimension(leftWidth,leftHeight);
    JPanel middle; int middleHeight=DEFAULT_HEIGHT/2; int middleWidth=DEFAULT_WIDTH/2;
                   Dimension middleDimension = new Dimension(middleWidth,middleHeight);
    JFileChooser batchFileChooser;
    Box     buttonTray = new Box(BoxLayout.Y_AXIS);
    JPanel  tray  = new JPanel();
    JButton countButton   = new JButton("Count");
    JButton storeButton   = new JButton("Store");
    JButton getFromKeyboard   = new JButton("Get from keyboard ");
    JTextArea status  = new JTextArea(1,10);
    JPanel    centrePanel = new JPanel();
    MagicKeyboard2 keyboard;
    JButton helpOn;
    Box     helpBox;
    
    String mapID; // read from map header for log entry
    String otherID;

    public CountPanel(RodaToolBench parent) {
    	this.parent = parent;
        init();
    }
   

    public void init() {
        Color filler =new Color(200,210,200);
        
        tray.setBackground(filler);
        
	/**
	 * Field buttons
	 */
	field1.setSelected(true);
        field3.setSelected(true);

        fieldPanel.setLayout(new GridLayout(0,1));
        fieldPanel.setBackground(filler);
        fieldPanel.add(fieldLabel);
        fieldPanelA.setLayout(new GridLayout(0,1));
        fieldPanelB1.setLayout(new GridLayout(0,1));
        fieldPanelB2.setLayout(new GridLayout(0,1));
        fieldPanel.add(fieldPanelA); 
	// fieldPanelB keeps JPanel's default FlowLayout, so B1 and B2 sit side by side.
	fieldPanel.add(fieldPanelB);  // tiered panel B is grouped into two parts, B1 and B2
        fieldPanelB.add(fieldPanelB1);
        fieldPanelB.add(fieldPanelB2);

        fieldPanelA.add(field1);
        fieldPanelA.add(field2);
        fieldPanelB1.add(field3);
        fieldPanelB1.add(field4);
        fieldPanelB2.add(field5);
        fieldPanelB2.add(field6);
        
	/**
	 * Context Button groups and main string box
	 */
	beforePanel.setLayout(new GridLayout(0,1));
	beforePanel.setBackground(filler);
	beforePanel.add(beforeLabel);
	beforeGroup.add(before1);
	beforeGroup.add(before2);
	beforeGroup.add(before3);
	beforePanel.add(before1);
	beforePanel.add(before2);
	beforePanel.add(before3);
			
	midPanel.setLayout(new GridLayout(0,1));
        midPanel.setBackground(filler);
        midPanel.add(midLabel);
	
	flagPanel.setLayout(new GridLayout(0,1));
	flagPanel.setBackground(filler);
	flagPanel.add(flagLabel);
	
	midGroup.add(mid1);
	midGroup.add(mid2);
	midGroup.add(mid3);
		
	flagGroup.add(flag1);
	flagGroup.add(flag2);
	flagGroup.add(flag3);
	
	select1.setBackground(filler);
	select1.add(inString);
	select1.add(getFromKeyboard);
	
	midPanel.add(select1);
	midPanel.add(mid1);
	midPanel.add(mid2);
	midPanel.add(mid3);
	
	flagPanel.add(flag1);
	flagPanel.add(flag2);
	flagPanel.add(flag3);
	
	afterPanel.setLayout(new GridLayout(0,1));
	afterPanel.setBackground(filler);
	afterPanel.add(afterLabel);
	afterGroup.add(after1);
	afterGroup.add(after2);
	afterGroup.add(after3);
	afterPanel.add(after1);
	afterPanel.add(after2);
	afterPanel.add(after3);
			
	/**
	 * Build the display panel
	 */
	tray.add(beforePanel);
	tray.add(midPanel);
	tray.add(flagPanel);
	tray.add(afterPanel);
	tray.add(fieldPanel);	
				
	/**
	 * Build the action buttons
	 */
	status.setBackground(Color.WHITE);
	status.setText("...   ");
	countButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	status.setAlignmentX(Component.LEFT_ALIGNMENT);
	storeButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	buttonTray.add(countButton);
	buttonTray.add(status);
	buttonTray.add(storeButton);
	storeButton.setEnabled(false);
	
	/**
	 * Action Listeners
	 */
	// equivalence to "with/without flag" button
    	flag1.addActionListener(new java.awt.event.ActionListener() { // handles selection 
            public void actionPerformed(ActionEvent e) {
		searchForFlag = null;
		searchForFlagIndex = -1;
		flagLabel.setText("Flags: ");
    		CountPanel.this.repaint();
            }
        });
	
	// only flagged case
    	flag2.addActionListener(new java.awt.event.ActionListener() { // handles selection 
            public void actionPerformed(ActionEvent e) {
		// Each selection reopens the flag dialog, so the flag can be changed by clicking the
		// button again.
		askForFlag();
            }
        });
		
	// only unflagged case
    	flag3.addActionListener(new java.awt.event.ActionListener() { // handles selection 
            public void actionPerformed(ActionEvent e) {
		askForFlag();
            }
        });
	
	// Count action
    	countButton.addActionListener(new java.awt.event.ActionListener() { // handles selection 
            public void actionPerformed(ActionEvent e) {
				count();
            }
        });

	// Keep action
    	storeButton.addActionListener(new java.awt.event.ActionListener() { // handles selection 
            public void actionPerformed(ActionEvent e) {
                keep();
            }
        });
	
	// Get From Keyboard action
    	getFromKeyboard.addActionListener(new java.awt.event.ActionListener() { // handles selection 
            public void actionPerformed(ActionEvent e) {
                // Does nothing until setKeyboard() has been called.
                if (keyboard != null) {
		    inString.setText(keyboard.getTextDataString());
		} // if
            }
        });
	
	// Build the display panel etc
        right = new JPanel();
        right.setBackground(new Color(250,200,200));
	
	// Build action buttons
	tray.add(buttonTray);

        middle = new JPanel();
	middle.setLayout(new BorderLayout());
        middle.setBackground(new Color(200,250,200));
        middle.setMaximumSize(middleDimension);
	// Placeholder until setKeyboard() replaces the panel's contents.
	centrePanel.add(new JLabel("Keyboard loading"));
	
    	setLayout(new BorderLayout());
     	add (new JScrollPane(tray), BorderLayout.NORTH); // general string settings
	add (new JScrollPane(centrePanel), BorderLayout.CENTER);  // input string
        
	helpOn = new JButton("?");
     	helpOn.addActionListener(new java.awt.event.ActionListener() { // handles selection 
            public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(null, 
                	   "On this panel, you specify a search string, and then count the occurrences of the string in the selected files. \n"+   
 		           " Enter the underlying data string (pairs of ASCII characters) in the field, or \n"+
 			   " use the virtual keyboard to create the string, and then click the <Get from keyboard> button \n"+
 			    " Specify the context of the search string, and the fields to be searched. \n"+ 
 			    " Then, click the <Count> button. \n \n"+
 			    " To store the search results (for this session only), click the <Store> button. \n\n"+
                             " On the virtual keyboard, note the buttons on the right-hand side for clearing the display \n" +
                             " and other specialized functions.  The virtual keyboard will be visible when it has loaded.",
                           "To count occurrences of a string in the selected data files",
                	   JOptionPane.QUESTION_MESSAGE);	 		
            }
        });
	helpBox = new Box(BoxLayout.X_AXIS);
	helpBox.add(helpOn);
	add (helpBox, BorderLayout.SOUTH);
		
    }
    
    public void askForFlag() {
	Object chosenFlagName = 
                          JOptionPane.showInputDialog(
                                    null,
                                    "Choose one",
                                    "Flag",
                                    JOptionPane.INFORMATION_MESSAGE,
                                    null,
                                    RodaFlag.listName,
                                    RodaFlag.listName[0]);

	// reset the searched flag
        boolean notdone = true;
	// Reset first, so an earlier choice does not survive a cancelled dialog or a name not found.
	// In those cases searchForFlagIndex stays -1.
	searchForFlag = null;
	searchForFlagIndex = -1;
	flagLabel.setText("Flags: ");
        
	for(int i = 0; i < RodaFlag.list.length && notdone; i++) { // find the chosen flag in the list
            		if (chosenFlagName!= null && chosenFlagName.equals(RodaFlag.list[i].name)) {
                		searchForFlag = RodaFlag.list[i];
                		// checkForFlag compares this index with the values RodaFlag.getFlagIndex
                		// gives for row tokens, so both must refer to positions in RodaFlag.list.
                		searchForFlagIndex = i;
                		flagLabel.setText("Flag: "+RodaFlag.list[i].name);
                		notdone = false;
            		} // if
        } // for
    } // askForFlag()
    
    public void setKeyboard(MagicKeyboard2 keyboard) {
        this.keyboard = keyboard;
	centrePanel.removeAll();
	centrePanel.add(keyboard);
	repaint();
    }

    /**
     *	Save the count as the current keeper
     *
     **/
    public void keep() {
	    if(keeper == null) {
	        keeper = new SearchCount();
	    }
	    String shortName = 
	      JOptionPane.showInputDialog(this,"Short name for this count?",""+searchString);
	    if(shortName == null || shortName.length()<1) {
	    	shortName = "#"+searchString;
	    }
	    keeper.name= shortName;
	    keeper.counter = counter;
	    keeper.search = searchVector;
	    keeper.log = countLogs;
	    // The same SearchCount object is handed to three panels, so they share it.
	    parent.thisAtlas.keep(shortName,keeper);
	    parent.thisManageSearchPanel.keep(keeper);
	    parent.thisInterpretACountPanel.keep(keeper);
	    console.appendToTop("Stored as "+shortName);
	    status.setText("Stored as "+shortName);
    } // keep()
    
    /**
     *	Save the context as the current keeper
     *
     **/
    private void keepPrep() {
	    keeper = new SearchCount();
	    keeper.field1= field1.isSelected();
	    keeper.field2= field2.isSelected();
	    keeper.field3= field3.isSelected();
	    keeper.field4= field4.isSelected();
	    keeper.field5= field5.isSelected();
	    keeper.field6= field6.isSelected();
	    keeper.before1= before1.isSelected();
	    keeper.before2= before2.isSelected();
	    keeper.before3= before3.isSelected();
	    keeper.mid1= mid1.isSelected();
	    keeper.mid2= mid2.isSelected();
	    keeper.mid3= mid3.isSelected();
	    keeper.after1= after1.isSelected();
	    keeper.after2= after2.isSelected();
	    keeper.after3= after3.isSelected();
	    storeButton.setEnabled(true);
    } // keepPrep()
    
    public void count() {
		// Every exit path below resets the cursor to null.
		setCursor(parent.thisAtlas.WaitCursor);
		if(parent.thisAtlas.batchFileList == null) {
			JOptionPane.showMessageDialog(this, "Select files on the Select Files tab","File Selection",
                           JOptionPane.WARNING_MESSAGE);
			setCursor(null);
		} else {
			// Text from the keyboard is taken only when the field holds fewer than two characters.
			if(keyboard != null && inString.getText().length()<2 && keyboard.textDataString.getText().length()>0) {
				inString.setText( keyboard.textDataString.getText());
			} // if
			searchString=inString.getText();
			// Data strings are pairs of characters, so anything shorter than two cannot form one.
			if(searchString == null || searchString.length()<2) {
				status.setText("Enter a valid search string, e.g. a0 or a*");
				setCursor(null);
				return;
			} // if valid entry
			searchVector = RCharacter.getVector(RPair.getVector(searchString));
			// New tables rather than clear(), because keep() stored references to the previous
			// ones in a SearchCount and clearing would empty that stored count.
			counter =new Hashtable<String,Integer>();
			countLogs =new Hashtable<String,Vector<LogEntry>>();
			// keepPrep() makes a fresh SearchCount each time, so a later keep() cannot alter the
			// settings of a count that was already stored; it also enables the Store button.
			keepPrep();
			File[] batchFileList =parent.thisAtlas.batchFileList;
			for(File currentFile : batchFileList) {
				openRodaNormalFile(currentFile);
			} // for all files in the batch
			console.appendToTop("Done Counting");
			// counter.size() is the number of distinct codes with at least one match, not the
			// number of matches.
			status.setText("Counted at "+counter.size()+" location(s).");
			setCursor(null);
            parent.repaint();
		} // if files selected
			
    } // count()
    
    public void openRodaNormalFile(File file) {
    	String       pattern=" ";
    	String	 code=""; // help with debugging
    	boolean basicInclude;
    	
	if (file == null) {
	    return;
	} // if
	// UTF-16 decoding uses a byte-order mark if present and otherwise reads big-endian.
	try (BufferedReader atlasFile = new BufferedReader(new InputStreamReader(	
		new FileInputStream(file), "UTF-16"))) { // read Atlas file and populate counter
	    String row = "";
	    // The header must be parsed before any row, because LogEntry takes mapID as it stands when
	    // the match is counted.
	    parseHeader(atlasFile.readLine());   // read the map IDs from the header
	    row = atlasFile.readLine();
	    // The catches sit outside this loop, so a row with fewer than four tokens ends reading of
	    // the whole file. Counts from earlier rows stay.
	    while(row != null) { 
		StringTokenizer rowTokens = new StringTokenizer(row);
	        code    = rowTokens.nextToken(); // counter key
	        String entry   = rowTokens.nextToken(); // relation to main entry
	        String field   = rowTokens.nextToken(); // field value
	        String variant = rowTokens.nextToken(); // variant value
	        boolean flagOK = flag1.isSelected(); // true for any flag case
	        // A new vector for every row, because a LogEntry keeps a reference to the vector it
	        // was given.
	        searchFlags = new Vector<Integer>();
	        if(rowTokens.hasMoreTokens()) { // string to be counted is available
	        	pattern = rowTokens.nextToken();
	        	if(rowTokens.hasMoreTokens()) { // flag marker
	        		String tempToken = rowTokens.nextToken(); // examine and discard
	        		// Tokens from the default tokenizer hold no whitespace, so "Flags:" or any
	        		// shorter prefix such as "F" passes here. Any other token marks a row whose
	        		// remaining tokens are ignored.
	        		if("Flags: ".startsWith(tempToken)) {
	        			int ix = 0;
	        			while(rowTokens.hasMoreTokens()) {
	        				ix = RodaFlag.getFlagIndex(rowTokens.nextToken());
	        				searchFlags.add(new Integer(ix));
	        			} // while collecting flags
	        			flagOK = !flag2.isSelected(); // only with the flag: false until it turns up; only without it: true until it does
	        			// The loop runs only while flagOK still has its starting value and stops
	        			// at the first flag that flips it. With any flag selected, flagOK starts
	        			// true and flag3 is off, so the loop never runs. With only-with it starts
	        			// false and turns true at the searched flag. With only-without it starts
	        			// true and turns false there. A marker with no indexes keeps the starting
	        			// value.
	        			for (int i = 0; i<searchFlags.size() && flagOK == flag3.isSelected(); i++) {
	        		              flagOK =  checkForFlag(searchFlags.get(i)); 
	        		        } // for i for searchForFlag
	        		} else { // must be old-style file without flags
	        			// Rows without flag indexes pass unless only flagged rows are wanted.
	        			flagOK = (flag3.isSelected())?true:flag2.isSelected()==false;
	        		} // old style
	        	} else { // no flag at all
	        		flagOK = (flag3.isSelected())?true:flag2.isSelected()==false;
	        	} // if flag marker
	       } else { // entries without a pattern get a blank one
	       		pattern = " ";
	       } //pattern available
	      
	        
	        Vector p = RCharacter.getVector(RPair.getVector(pattern));
	        basicInclude = false;
		// Rows with entry "0" are taken when field1 is checked and other rows when field2 is. Then
		// field "0" rows need field3 or field4 and other rows need field5 or field6. Variant "0"
		// picks the first box of each pair, any other variant the second.
		if((entry.equals("0") && field1.isSelected()) || (!entry.equals("0")&& field2.isSelected())) {
		  if(field.equals("0") &&(field3.isSelected()||field4.isSelected())) {
		    if((variant.equals("0") && field3.isSelected()) || (
			!variant.equals("0") && field4.isSelected())) {
		       basicInclude = true;
			} // if variant field
		   } else if(!field.equals("0") &&(field5.isSelected()||field6.isSelected())) {
		        	if((variant.equals("0") && field5.isSelected()) || (
					!variant.equals("0") && field6.isSelected())) {
				   basicInclude = true;
				} // if variant field
				
		   } // if not null field
		} // if a wanted field
	
	     if (basicInclude == true && flagOK == true) {
		primarySeekAndCount(code,searchVector, p,searchFlags,counter);
	     } // basicInclude check
	    row = atlasFile.readLine();
            } // while not EOF       
	    atlasFile.close();
	} catch (IOException e) {
	   console.appendToTop("\nIO Exception reading file \n");
	} catch (NumberFormatException e) {
	   console.appendToTop("\nNumber Format Exception at ["+code+"]. \n");
	} catch (java.util.NoSuchElementException e) { // a blank or short line
	   console.appendToTop("\nShort line after ["+code+"]. \n");
	} // catches
    } // openRodaNormalFile()
    
    /**
	Call findInVectorAndGetContext() repeatedly to find all 
	instances of a counted string, then test context and
	update the count if the context of any instance is
	satisfied
    */
    public void primarySeekAndCount(String code, Vector<RCharacter> searchVector, 
    	Vector<RCharacter> p, Vector<Integer> flags, Hashtable<String, Integer> counterUsed) {	
	RContext context;
	if (searchVector != null && p != null) {
	    context = findInVectorAndGetContext(searchVector,p,0);
	     // Ends only when a fresh RContext from an unmatched search carries start == FAIL.
	     while(context.start != FAIL) {// continue test until no more matches
		boolean contextOK = true;
		if (before1.isSelected() == false) {
			if(before2.isSelected()==true && context.wordInitial == false) {
				contextOK = false; // case of word initial in doubt
			} //if
			if(before3.isSelected()==true  && context.wordInitial == true) {
				contextOK = false;  // case of NOT word initial in doubt
			}	//if
		} // if restriction on preceeding context
		if (mid1.isSelected() == false) {
			if(mid2.isSelected() ==true && context.nonsyllabic == false) {
				contextOK = false; // case of not nonsyllabic but must be nonsyllabic
			} //if

			if(mid3.isSelected() ==true && context.nonsyllabic == true) {
				contextOK = false; // case of nonsyllabic but must not be nonsyllabic
			} //if
		} // if restriction on search string
		if (after1.isSelected() == false) {
			if(after2.isSelected()==true && context.wordFinal == false) {
				contextOK = false; // case of word Final in doubt
			} //if
			if(after3.isSelected()==true && context.wordFinal == true) {
				contextOK = false; // case of NOT word final in doubt
			} //if
		} // if restriction on subsequent context

		if (contextOK) {// all context conditions met:
		    if (logging) {
		    	// With logging on, the field counter is updated and counterUsed is ignored. Each
		    	// match counts once, so a row matching twice adds 2 to its code.
		    	upCounterAndLog(code,new LogEntry(p,flags,mapID,context));
            } else {
 		    	upCounter(code,counterUsed);
            } //if logging
		} // if 
		// Searching resumes after the whole match, so overlapping matches are not counted. A match
		// at 3 of 2 characters gives after 5, and the next search starts at 5. The else branch
		// keeps a non-advancing result from looping forever.
		if (context.after > context.start) {
		    context = findInVectorAndGetContext(searchVector,p,context.after);
		} else {
		    context.start = FAIL; // ensures end of while loop
		} // else
	     } // while
	} // if
    } // primarySeekAndCount()
    
    public void upCounterAndLog(String code, LogEntry entry) {
	Integer cnt;

 	if(code == null) {
 		return;
 	} // if

 	cnt = counter.get(code);
 	if (cnt == null) {
 		counter.put(code, new Integer(1));
		Vector<LogEntry> aLog = new Vector<LogEntry>();
		aLog.add(entry);
		countLogs.put(code, aLog);
 	} else { // repeated instance of a counter entry
 		counter.put(code, new Integer(1 + cnt.intValue()));
		// counter and countLogs are created together in count() and filled only here, so a code
		// that has a count also has a log.
		Vector<LogEntry> aLog = countLogs.get(code);
		if(aLog == null) {
			System.out.println("Error in CountPanel.java 720. Missing log");
		} else {
			aLog.add(entry);
			countLogs.put(code, aLog);
		} // if
 	} // if

    } // upCounterAndLog()

    public void upCounter(String code, Hashtable<String, Integer>countUsed) {
	Integer cnt;

 	if(code == null) {
 		return;
 	} // if

 	cnt = countUsed.get(code);
 	if (cnt == null) {
 		countUsed.put(code, new Integer(1));
 	} else {
 		countUsed.put(code, new Integer(1 + cnt.intValue()));
 	} // if
    } // upCounter()
	
    
    
    
    /**
     * Builds a LOC_SIZE by LOC_SIZE count of differing record pairs over all selected files and
     * hands it to the MDS view.
     */
    public void mdsCompare() {
	setCursor(parent.thisAtlas.WaitCursor);
	if(parent.thisAtlas.batchFileList == null) {
		JOptionPane.showMessageDialog(this, "Select files on the Select Files tab","File Selection",
                       JOptionPane.WARNING_MESSAGE);
		setCursor(null);
	} else {
		int howMany = RodaMap.LOC_SIZE;
		compCount = new int[howMany][howMany];
		for (int i=0; i<compCount.length; i++) {
			for (int j=0; j<compCount.length; j++) {
				compCount[i][j]=0;
			} // for j
		} // for i
		
		File[] batchFileList =parent.thisAtlas.batchFileList;
		for(File currentFile : batchFileList) {
			openRodaNormalFileToCompare(currentFile);
		} // for all files in the batch
		console.appendToTop("Done Comparing");
		status.setText("Comparison done. ");
		MdsDistanceMatrix m = new MdsDistanceMatrix(compCount);
		parent.thisMdsViewPanel.thisMdsDistanceMatrix  = m;
		parent.thisMdsViewPanel.left.myMap  = DMap.replace(parent.thisMdsViewPanel.left.myMap, m);
		parent.thisMdsViewPanel.left.myMap.setUp(parent.thisMdsViewPanel.left.WIDTH, parent.thisMdsViewPanel.left.HEIGHT);
		JOptionPane.showMessageDialog(null, 
                	   "MDS Analysis on the selected maps is complete.  See <MDS View> for the resulting picture.");
		
        
		setCursor(null);
                parent.repaint();
	} // if files selected
		
    } // mdsCompare() 
     
    /**
     * Applies the same row filters as openRodaNormalFile but compares patterns instead of
     * counting. The search string and context buttons play no part here.
     */
    public void openRodaNormalFileToCompare(File file) {
    	String     pattern=" ";
    	String	 code="";
    	
	if (file == null) {
	    return;
	} // if
	// Parallel lists: entry i of idNumber is the matrix index of the pattern at entry i of
	// comparisonSource.
	comparisonSource = new Vector<Vector<RCharacter>>();
	idNumber = new Vector<Integer>();
	
	try (BufferedReader atlasFile = new BufferedReader(new InputStreamReader(	
		new FileInputStream(file), "UTF-16"))) { // read Atlas file and compare its entries
	    String row = "";
	    parseHeader(atlasFile.readLine());   // read the map IDs from the header
	    row = atlasFile.readLine();
	    while(row != null) { 
		StringTokenizer rowTokens = new StringTokenizer(row);
	        code = rowTokens.nextToken(); // counter key
	        String entry   = rowTokens.nextToken(); // relation to main entry
	        String field   = rowTokens.nextToken(); // field value
	        String variant = rowTokens.nextToken(); // variant value
	        boolean flagOK = flag1.isSelected(); // true for any flag case
	        searchFlags = new Vector<Integer>();
	        if(rowTokens.hasMoreTokens()) { // string to be counted is available
	        	pattern = rowTokens.nextToken();
	        	if(rowTokens.hasMoreTokens()) { // flag marker
	        		String tempToken = rowTokens.nextToken(); // examine and discard
	        		if("Flags: ".startsWith(tempToken)) {
	        			int ix = 0;
	        			while(rowTokens.hasMoreTokens()) {
	        				ix = RodaFlag.getFlagIndex(rowTokens.nextToken());
	        				searchFlags.add(new Integer(ix));
	        			} // while collecting flags
	        			flagOK = !flag2.isSelected(); // only with the flag: false until it turns up; only without it: true until it does
	        			for (int i = 0; i<searchFlags.size() && flagOK == flag3.isSelected(); i++) {
	        		              flagOK =  checkForFlag(searchFlags.get(i).intValue()); 
	        		        } // for i for searchForFlag
	        		} else { // must be old-style file without flags
	        			flagOK = (flag3.isSelected())?true:flag2.isSelected()==false;
	        		} // old style
	        	} else { // no flag at all
	        		flagOK = (flag3.isSelected())?true:flag2.isSelected()==false;
	        	} // if flag marker
	       } else { // entries without a pattern get a blank one
	       		pattern = " ";
	       } //pattern available
	      
	        
	        Vector p = RCharacter.getVector(RPair.getVector(pattern));
	        boolean basicInclude = false;
		if((entry.equals("0") && field1.isSelected()) || (!entry.equals("0")&& field2.isSelected())) {
		  if(field.equals("0") &&(field3.isSelected()||field4.isSelected())) {
		    if((variant.equals("0") && field3.isSelected()) || (
			!variant.equals("0") && field4.isSelected())) {
		       basicInclude = true;
			} // if variant field
		   } else if(!field.equals("0") &&(field5.isSelected()||field6.isSelected())) {
		        	if((variant.equals("0") && field5.isSelected()) || (
					!variant.equals("0") && field6.isSelected())) {
				   basicInclude = true;
				} // if variant field
				
		   } // if not null field
		} // if a wanted field
	
	     if (basicInclude == true && flagOK == true) {
		primaryCompare(code, p,searchFlags);
	     } // basicInclude check
	    row = atlasFile.readLine();
            } // while not EOF       
	    atlasFile.close();
	} catch (IOException e) {
	   console.appendToTop("\nIO Exception reading file \n");
	} catch (NumberFormatException e) {
	   console.appendToTop("\nNumber Format Exception at ["+code+"]. \n");
	} catch (java.util.NoSuchElementException e) { // a blank or short line
	   console.appendToTop("\nShort line after ["+code+"]. \n");
	} // catches
    } // openRodaNormalFileToCompare()
    
    /**
	Compare the record with each preceding record of the file
	and count, per pair of locations, the records that differ.
    	*/
    public void primaryCompare(String idStr, Vector<RCharacter> p,Vector<Integer> flags) {
        int idNum=RodaMap.LOC_MIN;
    	 try {
            idNum = Integer.parseInt(idStr.trim());
         } catch (NumberFormatException e) {
            console.appendToTop("\nCount Panel Comparison: Number Format Exception at ["+idStr+"]. \n");
	    
        } catch (Exception e) {
            console.appendToTop("\nException in comparions in CountPanel \n");
	} 
	
 	// Turns the location number into a matrix index. It must lie between LOC_MIN and LOC_MIN +
 	// LOC_SIZE - 1. An unparsable id keeps the default LOC_MIN and lands at index 0.
 	idNum = idNum-RodaMap.LOC_MIN;
	
	// Only records of the current file are compared, since comparisonSource and idNumber are reset
	// for each file. compCount keeps adding across all files.
	for (int i=0; i<comparisonSource.size(); i++) {
		if(!equivalent(p, comparisonSource.get(i))) {
			int otherIdNum = idNumber.get(i).intValue();
			compCount[idNum][otherIdNum]++;
			// The mirror keeps the matrix symmetric. When both records share a location, only the
			// diagonal cell grows.
			compCount[otherIdNum][idNum] = compCount[idNum][otherIdNum];
	       } //  if
	} // for i
	
	comparisonSource.add(p);
	idNumber.add(Integer.valueOf(idNum));
    } // primaryCompare()

	/**
	 * Checks a single flag index from a row. With only-with it is true just for the searched flag;
	 * with only-without it is true for every other flag.
	 */
	public boolean checkForFlag(int ix) {
		if (flag2.isSelected()) { // only with searched flag
			if(searchForFlagIndex == ix) {
				return true;
			} else {
				return false;
			} // search with flag
		} else  if (flag3.isSelected()) { // only without searched flag
			if(searchForFlagIndex != ix) {
				return true;
			} else {
				return false;
			} // search with flag
		} else { // doesn't matter
			return true;
		} // not selected
	} // checkForFlag()
    
    /**
     * checkForSimpleSpace
     *
     * @param index character to be checked
     * @param v vector to check
     * @return true if index char is a simple space and next char is not non-syllabic
     */
    public boolean checkForSimpleSpace(int index, Vector<RCharacter> v) {
	RCharacter temp = v.get(index);
    	// A space followed by a superposed character belongs to that character and is not a word
    	// boundary. index must lie within v.
    	int next = index +1;
    	if(SPACE.match(temp)) { // check for subsequent superposition 
    		if(next < v.size() && v.get(next).superPosition == true) {

    			return false;
    		} else {
    			return true;
    		}
    	} else {
	   return false;
    	}
    } // checkForSimpleSpace()
    
    /**
     * Position 0 counts as a boundary without looking at v. Otherwise the character at index
     * itself is tested.
     */
    public boolean checkForInitialWordBoundary(int index, Vector<RCharacter> v) {
	boolean returnBool = false; // init to failure
    	if (index == 0) {
    		returnBool = true;
    	} else {
    		returnBool = testWordBoundary(index, v);
    	} // if index 0
	return returnBool;
    } // checkForInitialWordBoundary()
    
    /**
     * index is the position of the character to test, not of the match. Delimiter, comma, or a
     * space not carrying superposition count as boundaries.
     */
    public boolean testWordBoundary(int index, Vector<RCharacter> v) {
	boolean returnBool = false; // init to failure
    	RCharacter previous = v.get(index);
    	if(previous.match(DELIM) || previous.match(COMMA) ||
    			checkForSimpleSpace(index, v)) {
    		returnBool = true;
    	} 
	return returnBool;
    } // testWordBoundary()
    
    /**
     * Returns the first position after start whose character is not superposed, or FAIL. With
     * start 2, positions 3 and 4 superposed and 5 not, it returns 5.
     */
    public int getNextNewCharacter(Vector<RCharacter> v, int start) {
	int returnInt = FAIL; // presume no success
    	int ix = start +1;
    	while( ix < v.size()) {
    		if(v.get(ix).superPosition == false) {
    			return ix;
    		} else {
    			ix++;
    		} //
    	} //  while
	return returnInt;
    } // getNextNewCharacter()
    
       
    public RContext findInVectorAndGetContext(Vector<RCharacter> a, Vector<RCharacter> b, int start) {
    	if(start < 0) { // a negative start is treated as 0
    		start = 0;
    	} // if
    	//initialise the context RContext result
    	RContext result = new RContext();
	// get first char of Vector a to be matched
    	RCharacter toBeMatched = a.get(0);
	boolean stillSearching = true;
	for (int ix = start; ix < b.size() && stillSearching; ix++) {
	 if (toBeMatched.match(b.get(ix))){
	    // The rest of a must follow contiguously in b after the first matched character.
	    if((matchVector(a.subList(1,a.size()),b.subList(ix+1,b.size()))) ){
	      stillSearching = false;
	      result.start = ix;
	      // after is the position just past the match. A match at 4 of 3 characters gives after 7.
	      result.after = ix + a.size();

	      // The word-initial test looks at the character just before the match.
	      if (ix == 0 || testWordBoundary(ix-1,b)) {
	      	result.wordInitial = true;
	      } // if index 0 or before character in word initial order
	      if (result.after == b.size()) { // match ends at the end of the entry
		result.wordFinal = true;
	      } else if (b.get(result.after).superPosition){
			result.after = result.after +1;
			if(result.after >= b.size()) {
				result.wordFinal = true;
			} else {
	    			result.wordFinal = testWordBoundary(result.after,b);
			} // if		
		} else {
			result.wordFinal = testWordBoundary(result.after,b);
	      } // if
	      // The match counts as nonsyllabic when its first matched character is superposed.
	      result.nonsyllabic = b.get(ix).superPosition;
	    } // if match
	 } // if match
	} // for
	return result;
    } // findInVectorAndGetContext()
    
    
    
    /**
     * An empty a always matches. b may be longer, and only its leading part is compared.
     */
    public boolean matchVector(List<RCharacter> a, List<RCharacter> b) {
    	if(a.size() >b.size()) { // enough room to match?
    		return false;
    	} // if 
	boolean allMatched = true;
	for (int ix = 0; ix < a.size() && allMatched; ix++) {
	  if (a.get(ix).match(b.get(ix))){
	     allMatched = true;
	  } else {
	     allMatched = false;
          } // if
	} // for
	return allMatched;
    } // matchVector()
	
	/**
	 * True only for equal lengths with every position matching.
	 */
	public boolean equivalent(Vector<RCharacter> a, Vector<RCharacter> b) {
	    if(a.size() != b.size()) {
	    	return false;
	    }
            boolean same = true;
            for (int n = 0; n<a.size() && same; n++) {
                if(a.get(n).match(b.get(n))) {
                    same = true;
                } else {
                    same = false;
                } //match
            } // for  
            return same;
        } // equivalent()


    /**
     * Takes the text between "Normalized Map " and "Locations ". The header "x Normalized Map M12
     * Other Locations 5" gives mapID "M12" and otherID "Other". On a null or malformed header the
     * exception is printed, and the IDs may keep the values from the previous file.
     */
    public void parseHeader(String h) { 
	int end = -1;
	int locationsStart = -1;
	
	try {
	    end = h.indexOf("Normalized Map ") + "Normalized Map ".length();
	    locationsStart = h.indexOf("Locations ", end);
	    String part1 = h.substring(end, locationsStart);
	    end = part1.indexOf(" ", 0);

	    end = Math.min(end,part1.length() );
	    mapID = part1.substring(0,end);
	    otherID = part1.substring(end).trim();
	    
	} catch (NumberFormatException e) {
	    System.err.println("\nNumber Format Exception  "+e);
        } catch (Exception e) {
	    System.err.println("\nException in  ["+h+"] ["+e+"].");
	} 
    } // parseHeader()

    /**
     * One entry per counted match. It keeps references to the row's pattern and flag vectors, the
     * map ID current at the time, and the match context.
     */
    class LogEntry {
	public Vector<RCharacter> source;
	public Vector<Integer> flagIndex;
	public String mapID;
	public RContext context;
	
	public LogEntry(Vector<RCharacter> v,Vector<Integer> flags, String id,RContext c) {
		source = v;
		flagIndex = flags;
		mapID = id;
		context = c;
	} // constructor
	
	/**
	 * Returns a new vector. Flag indexes outside RodaFlag.list, such as -1, are skipped.
	 */
	public Vector<RCharacter> getSourceAndFlags() {
		Vector<RCharacter> result = new Vector<RCharacter>();
		result.addAll(source);
		if (flagIndex !=null) { 
			for (int i = 0; i<flagIndex.size(); i++) {
		              int index = flagIndex.get(i); 
		              if(index>-1 && index <RodaFlag.list.length) {
		              		result.addAll(RodaFlag.list[index].value);
		              	} // if
		        } // for i for searchForFlag
		} // if
		return result;
	} // getSourceAndFlags
	
    } // LogEntry class

} // CountPanel
