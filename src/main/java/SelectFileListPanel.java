/*
 * Lets the user pick one or more map files and publishes them: the chosen array is stored in the
 * Atlas, shown in a list, and the tool bench is then told to refresh its own file lists. A help
 * button explains the steps in a dialog.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// The panel where the normalized map files that the other panels work on are chosen.
public class SelectFileListPanel extends JPanel {
    Atlas atlas;
    RodaToolBench parent;
    /**
     * The chooser opens in the program's working directory.
     */
    JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
    JButton choose = new JButton("Select files");
    JList fileList = new JList();
    JButton helpOn = new JButton("?");

    public SelectFileListPanel(Atlas atlas, RodaToolBench parent) {
        this.atlas = atlas;
        this.parent = parent;
        setLayout(new BorderLayout());
        // Several files can be chosen in one dialog.
        chooser.setMultiSelectionEnabled(true);
        choose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (chooser.showOpenDialog(SelectFileListPanel.this) == JFileChooser.APPROVE_OPTION) {
                    File[] files = chooser.getSelectedFiles();
                    // An empty choice keeps the files chosen before.
                    if (files.length > 0) {
                        // The Atlas is updated before refreshFileList is called, so that the
                        // refresh can read the new list.
                        SelectFileListPanel.this.atlas.batchFileList = files;
                        fileList.setListData(files);
                        SelectFileListPanel.this.parent.refreshFileList();
                    }
                }
            }
        });
        helpOn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(null,
                        "Click <Select files> and choose one or more normalized map files."
                        + "\n The chosen files are listed here, and every other panel works on them:"
                        + "\n choose one of them in the drop-down box of a panel to view or interpret it."
                        + "\n Choosing again replaces the list.",
                        "To select files", JOptionPane.QUESTION_MESSAGE);
            }
        });
        // The help button sits in a horizontal box so it keeps its own size at the bottom edge.
        Box helpBox = new Box(BoxLayout.X_AXIS);
        helpBox.add(helpOn);
        add(choose, BorderLayout.NORTH);
        add(new JScrollPane(fileList), BorderLayout.CENTER);
        add(helpBox, BorderLayout.SOUTH);
    }
}
