/*
 * Shows a column of consecutive locations, one MagicBigView per row, starting at locationNum and
 * wrapping around within minNum..maxNum. The constructor wires up the navigation and help buttons,
 * shows a loading label, and starts a thread. That thread's run waits for the atlas font flag,
 * then builds the views and the button tray. Each navigation button moves locationNum through
 * inRange, updates the number label and calls drawTop, which refills every row from the map chosen
 * on the interpret panel. drawTop does nothing until run has created the view array.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

//This panel displays the data in blocks of locations, as a column of "view"s.
public class ViewBigListPanel extends JPanel implements Runnable {
  RodaToolBench parent;
  /**
   * One view per row; run sizes this array to jump, so the column always shows jump consecutive
   * locations.
   */
  MagicBigView[] top;
  Box topAndBottom;
  Box topTray;
  Box buttonTray;
  MagicViewer myViewer = null; //This is the viewer ... it just loads and holds all Views.

  JLabel thePreShow;
  JButton nextNum = new JButton("[>]");
  JButton prevNum = new JButton("[<]");
  /**
   * First location in the column; every step goes through inRange, so it stays within
   * minNum..maxNum.
   */
  int locationNum = 101;
  JLabel locNumLabel = new JLabel("" + locationNum);

  JButton nextNum2 = new JButton("[>>]");
  JButton prevNum2 = new JButton("[<<]");
  JButton start = new JButton("[>|<]");
  /**
   * Step used by [>>] and [<<], and also the number of rows, so one double step shifts the column
   * by exactly one full screen.
   */
  int jump = 10;

  JLabel mapLabel;

  int minNum = 101;
  int maxNum = 220;
  /**
   * Number of locations in the inclusive range, 220 - 100 = 120; inRange adds or subtracts it to
   * wrap around.
   */
  int size = maxNum - (minNum - 1);

  int WIDTH;
  int HEIGHT;
  int MIN_WIDTH = 10;
  int MIN_HEIGHT = 110;
  int DEFAULT_WIDTH = 800;
  int DEFAULT_HEIGHT = 310;

  JButton helpOn;
  Box helpBox;

  public ViewBigListPanel(RodaToolBench parent) {
    this.parent = parent;
    setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
    setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
    setLayout(new BorderLayout());
    thePreShow = new JLabel("This panel is still loading.");

    nextNum.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        locationNum = inRange(locationNum + 1);
        locNumLabel.setText(""+locationNum);
        drawTop();
      }
    });

    nextNum2.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        // From 215, 215 + 10 = 225 exceeds 220, so inRange gives 225 - 120 = 105.
        locationNum = inRange(locationNum + jump);
        locNumLabel.setText(""+locationNum);
        drawTop();
      }
    });

    prevNum.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        locationNum = inRange(locationNum - 1);
        locNumLabel.setText(""+locationNum);
        drawTop();
      }
    });
    prevNum2.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        locationNum = inRange(locationNum - jump);
        locNumLabel.setText(""+locationNum);
        drawTop();
      }
    });

    start.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        // Jumps straight to minNum, so no wrapping is needed.
        locationNum = minNum;
        locNumLabel.setText(""+locationNum);
        drawTop();
      }
    });

    helpOn = new JButton("?");
    helpOn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent a){
        JOptionPane.showMessageDialog(null,
            "After this panel has loaded, you can scroll from one location to the next to view data. \n"
            +" The data is separated by commas into fields: (main entry, and any variants; \n"
            +" for each entry: the first field, any second field, and any variants). \n"
            +"\n There are 10 locations shown at one time. "
            +"\n Click [>} to move to the next location; [<] to move to the previous location."
            +"\n Click [>>} to move to the next 10 locations; [<<] to move to the previous 10 locations."
            +"\n Click [>|<] to move to the first location."
            +"\n"
            +"\n Click [*] to mark this location temporarily. On the map on the <Show Interpretive Map> panel,"
            +"\n you can review marked locations. ",
            "To view data, in blocks of 10 locations", JOptionPane.QUESTION_MESSAGE);
      }});
    helpBox = new Box(BoxLayout.X_AXIS);
    helpBox.add(helpOn);
    add(helpBox, BorderLayout.SOUTH);
    add(thePreShow, BorderLayout.NORTH);
    // The panel is returned with only the help box and loading label; the views are built later on
    // the new thread.
    new Thread(this, "ViewListPanel").start(); //launch thread to initialize
  }

  //this gets control after the proper font is loaded.
  public void run(){
    // Checks again every 500 ms; an interrupt is swallowed and the loop simply keeps waiting.
    while (parent.thisAtlas.fontReady == false){
      try{Thread.sleep(500);} catch (InterruptedException e){} //wait
    }
    // The viewer is read only after the font flag is set.
    myViewer = parent.thisAtlas.aViewer;
    topAndBottom = new Box(BoxLayout.Y_AXIS);
    mapLabel = new JLabel(" Select a Map on the <Interpret A Map> panel ");
    topTray = new Box(BoxLayout.Y_AXIS);
    buttonTray = new Box(BoxLayout.X_AXIS);
    buttonTray.add(mapLabel);
    buttonTray.add(nextNum2);
    buttonTray.add(nextNum);
    buttonTray.add(locNumLabel);
    buttonTray.add(prevNum);
    buttonTray.add(prevNum2);
    buttonTray.add(start);
    topAndBottom.add(buttonTray);
    // The array length equals jump, which ties the row count to the double-step size.
    top = new MagicBigView[jump];

    for (int i = 0; i < top.length; i++){
      top[i] = new MagicBigView(myViewer, parent);
      // Each view sits in its own scroll pane, so a long entry scrolls within its row.
      topTray.add(new JScrollPane(top[i]));
    }

    topAndBottom.add(topTray);
    add(topAndBottom, BorderLayout.CENTER);
    // Fills the rows before the loading label is removed; revalidate is needed because children
    // were added to a panel that may already be on screen.
    drawTop();
    remove (thePreShow);
    revalidate(); // lays the views out, on the event thread
    repaint();
  }

  //wraps a location number around into the range minNum..maxNum
  public int inRange(int i){
    // Wraps by a single shift of size: 221 gives 101 and 100 gives 220. Callers here never go more
    // than jump past either end.
    return i > maxNum? i-size : i < minNum? i + size : i;
  }

  public void drawTop(){
    if (top != null){
      // The name is re-read on every draw, so the label follows whatever map is chosen on the
      // interpret panel.
      mapLabel.setText(" Map: "+parent.thisInterpretAMapPanel.chosenItemName + "  ");
      // Row i shows locationNum + i after wrapping; starting from 215, the rows are 215..220 and
      // then 101..104.
      for (int i = 0; i < top.length; i++)
        {
          {top[i].setContent(inRange(locationNum+i), parent.thisInterpretAMapPanel); top[i].drawMe();} //replot normal size
        }
    }
  }
  public void markMe(int i){
    // Numbers outside RodaMap's bounds are ignored; otherwise the flag at offset i - LOC_MIN in
    // the interpret panel's marking array is set to true.
    if (i >= RodaMap.LOC_MIN && i <= RodaMap.LOC_MAX)
      parent.thisInterpretAMapPanel.marking[i - RodaMap.LOC_MIN] = true;
  }

  //Paint me.
  public void paintComponent(Graphics g) {
    // Only the base painting is done here; the views draw themselves.
    super.paintComponent(g); //Paint background, border
  }
}
