/*
 * Checks the Select Files tab and the views it feeds. Choosing files fills the file list and every
 * file drop-down, and cancelling the chooser keeps the earlier choice. View Data pages through a
 * file ten locations at a time, and the Interpret Data views show the file picked on the
 * interpretive map. items and text turn a combo box and a glyph vector into strings the asserts
 * can compare.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.Test;

public class SelectFilesTest {
    /**
     * Joins every entry, including the "Select a file" prompt, each followed by ";".
     */
    static String items(JComboBox box) {
        String s = "";
        for (int i = 0; i < box.getItemCount(); i++) {
            s += box.getItemAt(i) + ";";
        }
        return s;
    }

    static String text(Vector<RCharacter> content) {
        String s = "";
        for (RCharacter c : content) {
            // Each RCharacter adds its own string form, which ends in a space in every expected
            // text here.
            s += c;
        }
        return s;
    }

    @Test
    public void choosingFilesFillsTheDropDownsAndCancellingKeepsThem() throws Exception {
        RodaToolBench bench = Bench.get();
        File[] files = {Bench.sample("map001.txt"), Bench.sample("map002.txt")};
        Bench.selectFiles(files);
        assertArrayEquals(files, bench.thisAtlas.batchFileList);
        String expected = "Select a file;map001.txt;map002.txt;";
        assertEquals(expected, items(bench.thisViewBigListAnyMapPanel.fileList));
        assertEquals(expected, items(bench.thisInterpretAMapPanel.fileList));
        assertEquals(expected, items(bench.thisInterpretACountPanel.fileList));
        assertEquals(2, bench.thisSelectFileListPanel.fileList.getModel().getSize());

        // Bench.choose with no file cancels the chooser, and the earlier list must stay.
        Bench.choose(() -> bench.thisSelectFileListPanel.choose.doClick());
        assertArrayEquals(files, bench.thisAtlas.batchFileList);
    }

    @Test
    public void viewDataDrawsTheChosenFileTenLocationsAtATime() throws Exception {
        RodaToolBench bench = Bench.get();
        Bench.selectFiles(Bench.sample("map001.txt"), Bench.sample("map002.txt"));
        ViewBigListAnyMapPanel view = bench.thisViewBigListAnyMapPanel;
        Bench.onEdt(() -> view.fileList.setSelectedItem("map001.txt"));
        assertEquals("Map: 001 cap", view.mapLabel.getText());
        // 105: main field, its variant, the second field and an entry variant
        assertEquals("%9 c0 a0 p0 X2 k0 a0 p0 %9 m0 a0 r0 e0 X3 a0 ^i0 c0 i0 X2 t0 e0 s0 t0 a0 ",
                text(view.top[4].longField.content));
        // Rows start at 101, so top[4] holds 105.
        assertEquals("105", view.top[4].myIndex.getText());
        Bench.onEdt(() -> view.prevNum.doClick());
        // prevNum from the first page wraps around, showing 220 and then 101 to 109. nextNum2 then
        // moves ten on to 110, and start goes back to 101.
        assertEquals("220", view.top[0].myIndex.getText());
        assertEquals("109", view.top[9].myIndex.getText());
        Bench.onEdt(() -> view.nextNum2.doClick());
        assertEquals("110", view.top[0].myIndex.getText());
        Bench.onEdt(() -> view.start.doClick());
        assertEquals("101", view.top[0].myIndex.getText());

        File noIds = File.createTempFile("noids", ".txt"); // a header without map IDs
        noIds.deleteOnExit();
        // The file is written in UTF-16, and its header names only the location range.
        java.nio.file.Files.write(noIds.toPath(), "Normalized Map Locations 101 to 220\n101 0 0 0 c0a0p0\n".getBytes("UTF-16"));
        Bench.selectFiles(noIds);
        Bench.onEdt(() -> view.fileList.setSelectedItem(noIds.getName()));
        assertEquals("%9 c0 a0 p0 ", text(view.top[0].longField.content));
    }

    @Test
    public void interpretViewsShowTheFileOfTheInterpretiveMap() throws Exception {
        RodaToolBench bench = Bench.get();
        Bench.selectFiles(Bench.sample("map001.txt"), Bench.sample("map002.txt"));
        Bench.onEdt(() -> bench.thisInterpretAMapPanel.fileList.setSelectedItem("map002.txt"));
        Bench.onEdt(() -> bench.thisViewBigListPanel.start.doClick());
        // The big list shows the file chosen on the Interpret Data panel, labelled by its file
        // name.
        assertEquals(" Map: map002.txt  ", bench.thisViewBigListPanel.mapLabel.getText());
        assertEquals("%9 c0 a0 i0 n0 e0 X2 c0 a3 i0 n0 e0 %9 [2 ", text(bench.thisViewBigListPanel.top[1].longField.content));

        ViewListPanel items = bench.thisViewListPanel;
        Bench.onEdt(() -> {
            // From 101, nextNum moves the list view to 102. The view shows 102's main entry and
            // its variant separately, and mark then sets slot 102 − 101 on the interpretive panel.
            items.locationNum = 101;
            items.nextNum.doClick();
        });
        assertEquals("c0 a0 i0 n0 e0 ", text(items.top.main.entry.alpha.content));
        assertEquals("c0 a3 i0 n0 e0 %9 [2 ", text(items.top.main.entryVar.alpha.content));
        Bench.onEdt(() -> bench.thisInterpretAMapPanel.resetMarking());
        Bench.onEdt(() -> items.mark.doClick());
        assertTrue(bench.thisInterpretAMapPanel.marking[102 - 101]);
    }
}
