/*
 * Builds a fixed help page: a centred title and the atlas version stacked at the top, above a
 * word-wrapped text area that points the user to each panel's [?] button and to the help document
 * named in helpText.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class HelpPanel extends JPanel {
    int WIDTH;
    int HEIGHT;
    int MIN_WIDTH = 10;
    int MIN_HEIGHT = 10;
    int DEFAULT_WIDTH = 800;
    int DEFAULT_HEIGHT = 700;
    
    RodaToolBench parent = null;
    JLabel title = new JLabel("title");
    JLabel version = new JLabel("version");
    Box header = new Box(BoxLayout.Y_AXIS);
    JTextArea content = new JTextArea("version");
    
    String helpText = "RODA ToolBench.doc";
    String contentText = "";
    
    /**
     * Requires a parent whose thisAtlas is already set, since the version label reads it during
     * construction. contentText is appended to here, so the page text is assembled by this
     * constructor.
     */
    public HelpPanel(RodaToolBench parent){
        this.parent = parent;
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
        
        title.setText("RODA Tool Bench");
        title.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        title.setHorizontalAlignment(JLabel.CENTER);
        version.setText(parent.thisAtlas.version);
        version.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        version.setHorizontalAlignment(JLabel.CENTER);
        
        // Wrapping at word boundaries lets the long sentences fit the panel width.
        content.setLineWrap(true);
        content.setWrapStyleWord(true);
        
        contentText += "Click on the [?] button in the lower left corner of any panel for quick help using that panel.";
        contentText += "\n\nSee "+helpText+" for information on using this programme.";
        
        content.setText(contentText);
        
        header.add(title);
        header.add(version);
        
        add(header, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
        
        
    }
    
    
    
}
