/*
 * Shows the entries of one location's count as a scrolling window of ten MagicBigViewCount views,
 * driven by the location chosen on the interpret-count panel's left component. The constructor
 * builds the radio and navigation buttons and starts a thread whose run() waits for the atlas
 * font, builds the trays and views, and then swaps out the loading label. drawTop() is the one
 * redraw path: it asks the interpret-count panel to build its value vector for the chosen location
 * and orientation, takes the item count from the result, and fills the views starting at itemNum.
 * The item buttons move itemNum through inRange(), which wraps it around the count.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Item numbers here are zero-based, while itemNumLabel shows itemNum + 1, so item 0 appears as "
 * #1 ".
 */
public class ViewACountPanel extends JPanel implements Runnable {
    RodaToolBench parent;
    MagicBigViewCount top[];
    Box topAndBottom;
    Box topTray;
    Box buttonTray;
    MagicViewer myViewer = null;
    JLabel thePreShow;

    JRadioButton pickHorizontal = new JRadioButton("Horizontal");
    JRadioButton pickVertical = new JRadioButton("Vertical");

    ButtonGroup pick = new ButtonGroup();
    Box pickBox = new Box(BoxLayout.Y_AXIS);

    JButton nextNum = new JButton("[>]");
    JButton prevNum = new JButton("[<]");
    int itemNum = 0;
    JLabel itemNumLabel = new JLabel(" #" + (itemNum + 1) + " ");
    JButton nextNum2 = new JButton("[>>]");
    JButton prevNum2 = new JButton("[<<]");

    JButton start = new JButton("[>|<]");
    JButton nextLoc = new JButton("[:+]");
    JButton prevLoc = new JButton("[:-]");
    JLabel locLabel = new JLabel(":");

    JLabel locTitle = new JLabel("Locations");

    int jump = 10; // how many ahead/back at one go. also, size of display (number of fields).

    JLabel countLabel;

    /**
     * Fields initialise in order, so maxNum picks up jump (10) and size starts at 11; drawTop()
     * replaces both with values from the chosen location's count.
     */
    int minNum = 0, maxNum = jump, size = maxNum - (minNum - 1), WIDTH, HEIGHT;
    int MIN_WIDTH = 10, MIN_HEIGHT = 110, DEFAULT_WIDTH = 800, DEFAULT_HEIGHT = 310;

    JButton helpOn;
    Box helpBox;

