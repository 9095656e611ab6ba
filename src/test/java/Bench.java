/*
 * Starts one RodaToolBench for all tests and drives it as a user would. get builds it on the event
 * thread and polls until its loader threads have finished. Helpers then start actions on the event
 * thread, find the modal dialog or file chooser that each action opens, answer it, and wait until
 * the event queue has handled the result. Further helpers write map files, send mouse clicks to
 * spots and look for drawn ink.
 */
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// The tool bench as RodaToolBench.main starts it, once for all tests, and what a user does to it.
public class Bench {
    static RodaToolBench bench;

    /**
     * This method is synchronized, so tests calling it at once still build only one bench; the
     * wait lasts until progress reaches 100, the font is loaded and every panel's parts exist, and
     * then until one keyboard key is filled in.
     */
    static synchronized RodaToolBench get() throws Exception {
        if (bench == null) {
            SwingUtilities.invokeAndWait(() -> bench = new RodaToolBench());
            waitFor(() -> bench.progress.getValue() == 100 && bench.thisAtlas.fontReady
                    && bench.thisCountPanel.keyboard != null && bench.thisViewACountPanel.top != null
                    && bench.thisViewBigListAnyMapPanel.top != null && bench.thisViewBigListPanel.top != null
                    && bench.thisViewListPanel.bottom != null);
            waitFor(() -> bench.thisCountPanel.keyboard.key[9][24] != null);
        }
        return bench;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 50 ms and fails after 60 seconds.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static File sample(String name) {
        // The path is relative to the working directory.
        return new File("src/test/resources/" + name);
    }

    // a normalized map file of these records, for locations 101 to 220
    static File mapFile(String... records) throws Exception {
        // The file is deleted when the JVM exits; it holds a header line, then one record per
        // line, written in UTF-16.
        File f = File.createTempFile("map", ".txt");
        f.deleteOnExit();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-16")) {
            w.write("Normalized Map 900 test Locations 101 to 220\n" + String.join("\n", records) + "\n");
        }
        return f;
    }

    /**
     * Depth first, checking c itself before its children, and returning the first match.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // waits for a modal dialog holding a component of this type
    static <T> T dialog(Class<T> type) throws Exception {
        // Only showing JDialogs are searched, every 50 ms, for up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                T found = w instanceof JDialog && w.isShowing() ? find(w, type) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    // does action on the event thread, answers the option pane it shows, returns that pane's message
    static String answer(Runnable action, Object answer) throws Exception {
        // The action is queued rather than waited for, since its modal dialog would block until
        // answered.
        SwingUtilities.invokeLater(action);
        JOptionPane pane = dialog(JOptionPane.class);
        String message = String.valueOf(pane.getMessage());
        onEdt(() -> {
            // The input value answers input dialogs; an Integer answer is taken as an option
            // choice, and anything else as OK.
            pane.setInputValue(answer);
            pane.setValue(answer instanceof Integer ? answer : (Object) JOptionPane.OK_OPTION);
        });
        // An empty task on the event thread lets the events queued by closing the pane run before
        // this returns.
        onEdt(() -> { });
        return message;
    }

    // does action on the event thread and chooses these files in the file chooser it opens
    static void choose(Runnable action, File... files) throws Exception {
        SwingUtilities.invokeLater(action);
        JFileChooser chooser = dialog(JFileChooser.class);
        onEdt(() -> {
            // Without files the chooser is cancelled, as a user would cancel it.
            if (files.length == 0) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFiles(files);
                chooser.approveSelection();
            }
        });
        onEdt(() -> { });
    }

    static void selectFiles(File... files) throws Exception {
        choose(() -> bench.thisSelectFileListPanel.choose.doClick(), files);
        // Checks only that the Atlas holds some list, not which one.
        assertNotNull(bench.thisAtlas.batchFileList);
    }

    // a click of this button, clickCount times, at a location's spot
    static void click(JComponent on, FSpot spot, int button, int clickCount) throws Exception {
        onEdt(() -> {
            // The modifier mask matches the button, so isRightMouseButton sees button 3 as a right
            // click.
            int mask = button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK;
            // The click is sent straight to the component at the spot's current pixel position,
            // with no real mouse involved.
            on.dispatchEvent(new MouseEvent(on, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), mask,
                    spot.current.x, spot.current.y, clickCount, false, button));
        });
    }

    // whether the image has opaque black pixels, as a drawn glyph has
    static boolean hasInk(BufferedImage image) {
        boolean ink = false;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Black means the low 24 RGB bits are zero; the alpha above them must also be
                // nonzero.
                ink |= (image.getRGB(x, y) & 0xFFFFFF) == 0 && (image.getRGB(x, y) >>> 24) > 0;
            }
        }
        return ink;
    }

    static FSpot spot(SMap map, int id) {
        // Linear search by id; returns null when no spot has that id.
        for (Object s : map.spots) {
            if (((FSpot) s).id == id) {
                return (FSpot) s;
            }
        }
        return null;
    }
}
