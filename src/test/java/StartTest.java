/*
 * Checks the started tool bench. It must be showing, its title must carry the atlas version and
 * its seven tabs must appear in order. Loading progress must have reached 100, and the help panel
 * must show the same version.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsTheToolBenchWithItsTabsAndFont() throws Exception {
        RodaToolBench bench = Bench.get();
        assertTrue(bench.isShowing());
        assertEquals("RODA Tool Bench " + bench.thisAtlas.version, bench.getTitle());
        String[] tabs = {"RODA", "Select files", "View Data", "Interpret Data", "Search Data", "Hear Data", "Help"};
        assertEquals(tabs.length, bench.base.getTabCount());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], bench.base.getTitleAt(i));
        }
        assertEquals(100, bench.progress.getValue());
        assertEquals(bench.thisAtlas.version, bench.thisHelpPanel.version.getText());
        // the font is loaded and drawn: glyph "a" of row 0 has black pixels
        java.awt.image.BufferedImage glyph = new java.awt.image.BufferedImage(48, 98, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        // Glyph "a" of row "0" is drawn into a 48 by 98 image, and hasInk then requires at least
        // one drawn pixel.
        glyph.getGraphics().drawImage(bench.thisAtlas.aViewer.theFont.getImage("a", "0"), 0, 0, null);
        assertTrue(Bench.hasInk(glyph));
    }
}
