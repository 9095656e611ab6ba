import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

// The Hear Data tab: the map of the locations, the locations with recordings in red,
// with the data panel and the player beside it.
public class SoundDisplayPanel extends JPanel {
    /**
     * Only locations of the group with this name are offered to the player.
     */
    String soundGroupName = "0";
    SoundDataPanel right = new SoundDataPanel(150, 300);
    SMapPanel map;
    SoundPlayerPanel player;

    public SoundDisplayPanel() {
        setLayout(new BorderLayout());
        // The map is built before the player, because the player's constructor reads the map's
        // spots.
        map = new SMapPanel(700, 600, this);
        map.initializeMapGroup();
        player = new SoundPlayerPanel(this);
        Box side = new Box(BoxLayout.Y_AXIS);
        side.add(player);
        side.add(right);
        add(map, BorderLayout.CENTER);
        add(side, BorderLayout.EAST);
    }
}
