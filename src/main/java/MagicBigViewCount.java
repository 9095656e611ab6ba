/*
 * Adapts the big row view to count log entries: each row shows one entry of a location's log and
 * has a DEL button that removes that entry. setContent2 fills the row from InterpretACountPanel by
 * log index, and setBlank empties it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

public class MagicBigViewCount extends MagicBigView{
    JButton markButton = new JButton("DEL");
    ViewACountPanel parent;
    int logIndex = -1;

    public MagicBigViewCount(MagicViewer viewer, RodaToolBench bench) {
        super(viewer, bench);
        this.parent = grandParent.thisViewACountPanel;
        markButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // logIndex stays -1 until setContent2 sets it, so an unfilled row's button does
                // nothing. After a removal, the view-a-count panel is redrawn.
                if (locationNum < RodaMap.LOC_MIN || locationNum > RodaMap.LOC_MAX || logIndex < 0) {
                    ;
                } else {
                    grandParent.thisInterpretACountPanel.removeDataValueFromVector(locationNum + "", logIndex);
                    parent.drawTop();
                }
            }
        });
        // The superclass constructor has already placed the inherited mark button, so it is taken
        // out and this class's DEL button goes in its place.
        this.frontTray.remove(super.markButton);
        this.frontTray.add(markButton);

    }

    public void setContent2(int location, int logIndex, InterpretACountPanel datasource) {
        this.locationNum = location;
        this.logIndex = logIndex;

        CountPanel.LogEntry record;
        Vector<RCharacter> sourceAndFlags = null;

        record = datasource.getDataValueFromVector(this.logIndex);
        if (record == null) {
            ;
        } else {
            // The label reads mapID:location#n, with n counted from one; for example mapID 3,
            // location 120 and logIndex 0 give 3:120#1. A null record leaves the label unchanged
            // and the field empty.
            myIndex.setText(""+record.mapID+":"+location+"#"+(this.logIndex+1));
            sourceAndFlags = record.getSourceAndFlags();
        }

        longField.initialize();
        if (sourceAndFlags != null) {
            longField.content.addAll(sourceAndFlags);
        } else {
            longField.content = RCharacter.empty();
        }
    }

    public void setBlank() {
        this.myIndex.setText("");
        this.longField.initialize();
        this.longField.content = RCharacter.empty();
    }
}
