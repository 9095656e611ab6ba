/*
 * Offers the locations of the sound group in a drop-down box and plays the recording of the chosen
 * one in the chosen format. playMe opens the file as a Clip and starts it, and a stop listener
 * closes the clip afterwards. Success and failure messages go to the parent's data panel by way of
 * tell.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

// Plays the recording of a location, Sounds/<id><format>, with javax.sound.sampled.
public class SoundPlayerPanel extends JPanel {
    SoundDisplayPanel parent;
    String soundFolder = "Sounds/";
    JComboBox locations = new JComboBox();
    JComboBox formats = new JComboBox(new String[] {".au", ".wav", ".aiff"});
    JButton play = new JButton("Play");

    public SoundPlayerPanel(SoundDisplayPanel parent) {
        this.parent = parent;
        // The parent's map must be built before this panel is; only spots whose group name equals
        // soundGroupName are listed.
        for (Iterator i = parent.map.myMap.spots.iterator(); i.hasNext();) {
            FSpot s = (FSpot) i.next();
            if (s.location.group.name.equals(parent.soundGroupName)) {
                locations.addItem("" + s.id);
            }
        }
        setNullDropDownBox();
        // Index 1 makes ".wav" the format chosen at the start.
        formats.setSelectedIndex(1);
        play.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                playMe((String) formats.getSelectedItem());
            }
        });
        add(locations);
        add(formats);
        add(play);
    }

    public void setDropDownBox(int id) {
        locations.setSelectedItem("" + id);
    }

    public void setNullDropDownBox() {
        locations.setSelectedIndex(-1);
    }

    // play the chosen location's recording to its end; trouble is told in the data panel
    public void playMe(String format) {
        // Location 305 with ".wav" gives Sounds/305.wav.
        File file = new File(soundFolder + locations.getSelectedItem() + format);
        try {
            final Clip clip = AudioSystem.getClip();
            // The stream is closed once the clip has opened it.
            try (AudioInputStream stream = AudioSystem.getAudioInputStream(file)) {
                clip.open(stream);
            }
            final String done = "\n Played " + file;
            // On STOP the clip is closed, freeing its line, and the end is reported.
            clip.addLineListener(new LineListener() {
                public void update(LineEvent event) {
                    if (event.getType() == LineEvent.Type.STOP) {
                        clip.close();
                        tell(done);
                    }
                }
            });
            // start returns at once, and the recording plays in the background.
            clip.start();
        } catch (Exception e) {
            // Any failure, such as a missing file, an unsupported format or no free line, is
            // reported instead of played.
            tell("\n Cannot play " + file + ": " + e.getMessage());
        }
    }

    // added to the text after the click that asked for it has written its own
    void tell(final String message) {
        // The message is appended on the event thread, since the stop event arrives on another
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                parent.right.text.append(message);
            }
        });
    }
}
