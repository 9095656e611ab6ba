import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;

// The data panel beside a map: the chosen location in text, with whatever
// the map's panel adds (a file drop-down above, a legend below).
public class SoundDataPanel extends JPanel {
    JTextArea text = new JTextArea(" ");

    public SoundDataPanel(int width, int height) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Only the minimum is set, so the layout around it can still widen the panel.
        setMinimumSize(new Dimension(width, height));
        text.setEditable(false);
        text.setLineWrap(true); // a long line wraps, the panel keeps its width
        text.setWrapStyleWord(true);
        // In a Y-axis BoxLayout, components line up by alignmentX. Anything added later must also
        // be left aligned to sit flush.
        text.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(text);
    }
}
