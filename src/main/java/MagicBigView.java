/*
 * Shows one location's data as a single row: a label with the location number, a mark button, and
 * a wide ItemView that draws a list of RCharacters. A caller passes a location and a data source
 * to setContent, which rebuilds the row's character list by joining the location's eight data
 * slots with shared comma and semicolon separators. drawMe or Swing painting then renders that
 * list through the MagicViewer, or as plain text when there is no viewer. The mark button flags
 * the current location in the RodaToolBench's interpret-a-map panel.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class MagicBigView extends Box {
    RodaToolBench grandParent;
    MagicViewer viewer;

    Box outer = new Box(BoxLayout.X_AXIS);
    Box frontTray = new Box(BoxLayout.Y_AXIS);
    Dimension longFieldDimension = new Dimension(1200, 50);
    JLabel myIndex = new JLabel("item");
    /**
     * Location shown by this row; setContent overwrites it, and the mark button and subclasses
     * read it to know which location to act on.
     */
    int locationNum = 101;
    JButton markButton = new JButton("*");

    ItemView longField = new ItemView(longFieldDimension, Color.WHITE);
    /**
     * Separator characters shared by every row; the same two instances are appended wherever a
     * separator is needed.
     */
    public static final RCharacter comma = new RCharacter(new RPair("X2"), null);
    public static final RCharacter semicolon = new RCharacter(new RPair("X3"), null);

    int WIDTH;
    int HEIGHT;
    int MIN_WIDTH = 10;
    int MIN_HEIGHT = 20;
    int DEFAULT_WIDTH = 800;
    int DEFAULT_HEIGHT = 50;

    public MagicBigView(MagicViewer viewer, RodaToolBench grandParent) {
        super(BoxLayout.Y_AXIS);
        this.viewer = viewer;
        this.grandParent = grandParent;
        this.setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
        this.setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
        this.setBorder(new EtchedBorder(Color.BLACK, Color.RED));

        // Marking uses index locationNum - LOC_MIN, so LOC_MIN lands at index 0; the range check
        // keeps other locations from indexing the marking array.
        markButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (locationNum >= RodaMap.LOC_MIN && locationNum <= RodaMap.LOC_MAX) {
                    MagicBigView.this.grandParent.thisInterpretAMapPanel.marking[locationNum - RodaMap.LOC_MIN] = true;
                }
            }
        });

        frontTray.add(myIndex);
        frontTray.add(markButton);
        outer.add(frontTray);
        outer.add(longField);
        this.add(outer);
    }

    public void drawMe() {
        longField.drawMe();
    }

    public void drawMe(Graphics g) {
        longField.drawMe(g);
    }

    /**
     * Joins the slots in the order [0][0][0], [0][0][1], [0][1][0], [0][1][1], [1][0][0],
     * [1][0][1], [1][1][0], [1][1][1], and null slots add nothing. Every slot except [0][0][0],
     * [0][1][0] and [1][1][0] is preceded by a comma. Those two are preceded by a semicolon that
     * is added once per group when either slot of the group is present. Example: with only
     * A=[0][0][0], B=[0][0][1] and C=[0][1][0], the row reads A , B ; C.
     */
    public void setContent(int location, RodaDataSource dataSource) {
        this.locationNum = location;
        myIndex.setText(""+location);

        RodaNormalMapView.RCharacterVector[][][] subject = dataSource.getDataValue(location);
        // Clearing first keeps the previous location's characters out of the row.
        longField.initialize();
        if(subject[0][0][0] != null) {
            longField.content.addAll(subject[0][0][0].get());
        }
        if(subject[0][0][1] != null) {
            longField.content.add(comma);
            longField.content.addAll(subject[0][0][1].get());
        }
        if(subject[0][1][0] != null || subject[0][1][1] != null) {
            longField.content.add(semicolon);
        }
        if(subject[0][1][0] != null) {
            longField.content.addAll(subject[0][1][0].get());
        }
        if(subject[0][1][1] != null) {
            longField.content.add(comma);
            longField.content.addAll(subject[0][1][1].get());
        }
        if(subject[1][0][0] != null) {
            longField.content.add(comma);
            longField.content.addAll(subject[1][0][0].get());
        }
       if(subject[1][0][1] != null) {
            longField.content.add(comma);
            longField.content.addAll(subject[1][0][1].get());
        }
       if(subject[1][1][0] != null || subject[1][1][1] != null) {
            longField.content.add(semicolon);
        }
       if(subject[1][1][0] != null) {
            longField.content.addAll(subject[1][1][0].get());
        }
       if(subject[1][1][1] != null) {
            longField.content.add(comma);
            longField.content.addAll(subject[1][1][1].get());
        }
    }

    // this version of setContent takes the data array with one call to dataPanel.getDataValue
    public void setContentOld(int location, InterpretAMapPanel dataPanel) {
        this.locationNum = location;
        myIndex.setText(""+location);

        RodaNormalMapView.RCharacterVector[][][] data = dataPanel.getDataValue(location);
        longField.initialize();
        // Here every slot is written even when null, as an empty vector, so the list always has
        // eight parts joined by seven commas, in the order [0][0][0], [0][1][0], [0][0][1],
        // [0][1][1], [1][0][0], [1][1][0], [1][0][1], [1][1][1].
        longField.content.addAll((data[0][0][0] == null) ? RCharacter.empty() : data[0][0][0].get());
        longField.content.add(comma);
        longField.content.addAll((data[0][1][0] == null) ? RCharacter.empty() : data[0][1][0].get());
        longField.content.add(comma);
        longField.content.addAll((data[0][0][1] == null) ? RCharacter.empty() : data[0][0][1].get());
        longField.content.add(comma);
        longField.content.addAll((data[0][1][1] == null) ? RCharacter.empty() : data[0][1][1].get());
        longField.content.add(comma);
        longField.content.addAll((data[1][0][0] == null) ? RCharacter.empty() : data[1][0][0].get());
        longField.content.add(comma);
        longField.content.addAll((data[1][1][0] == null) ? RCharacter.empty() : data[1][1][0].get());
        longField.content.add(comma);
        longField.content.addAll((data[1][0][1] == null) ? RCharacter.empty() : data[1][0][1].get());
        longField.content.add(comma);
        longField.content.addAll((data[1][1][1] == null) ? RCharacter.empty() : data[1][1][1].get());
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    /**
     * Panel that owns the row's character list; initialize swaps the list out and the enclosing
     * view's setContent methods fill it.
     */
    class ItemView extends JPanel {
        Vector<RCharacter> content = RCharacter.empty();

        public ItemView(Dimension d, Color c) {
            this.setMinimumSize(d);
            this.setBorder(new LineBorder(c));
            this.setBackground(Color.YELLOW);
        }

        public void initialize() {
            content = RCharacter.empty();
        }

        /**
         * Paints outside the Swing paint cycle on the panel's own Graphics, which it disposes
         * because it obtained it.
         */
        public void drawMe() {
            Graphics g = this.getGraphics();
            drawMe(g);
            g.dispose();
        }

        /**
         * With no MagicViewer it fills a rectangle the size of longFieldDimension and prints the
         * list's toString. Otherwise the viewer draws each character in an 18 by 30 cell, starting
         * at the top-left.
         */
        public void drawMe(Graphics g) {
            if(viewer == null) {
                g.setColor(new Color(180,180,220));
                g.fillRect(0, 0, (int) longFieldDimension.getWidth(), (int) longFieldDimension.getHeight());
                g.setColor(Color.BLACK);
                g.drawString(content.toString(),5, 10);
            } else {
                viewer.drawMe(content, g, this, 0, 0, 18, 30);
            }
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            drawMe(g);
        }
    }
}