    // ================================== ViewACountPanel =======================
    public ViewACountPanel(RodaToolBench parent) {
        this.parent = parent;

        setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
        setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
        setLayout(new BorderLayout());
        thePreShow = new JLabel("This panel is still loading.");

        // radio buttons
        pick.add(pickHorizontal);
        pick.add(pickVertical);
        // Which radio button is selected is passed to setUpDataValueVector as the horizontal flag;
        // either button's action simply redraws with the new flag.
        pickHorizontal.setSelected(true);// default setting
        pickBox.add(pickHorizontal);
        pickBox.add(pickVertical);

        // default settings done.
        pickHorizontal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                drawTop();
            }
        });
        pickVertical.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                drawTop();
            }
        });

        nextNum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // inRange wraps the step past the last item back to the first, so repeated clicks
                // cycle through the count.
                itemNum = inRange(itemNum + 1);
                itemNumLabel.setText(" #" + (itemNum + 1) + " ");
                drawTop();
            }
        });
        nextNum2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                itemNum = inRange(itemNum + jump);
                itemNumLabel.setText(" #" + (itemNum + 1) + " ");
                drawTop();
            }
        });
        nextLoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Moving to another location is delegated to the interpret panel's left component;
                // drawTop() then reads its chosenLocationID and rebuilds the data for that
                // location.
                parent.thisInterpretACountPanel.left.nextChosenLocationID();
                locLabel.setText(":" + parent.thisInterpretACountPanel.left.chosenLocationID);
                drawTop();
            }
        });

        prevNum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                itemNum = inRange(itemNum - 1);
                itemNumLabel.setText(" #" + (itemNum + 1) + " ");
                drawTop();
            }
        });
        prevNum2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                itemNum = inRange(itemNum - jump);
                itemNumLabel.setText(" #" + (itemNum + 1) + " ");
                drawTop();
            }
        });

        prevLoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parent.thisInterpretACountPanel.left.prevChosenLocationID();
                locLabel.setText(":" + parent.thisInterpretACountPanel.left.chosenLocationID);
                drawTop();
            }
        });
        start.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Resets to the first item without changing the chosen location.
                itemNum = minNum;
                itemNumLabel.setText(" #" + (itemNum + 1) + " ");
                drawTop();
            }
        });

        helpOn = new JButton("?");
        helpOn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(null,
                        "After this panel has loaded, you can view data from the associated count. \n The data is separated by a semicolon between the first field and the second field, if any. \n A comma marks a variant for a field or an entire entry.\n\n There are 10 items shown at one time, labelled <Map:Location#count>. \n Click [>} to move to the next location; [<] to move to the previous location.\n Click [>>} to move to the next 10 locations; [<<] to move to the previous 10 locations.\n Click [>|<] to move to the first location.\n\n Click [DEL] to remove this item from the count. You are NOT prompted further; the item is subtracted from the count at this location. ",
                        "To view  and revise count data, in blocks of 10 locations", JOptionPane.QUESTION_MESSAGE);
            }
        });
        helpBox = new Box(BoxLayout.X_AXIS);
        helpBox.add(helpOn);
        add(helpBox, BorderLayout.SOUTH);

        add(thePreShow, BorderLayout.NORTH);
        // The thread runs run(), which waits for the atlas font before building the views; until
        // then top is null and drawTop() does nothing.
        new Thread(this, "ViewListPanel").start();

    }

    public void run() {
        // don't do anything without the font
        while (!parent.thisAtlas.fontReady) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
        myViewer = parent.thisAtlas.aViewer;

        topAndBottom = new Box(BoxLayout.Y_AXIS);
        countLabel = new JLabel(" No count yet. ");
        topTray = new Box(BoxLayout.Y_AXIS);
        buttonTray = new Box(BoxLayout.X_AXIS);

        buttonTray.add(locTitle);
        buttonTray.add(nextLoc);
        buttonTray.add(prevLoc);
        buttonTray.add(locLabel);
        buttonTray.add(pickBox);

        buttonTray.add(nextNum2);
        buttonTray.add(nextNum);
        buttonTray.add(itemNumLabel);
        buttonTray.add(prevNum);
        buttonTray.add(prevNum2);
        buttonTray.add(start);
        buttonTray.add(countLabel);
        topAndBottom.add(buttonTray);

        MagicBigViewCount[] views = new MagicBigViewCount[jump]; // drawTop uses them once all are made
        for (int i = 0; i < views.length; i++) {
            views[i] = new MagicBigViewCount(myViewer, parent);
            topTray.add(new JScrollPane(views[i]));
        }
        // With top still null, drawTop() calls made before this point skip the views.
        top = views;
        topAndBottom.add(topTray);
        add(topAndBottom, BorderLayout.CENTER);
        drawTop();

        // The loading label is removed only once the views are added and the first drawTop() has
        // run.
        remove(thePreShow);
        repaint();
    }

    /**
     * Wraps an item index by one count length. With a count of 25 (maxNum 24, size 25), 30 becomes
     * 5 and -7 becomes 18. A value that is off by more than one count length is shifted only once.
     */
    public int inRange(int i) {
        if (i <= maxNum && i < size) {
            return (i < minNum) ? i + size : i;
        } else return i - size;
    }

    /**
     * Also called from paintComponent, so every repaint rebuilds the value vector for the current
     * location. The leading locLabel update keeps the label in step even when the location changes
     * from elsewhere.
     */
    public void drawTop() {
        int k = 0;
        int chosenLocationID = parent.thisInterpretACountPanel.left.chosenLocationID;
        locLabel.setText(":" + chosenLocationID);

        // A chosenLocationID of -1 or lower means no location is chosen, so the views keep what
        // they last showed.
        if (top != null && chosenLocationID > -1) {
            // setUpDataValueVector returns the number of items, so maxNum becomes the last
            // zero-based index. With 25 items, maxNum is 24 and size is 25.
            maxNum = parent.thisInterpretACountPanel.setUpDataValueVector("" + chosenLocationID, pickHorizontal.isSelected()) - 1;
            size = maxNum - (minNum - 1);

            countLabel.setText(" Count = " + size);
            // A location with fewer items than the current itemNum would leave the window past the
            // end, so it jumps back to item 0.
            if (itemNum >= size) { // fewer items here: start again at the first
                itemNum = minNum;
                itemNumLabel.setText(" #" + (itemNum + 1) + " ");
            }

            // When the count is smaller than the ten views, each item is shown once from itemNum,
            // wrapping, and the spare views are blanked. With 4 items and itemNum 2, views 0 to 3
            // show items 2, 3, 0, 1 and views 4 to 9 are blank.
            if (size < top.length) {
                for (int i = 0; i < size; i++) {
                    k = inRange(itemNum + i);
                    top[i].setContent2(chosenLocationID, k, parent.thisInterpretACountPanel);
                    top[i].drawMe();
                }
                for (int i = size; i < top.length; i++) {
                    top[i].setBlank();
                    top[i].drawMe();
                }
            } else {
                // With ten or more items, all ten views are filled from itemNum onward, wrapping.
                // With 25 items and itemNum 20, they show items 20 to 24 and then 0 to 4.
                for (int i = 0; i < top.length; i++) {
                    k = inRange(itemNum + i);
                    top[i].setContent2(chosenLocationID, k, parent.thisInterpretACountPanel);
                    top[i].drawMe();
                }
            }
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        drawTop();

    }
}
