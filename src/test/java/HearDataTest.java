/*
 * Drives the Hear Data tab from start to finish. A generated tone is written as the WAV file for
 * location 150, and that location's spot is double-clicked. The test then checks the player's
 * selection, the played-file message and the point text. A single click on location 200 must then
 * leave the player with no selection and show only that point's text. The WAV is deleted in the
 * finally block whether or not the assertions pass.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

public class HearDataTest {
    @Test
    public void doubleClickPlaysTheRecordingOfARedLocation() throws Exception {
        // Index 5 is the Hear Data tab, in the tab order StartTest checks.
        SoundDisplayPanel hear = (SoundDisplayPanel) Bench.get().base.getComponentAt(5);
        File wav = new File("Sounds/150.wav");
        wav.getParentFile().mkdirs();
        byte[] tone = new byte[8000 / 4]; // a quarter of a second at 8 kHz
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (byte) (100 * Math.sin(i / 3.0));
        }
        AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tone), format, tone.length),
                AudioFileFormat.Type.WAVE, wav);
        try {
            Bench.click(hear.map, Bench.spot(hear.map.myMap, 150), MouseEvent.BUTTON1, 2);
            assertEquals("150", hear.player.locations.getSelectedItem());
            // The played message may arrive after the click returns, so the text is polled.
            Bench.waitFor(() -> hear.right.text.getText().contains("Played Sounds/150.wav"));
            assertTrue(hear.right.text.getText().startsWith(" Point  150"));
        } finally {
            wav.delete();
        }
        Bench.click(hear.map, Bench.spot(hear.map.myMap, 200), MouseEvent.BUTTON1, 1);
        assertEquals(-1, hear.player.locations.getSelectedIndex());
        assertEquals(" Point  200\n loc200", hear.right.text.getText());
    }
}
