/*
 * Lets the user pick a map file from the atlas batch list and browse its locations ten at a time
 * in MagicBigView views. The panel acts as the RodaDataSource the views read from: getDataValue()
 * indexes the loaded map's values by location number. The constructor wires the navigation
 * buttons, and a background thread waits for the atlas font, builds the button tray, combo box and
 * views, and removes the loading label. Navigation moves locationNum through inRange(), which
 * wraps it within 101 to 220. drawTop() refreshes the views after each move and after a file is
 * picked. markMe() flags a location in the interpret-map panel's marking array.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ViewBigListAnyMapPanel extends JPanel implements Runnable, RodaDataSource {
    RodaToolBench parent;
    MagicBigView top[];
    Box topAndBottom;
    Box topTray;
    Box buttonTray;
    MagicViewer myViewer = null;
    JLabel thePreShow;

    JButton nextNum = new JButton("[>]");
    JButton prevNum = new JButton("[<]");
    /**
     * The first location shown; matches minNum so the window starts at the beginning of the range.
     */
    int locationNum = 101;
    JLabel locNumLabel = new JLabel("" + locationNum);
    JButton nextNum2 = new JButton("[>>]");
    JButton prevNum2 = new JButton("[<<]");
    JButton start = new JButton("[>|<]");

    int jump = 10; // how many ahead/back at one go. also, size of display (number of fields).

    JLabel mapLabel;

    /**
     * Location numbers run from 101 to 220, so size is 120.
     */
    int minNum = 101, maxNum = 220, size = maxNum - (minNum - 1), WIDTH, HEIGHT;
    int MIN_WIDTH = 10, MIN_HEIGHT = 110, DEFAULT_WIDTH = 800, DEFAULT_HEIGHT = 310;

    JComboBox fileList;
    Hashtable<String, File> fileNameTable = new Hashtable<String, File>();
    File chosenItem;
    String chosenItemName = "<>";
    /**
     * An empty view until a file is picked, so getDataValue() has an object to read from.
     */
    RodaNormalMapView chosenItemView = new RodaNormalMapView();

    JButton helpOn;
    Box helpBox;

    // ================================== ViewBigListAnyMapPanel =======================
    public ViewBigListAnyMapPanel(RodaToolBench parent) {
        this.parent = parent;

        setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
        setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
        setLayout(new BorderLayout());
        thePreShow = new JLabel("This panel is still loading.");

        // the file list is populated in run(), after buttonTray is made.

        nextNum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Moves the window start by one location, wrapping past either end.
                locationNum = inRange(locationNum + 1);
                locNumLabel.setText("" + locationNum);
                drawTop();
            }
        });
        nextNum2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                locationNum = inRange(locationNum + jump);
                locNumLabel.setText("" + locationNum);
                drawTop();
            }
        });

        prevNum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                locationNum = inRange(locationNum - 1);
                locNumLabel.setText("" + locationNum);
                drawTop();
            }
        });
        prevNum2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                locationNum = inRange(locationNum - jump);
                locNumLabel.setText("" + locationNum);
                drawTop();
            }
        });
        start.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Returns the window to location 101.
                locationNum = minNum;
                locNumLabel.setText("" + locationNum);
                drawTop();
            }
        });

        helpOn = new JButton("?");
        helpOn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(null,
                        "After this panel has loaded, you can select any map, and scroll from one location to the next to view data. \n The data is separated by a semicolon between the first field and the second field, if any. \n A comma marks a variant for a field or an entire entry.\n\n There are 10 locations shown at one time. \n Click [>} to move to the next location; [<] to move to the previous location.\n Click [>>} to move to the next 10 locations; [<<] to move to the previous 10 locations.\n Click [>|<] to move to the first location.\n\n Click [*] to mark this location temporarily. On the map on the <Show Interpretive Map> panel,\n you can review marked locations. \n\nFrom the drop-down box, select the file you want to view.",
                        "To view data, in blocks of 10 locations", JOptionPane.QUESTION_MESSAGE);
            }
        });
        helpBox = new Box(BoxLayout.X_AXIS);
        helpBox.add(helpOn);
        add(helpBox, BorderLayout.SOUTH);

        add(thePreShow, BorderLayout.NORTH);
        // Until run() finishes, top is null and drawTop() leaves the panel blank.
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
        mapLabel = new JLabel(" ");
        topTray = new Box(BoxLayout.Y_AXIS);
        buttonTray = new Box(BoxLayout.X_AXIS);
        buttonTray.add(nextNum2);
        buttonTray.add(nextNum);
        buttonTray.add(locNumLabel);
        buttonTray.add(prevNum);
        buttonTray.add(prevNum2);
        buttonTray.add(start);

        // populate the file list now that buttonTray exists
        setFileList();
        buttonTray.add(fileList);

        buttonTray.add(mapLabel);
        topAndBottom.add(buttonTray);
        // The views are not drawn here; they first show content after a navigation click or a file
        // selection calls drawTop().
        top = new MagicBigView[jump];
        for (int i = 0; i < top.length; i++) {
            top[i] = new MagicBigView(myViewer, parent);
            topTray.add(new JScrollPane(top[i]));
        }
        topAndBottom.add(topTray);
        add(topAndBottom, BorderLayout.CENTER);

        remove(thePreShow);
        repaint();
    }

    /**
     * Wraps by one range length of 120. For example, 225 becomes 105 and 93 becomes 213. Anything
     * more than one range outside the bounds is shifted only once.
     */
    public int inRange(int i) {
        if (i > maxNum) { // met the end; flip over
            return i - size;
        } else {
            if (i < minNum) { // back of the beginning; flip over backwards
                return i + size;
            } else return i;
        }
    }

    /**
     * Each view i shows location locationNum + i, wrapped, and reads its data back through this
     * panel as the data source. With locationNum 215, the views show 215 to 220 and then 101 to
     * 104.
     */
    public void drawTop() {
        if (top != null) {
            for (int i = 0; i < top.length; i++) {
                top[i].setContent(inRange(locationNum + i), this);
                top[i].drawMe();
            }
        }
    }

    /**
     * Numbers outside the map's location range are ignored; the marking array is indexed from
     * LOC_MIN, so LOC_MIN maps to slot 0.
     */
    public void markMe(int locationNum) {
        if (locationNum >= RodaMap.LOC_MIN && locationNum <= RodaMap.LOC_MAX) {
            parent.thisInterpretAMapPanel.marking[locationNum - RodaMap.LOC_MIN] = true;
        }
    }

    /**
     * Only paints the background; the views are refreshed by drawTop() from the buttons and the
     * file listener, not on repaint.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    public void setFileList() {
        fileList = new JComboBox();
        fileList.setMaximumSize(new Dimension(100, 25));
        fileList.setAlignmentX(LEFT_ALIGNMENT);
        // With no batch list yet, the box stays empty until resetFileList() is called.
        if (parent.thisAtlas.batchFileList != null) {
            resetFileList(parent.thisAtlas.batchFileList);
        }
        // The listener is added after the items are filled, so the first item being selected
        // during filling does not trigger a file load.
        fileList.addItemListener(new dropDownListener());
        buttonTray.add(fileList);
        buttonTray.validate();
    } // end setFileList

    /**
     * The placeholder "Select a file" comes first and has no table entry. The name-to-file table
     * is rebuilt with the list; two files with the same name share one combo text, and the later
     * one wins in the table. Nothing happens if setFileList() has not yet created the combo box.
     */
    public void resetFileList(File[] theList) {
        if (fileList != null) {
            fileList.removeAllItems();
            fileList.addItem("Select a file");
            fileNameTable.clear();
            for (File f : theList) {
                String fName = f.getName();
                fileList.addItem(fName);
                fileNameTable.put(fName, f);
            }
        }
    }

    // chosen file is loaded only when the user picks it
    class dropDownListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Only selection events load a file; the matching deselection event just falls through
            // to the redraw below.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                RodaNormalMapView tmpBatchView = new RodaNormalMapView();
                chosenItemName = (String) fileList.getSelectedItem();

                // The file is found by its displayed name in fileNameTable, filled by
                // resetFileList().
                tmpBatchView.openRodaNormalFileToView(fileNameTable.get(chosenItemName));
                // The new view replaces the old one even when it has no mapID; only the label
                // update depends on that.
                chosenItemView = tmpBatchView;
                if (tmpBatchView.mapID != null) {
                    mapLabel.setText("Map: " + tmpBatchView.mapID + " " + tmpBatchView.otherID + "");
                }
            }
            // Runs for both the selection and the deselection event of a change, so the views are
            // redrawn twice.
            drawTop();
            repaint();
        }
    }

    // Implementing the RodaDataSource interface
    public RodaNormalMapView.RCharacterVector[][][] getDataValue(int i) {
        // The location number is offset by LOC_MIN, so location LOC_MIN reads index 0 of the
        // loaded map's values.
        return chosenItemView.value[i - RodaMap.LOC_MIN];

    }
}
