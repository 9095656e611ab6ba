/*
 * A Swing panel for composing text from an image-based glyph font. Clicking a key in a 10-by-28
 * grid inserts a two-character code into a read-only text field: a letter from row 0 of keyFace
 * plus the row digit. The codes are then drawn as scaled glyph images into an off-screen buffer
 * shown above the field. Nine radio buttons insert "+n" codes that place the next glyph small
 * around the centre cell, and Superpose inserts "+0" so the next glyph stacks above the previous
 * one. qState, midQState and the super flags carry state between clicks, while the caret listener
 * keeps the caret on code boundaries and redraws with "#0"/"#1" markers; the components must be
 * built in the order initComponents, makeShiftKeys, makeKeyboard, with aFont set before the last.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class MagicKeyboard2 extends JPanel implements Runnable {

	WConsole debugConsole = new WConsole();
	/**
	 * startTime is the moment of the last timing mark in nanoseconds; estimatedTime is the last
	 * measured interval in milliseconds.
	 */
	long startTime = System.nanoTime(), estimatedTime = 0;
	
    /** Creates new MagicKeyboard2 */
    
    public MagicKeyboard2(RodaFont aFont) {
    	// The font is supplied here, so run() skips makeFont and only builds the components.
    	this.aFont = aFont;
    	// Construction returns at once; the components and keys are built later by run() on this
    	// thread.
    	Thread t = new Thread(this, "Keyboard thread");
		t.start();
    }
    
    public MagicKeyboard2(WConsole debugConsole) {
    	// The console is replaced before run() starts, so every timing report goes to the caller's
    	// console.
    	this.debugConsole = debugConsole;
    	this.debugConsole.setText("Loading keyboard... ");
    	Thread t = new Thread(this, "Keyboard thread");
		t.start();
    }
    
    /**
     * Builds everything on the calling thread and always loads the font from the image file, with
     * no timing reports.
     */
    public MagicKeyboard2() {
        initComponents();
        
        makeFont();
        makeShiftKeys();
        makeKeyboard();
    }
    
    /**
     * Component building for the two threaded constructors; the calls must stay in this order
     * because makeShiftKeys adds to panels made by initComponents, and makeKeyboard both needs
     * aFont and wires the Space button to shiftButton.
     */
    public void run() {
    	startReportTime("Start");
    	initComponents();
    	reportTime("init done");
    	
    	// Only the console constructor reaches here with no font, so the font image is loaded from
    	// disk in that case.
    	if (aFont == null) {
    		makeFont();
    		reportTime("font done");
    	}
    	
    	makeShiftKeys();
    	reportTime("shiftkey done");
    	makeKeyboard();
    	reportTime("keyboard done");
    }
    
    private String copyright =  "(c) copyright 2004 Alex Placeholder.  All rights reserved.";
    
    public void startReportTime(String msg) {
		// Resets the mark so the next reportTime measures from here.
		startTime = System.nanoTime();
		estimatedTime = 0;
		debugConsole.setText("Report started"+ debugConsole.getText());
		repaint();
	}
	
	public void reportTime(String msg) {
		// Nanoseconds divided by 1,000,000 gives whole milliseconds, e.g. 12,400,000 ns reports as
		// 12.
		estimatedTime = (System.nanoTime() - startTime)/1000000;
		// New reports are prepended, so the newest one reads first in the console.
		debugConsole.setText(msg+"["+estimatedTime+"]"+debugConsole.getText());
		// Restarts the mark, so each report shows the time of its own step only, not a running
		// total.
		startTime = System.nanoTime();
		repaint();
	}
	
    public void paintComponent(Graphics g) {
    	super.paintComponent(g);
    	// displayGraphics is null until initComponents has run, and a repaint can arrive before
    	// that on the threaded path.
    	if (displayGraphics != null) {
	    	// Each repaint clears the buffer and redraws the glyphs from the field text without
	    	// cursor markers.
	    	redrawDisplayText();
	    }
    }
    
    JPanel controlKeys, controlKeys2, letterKeys, mainTray;
	JPanel shiftKeys;
	JTextField textDataString;
	JPanel textDisplay;
	BufferedImage displayImage; // the glyphs of the text, which textDisplay shows
	/**
	 * Graphics of displayImage; every glyph and cursor drawing goes here rather than to the
	 * screen.
	 */
	Graphics displayGraphics;
	JPanel topTray;
	
	/**
	 * addString is scratch text for clickKey and is emptied after each insertion.
	 */
	String textData = "", addString = "";
	
	/**
	 * qtyRows by qtyColumns sizes both the key grid and the rows of keyFace; row digits 0 to 9 fit
	 * in one character.
	 */
	int qtyRows = 10, qtyColumns = 28;
  
    /**
     * keyFace is indexed [row][column]. Row 0 supplies the letter that starts every code for that
     * column, and a key sends a code only where its entry in this table is non-empty.
     */
    String[][] keyFace =
    {
                      {"a","b","c","d","e","f","g","h","i","j","k","l","m","n",
                         "o","p","r","s","t","u","v","w","z","y","X","[","]","%"},
                          
                      {"å","","ĉ","d2","ę","","ĝ","h2","į","j2","k2","ľ","m2","ň",
                         "ǫ","p2","r2","ś","t2","ü","","","ź","x",".","","]2","%2"},
                          
                      {"a3","","c3","ą","e3","","ğ","h3","î","j3","k3","ƚ","","ń",
                         "ö","","r3","ŝ","ť","","","","z2","",",","[3","]3","%3"},
                         
                      {"ä","","ć","d4","e4","","g4","h4","\u020b","","","ł","","n4",
                         "","","ρ","ş","t4","","","","","",";","[4","]4","%4"},  
                          
                      {"ȧ","","č","d5","e5","","ǵ","<7","","","","","","n5",
                         "","","r5","s5","t5","","","","","","-","[5","]5","%5"},   
                          
                      {"ă","","","d6","ĕ","","γ","","","","","","","ŋ",
                         "","","r6","s6","θ","","(","0",")","","/","[6","]6","%6"},   
                          
                      {"a7","","","đ","e7","","","","","","","","","n7",
                         "","","ř","s7","ţ","","1","2","3","","X6","[7","]7","%7"},    
                          
                     {"â","","","\u0384","e8","","","","","","","","","",
                         "","","ŕ","","","","4","5","6","","X7","[8","]8","%8"}, 
                          
                     {"","","","","e9","","","","","","","","","",
                         "","","r9","","","","7","8","9","","X8","[9","[9","%9"}, 
                          
                     {"~","b/","/c","/d",".","..","/g","/h","/i",
                         "/j","/k","/l","/m","/n","/o","/p","/r","/s","/t","/u",
                                "/v","/w","/z","/y","/X","","",""}                   
    }
    ;
  
  /**
   * Right-clicking a key on this row sends "*9" instead of a letter-plus-"*" code.
   */
  String accentCodeRow = "9";
  
  int columnPressed, rowPressed;
  
  /**
   * Button i sets qState to i+1, so index 4 is the centre state 5.
   */
  JRadioButton shiftButton[] = new JRadioButton[9];
  ButtonGroup shiftButtonGroup = new ButtonGroup();
  
  JButton key[][] = new JButton[qtyRows] [qtyColumns];
  String textLine = "", initialTextDataString = "";
  /**
   * CENTRE_STATE is the normal full-size position; SUPER_STATE_SYMBOL is the digit that follows
   * qCharacter to start superposing.
   */
  int CENTRE_STATE = 5, SUPER_STATE_SYMBOL = 0;
  /**
   * superState is set by Superpose; superStateDone records that the first glyph after "+0" has
   * been entered.
   */
  boolean superState = false, superStateDone = false;
  /**
   * qState is the placement for the next glyph (1 to 9); lastQState keeps the previous value.
   */
  int qState = CENTRE_STATE, lastQState = qState;
  /**
   * True while a "+n" code sits just before the caret with no glyph code after it yet; it is
   * removed again if another shift is chosen.
   */
  boolean midQState = false;
  int glyphWidth = 30, glyphHeight = 28, glyphTailHeight = 7,
		  smallGlyphWidth = 16, smallGlyphHeight = 12;
  /**
   * With these values the display is 33*30 = 990 wide. A full line is 2*(35 + 3*12) = 142 high and
   * the display is 142+5 = 147 high, and the pen starts at 10 across and 28+7+12*2 = 59 down.
   */
  int glyphsPerLine = 33, qtyLines = 1,
		  textDisplayWidth = glyphsPerLine*glyphWidth,
  	textDisplayLineHeight = glyphHeight + glyphTailHeight, 
 	textDisplayFullLineHeight = 2*(textDisplayLineHeight + 3*smallGlyphHeight),
 	textDisplayHeight=qtyLines*textDisplayFullLineHeight+5,
		  textDisplayCursorHInitial = 10,
		  textDisplayCursorVInitial = glyphHeight + glyphTailHeight + smallGlyphHeight*2;
  int textDisplayCursorH = textDisplayCursorHInitial,
		  textDisplayCursorV = textDisplayCursorVInitial, textDisplayCursorVRestore = textDisplayCursorV;
  /**
   * smallZero = 15 - 8 = 7 centres a small glyph in a 30-wide cell; smallEarly = 7 - 32/3 = -3 and
   * smallLate = 7 + 10 = 17.
   */
  int smallZero = glyphWidth/2 - smallGlyphWidth/2;
  int smallEarly = smallZero - 2*smallGlyphWidth/3,
		  smallLate  = smallZero + 2*smallGlyphWidth/3;
  /**
   * Horizontal offsets per qState, which evaluate to {0, 7, 7, 17, -3, 0, 17, -3, 7, 7}; index 5
   * (centre) is 0.
   */
  int[] qDeltaH = {0, smallZero, smallZero, smallLate, smallEarly,
	0, smallLate, smallEarly, 
    smallZero, smallZero};
  int topV = 0, midV = glyphHeight-smallGlyphHeight, botV = glyphHeight + glyphTailHeight;
  /**
   * Vertical offsets per qState from the pen baseline, which evaluate to {-28, -12, 0, 0, 16, 0,
   * 16, 35, 35, 47}; topV is 0, midV is 16 and botV is 35.
   */
  int[] qDeltaV = {-glyphHeight, topV-smallGlyphHeight, topV, topV, midV,
	0, midV, botV, botV, botV+smallGlyphHeight};
  int cursorCodeA[] = {26, 27}, cursorCodeB[] = {9, 9};
  /**
   * cursorOn is true between "#0" and "#1" while drawing; cursorSingle is true when the caret has
   * no selection, and only then is a cursor bar drawn.
   */
  boolean cursorOn = false, cursorSingle = true;
  
  String qCharacter = "+", spaceCode = "%9", cursorCharacter = "#";
  /**
   * openCursor is "#0" and closeCursor is "#1", matching OPEN and CLOSED when the digit is parsed
   * back.
   */
  String openCursor = cursorCharacter + "0", closeCursor = cursorCharacter + "1";
  int OPEN = 0, CLOSED = 1;
  
  Font bigFont = new Font("Arial Unicode MS", Font.PLAIN, 24);
  Font smallFont = new Font("Arial Unicode MS", Font.PLAIN, 16);
  
  RodaFont aFont;
  Image fontImage;
  /**
   * Glyph cells are twice as tall as wide, so a 30-wide glyph is drawn 60 high and a 16-wide one
   * 32 high.
   */
  int unitWidth = 50, unitHeight = 100;
  
  Toolkit fontToolKit = Toolkit.getDefaultToolkit();
  
  /**
   * Internal clipboard used only by the Copy and Paste buttons.
   */
  String clipboard = "";
  
  JButton bigImageButton;
  JTextArea bigImageText;
  JTextArea console = new JTextArea("Keyboard console: ");
  
  CaretListenerLabel myCaretListener = new CaretListenerLabel();

  /**
   * Creates the panels and the display buffer and lays them out: the text area on top, shift
   * controls west, command buttons east and the key grid in the centre.
   */
  private void initComponents() {
    topTray = new JPanel();
    textDisplay = new JPanel() {
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.drawImage(displayImage, 0, 0, this);
        }
    };
    textDataString = new JTextField();
    mainTray = new JPanel();
    controlKeys = new JPanel();
    controlKeys2 = new JPanel();
    shiftKeys = new JPanel();
    letterKeys = new JPanel();

    //begin layout 
    setLayout(new BorderLayout());
    setMinimumSize(new Dimension(500, 500));
    // Preferred width equals the 990-pixel glyph display so a full line fits.
    setPreferredSize(new Dimension(textDisplayWidth, 500));
    //end layout
    
    topTray.setLayout(new BorderLayout());
    topTray.setSize(800,400);
  
    
    textDisplay.setBackground(new Color(220, 220, 255));
    textDisplay.setFont(new Font("Arial Unicode MS", Font.PLAIN, 24));
    textDisplay.setPreferredSize(new Dimension(textDisplayWidth, textDisplayHeight));
    // The buffer is fixed at 990 by 147; glyphs drawn past it are clipped.
    displayImage = new BufferedImage(textDisplayWidth, textDisplayHeight, BufferedImage.TYPE_INT_ARGB);
    displayGraphics = displayImage.getGraphics();
    
    topTray.add(textDisplay, BorderLayout.CENTER);
    
    textDataString.setMinimumSize(new Dimension(100,20));
    textDataString.setPreferredSize(new Dimension(400,25));
    // The field is not typed into; text changes only through the buttons, while the mouse and
    // arrow keys still move the caret.
    textDataString.setEditable(false);
    textDataString.setBackground(Color.white);
    // Each caret move snaps to an even position and redraws the display with the cursor markers.
    textDataString.addCaretListener(myCaretListener);
    // Right arrow steps over a whole two-character code
    textDataString.addKeyListener(new DirectionListener());
    
    topTray.add(textDataString, BorderLayout.NORTH);
    

    controlKeys.setLayout(new GridLayout(0, 1));
    controlKeys.setBackground(new Color(204, 204, 255));
    controlKeys2.setLayout(new GridLayout(4, 1));
    controlKeys2.setBackground(new Color(204, 204, 255));
    
    shiftKeys.setLayout(new GridLayout(3, 3));
    shiftKeys.setSize(new Dimension(100,100));
    controlKeys2.add(shiftKeys);
    add(controlKeys2, BorderLayout.WEST);
    add(controlKeys, BorderLayout.EAST);
    
    // With 10 rows fixed, GridLayout derives the columns from the component count: 280 keys / 10 =
    // 28 columns.
    letterKeys.setLayout(new GridLayout(10, 25));
    letterKeys.setBackground(new Color(204, 255, 204));
	mainTray.add(letterKeys);
	
	add(topTray, BorderLayout.NORTH);
    add(mainTray, BorderLayout.CENTER);
    
  }
  
  /**
   * Adds Superpose, a large preview button with its caption, and nine radio buttons in a 3-by-3
   * grid whose selection is the glyph placement.
   */
  private void makeShiftKeys() {
	  // Superpose Button
	    JButton button = new JButton();
	    button.setText("Superpose");
	    button.addActionListener(new java.awt.event.ActionListener() {
	   
		  public void actionPerformed(java.awt.event.ActionEvent evt) {
	       	superPoseGlyph();
	      }
	    });
	    controlKeys2.add(button);

        bigImageButton = new JButton();
	    bigImageText = new JTextArea();
	    controlKeys2.add(bigImageButton);
	    controlKeys2.add(bigImageText);
	    
    for(int i = 0; i < 9; i++) {
    	// The loop variable is copied to a final local so each listener passes its own index.
    	final int index = i;
    
    	shiftButton[i] = new JRadioButton();
      shiftButton[i].setBackground(new Color(255, 255, 153));
      shiftButton[i].setText("" + (i+1));
      shiftButton[i].addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(java.awt.event.ActionEvent evt) {
          shiftKey(evt, index);
        }
      });
	    shiftButtonGroup.add(shiftButton[i]);
	    shiftKeys.add(shiftButton[i]);
    }
    // Starts with button 5, the centre state, selected.
    shiftButton[CENTRE_STATE - 1].setSelected(true);
  }
  
  /**
   * Builds one button per (row, column) showing that glyph from aFont, then the command buttons;
   * aFont must already be set or the first getFontChar call fails.
   */
  private void makeKeyboard() {

	  Insets inset = new Insets(0, 0, 0, 0);
    for(int row = 0; row < qtyRows; row++) {
      for(int column = 0; column < qtyColumns; column++) {
        key[row] [column] = new JButton();
        key[row] [column].setMargin(inset);
        // Each glyph is scaled to a 20-by-27 icon.
        key[row] [column].setIcon(new ImageIcon(aFont.getFontChar(column, row).getScaledInstance(20, 10 + 17, Image.SCALE_FAST)));
        key[row] [column].addMouseListener(new ButtonMouser(column, row));
        letterKeys.add(key[row] [column]);
      }
    }

	    JButton button = new JButton();
	    button.setText("Space");
	    button.addActionListener(new java.awt.event.ActionListener() {
	   
		  public void actionPerformed(java.awt.event.ActionEvent evt) {
			    shiftButton[CENTRE_STATE - 1].setSelected(true);
			    // A pending "+n" code, or a "+0" with no glyph after it, is removed first so the
			    // space does not inherit a placement.
			    if (midQState | 
			    		(superState && !superStateDone)) {
		        	simpleDeleteDataStringElement();
		        	midQState = false;		    	
			    }
			    // Leaves superpose mode and sets qState to centre, so clickKey inserts the space
			    // code as a plain full-size code.
			    unSuperPoseGlyph();
	        clickKey(spaceCode);
	      }
	    });
	    controlKeys.add(button);
    
	    button = new JButton();
  button.setText("Copy");
  button.addActionListener(new java.awt.event.ActionListener() {
 
	  public void actionPerformed(java.awt.event.ActionEvent evt) {
	    	String selected = textDataString.getSelectedText();
	    	if (selected != null) {
	    		// Only the selected part of the field is copied, and surrounding spaces are
	    		// trimmed.
	    		clipboard = selected.trim();
	    	}
      }
    });
    controlKeys.add(button);
    
    button = new JButton();
    button.setText("Paste");
    button.addActionListener(new java.awt.event.ActionListener() {
   
  	  public void actionPerformed(java.awt.event.ActionEvent evt) {
  	    	if (clipboard != null) {
  	    		// Replaces the selection, or inserts at the caret when nothing is selected.
  	    		textDataString.replaceSelection(clipboard);
  	    	}
        }
      });
      controlKeys.add(button);
      
    button = new JButton();
    button.setText("Delete [ ]");
    button.addActionListener(new java.awt.event.ActionListener() {
   
	  public void actionPerformed(java.awt.event.ActionEvent evt) {
	        deleteKey();
      }
    });
    controlKeys.add(button);
    
    button = new JButton();
    button.setText("BackSpace");
    button.addActionListener(new java.awt.event.ActionListener() {
   
	  public void actionPerformed(java.awt.event.ActionEvent evt) {
	        backSpaceKey();
      }
    });
    controlKeys.add(button);
    
        button = new JButton();
    button.setText("Redraw  display");
    button.addActionListener(new java.awt.event.ActionListener() {
   
	  public void actionPerformed(java.awt.event.ActionEvent evt) {
	        redrawDisplayText();
	        int stringLength = textDataString.getText().length();
	        // Moving the caret to the end fires the caret listener, which redraws again with the
	        // cursor after the last glyph.
	        textDataString.getCaret().setDot(stringLength);
      }
    });
    controlKeys.add(button);
    
    button = new JButton();
    button.setText("Clean display");
    button.addActionListener(new java.awt.event.ActionListener() {
   
	  public void actionPerformed(java.awt.event.ActionEvent evt) {
	        resetTextDataString();
      }
    });
    controlKeys.add(button);

  }
 
  	/**
  	 * Mouse handler for one key; buttonX is the column and buttonY the row.
  	 */
  	class ButtonMouser extends MouseAdapter {

  		int buttonX, buttonY;
  		
        public ButtonMouser(int buttonX, int buttonY) {
			this.buttonX = buttonX;
			this.buttonY = buttonY;
		} 
        
        public void mouseEntered(MouseEvent me) {
        	// The caption shows the column's row-0 letter and the row number.
        	bigImageText.setText("   " + keyFace[0][buttonX] + " " + buttonY);
        	bigImageText.repaint();
            bigImageButton.setIcon(new ImageIcon(aFont.getFontChar(buttonX, buttonY)));
            bigImageButton.repaint();
         }
        
        public void mouseClicked(MouseEvent me) {
        	String codeSent = keyFace[buttonY][buttonX];
        	// The code sent is always row-0 letter plus row digit; for example column 0, row 3
        	// sends "a3", whatever text the table holds at that position.
        	String codeArg = keyFace[0][buttonX] + buttonY;
        	// Keys whose table entry is empty do nothing, e.g. column 1 on row 1.
        	if (!codeSent.equals("")) {
        		// Right click sends the general form of the code
        		if (me.getButton() == MouseEvent.BUTTON3) {
        			clickGeneralKey(codeArg);
        		} else {
        			clickKey(codeArg);
        		}
        	}
        }
     	
    }
 
  	/**
  	 * Right-arrow handling for the code field; the other key events are ignored.
  	 */
  	class DirectionListener implements KeyListener {

		public synchronized void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
				int currentCharacter = textDataString.getCaret().getDot();
				// Moves the caret two positions only when at least two characters remain after it.
				if (textDataString.getText().length() > currentCharacter+1) {
				textDataString.getCaret().setDot(currentCharacter+2);
			}
			}
		}

		public void keyTyped(KeyEvent ke) {
		}

		public void keyReleased(KeyEvent ke) {
		}
  		
  	}
  
       /**
        * Caret listener that keeps the caret on code boundaries and mirrors the caret or selection
        * onto the glyph display.
        */
       class CaretListenerLabel extends JLabel
                                implements CaretListener {
        public void caretUpdate(CaretEvent e) {
        	textDataString.getCaret().setVisible(true);
        	
        	int dot = e.getDot(), mark = e.getMark();
        	// Integer division rounds down to an even index, e.g. 5 becomes 4, so the caret never
        	// splits a two-character code.
        	int evenDot = dot/2*2, evenMark = mark/2*2;
        	if (evenMark != mark) {
        		// setDot moves both ends, so the mark is fixed first and the dot is then moved
        		// with moveDot to keep any selection.
        		textDataString.getCaret().setDot(evenMark);
        	}
        	if (evenDot != dot) {
        		textDataString.getCaret().moveDot(evenDot);
        	}
        	String stringData = textDataString.getText();
        	// No selection: "#0#1" is placed at the caret with nothing between, and
        	// displayTextDataAsGlyphs draws a bar there.
        	if (dot == mark) {
        		cursorSingle = true;
        		String a = stringData.substring(0, evenDot), b = "", c = stringData.substring(evenDot);
        		redrawDisplayText(a + openCursor + b + closeCursor + c);
        	} else if (dot < mark) {
        		cursorSingle = false;
        		String a = stringData.substring(0, evenDot), b = stringData.substring(evenDot, evenMark),
        			c = stringData.substring(evenMark);
        		redrawDisplayText(a + openCursor + b + closeCursor + c);
        	} else {
        		cursorSingle = false;
        		String a = stringData.substring(0, evenMark), b = stringData.substring(evenMark, evenDot),
        			c = stringData.substring(evenDot);
        		redrawDisplayText(a + openCursor + b + closeCursor + c);
        	}
        }
    }
    
    // **** Methods *****

	void makeFont() {
    	// Loads "fontImage.jpg" through the toolkit and blocks until the MediaTracker reports it;
    	// any exception during loading is ignored.
    	try {
    		MediaTracker mediaTracker = new MediaTracker(this);   
        	  fontImage  = fontToolKit.getImage("fontImage.jpg");
        	mediaTracker.addImage(fontImage, 1);
        	mediaTracker.waitForID(1);
        } catch (Exception e) {
        }

    	MediaTracker mt = new MediaTracker(this);   
    	if (fontImage == null) {
    		// Status goes to the local console text area, not to debugConsole.
    		console.setText(console.getText() + "Font Image is null ");
    	} else {
    		console.setText(console.getText() + "Font Image is OK ");
    		 // The image is cut into cells of unitWidth by unitHeight (50 by 100).
    		 aFont = new RodaFont(debugConsole, fontImage, unitWidth, unitHeight, mt, true);
    	}
	}
	
	/**
	 * Inserts "+0" at the caret and raises the pen by 28+12+7 = 47 pixels, saving the old height.
	 * Repeated presses do nothing until superpose mode ends.
	 */
	void superPoseGlyph() {
		if (!superState) {
			lastQState = qState;
			qState = CENTRE_STATE;
			superState = true;
			superStateDone = false;
			textDisplayCursorVRestore = textDisplayCursorV;
			textDisplayCursorV = textDisplayCursorV - (glyphHeight+smallGlyphHeight+glyphTailHeight);
	 		textDataString.replaceSelection(qCharacter + SUPER_STATE_SYMBOL);
		}
	}
	
	/**
	 * Leaves superpose mode, restores the saved pen height, clears any pending shift and reselects
	 * the centre button.
	 */
	void unSuperPoseGlyph() {
		lastQState = qState;
		qState = CENTRE_STATE;
		superState = false;
		textDisplayCursorV = textDisplayCursorVRestore;
		midQState = false;
		shiftButton[CENTRE_STATE - 1].setSelected(true);
	}

	/**
	 * actionCode is the button index 0 to 8, so qState becomes 1 to 9. Choosing the centre button
	 * changes only qState and inserts nothing.
	 */
	void shiftKey(ActionEvent evt, int actionCode) {
		lastQState = qState;
		qState = actionCode + 1;
		if (qState != CENTRE_STATE) {
		    if (midQState) {
		    	// A previous "+n" still waiting for its glyph is removed, so only the latest
		    	// placement stays.
		    	simpleDeleteDataStringElement();
		    }
		    // For example, button index 2 gives qState 3 and inserts "+3".
		    textDataString.replaceSelection(qCharacter + qState);
		    midQState = true;
		}
	}
	
	/**
	 * Inserts a glyph code at the caret (replacing any selection) and updates the placement state.
	 * In superpose mode, the first centre-state code becomes the stacked glyph and the second ends
	 * superpose mode before it is inserted.
	 */
	void clickKey(String codeKey) {
		lastQState = qState;
		if (qState == CENTRE_STATE) {
			if (superState) {
				if (superStateDone) {
					unSuperPoseGlyph();
					superStateDone = false;
				} else {
					superStateDone = true;
					midQState = false;
				}
				}
			addString = codeKey;
		} else {
			// After one placed glyph the state returns to centre, so each "+n" affects only the
			// next code.
			if (midQState) {
				addString = addString + codeKey;
				midQState = false;
				qState = CENTRE_STATE;
			    shiftButton[CENTRE_STATE - 1].setSelected(true);
			} 
			else {
				addString = codeKey;
			}
		}

		textDataString.replaceSelection(addString);
        addString = "";
		redrawDisplayText();
	}
	
	/**
	 * Right-click form: the row digit or the letter is replaced by "*". For example "c3" becomes
	 * "c*" and "e9" becomes "*9"; any other length sends "**".
	 */
	void clickGeneralKey(String codeArg) {
	    if (codeArg.length() == 2) {
		    String codeA = codeArg.substring(0, 1);
		    if (codeArg.substring(1, 2).equals(accentCodeRow)) {
		    	clickKey("*" + accentCodeRow);
		    } else {
		    	clickKey(codeA + "*");
		    }
	    	} else {
		    		clickKey("**");
		    		System.out.println("Error in MagicKeyboard2, line 728: codeArg = " + codeArg);
	        }
    }
    
    /**
     * Removes only the current selection; with none selected the text is unchanged.
     */
    void deleteKey() {
    	textDataString.replaceSelection("");
	}
	
	/**
	 * Removes the code before the caret and clears every placement and superpose flag, so the next
	 * key is a plain centre glyph.
	 */
	void backSpaceKey() {
		 deleteDataStringElement();
		 shiftButton[CENTRE_STATE - 1].setSelected(true);
		 midQState = false;
	     resetStates();
	}
	
	/**
	 * Clears the buffer, resets the pen and redraws from the field text; no cursor markers are
	 * drawn this way.
	 */
	public void redrawDisplayText() {
        resetDisplayCursor();
	    displayTextDataAsGlyphs(getTextDataString());
	}
	
	public void redrawDisplayText(String stringData) {
        resetDisplayCursor();
	    displayTextDataAsGlyphs(stringData);
	}

	/**
	 * Removes the code before the caret, together with its "+n" prefix if it has one. For example,
	 * with "a0+3c2" before the caret, "+3c2" is removed and "a0" remains.
	 */
	public void deleteDataStringElement() {
		String stringData = "";
		int cursorPosition = textDataString.getCaret().getDot();
		String stringDataString = textDataString.getText();
		String left = stringDataString.substring(0, cursorPosition);
		String right = stringDataString.substring(cursorPosition);
		// Two leading spaces keep the index len-4 valid when fewer than four characters precede
		// the caret.
		String temp = "  " + left;
		int len = temp.length();
		if (len > 3) {
			// temp index len-4 is the character four before the caret, which is the "+" of a
			// preceding placement code.
			if (temp.substring(len-4,len-3).equals(qCharacter)) {
				stringData = temp.substring(2,  len-4) + right;
			} else {
				stringData = temp.substring(2,  len-2) + right;
			}
			textDataString.setText(stringData);
			// Puts the caret at the end of the shortened left part, ahead of the untouched right
			// part.
			textDataString.getCaret().setDot(stringData.length() - right.length());
		}
	}
	
	public void simpleDeleteDataStringElement() {
		String stringData = "";
		String stringDataString = textDataString.getText();
		int len = textDataString.getCaret().getDot(); // the pending code ends at the caret
		// At least two characters must precede the caret; otherwise the text is left as is.
		if (len > 1) {
			stringData = stringDataString.substring(0,  len-2) + stringDataString.substring(len);
			textDataString.setText(stringData);
			textDataString.getCaret().setDot(len-2);
		}
	}
	
	/**
	 * Walks the string two characters at a time, drawing glyphs at the pen. Local qState and
	 * superState shadow the fields, so the drawing state starts at centre on every call; the pen
	 * position fields are moved as a side effect.
	 */
	public void displayTextDataAsGlyphs(String stringData) {
		stringData = stringData.trim();
		int qState = CENTRE_STATE, newQState, tempInt;
		boolean superState = false;
		int superCount = 0;
		// A trailing odd character is skipped, since the loop needs a full pair.
		for (int i = 0; i < stringData.length() - 1; i = i + 2) {
			String newCharS = stringData.substring(i, i + 1);
			try {
				// A non-digit second character, such as the "*" of a right-click code, is read as
				// 0.
				tempInt = Integer.parseInt(stringData.substring(i + 1, i + 2));
			}
			catch (NumberFormatException e) {
				tempInt = 0;
			}
			// "#0" opens and "#1" closes the cursor region; the bar is drawn only for a caret with
			// no selection.
			if (newCharS.equals(cursorCharacter)) {
			    cursorOn = tempInt == OPEN ? true : false;
			    if (cursorOn && cursorSingle) {
		        	drawCursor(qState, superState, textDisplayCursorH, displayGraphics);
			    } 
			} else if (newCharS.equals(qCharacter)) {
				// A single parsed digit is always 0 to 9, so the CENTRE_STATE fallback does not
				// arise from one digit.
				newQState = (tempInt >= 0 && tempInt <= 9) ? tempInt : CENTRE_STATE;
				// "+0" lifts the pen 47 pixels, so the next centre glyph is drawn above the
				// preceding one without advancing.
				if (newQState == SUPER_STATE_SYMBOL) {
					superState = true;
					superCount = 0;
					qState = CENTRE_STATE;
					// same cursor shift as superPoseGlyph
					textDisplayCursorVRestore = textDisplayCursorV;
			textDisplayCursorV = textDisplayCursorV - (glyphHeight+smallGlyphHeight+glyphTailHeight);
				}
				 else {
					 qState = newQState;
				}
			} else {
			   // A code whose letter is not in row 0, such as "*9", leaves one blank cell and
			   // drops any placement or superpose state.
			   int localX = getDisplayIndex(newCharS);
			   if (localX < 0) {
                 upDisplayCursor(glyphWidth);
			   	 qState = CENTRE_STATE;
			   	 superState = false;
			   	 superCount = 0;
			   } else {
                 // One glyph has already been stacked, so the pen returns to the baseline before
                 // this glyph advances normally.
                 if (qState == CENTRE_STATE && superState && superCount != 0) {
                	 superState = false;
                	 superCount = 0;
                	 textDisplayCursorV = textDisplayCursorVRestore;
			   	 }
                  // tempInt, the code's row digit, selects the font row; localX selects the
                  // column.
                  drawGlyph(qState, superState, textDisplayCursorH, displayGraphics, localX, tempInt);
        		 qState = CENTRE_STATE;
        		 if (superState) {
        		 	superCount = 1;
        		 }
			   }
			}
		}
	}
	
	/**
	 * Returns the column whose row-0 entry equals the given one-character string, or -1 when none
	 * matches.
	 */
	public int getDisplayIndex(String newString) {
      for (int i = 0; i < qtyColumns; i++ ){
         if (keyFace[0] [i].equals(newString)) {
           return i;
         }
       }
       return -1;
	}

	/**
	 * A centre glyph outside superpose first advances the pen one cell; small glyphs and stacked
	 * glyphs reuse the current cell. The position uses the pen field after that advance.
	 */
	void drawGlyph(int qState, boolean superState, int textDisplayCursorH,
		Graphics g, int localX, int localY) {
		int drawGlyphWidth, drawGlyphHeight;
		if (qState == CENTRE_STATE) {
			if (!superState) {
			    upDisplayCursor(glyphWidth);
			 }
		   drawGlyphWidth = glyphWidth;
		   // Height keeps the 50:100 cell ratio, giving 60 for centre glyphs and 32 for small
		   // ones.
		   drawGlyphHeight = drawGlyphWidth*unitHeight/unitWidth;
		}
		else {
		   drawGlyphWidth = smallGlyphWidth;
		   drawGlyphHeight = drawGlyphWidth*unitHeight/unitWidth;
		}
		// For example qState 7 at pen (40, 59) draws at (40-3, 59+35) = (37, 94).
		int driftV = textDisplayCursorV + qDeltaV[qState], 
			driftH = this.textDisplayCursorH + qDeltaH[qState];
		// Inside a selection each glyph also gets a red frame.
		if (cursorOn) {
			g.setColor(Color.red);
      		g.drawRect(driftH, driftV, drawGlyphWidth, drawGlyphHeight);
      		g.setColor(Color.black);
		}
	    g.drawImage(aFont.getFontChar(localX, localY), driftH, driftV, drawGlyphWidth, drawGlyphHeight, this);
	}

	/**
	 * Draws a 2-pixel-wide red bar where the next glyph would go. For a plain centre position it
	 * advances and then steps back, so the bar takes no cell.
	 */
	void drawCursor(int qState, boolean superState, int textDisplayCursorH,
		Graphics g) {
		int drawGlyphWidth, drawGlyphHeight;
		if (qState == CENTRE_STATE) {
			if (!superState) {
			    upDisplayCursor(glyphWidth);
			 }
		   drawGlyphWidth = 2;
		   drawGlyphHeight = glyphWidth*unitHeight/unitWidth;
		}
		else {
		   drawGlyphWidth = 2;
		   drawGlyphHeight = smallGlyphWidth*unitHeight/unitWidth;
		}
		int driftV = textDisplayCursorV + qDeltaV[qState], 
			driftH = this.textDisplayCursorH + qDeltaH[qState];
		g.setColor(Color.red);
  		g.drawRect(driftH, driftV, drawGlyphWidth, drawGlyphHeight);
  		g.setColor(Color.black);
		if (qState == CENTRE_STATE && !superState) {
		    downDisplayCursor();
		 }
	}

	/**
	 * Paints over a glyph area in the display background. The vertical offset comes from the
	 * qState argument and the horizontal one from the qState field; the centre branch also steps
	 * the pen back one cell.
	 */
	void clearGlyph(int qState, int textDisplayCursorH, Graphics g) {
		int driftV = textDisplayCursorV + qDeltaV[qState], 
			driftH = this.textDisplayCursorH + qDeltaH[this.qState];
		g.setColor(textDisplay.getBackground());
		if (qState == SUPER_STATE_SYMBOL) {
			if (qState  == CENTRE_STATE) {
                g.fillRect(driftH, driftV - (glyphHeight + smallGlyphHeight) - smallGlyphHeight, glyphWidth, glyphHeight + glyphTailHeight + smallGlyphHeight);
			} else {
		        g.fillRect(driftH, driftV, smallGlyphWidth, smallGlyphHeight);
			}

		} else {
			if (qState == CENTRE_STATE) {
	             g.fillRect(driftH, driftV - smallGlyphHeight, glyphWidth, glyphHeight + glyphTailHeight + smallGlyphHeight);
	             downDisplayCursor();
			} else {
		        g.fillRect(driftH, driftV, smallGlyphWidth, smallGlyphHeight);
			}
		}
	}
	
	/**
	 * Advances only if two more cells would still fit. Otherwise it wraps to the next 142-pixel
	 * line at x = 10 without adding the increment, e.g. at 940 with 30, 940+60 = 1000 is not below
	 * 990, so it wraps.
	 */
	void upDisplayCursor(int increment) {
			if (textDisplayCursorH + 2*increment < textDisplayWidth) {
				textDisplayCursorH = textDisplayCursorH + increment;
			} else {
				textDisplayCursorV = textDisplayCursorV + textDisplayFullLineHeight;
				textDisplayCursorH = textDisplayCursorHInitial;
			}
	}

	void resetStates() {
		 qState = CENTRE_STATE;
		 superState = false;
		 superStateDone = false;
	}
	
	/**
	 * Clears the whole buffer to the display colour and returns the pen to (10, 59) before a full
	 * redraw.
	 */
	void resetDisplayCursor() {
		 textDisplayCursorH = textDisplayCursorHInitial;
		 textDisplayCursorV = textDisplayCursorVInitial;
 		 displayGraphics.setColor(textDisplay.getBackground());
 	     displayGraphics.fillRect(0, 0, textDisplayWidth, textDisplayHeight);
 	     textDisplay.repaint();
	}
	
	/**
	 * Steps the pen back one cell, or back to the end of the previous line when that would go
	 * below 0.
	 */
	void downDisplayCursor() {
			int hTemp = textDisplayCursorH - glyphWidth;
			int vTemp = textDisplayCursorV - textDisplayFullLineHeight;
			if (hTemp < 0) {
                // 10 + 30*31 = 940 is the last x that upDisplayCursor still advances to, so
                // wrapping back lands on it.
                textDisplayCursorH = textDisplayCursorHInitial + glyphWidth * (glyphsPerLine - 2);
                if (vTemp < 0) {
                    // Past the first line the pen stays at the initial height instead of going
                    // negative.
                    textDisplayCursorV = textDisplayCursorVInitial;
                } else {
                    textDisplayCursorV = vTemp;
                }
			} else {
                textDisplayCursorH = hTemp;		   	
			}
	}
	
    public String getTextDataString() { 
		return textDataString.getText();
	}
	
	public void setTextDataString(String text) {
		textDataString.setText(text);
	}
	
	/**
	 * Empties the field to its initial text, clears the display and returns every placement
	 * control to the centre state.
	 */
	public void resetTextDataString() {
		textDataString.setText(initialTextDataString);
		resetDisplayCursor();
		resetStates();
		shiftButton[CENTRE_STATE - 1].setSelected(true);
	}
  
}
