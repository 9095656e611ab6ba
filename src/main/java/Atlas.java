import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * What the tool bench works on: the chosen files, the stored searches,
 * the two searches on the search map and the RODA font, which a thread loads.
 */
public class Atlas implements Runnable {
    String version = "Version 2.0 (2007)";
    String versionShort = "v2.0";

    WConsole console = new WConsole();
    File[] batchFileList;
    Cursor WaitCursor = new Cursor(Cursor.WAIT_CURSOR);

    // the Horizontal and the Vertical search drawn on the search map
    Hashtable<String, Integer> counter = new Hashtable<String, Integer>();
    Hashtable<String, Integer> counter2 = new Hashtable<String, Integer>();
    // stored searches by name
    Hashtable<String, SearchCount> searches = new Hashtable<String, SearchCount>();

    String fontFile = "fontImage.jpg";
    RodaFont theFont;
    MagicViewer aViewer;
    volatile boolean fontReady = false;

    public Atlas() {
        // The constructor starts the font thread, so theFont and aViewer stay null until fontReady
        // turns true; read them only after that.
        new Thread(this, "Atlas font thread").start();
    }

    // load the font sheet, cells 50 x 100
    public void run() {
        Canvas canvas = new Canvas();
        MediaTracker tracker = new MediaTracker(canvas);
        Image fontImage = Toolkit.getDefaultToolkit().getImage(fontFile);
        tracker.addImage(fontImage, 1);
        try {
            // An interrupt is ignored, and the font is then built from an image that may not be
            // fully loaded.
            tracker.waitForID(1);
        } catch (InterruptedException e) {
        }
        theFont = new RodaFont(console, fontImage, 50, 100, tracker, true);
        aViewer = new MagicViewer(theFont);
        // This is set last, and it is volatile, so a thread that sees true also sees theFont and
        // aViewer.
        fontReady = true;
    }

    public void keep(String name, SearchCount sc) {
        searches.put(name, sc);
    }

    // hand the panel a keyboard on the same font once it is ready
    public void addKeyboard(final CountPanel panel) {
        new Thread(new Runnable() {
            public void run() {
                // This polls every 200 ms away from the event thread. setKeyboard itself runs on
                // the event thread.
                while (!fontReady) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                }
                final MagicKeyboard2 keyboard = new MagicKeyboard2(theFont);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        panel.setKeyboard(keyboard);
                    }
                });
            }
        }, "Atlas keyboard thread").start();
    }
}
