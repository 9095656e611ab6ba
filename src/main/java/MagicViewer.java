/*
 * Renders a list of RCharacters left to right in fixed-size cells on a Swing panel, after clearing
 * the panel to white. Each character draws itself through the shared MagicViewFont. The two drawMe
 * overloads differ only in whether the caller supplies the Graphics.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

/**
 *   This class displays a Vector of RCharacters as an image.
 *
 *   The RCharacters know how to find their own image.
 *
 */

public class MagicViewer {
    private String copyright = "(c) copyright 2006 Jane Placeholder.  All rights reserved.";
    int space = 3;
    MagicViewFont theFont;

    public MagicViewer() {
        this(null);
    }

    /**
     * The no-argument constructor also comes through here, passing a null font on to
     * MagicViewFont.
     */
    public MagicViewer(RodaFont givenFont) {
        this.theFont = new MagicViewFont(givenFont);
    }

    public void drawMe(Vector<RCharacter> interpretation, Graphics g,
                       JPanel jp, int startH, int startV, int cellWidth, int cellHeight) {
        int width = cellWidth;
        int height = cellHeight;
        int h = startH;
        int mainH = h;
        int v = startV;
        g.setColor(Color.WHITE);
        g.fillRect(0,0,jp.getWidth(), jp.getHeight());
        g.setColor(Color.BLACK);
        for(int i = 0; i < interpretation.size(); i++) {
            RCharacter anyCharacter = interpretation.elementAt(i);
            // A superposition character keeps the previous character's h and so overlays its cell.
            // Other characters move to mainH. With cellWidth 18 and space 3, plain characters land
            // at 0, 21 and 42, and a superposed one right after the first also lands at 0.
            if(!anyCharacter.superPosition) {
                h = mainH;
            }
            anyCharacter.drawMe(this.theFont, g, h, v, width, height);
            mainH = h + width + space;
        }
    }

    public void drawMe(Vector<RCharacter> interpretation,
                       JPanel jp, int startH, int startV, int cellWidth, int cellHeight) {
        // The Graphics obtained here is disposed at the end; the other overload leaves disposal to
        // its caller.
        Graphics g = jp.getGraphics();
        int width = cellWidth;
        int height = cellHeight;
        int h = startH;
        int mainH = h;
        int v = startV;
        g.setColor(Color.WHITE);
        g.fillRect(0,0,jp.getWidth(), jp.getHeight());
        g.setColor(Color.BLACK);
        for(int i = 0; i < interpretation.size(); i++) {
            RCharacter anyCharacter = interpretation.elementAt(i);
            if(!anyCharacter.superPosition) {
                h = mainH;
            }
            anyCharacter.drawMe(this.theFont, g, h, v, width, height);
            mainH = h + width + space;
        }
        g.dispose();
    }
}
