/*
 * Lets an action on whatever component it is added to open the time dialog of the one
 * JChartAVSEdit given at construction.
 */
package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as TimeDialogListener; both call showTimeDialog.
 */
final class CreateSessionListener implements ActionListener {
    private JChartAVSEdit editor;

    CreateSessionListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.showTimeDialog();
    }
}
