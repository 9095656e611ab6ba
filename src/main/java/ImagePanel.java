/*
 * Draws a picture stretched over the whole panel, with a caption in large bold serif type over it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

// A panel that shows an image with a caption on it (the cover).
public class ImagePanel extends JPanel {
    Image image;
    String caption;

    public ImagePanel(String file, String caption, int width, int height) {
        this.image = new ImageIcon(file).getImage();
        this.caption = caption;
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(width, height));
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The image is stretched to the panel's current size on every paint, so its shape changes
        // with the panel's.
        g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        g.setColor(Color.BLACK);
        g.setFont(new Font("Serif", Font.BOLD, 32));
        // The caption's baseline sits halfway down, 40 pixels from the left edge.
        g.drawString(caption, 40, getHeight() / 2);
    }
}
