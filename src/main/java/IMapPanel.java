/*
 * Shows a DMap on a canvas in one of three modes and carries the map menus and the mouse handling.
 * drawCount draws bars for the Atlas's two search counters, drawMDS draws the points in their
 * group colours, and otherwise each spot shows the legend icons of its interpreted values. Every
 * menu item reports to actionPerformed, which works on the parent's Interpretation and legend, and
 * every action ends with a relayout and a repaint. The mouse chooses a location, sets or clears
 * its interpretation and marking in the parent, and zooms the map with myMap.scale or myMap.reset.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The map of an InterpretAMapPanel: the locations with the symbols of the
 * interpretation, the counts of two searches, or the groups of an MDS analysis;
 * with a menu bar, and the mouse to choose, mark and zoom.
 */
public class IMapPanel extends JPanel implements ActionListener {
    InterpretAMapPanel parent;
    DMap myMap = new DMap();
    JLabel sourceLabel = new JLabel(" ");
    /**
     * When both are set, drawCount wins in drawMap.
     */
    boolean drawCount = false, drawMDS = false;
    /**
     * -1 means no location has been chosen; the next and previous methods step through
     * LOC_MIN..LOC_MAX and wrap.
     */
    int chosenLocationID = -1;
    int WIDTH, HEIGHT;
    /**
     * zoom is the rectangle being dragged; baseShow is the canvas area, and spots whose current
     * point lies outside it are not drawn.
     */
    FRectangle zoom = new FRectangle(), baseShow;
    boolean zoomOutFlag = false, zoomInFlag = false, scaleMode = false;
    /**
     * A click picks a spot within 5 pixels of it in both x and y, that is, inside an 11 by 11
     * pixel box.
     */
    int nearSize = 5;
    JPanel canvas = new MapCanvas();
    /**
     * One chooser is shared by the save-map, save-interpretation and load-interpretation items, so
     * it opens in the folder used last.
     */
    JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));

    JMenuBar menuBar = new JMenuBar();
    JMenu editMenu = new JMenu("Edit"), mapMenu = new JMenu("Map"), saveMenu = new JMenu("Save");
    JMenuItem titleItem = new JMenuItem("Map title..."),
        newLegendItem = new JMenuItem("New legend"),
        editLegendItem = new JMenuItem("Edit legend item..."),
        addLegendItem = new JMenuItem("Add legend item..."),
        removeLegendItem = new JMenuItem("Remove legend item..."),
        removeAllItem = new JMenuItem("Remove all occurrences of the selected item"),
        clearMarkingItem = new JMenuItem("Clear all marks"),
        addSearchLegendItem = new JMenuItem("Add a stored search..."),
        propertiesItem = new JMenuItem("Map properties..."),
        saveMapItem = new JMenuItem("Save map as .jpg..."),
        saveInterpItem = new JMenuItem("Save interpretation..."),
        loadInterpItem = new JMenuItem("Load interpretation...");
    JCheckBoxMenuItem labelsOn = new JCheckBoxMenuItem("Location labels", true),
        starModeOn = new JCheckBoxMenuItem("Star mode", true),
        saveWithLegendOn = new JCheckBoxMenuItem("Save with legend", true);

    public IMapPanel(int width, int height, InterpretAMapPanel parent) {
        this.parent = parent;
        WIDTH = width;
        HEIGHT = height;
        baseShow = new FRectangle(new FPoint(0, 0), new FPoint(WIDTH, HEIGHT));
        // The map is set up for the canvas size before any painting reads its spots.
        myMap.setUp(WIDTH, HEIGHT);
        canvas.setPreferredSize(new Dimension(WIDTH, HEIGHT));
        MapListener listener = new MapListener();
        canvas.addMouseListener(listener);
        canvas.addMouseMotionListener(listener);

        // The order of each array is the order of the items in its menu.
        JMenuItem[] edit = {titleItem, newLegendItem, editLegendItem, addLegendItem, removeLegendItem,
            removeAllItem, clearMarkingItem, addSearchLegendItem};
        JMenuItem[] map = {labelsOn, starModeOn, propertiesItem};
        JMenuItem[] save = {saveMapItem, saveWithLegendOn, saveInterpItem, loadInterpItem};
        addItems(editMenu, edit);
        addItems(mapMenu, map);
        addItems(saveMenu, save);
        menuBar.add(editMenu);
        menuBar.add(mapMenu);
        menuBar.add(saveMenu);

        setLayout(new BorderLayout());
        add(menuBar, BorderLayout.NORTH);
        add(canvas, BorderLayout.CENTER);
        add(sourceLabel, BorderLayout.SOUTH);
        // The parent's Interpretation and right panel must already exist, since its legend is
        // placed there.
        parent.right.add(parent.theInterpretation.legend);
    }

    /**
     * Every item reports to this panel, so actionPerformed tells the items apart by their source.
     */
    void addItems(JMenu menu, JMenuItem[] items) {
        for (JMenuItem item : items) {
            item.addActionListener(this);
            menu.add(item);
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        Interpretation interpretation = parent.theInterpretation;
        // The legend is taken before any branch runs, so that after a load it is still the old one
        // and showLegend can replace it with the one just read.
        LegendPanel legend = interpretation.legend;
        if (source == titleItem) {
            // Cancelling the dialog returns null and keeps the title as it was.
            String title = JOptionPane.showInputDialog(this, "Title of the map?", legend.description);
            if (title != null) {
                legend.setDescription(title);
            }
        } else if (source == newLegendItem) {
            newLegend(legend.iconDirectory);
        } else if (source == editLegendItem) {
            legend.editLegendItem();
        } else if (source == addLegendItem) {
            legend.addLegendItem();
        } else if (source == removeLegendItem) {
            legend.removeLegendItem();
        } else if (source == removeAllItem) {
            interpretation.unset(legend.getValueOfSelectedItem());
        } else if (source == clearMarkingItem) {
            parent.resetMarking();
        } else if (source == addSearchLegendItem) {
            Object search = JOptionPane.showInputDialog(this, "Choose a stored search", "Add a search to the legend",
                    JOptionPane.QUESTION_MESSAGE, null, parent.parent.thisAtlas.searches.values().toArray(), null);
            if (search != null) {
                interpretation.addSearchCount((SearchCount) search);
            }
        } else if (source == propertiesItem) {
            String size = JOptionPane.showInputDialog(this, "Size of the location symbols, in pixels?", "" + myMap.pointSize);
            // Only digits are accepted, so " 7 " sets 7, while "-3" or "abc" leave the size
            // unchanged.
            if (size != null && size.trim().matches("\\d+")) {
                myMap.pointSize = Integer.parseInt(size.trim());
            }
        } else if (source instanceof JCheckBoxMenuItem) {
            // labels, star mode and legend on saved maps: the map is redrawn below
        } else if (chooser.showDialog(this, ((JMenuItem) source).getText().replace("...", "")) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (source == saveMapItem) {
                saveMap(file);
            } else if (source == saveInterpItem) {
                interpretation.writeToFile(file);
            } else if (source == loadInterpItem) {
                interpretation.readFromFile(file);
                showLegend(legend, interpretation.legend);
            }
        }
        // Every action, cancelled ones included, ends with a relayout of the side panel and a
        // repaint of the whole parent.
        parent.right.revalidate();
        parent.repaint();
    }

    // put a new legend on the icons of iconFolder in place of the old one
    public void newLegend(String iconFolder) {
        LegendPanel legend = new LegendPanel(iconFolder);
        // The swap happens before setLegend, because showLegend removes the legend that the
        // interpretation still holds.
        showLegend(parent.theInterpretation.legend, legend);
        parent.theInterpretation.setLegend(legend);
    }

    void showLegend(LegendPanel old, LegendPanel legend) {
        parent.right.remove(old);
        parent.right.add(legend);
        parent.right.revalidate();
        parent.right.repaint();
    }

    // save the map, without marks, as a .jpg; the legend under it while saveWithLegendOn
    void saveMap(File file) {
        // The image is drawn without marks, at the panel's fixed size rather than the canvas's
        // current size.
        BufferedImage out = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        drawMap(out.getGraphics(), false);
        if (saveWithLegendOn.isSelected()) {
            LegendPanel legend = parent.theInterpretation.legend;
            // The source label's text goes into the legend before the legend is drawn, so it
            // appears on the saved image.
            legend.setDescription2(sourceLabel.getText());
            BufferedImage under = legend.writeToImage(WIDTH, true, true);
            // The legend image, WIDTH wide, is stacked under the map, so the file is HEIGHT plus
            // the legend's height tall.
            BufferedImage both = new BufferedImage(WIDTH, HEIGHT + under.getHeight(), BufferedImage.TYPE_INT_RGB);
            both.getGraphics().drawImage(out, 0, 0, null);
            both.getGraphics().drawImage(under, 0, HEIGHT, null);
            out = both;
        }
        try {
            ImageIO.write(out, "jpg", file);
        } catch (IOException e) {
            // A failed write is reported in a dialog and nothing more happens.
            JOptionPane.showMessageDialog(this, "Could not save " + file + ": " + e);
        }
    }

    /**
     * Gives each spot the colour of its group.
     */
    public void initializeMapGroup() {
        for (Iterator i = myMap.spots.iterator(); i.hasNext();) {
            FSpot s = (FSpot) i.next();
            s.currentColor = s.location.group.colour;
        }
    }

    public void nextChosenLocationID() {
        // From -1 or LOC_MAX this goes to LOC_MIN; otherwise it moves up by one.
        chosenLocationID = (chosenLocationID < RodaMap.LOC_MIN || chosenLocationID >= RodaMap.LOC_MAX)
                ? RodaMap.LOC_MIN : chosenLocationID + 1;
    }

    public void prevChosenLocationID() {
        // From LOC_MIN, or from any value outside the range such as -1, this goes to LOC_MAX;
        // otherwise it moves down by one.
        chosenLocationID = (chosenLocationID <= RodaMap.LOC_MIN || chosenLocationID > RodaMap.LOC_MAX)
                ? RodaMap.LOC_MAX : chosenLocationID - 1;
    }

    // bar length for a count, growing with it
    int bar(Integer count, int most) {
        // With most 10, a count of 5 gives 4 + 400 / 10 = 24 pixels and a count of 10 gives 44; a
        // missing or zero count gives no bar. The division is integer division.
        return count == null || count == 0 ? 0 : 4 + 40 * count / most;
    }

    void drawMap(Graphics g, boolean withMarks) {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        Atlas atlas = parent.parent.thisAtlas;
        LegendPanel legend = parent.theInterpretation.legend;
        boolean labels = labelsOn.isSelected();
        // most starts at 1, so bar never divides by zero; taking it over both counters puts the
        // two bars on one scale.
        int most = 1;
        for (Integer count : atlas.counter.values()) {
            most = Math.max(most, count);
        }
        for (Integer count : atlas.counter2.values()) {
            most = Math.max(most, count);
        }
        for (Iterator i = myMap.spots.iterator(); i.hasNext();) {
            FSpot p = (FSpot) i.next();
            String label = "" + p.id;
            // Spots zoomed out of the canvas area are skipped.
            if (!baseShow.contains(p.current)) {
                continue;
            }
            if (drawCount) {
                int h = bar(atlas.counter.get(label), most), v = bar(atlas.counter2.get(label), most);
                // A location with neither count is drawn as a plain black point; otherwise as a
                // cross of the horizontal and vertical bars.
                if (h + v == 0) {
                    p.currentColor = Color.BLACK;
                    p.draw(g, myMap.pointSize, false, label, labels);
                } else {
                    p.cross(g, h, v, false, label, labels);
                }
            } else if (drawMDS) {
                p.currentColor = p.location.group.colour;
                p.drawHighlight(g, myMap.pointSize, starModeOn.isSelected(), labels ? label : "");
            } else {
                Vector<ImageIcon> icons = new Vector<ImageIcon>();
                // Each value of the location's interpretation adds the icon of its active legend
                // item; values without an active item or icon are skipped.
                for (Integer value : parent.theInterpretation.get(p.id)) {
                    LegendItem item = legend.activeItem.get(value);
                    if (item != null && item.legendItemIcon != null) {
                        icons.add(item.legendItemIcon);
                    }
                }
                // The marking array is indexed from LOC_MIN, so location LOC_MIN is marking[0].
                p.iconVector(g, icons, label, labels, withMarks && parent.marking[p.id - RodaMap.LOC_MIN]);
            }
        }
        // The title is written over the map, in the upper left corner.
        if (legend.description != null) {
            g.setColor(Color.BLACK);
            g.drawString(legend.description, 10, 15);
        }
    }

    class MapCanvas extends JPanel {
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // The marks are drawn on screen; after the map, drag feedback is drawn on top: a red
            // rectangle while zooming in, "ZOOM OUT" at the pointer while zooming out.
            drawMap(g, true);
            if (scaleMode && zoomInFlag) {
                g.setColor(Color.RED);
                g.drawRect(zoom.start.x, zoom.start.y, zoom.width(), zoom.height());
            } else if (scaleMode && zoomOutFlag) {
                g.setColor(Color.RED);
                g.drawString("ZOOM OUT", zoom.end.x, zoom.end.y);
            }
        }
    }

    // A click chooses (left), unmarks (double left) or interprets (right) a location;
    // a drag to the lower right zooms in, to the upper left back out.
    class MapListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            FPoint at = new FPoint(e.getX(), e.getY());
            FSpot select = null;
            // The loop stops at the first spot in list order that lies near the click, so on
            // overlapping spots the earlier one wins.
            for (Iterator i = myMap.spots.iterator(); i.hasNext() && select == null;) {
                FSpot next = (FSpot) i.next();
                select = next.current.isNear(at, nearSize) ? next : null;
            }
            if (select == null) {
                return;
            }
            chosenLocationID = select.id;
            if (SwingUtilities.isRightMouseButton(e)) {
                // A right click sets the legend's selected value on the location, or clears it
                // when that value is 0, and removes the location's mark either way.
                int item = parent.theInterpretation.legend.getValueOfSelectedItem();
                if (item == 0) {
                    parent.theInterpretation.get(select.id).setSize(1); // keep only the 0 placeholder
                } else {
                    parent.theInterpretation.set(select.id, item);
                }
                parent.marking[select.id - RodaMap.LOC_MIN] = false;
            } else {
                // A double left click also removes the location's mark.
                if (e.getClickCount() > 1) {
                    parent.marking[select.id - RodaMap.LOC_MIN] = false;
                }
                // The parent's top view follows the choice only while it is on screen.
                if (parent.top.isDisplayable()) {
                    parent.setTop(select.id);
                }
                parent.right.text.setText(" " + select.id + "\n " + select.location.name);
            }
            canvas.repaint();
        }

        public void mousePressed(MouseEvent e) {
            // Every press starts a zero-size rectangle and drops the flags of the last drag.
            zoom = new FRectangle(new FPoint(e.getX(), e.getY()), new FPoint(e.getX(), e.getY()));
            zoomInFlag = false;
            zoomOutFlag = false;
        }

        public void mouseDragged(MouseEvent e) {
            scaleMode = true;
            zoom.end = new FPoint(e.getX(), e.getY());
            // Either flag needs the pointer more than 10 pixels away in both x and y: right and
            // down to zoom in, left and up to zoom out.
            zoomInFlag = zoom.end.isMuchGreaterThan(zoom.start, 10);
            zoomOutFlag = zoom.start.isMuchGreaterThan(zoom.end, 10);
            canvas.repaint();
        }

        public void mouseReleased(MouseEvent e) {
            // Without a drag, scaleMode stays false and a release does nothing.
            if (scaleMode) {
                zoom.end = new FPoint(e.getX(), e.getY());
                // A press at (100, 100) and release at (200, 180) zooms into that rectangle; a
                // release at (80, 95) is only 5 pixels up, so nothing happens apart from clearing
                // the flags.
                if (zoom.end.isMuchGreaterThan(zoom.start, 10)) {
                    myMap.scale(zoom);
                } else if (zoom.start.isMuchGreaterThan(zoom.end, 10)) {
                    myMap.reset();
                }
                scaleMode = false;
                zoomInFlag = false;
                zoomOutFlag = false;
                canvas.repaint();
            }
        }
    }
}
