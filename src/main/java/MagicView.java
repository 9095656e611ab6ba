/*
 * Shows one location's eight data slots as a grid instead of a single row. Two EntryViews (main
 * and variant) each hold two FieldViews (entry and entryVar), and each FieldView holds two
 * ItemViews (alpha and beta), giving eight panels. setContent takes the slot array from
 * InterpretAMapPanel and gives one slot to each panel. drawMe calls pass down the same tree to
 * each ItemView, which renders its list through the MagicViewer or as text.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class MagicView extends Box {
    MagicViewer viewer;

    EntryView main = new EntryView("Main Entry");
    EntryView mainVar = new EntryView("Variant Entry (if any)");

    int WIDTH;
    int HEIGHT;
    int MIN_WIDTH = 10;
    int MIN_HEIGHT = 110;
    int DEFAULT_WIDTH = 800;
    int DEFAULT_HEIGHT = 310;

    public MagicView(MagicViewer viewer) {
        super(BoxLayout.Y_AXIS);
        this.viewer = viewer;
        this.setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
        this.setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
        this.setBorder(new EtchedBorder(Color.BLACK, Color.RED));
        this.add(main);
        this.add(mainVar);
    }

    public void drawMe() {
        main.drawMe();
        mainVar.drawMe();
    }

    public void drawMe(Graphics g) {
        main.drawMe(g);
        mainVar.drawMe(g);
    }

    /**
     * The first index of subject picks main or mainVar, the third picks entry or entryVar, and the
     * second picks alpha or beta; for example subject[1][0][1] goes to mainVar.entryVar.alpha.
     * Null slots are replaced by RCharacter.empty(). Nothing is repainted here, so drawMe or a
     * repaint must follow.
     */
    public void setContent(int location, InterpretAMapPanel dataSource) {
        RodaNormalMapView.RCharacterVector[][][] subject = dataSource.getDataValue(location);
        main.entry.alpha.content = (subject[0][0][0] == null) ? RCharacter.empty() : subject[0][0][0].get();
        main.entry.beta.content = (subject[0][1][0] == null) ? RCharacter.empty() : subject[0][1][0].get();
        main.entryVar.alpha.content = (subject[0][0][1] == null) ? RCharacter.empty() : subject[0][0][1].get();
        main.entryVar.beta.content = (subject[0][1][1] == null) ? RCharacter.empty() : subject[0][1][1].get();
        mainVar.entry.alpha.content = (subject[1][0][0] == null) ? RCharacter.empty() : subject[1][0][0].get();
        mainVar.entry.beta.content = (subject[1][1][0] == null) ? RCharacter.empty() : subject[1][1][0].get();
        mainVar.entryVar.alpha.content = (subject[1][0][1] == null) ? RCharacter.empty() : subject[1][0][1].get();
        mainVar.entryVar.beta.content = (subject[1][1][1] == null) ? RCharacter.empty() : subject[1][1][1].get();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    /**
     * Stacks its two FieldViews vertically, each under a label built from the given text.
     */
    class EntryView extends Box {
        public FieldView entry = new FieldView();
        public FieldView entryVar = new FieldView();

        JLabel one;
        JLabel two;

        public EntryView(String label) {
            super(BoxLayout.Y_AXIS);
            one = new JLabel(label+" - Main Field");
            two = new JLabel(label+" -Variant Fields (if any)");
            this.setBorder(new LineBorder(Color.BLUE));
            this.setBackground(Color.CYAN);
            this.add(one);
            this.add(entry);
            this.add(two);
            this.add(entryVar);

        }

        public void drawMe() {
            this.entry.drawMe();
            this.entryVar.drawMe();
        }

        public void drawMe(Graphics g) {
            this.entry.drawMe(g);
            this.entryVar.drawMe(g);
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
        }
    }

    /**
     * Puts alpha under "Field one" and beta under "Field two (if any)", side by side; both get a
     * 200 by 50 minimum size, with red and green borders.
     */
    class FieldView extends Box {
        public Box field = new Box(BoxLayout.Y_AXIS);
        public Box fieldVar = new Box(BoxLayout.Y_AXIS);

        ItemView alpha;
        ItemView beta;
        JLabel one = new JLabel("Field one");

        JLabel two = new JLabel("Field two (if any)");
        Color darkGreen = new Color(100, 200, 100);

        public FieldView() {
            super(BoxLayout.X_AXIS);
            this.setBorder(new LineBorder(Color.ORANGE));
            this.add(field);
            this.add(fieldVar);
            Dimension itemDimension = new Dimension(200, 50);
            alpha = new ItemView(itemDimension, Color.RED);
            beta = new ItemView(itemDimension, darkGreen);
            field.add(one);
            fieldVar.add(two);
            field.add(alpha);
            fieldVar.add(beta);
        }

        public void drawMe() {
            this.alpha.drawMe();
            this.beta.drawMe();
        }

        public void drawMe(Graphics g) {
            this.alpha.drawMe(g);
            this.beta.drawMe(g);
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
        }
    }

    class ItemView extends JPanel {
        Vector<RCharacter> content = RCharacter.empty();

        public ItemView(Dimension d, Color c) {
            this.setMinimumSize(d);
            this.setBorder(new LineBorder(c));
            this.setBackground(Color.RED);
        }

        public void setContent(Vector<RCharacter> cont) {
            this.content = cont;
        }


        /**
         * Draws with the panel's current Graphics, outside Swing's paint cycle.
         */
        public void drawMe() {
            drawMe(this.getGraphics());
        }

        /**
         * Without a viewer only the list's toString is drawn; with one, the characters go into 20
         * by 30 cells from the top-left.
         */
        public void drawMe(Graphics g) {
            if(viewer == null) {
                g.drawString(content.toString(),5,10);
            } else {
                viewer.drawMe(content, g, this, 0, 0, 20, 30);
            }
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            this.drawMe(g);
        }
    }
}
