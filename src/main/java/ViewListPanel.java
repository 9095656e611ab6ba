/*
 * Shows two independent single-location views, stacked, so any location can be compared with any
 * other. Each view has its own cursor (locationNum for the top, locationNum2 for the bottom) with
 * next, previous and mark buttons. Stepping wraps between maxNum and minNum, updates that cursor's
 * label and redraws only that view. The constructor wires up the buttons and help and starts a
 * thread. That thread's run waits for the atlas font flag, then builds both MagicViews and their
 * trays and draws them. drawTop and drawBottom do nothing until run has created the views.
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

//This implements the panel that displays the data, location by location
//as a digital artifact -- "view"(s).
public class ViewListPanel extends JPanel implements Runnable {
  RodaToolBench parent;
  /**
   * Upper view, driven by locationNum; it is null until run creates it.
   */
  MagicView top;
  MagicView bottom;
  Box topAndBottom;
  Box topTray;
  Box buttonTray, bottomTray, buttonTray2;
  MagicViewer myViewer = null; //This is the viewer ... it just loads and holds all Views.
  JLabel thePreShow;
  JButton displayMe = new JButton("[Display Top   ]");
  JButton displayMe2 = new JButton("[Display Bottom]");
  JButton nextNum = new JButton("[>]");
  JButton prevNum = new JButton("[<]");
  JButton mark = new JButton("[*]");
  /**
   * Cursor for the top view; it starts at the same value as minNum.
   */
  int locationNum = 101;
  JLabel locNumLabel = new JLabel(""+locationNum);

  JButton nextNum2 = new JButton("[>]");
  JButton prevNum2 = new JButton("[<]");
  JButton mark2 = new JButton("[*]");
  /**
   * Cursor for the bottom view, plus the bounds that both cursors share.
   */
  int locationNum2 = 101, minNum = 101, maxNum = 220;
  JLabel locNumLabel2 = new JLabel(""+locationNum2);
  JButton helpOn;
  Box helpBox;

  int WIDTH;
  int HEIGHT;
  int MIN_WIDTH = 10;
  int MIN_HEIGHT = 110;
  int DEFAULT_WIDTH = 800;
  int DEFAULT_HEIGHT = 310;

  public ViewListPanel(RodaToolBench parent) {
    this.parent = parent;
    setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
    setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
    setLayout(new BorderLayout());
    thePreShow = new JLabel("This panel is still loading.");
    nextNum.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        locationNum = locationNum + 1;
        // Steps are single, so resetting to the opposite end is a wrap: 220 + 1 = 221 exceeds 220
        // and becomes 101.
        locationNum = locationNum > maxNum? minNum : locationNum;
       locNumLabel.setText(""+locationNum);
        drawTop();
      }
    });
    nextNum2.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        locationNum2 = locationNum2 + 1;
        // Same wrap for the bottom cursor; only the bottom view is redrawn.
        locationNum2 = locationNum2 > maxNum? minNum : locationNum2;
       locNumLabel2.setText(""+locationNum2);
        drawBottom();
      }
    });
    prevNum.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        locationNum = locationNum - 1;
        // 101 - 1 = 100 is below 101, so the cursor becomes 220.
        locationNum = locationNum < minNum? maxNum : locationNum;
        locNumLabel.setText(""+locationNum);
        drawTop();
      }
    });
    prevNum2.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        locationNum2 = locationNum2 - 1;
        locationNum2 = locationNum2 < minNum? maxNum : locationNum2;
        locNumLabel2.setText(""+locationNum2);
        drawBottom();
      }
    });
    mark.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent a){
        // Marks the location shown in the top view; marking it again just sets true again and
        // never clears it.
        markMe(locationNum);
      }});
    mark2.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent a){
        // Marks the location shown in the bottom view, using the same rule.
        markMe(locationNum2);
      }});
    helpOn = new JButton("?");
    helpOn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent a){
        JOptionPane.showMessageDialog(null,
            "After this panel has loaded, you can scroll from one location to the next to view data. \n"
            +" The data is separated into fields: (main entry, and any variants; \n"
            +" for each entry: the first field, any second field, and any variants). "
            +"\n\n There are two viewers so you can compare any location to any other location. "
            +"\n\n Click [>} to move to the next location; [<] to move to the previous location."
            +"\n\n Click [*] to mark the location temporarily. On the map on the <Show Interpretive Map> panel,"
            +"\n you can review marked locations. ",
            "To view data, field by field", JOptionPane.QUESTION_MESSAGE);
      }});
    helpBox = new Box(BoxLayout.X_AXIS);
    helpBox.add(helpOn);

    add(helpBox, BorderLayout.SOUTH);
    add(thePreShow, BorderLayout.NORTH);
    // Construction returns with only the help box and loading label; the views are built on the
    // new thread.
    new Thread(this, "ViewListPanel").start(); //launch independent thread to initialize
  }

  //this gets control after the proper font is loaded.
  public void run(){
    // Checks again every 500 ms; an interrupt is ignored and waiting continues.
    while (parent.thisAtlas.fontReady == false){
      try{Thread.sleep(500);} catch (InterruptedException e){} //wait
    }
    // The label stays in the north slot with new text rather than being removed.
    thePreShow.setText("Loaded.");
    myViewer = parent.thisAtlas.aViewer;
    topAndBottom = new Box(BoxLayout.Y_AXIS);
    // Both views share the single viewer taken from the atlas.
    top = new MagicView(myViewer);
    bottom = new MagicView(myViewer);
    topTray = new Box(BoxLayout.X_AXIS);
    // Each view gets a vertical column beside it holding its label, next, mark and previous
    // buttons.
    buttonTray = new Box(BoxLayout.Y_AXIS);
    buttonTray.add(locNumLabel);
    buttonTray.add(nextNum);
    buttonTray.add(mark);
    buttonTray.add(prevNum);
    topTray.add(buttonTray);

    topTray.add(top);
    bottomTray = new Box(BoxLayout.X_AXIS);
    buttonTray2 = new Box(BoxLayout.Y_AXIS);
    buttonTray2.add(locNumLabel2);
    buttonTray2.add(nextNum2);
    buttonTray2.add(mark2);
    buttonTray2.add(prevNum2);

    bottomTray.add(buttonTray2);
    bottomTray.add(bottom);

    topAndBottom.add(topTray);
    topAndBottom.add(bottomTray);
    add(topAndBottom, BorderLayout.CENTER);
    // Both views are filled with their starting locations before the first layout.
    drawTop();
    drawBottom();
    // Revalidate is needed because children were added after the panel may already be displayed.
    revalidate(); // lays the views out, on the event thread
    repaint();
  }

  public void drawTop(){
    if (top != null){
    // Content is set for the current cursor from the interpret panel's state, then the view is
    // redrawn.
    top.setContent(locationNum,parent.thisInterpretAMapPanel);
    top.drawMe();
    }
  }
  public void drawBottom(){
    if (bottom != null){
    bottom.setContent(locationNum2,parent.thisInterpretAMapPanel);
    bottom.drawMe();
    }
  }
  public void markMe(int i){
    // Numbers outside RodaMap's bounds are ignored; otherwise the flag at offset i - LOC_MIN in
    // the interpret panel's marking array is set.
    if (i >= RodaMap.LOC_MIN && i <= RodaMap.LOC_MAX)
      parent.thisInterpretAMapPanel.marking[i - RodaMap.LOC_MIN] = true;
  }

  /**
   * Variant of drawBottom that renders the bottom view into the supplied Graphics through
   * drawMe(g); it is guarded against null in the same way.
   */
  public void drawBottom(Graphics g){
    if (bottom != null){
    bottom.setContent(locationNum2,parent.thisInterpretAMapPanel);
    bottom.drawMe(g);
    }
  }

  //Paint me.
  public void paintComponent(Graphics g) {
    // Only the base painting is done here; each view draws itself.
    super.paintComponent(g); //Paint background, border
  }
}
