/*
 * Tests the Search Data tab and the stored-search tools around it. These cover counting a search
 * string over the selected map files with context, flag and field choices, and building that
 * string on the glyph keyboard. They also cover storing, combining and scaling searches, and
 * showing them on the MDS, search map and view-results panels. selectTheSamples sets one baseline
 * before each test, and counted and store are the shared steps. Some tests replace the batch file
 * list with a generated map file, so the expected counts can be read straight off its records.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.TreeMap;

import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Test;

public class SearchTest {
    RodaToolBench bench;
    CountPanel count;

    /**
     * Baseline: both sample files selected, an empty keyboard, the first before, mid, after and
     * flag choices, and only fields 1 and 3 ticked.
     */
    @Before
    public void selectTheSamples() throws Exception {
        bench = Bench.get();
        count = bench.thisCountPanel;
        Bench.selectFiles(Bench.sample("map001.txt"), Bench.sample("map002.txt"));
        Bench.onEdt(() -> {
            count.keyboard.resetTextDataString();
            count.before1.setSelected(true);
            count.mid1.setSelected(true);
            count.flag1.doClick();
            count.after1.setSelected(true);
            javax.swing.JCheckBox[] fields = {count.field1, count.field2, count.field3, count.field4, count.field5, count.field6};
            for (int i = 0; i < fields.length; i++) {
                fields[i].setSelected(i == 0 || i == 2);
            }
        });
    }

    String counted(String code) throws Exception {
        Bench.onEdt(() -> {
            count.inString.setText(code);
            count.countButton.doClick();
        });
        // The counter is copied into a TreeMap so its string lists locations in sorted order,
        // whatever order the counter itself keeps.
        return new TreeMap<String, Integer>(count.counter).toString();
    }

    SearchCount store(String code, String name) throws Exception {
        counted(code);
        Bench.answer(() -> count.storeButton.doClick(), name);
        // The stored search is looked up by the name typed into the store dialog.
        return bench.thisAtlas.searches.get(name);
    }

    static Object last(JComboBox box) {
        return box.getItemAt(box.getItemCount() - 1);
    }

    @Test
    public void countsAndStoresASearch() throws Exception {
        counted("a0");
        assertEquals("Counted at " + count.counter.size() + " location(s).", count.status.getText());
        assertEquals(2, (int) count.counter.get("101"));
        SearchCount a = store("a0", "A0");
        assertEquals("A0", a.name);
        // Storing appends the search to ManageSearch list 1 and selects it in list 2 of both
        // ManageSearch and InterpretACount.
        assertSame(a, last(bench.thisManageSearchPanel.theList[1]));
        assertSame(a, bench.thisManageSearchPanel.theList[2].getSelectedItem());
        assertSame(a, bench.thisInterpretACountPanel.theList[2].getSelectedItem());

        counted("a");
        // A code without its digit, here "a", is refused with this status.
        assertEquals("Enter a valid search string, e.g. a0 or a*", count.status.getText());
        java.io.File[] files = bench.thisAtlas.batchFileList;
        // With no batch file list, the count button answers with a dialog instead. The list is put
        // back afterwards.
        bench.thisAtlas.batchFileList = null;
        assertEquals("Select files on the Select Files tab", Bench.answer(() -> count.countButton.doClick(), null));
        bench.thisAtlas.batchFileList = files;
    }

    @Test
    public void theKeyboardBuildsTheSearchString() throws Exception {
        MagicKeyboard2 keyboard = count.keyboard;
        Bench.onEdt(() -> {
            keyboard.resetTextDataString();
            key(keyboard, 0, 0); // a0
            keyboard.shiftButton[1].doClick(); // accent at 2
            key(keyboard, 2, 0); // c0
        });
        assertEquals("a0+2c0", keyboard.getTextDataString());
        Bench.onEdt(() -> {
            // With the caret at the end, backspace and superPoseGlyph before i0 turn "a0+2c0" into
            // "a0+0i0", which getFromKeyboard copies into the search field.
            keyboard.textDataString.getCaret().setDot(6);
            keyboard.backSpaceKey();
            keyboard.superPoseGlyph();
            key(keyboard, 8, 0); // i0
            count.getFromKeyboard.doClick();
        });
        assertEquals("a0+0i0", count.inString.getText());
        Bench.onEdt(() -> keyboard.resetTextDataString());
        assertEquals("", keyboard.getTextDataString());

        // mid-text: a second shift replaces the pending one
        Bench.onEdt(() -> {
            key(keyboard, 0, 0); // a0
            key(keyboard, 4, 0); // e0
            keyboard.textDataString.getCaret().setDot(2);
            keyboard.shiftButton[1].doClick();
            keyboard.shiftButton[2].doClick();
            key(keyboard, 2, 0); // c0
        });
        assertEquals("a0+3c0e0", keyboard.getTextDataString());
        // the glyphs stay in the display when the keyboard is painted
        BufferedImage shot = new BufferedImage(keyboard.textDisplayWidth, keyboard.textDisplayHeight, BufferedImage.TYPE_INT_ARGB);
        Bench.onEdt(() -> keyboard.textDisplay.paint(shot.getGraphics()));
        assertTrue(Bench.hasInk(shot));
        Bench.onEdt(() -> keyboard.resetTextDataString());

        // a new keyboard whose first keys are a shift and a letter
        MagicKeyboard2 fresh = new MagicKeyboard2(bench.thisAtlas.theFont);
        // The new keyboard is not clicked until key[9][27] has been created.
        Bench.waitFor(() -> fresh.key[9][27] != null);
        Bench.onEdt(() -> {
            fresh.shiftButton[1].doClick();
            key(fresh, 2, 0);
        });
        // A shift as the very first key still puts +2 before c0.
        assertEquals("+2c0", fresh.getTextDataString());
    }

    static void key(MagicKeyboard2 keyboard, int column, int row) {
        javax.swing.JButton key = keyboard.key[row][column];
        key.dispatchEvent(new MouseEvent(key, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void contextRulesChooseTheFinds() throws Exception {
        // One generated map file. Each record is a location, three numbers and its text, and
        // records 105 to 107 each have one of the numbers set.
        bench.thisAtlas.batchFileList = new java.io.File[] {Bench.mapFile("101 0 0 0 a0m0a0", "102 0 0 0 m0a0%9a0",
                "103 0 0 0 a0+0i0", "104 0 0 0 p0a0 Flags: [5", "105 0 1 0 a0", "106 1 0 0 a0", "107 0 0 1 a0")};
        // With the baseline choices, 105 to 107 are not counted; 101 and 102 each hold two a0.
        assertEquals("{101=2, 102=2, 103=1, 104=1}", counted("a0"));
        assertEquals("{101=3, 102=3, 103=1, 104=2}", counted("*0")); // the superposed i0 goes with a0
        Bench.onEdt(() -> count.before2.setSelected(true));
        // before2 keeps an a0 only at the start of the text or right after %9: the first a0 of
        // 101, the last of 102, and 103's. before3 keeps only an a0 that follows another glyph:
        // the second of 101, the m0a0 of 102, and 104's p0a0.
        assertEquals("{101=1, 102=1, 103=1}", counted("a0"));
        Bench.onEdt(() -> count.before3.setSelected(true));
        assertEquals("{101=1, 102=1, 104=1}", counted("a0"));
        Bench.onEdt(() -> {
            count.before1.setSelected(true);
            count.after2.setSelected(true);
        });
        // after2 keeps an a0 at the end of the text or before %9, so 102 counts both of its a0.
        // The a0 in 103's a0+0i0 also counts as ending the text. after3 keeps only an a0 followed
        // by a glyph, which is just 101's a0m0.
        assertEquals("{101=1, 102=2, 103=1, 104=1}", counted("a0"));
        Bench.onEdt(() -> count.after3.setSelected(true));
        assertEquals("{101=1}", counted("a0"));
        Bench.onEdt(() -> {
            count.after1.setSelected(true);
            count.mid2.setSelected(true);
        });
        // mid2 finds the i0 superposed in record 103; mid3 finds no i0 at all.
        assertEquals("{103=1}", counted("i0"));
        Bench.onEdt(() -> count.mid3.setSelected(true));
        assertEquals("{}", counted("i0"));
        Bench.onEdt(() -> count.mid1.setSelected(true));
    }

    @Test
    public void flagAndFieldChoicesChooseTheRecords() throws Exception {
        bench.thisAtlas.batchFileList = new java.io.File[] {Bench.mapFile("101 0 0 0 a0", "104 0 0 0 p0a0 Flags: [5",
                "105 0 1 0 a0", "106 1 0 0 a0", "107 0 0 1 a0", "108 0 0 0 a0 Flags: [2 [5", "109 0 0 0 a0 Flags:")};
        Bench.answer(() -> count.flag2.doClick(), "[?]");
        assertEquals("Flag: [?]", count.flagLabel.getText());
        // flag2 with [?] counts the flagged records 104 and 108, with 108 counted once despite two
        // flags. flag3 counts 101 and 109, which have no flag.
        assertEquals("{104=1, 108=1}", counted("a0"));
        Bench.answer(() -> count.flag3.doClick(), "[?]");
        assertEquals("{101=1, 109=1}", counted("a0"));
        Bench.onEdt(() -> {
            count.flag1.doClick();
            count.field3.setSelected(false);
            count.field5.setSelected(true);
        });
        // With flag1 clicked again, fields 1 and 5 give only 105, fields 1 and 4 only 107, and
        // fields 2 and 3 only 106.
        assertEquals("{105=1}", counted("a0"));
        Bench.onEdt(() -> {
            count.field5.setSelected(false);
            count.field4.setSelected(true);
        });
        assertEquals("{107=1}", counted("a0"));
        Bench.onEdt(() -> {
            count.field1.setSelected(false);
            count.field2.setSelected(true);
            count.field3.setSelected(true);
        });
        assertEquals("{106=1}", counted("a0"));
    }

    @Test
    public void manageSearchesCombinesStoredSearches() throws Exception {
        ManageSearchPanel manage = bench.thisManageSearchPanel;
        SearchCount a = store("a0", "A"), k = store("k0", "K");
        Bench.onEdt(() -> {
            manage.theList[1].setSelectedItem(a);
            manage.theList[2].setSelectedItem(k);
            manage.addButton.doClick();
        });
        SearchCount sum = (SearchCount) last(manage.theList[1]);
        // addButton appends the sum of the two selected searches, named "A AND K", and the sum
        // also reaches list 1 of InterpretACount. subtButton's result is named "|A LESS K|".
        assertEquals("A AND K", sum.name);
        Bench.onEdt(() -> {
            manage.setSize(800, 700);
            manage.doLayout();
        });
        assertTrue(manage.otherLists.getHeight() > 0); // the labels of the two chosen searches show
        assertSame(sum, last(bench.thisInterpretACountPanel.theList[1]));
        Bench.onEdt(() -> {
            manage.theList[1].setSelectedItem(a);
            manage.theList[2].setSelectedItem(k);
            manage.subtButton.doClick();
        });
        assertEquals("|A LESS K|", ((SearchCount) last(manage.theList[1])).name);
        Bench.onEdt(() -> manage.theList[1].setSelectedItem(a));
        Bench.answer(() -> manage.scaleAButton.doClick(), "2");
        SearchCount twice = (SearchCount) last(manage.theList[1]);
        assertEquals("A BY 2.0", twice.name);
        // Scaling A by 2 doubles its count at 101. A factor that is not a number shows a message
        // and adds no search.
        assertEquals(2 * a.counter.get("101"), (int) twice.counter.get("101"));
        int items = manage.theList[1].getItemCount();
        Bench.answer(() -> manage.scaleBButton.doClick(), "two");
        assertEquals("Sorry. That is not a valid factor.  Please try again.", Bench.answer(() -> { }, null));
        assertEquals(items, manage.theList[1].getItemCount());
    }

    @Test
    public void searchCountsAddSubtractAndScale() {
        SearchCount a = new SearchCount(), b = new SearchCount();
        a.name = "a";
        b.name = "b";
        a.counter = new java.util.Hashtable<String, Integer>(java.util.Map.of("101", 2, "102", 1));
        b.counter = new java.util.Hashtable<String, Integer>(java.util.Map.of("101", 1, "103", 4));
        // Adding sums each location, so 101 is 2 + 1 = 3. Subtracting gives the absolute
        // difference: 101 is |2 − 1| = 1, and a location in one search only keeps its count, so
        // 103 stays 4. Scaling by 1.5 takes 2 to 3 and 1 to 1, dropping the fraction. Scaling by
        // 0.5 takes 101 to 1, while 102's 0.5 becomes 0 and the location is left out.
        assertEquals("{101=3, 102=1, 103=4}", new TreeMap<String, Integer>(SearchCount.addSearches(a, b).counter).toString());
        assertEquals("{101=1, 102=1, 103=4}", new TreeMap<String, Integer>(SearchCount.subtSearches(a, b).counter).toString());
        assertEquals("{101=3, 102=1}", new TreeMap<String, Integer>(SearchCount.scaleSearches(a, 1.5).counter).toString());
        assertEquals("{101=1}", new TreeMap<String, Integer>(SearchCount.scaleSearches(a, 0.5).counter).toString());
    }

    @Test
    public void mdsShowsTheAnalysisOnTheMdsView() throws Exception {
        MdsViewPanel mds = bench.thisMdsViewPanel;
        SearchCount a = store("a0", "MDS-A");
        Bench.onEdt(() -> bench.thisManageSearchPanel.theList[1].setSelectedItem(a));
        assertEquals("MDS Analysis is complete on search count A.",
                Bench.answer(() -> bench.thisManageSearchPanel.mdsAButton.doClick(), null));
        // Each location in the search gets one spot on the MDS map.
        assertEquals(a.counter.size(), mds.left.myMap.spots.size());
        double rowSum = 0; // the inner products are double-centred, the diagonal too
        for (double v : mds.thisMdsDistanceMatrix.entry[0].value) {
            rowSum += v;
        }
        assertEquals(0, rowSum, 1e-6);

        String done = Bench.answer(() -> mds.mdsCompare.doClick(), null);
        assertTrue(done.startsWith("MDS Analysis on the selected maps is complete."));
        // Comparing the selected maps places all 120 locations, 101 to 220.
        assertEquals(120, mds.left.myMap.spots.size());
        LegendPanel legend = mds.theInterpretation.legend;
        // The legend holds two items: item 1 is described "0", and item 2 is drawn in
        // DMap.kolor[1].
        assertEquals(2, legend.topItem);
        assertEquals("0", legend.descriptionOfItem[1]);
        assertEquals(DMap.kolor[1], legend.legendItem[2].getForeground());
        assertTrue(mds.left.starModeOn.isSelected());
    }

    @Test
    public void searchMapDrawsTheTwoChosenSearches() throws Exception {
        InterpretACountPanel map = bench.thisInterpretACountPanel;
        SearchCount a = store("a0", "H"), k = store("k0", "V");
        BorderLayout layout = (BorderLayout) map.getLayout();
        assertSame(map.legendHV, layout.getLayoutComponent(BorderLayout.NORTH));
        Bench.onEdt(() -> {
            map.theList[1].setSelectedItem(a);
            map.theList[2].setSelectedItem(k);
        });
        // Choosing in lists 1 and 2 makes those searches' own counter objects the atlas's counter
        // and counter2.
        assertSame(a.counter, bench.thisAtlas.counter);
        assertSame(k.counter, bench.thisAtlas.counter2);
        assertTrue(map.left.sourceLabel.getText().startsWith("(from searches [H] and [V])"));
    }

    @Test
    public void viewSearchResultsShowsAndDeletesTheFindsOfALocation() throws Exception {
        InterpretACountPanel map = bench.thisInterpretACountPanel;
        ViewACountPanel view = bench.thisViewACountPanel;
        SearchCount a = store("a0", "Found");
        Bench.onEdt(() -> {
            map.theList[1].setSelectedItem(a);
            map.left.chosenLocationID = -1;
            view.pickHorizontal.setSelected(true);
            // With chosenLocationID at −1, nextLoc starts from the first location with a find,
            // 101.
            view.nextLoc.doClick();
        });
        assertEquals(101, map.left.chosenLocationID);
        // Each row is labelled file:location#find. Location 101 has one find in 001 and one in
        // 002, so the third row is empty.
        assertEquals("001:101#1", view.top[0].myIndex.getText());
        assertEquals("002:101#2", view.top[1].myIndex.getText());
        assertEquals("", view.top[2].myIndex.getText());
        // markButton deletes the shown find. 101's count drops from 2 to 1, and the remaining
        // find, in 002, becomes #1.
        Bench.onEdt(() -> view.top[0].markButton.doClick());
        assertEquals(1, (int) a.counter.get("101"));
        assertEquals("002:101#1", view.top[0].myIndex.getText());

        // from the third of three finds on to a location with one
        bench.thisAtlas.batchFileList = new java.io.File[] {Bench.mapFile("101 0 0 0 a0a0a0", "102 0 0 0 a0")};
        // The generated file has ID 900. Two nextNum clicks step from find 1 to find 3 of 101, and
        // nextLoc then moves to 102's only find.
        SearchCount three = store("a0", "Three");
        Bench.onEdt(() -> {
            map.theList[1].setSelectedItem(three);
            map.left.chosenLocationID = -1;
            view.nextLoc.doClick();
            view.nextNum.doClick();
            view.nextNum.doClick();
        });
        assertEquals("900:101#3", view.top[0].myIndex.getText());
        Bench.onEdt(() -> view.nextLoc.doClick());
        assertEquals("900:102#1", view.top[0].myIndex.getText());
    }
}
