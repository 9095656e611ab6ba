/*
 * Exercises the Interpret Data tab's map. Left clicks choose and unmark locations, and right
 * clicks give a location the selected legend item. Interpretations, stored searches and map images
 * are saved or added and then checked. Every test starts from the state showAFile builds: map001
 * is shown, and its legend items 1 and 2 are "north" and "south". The last tests drive map classes
 * directly: zooming by drag and reset, and placing locations from a distance matrix.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

public class InterpretiveMapTest {
    RodaToolBench bench;
    InterpretAMapPanel panel;
    IMapPanel map;

    /**
     * Tab 3 is Interpret Data. The two addLegendItem clicks must come after newLegend, and each
     * dialog is answered with the item's description.
     */
    @Before
    public void showAFile() throws Exception {
        bench = Bench.get();
        panel = bench.thisInterpretAMapPanel;
        map = panel.left;
        Bench.selectFiles(Bench.sample("map001.txt"), Bench.sample("map002.txt"));
        Bench.onEdt(() -> {
            bench.base.setSelectedIndex(3);
            bench.interp.setSelectedIndex(0);
            panel.fileList.setSelectedItem("map001.txt");
            map.newLegend("Icons/");
        });
        Bench.answer(() -> map.addLegendItem.doClick(), "north");
        Bench.answer(() -> map.addLegendItem.doClick(), "south");
    }

    /**
     * Selects legend item legendItem, then right-clicks the spot of location, which gives that
     * location the item; item 0 clears it.
     */
    void interpret(int location, int legendItem) throws Exception {
        Bench.onEdt(() -> panel.theInterpretation.legend.legendItem[legendItem].setSelected(true));
        Bench.click(map.canvas, Bench.spot(map.myMap, location), MouseEvent.BUTTON3, 1);
    }

    @Test
    public void clicksChooseMarkAndInterpretLocations() throws Exception {
        Bench.click(map.canvas, Bench.spot(map.myMap, 105), MouseEvent.BUTTON1, 1);
        assertEquals(105, map.chosenLocationID);
        assertEquals(" 105\n loc105", panel.right.text.getText());
        assertEquals("105", panel.top.myIndex.getText());
        // Only the first 12 characters are compared: four glyph codes, each followed by a space.
        assertEquals("%9 c0 a0 p0 ", SelectFilesTest.text(panel.top.longField.content).substring(0, 12));

        // marking is indexed by location minus 101, so 105 uses slot 4; a double click must clear
        // it.
        panel.marking[105 - 101] = true;
        Bench.click(map.canvas, Bench.spot(map.myMap, 105), MouseEvent.BUTTON1, 2);
        assertFalse(panel.marking[105 - 101]);

        panel.marking[106 - 101] = true;
        // Interpreting a marked location also clears its mark. Each interpretation list read back
        // here starts with 0, followed by the items given.
        interpret(106, 1);
        interpret(107, 2);
        interpret(108, 2);
        assertEquals("[0, 1]", panel.theInterpretation.get(106).toString());
        assertFalse(panel.marking[106 - 101]);
        interpret(106, 0); // Unmarked clears the location
        assertEquals("[0]", panel.theInterpretation.get(106).toString());
        Bench.onEdt(() -> {
            panel.theInterpretation.legend.legendItem[2].setSelected(true);
            map.removeAllItem.doClick();
        });
        assertEquals("[0]", panel.theInterpretation.get(107).toString());
        assertEquals("[0]", panel.theInterpretation.get(108).toString());
    }

    @Test
    public void savedInterpretationLoadsBackWithItsLegend() throws Exception {
        interpret(110, 1);
        interpret(111, 2);
        // Location 111 gets item 2 and then item 1, so the saved list keeps that order, [0, 2, 1].
        interpret(111, 1);
        File saved = File.createTempFile("interpretation", ".txt");
        saved.deleteOnExit();
        Bench.choose(() -> map.saveInterpItem.doClick(), saved);
        // Both locations are cleared before loading, so the asserted lists can only come from the
        // file.
        interpret(110, 0);
        interpret(111, 0);

        Bench.choose(() -> map.loadInterpItem.doClick(), saved);
        assertEquals("[0, 1]", panel.theInterpretation.get(110).toString());
        assertEquals("[0, 2, 1]", panel.theInterpretation.get(111).toString());
        LegendPanel legend = panel.theInterpretation.legend;
        // topItem is 2 for the two saved items, and their descriptions come back with a leading
        // space.
        assertEquals(2, legend.topItem);
        assertEquals(" south", legend.descriptionOfItem[2]);
        assertNull(legend.description); // an untitled map stays untitled
        assertSame(panel.right, legend.getParent());
    }

    @Test
    public void addsAStoredSearchToTheLegendAndMap() throws Exception {
        // A search counting 2 at location 130 is kept in the atlas and chosen in the dialog. It
        // becomes legend item 3, after north and south, and is given to location 130.
        SearchCount stored = new SearchCount();
        stored.name = "stored";
        stored.counter = new java.util.Hashtable<String, Integer>(java.util.Map.of("130", 2));
        bench.thisAtlas.keep(stored.name, stored);
        Bench.answer(() -> map.addSearchLegendItem.doClick(), stored);
        assertEquals("Search for stored", panel.theInterpretation.legend.descriptionOfItem[3]);
        assertEquals("[0, 3]", panel.theInterpretation.get(130).toString());
    }

    @Test
    public void savesTheMapWithItsLegendAsJpg() throws Exception {
        interpret(120, 1);
        Bench.answer(() -> map.titleItem.doClick(), "Cap");
        File jpg = File.createTempFile("map", ".jpg");
        jpg.deleteOnExit();
        Bench.choose(() -> map.saveMapItem.doClick(), jpg);
        BufferedImage image = ImageIO.read(jpg);
        assertNotNull(image);
        assertEquals(map.WIDTH, image.getWidth());
        assertTrue(image.getHeight() > map.HEIGHT + 40); // title, source and two items under the map
    }

    /**
     * A legend folder holding only a text file must still let an item be added; the timeout fails
     * the test if this hangs. Written at width 300, the legend is exactly two lineHeight rows
     * tall.
     */
    @Test(timeout = 30000)
    public void aLegendFolderWithOneFileThatIsNoImage() throws Exception {
        File folder = java.nio.file.Files.createTempDirectory("icons").toFile();
        File notes = new File(folder, "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "no image".getBytes());
        notes.deleteOnExit();
        folder.deleteOnExit();
        Bench.onEdt(() -> map.newLegend(folder.getPath() + "/"));
        Bench.answer(() -> map.addLegendItem.doClick(), "odd");
        LegendPanel legend = panel.theInterpretation.legend;
        assertEquals("odd", legend.descriptionOfItem[1]);
        assertEquals(legend.lineHeight * 2, legend.writeToImage(300, false, true).getHeight());
    }

    @Test
    public void dragsZoomInAndBackOut() throws Exception {
        // Dragging down-right from (10, 10) to (300, 300) zooms in, moving spot 101 right by more
        // than 10 pixels. Dragging back up-left must restore its current position to its base.
        FSpot spot = Bench.spot(map.myMap, 101);
        FPoint base = spot.base;
        drag(10, 10, 300, 300);
        assertTrue(spot.current.x > base.x + 10);
        drag(300, 300, 10, 10);
        assertEquals(base.toString(), spot.current.toString());

        SMap marked = new SMap(); // a mark group zooms back with its spots
        marked.setupMarkGroup("marked");
        marked.markLocation(101);
        marked.setUp(700, 600);
        String markBase = marked.markGroup.current.toString();
        marked.scale(new FRectangle(new FPoint(10, 10), new FPoint(300, 300)));
        marked.reset();
        assertEquals(markBase, marked.markGroup.current.toString());
    }

    /**
     * Sends press, drag and release to the canvas in that order on the event thread, each with
     * button 1 held.
     */
    void drag(int x1, int y1, int x2, int y2) throws Exception {
        Bench.onEdt(() -> {
            int[][] steps = {{MouseEvent.MOUSE_PRESSED, x1, y1}, {MouseEvent.MOUSE_DRAGGED, x2, y2}, {MouseEvent.MOUSE_RELEASED, x2, y2}};
            for (int[] s : steps) {
                map.canvas.dispatchEvent(new MouseEvent(map.canvas, s[0], 0, MouseEvent.BUTTON1_DOWN_MASK, s[1], s[2], 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    @Test
    public void replacePlacesTheLocationsTheMatrixNames() {
        DMap old = new DMap();
        // The matrix names three locations; 999 is not on the map, so replace places only 101 and
        // 165.
        MdsDistanceMatrix m = new MdsDistanceMatrix(new int[] {1, 5, 9}, new String[] {"101", "165", "999"});
        DMap placed = DMap.replace(old, m);
        placed.setUp(700, 600);
        assertEquals(2, placed.spots.size());
        FSpot north = Bench.spot(placed, 101), south = Bench.spot(placed, 165);
        assertEquals("loc101", north.location.name);
        // The two locations land in groups "0" and "1", and group 1 takes colour kolor[1]. Their
        // base points must differ and lie inside the 700 by 600 area given to setUp.
        assertEquals("0", north.location.group.name);
        assertEquals("1", south.location.group.name);
        assertEquals(DMap.kolor[1], south.location.group.colour);
        assertFalse(north.base.toString().equals(south.base.toString()));
        assertTrue(new FRectangle(new FPoint(0, 0), new FPoint(700, 600)).contains(south.base));
    }
}
