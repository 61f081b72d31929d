/*
 * Runs when Generate is pressed. It records the selected mode in the dialog (0 light user, which
 * also takes the zero-based combo index as choice; 1 generate AVS; 2 only sound). It then asks for
 * an output file with a save chooser that opens in AppState.lastDirectory, and finally marks the
 * dialog confirmed and hides it.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import sirius.AppState;
import sirius.gui.MP3FileFilter;

final class GenerateButtonListener implements ActionListener {
    private GenerateDialog dialog;

    GenerateButtonListener(GenerateDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        // If no radio button is selected, mode keeps its previous value.
        if (this.dialog.lightUserButton.isSelected()) {
            this.dialog.mode = 0;
            this.dialog.choice = this.dialog.choiceCombo.getSelectedIndex();
        } else if (this.dialog.generateAvsButton.isSelected()) {
            this.dialog.mode = 1;
        } else if (this.dialog.onlySoundButton.isSelected()) {
            this.dialog.mode = 2;
        }

        JFileChooser chooser = new JFileChooser(AppState.lastDirectory);
        chooser.setFileFilter(new MP3FileFilter());
        String s = AppState.getDefaultFileName();
        // For example "song.avs" becomes "song"; indexOf cuts at the first ".avs", so "a.avs.avs"
        // becomes "a".
        if (s.endsWith(".avs")) {
            s = s.substring(0, s.indexOf(".avs"));
        }

        chooser.setSelectedFile(new File(s));
        // On cancel, outputPath and lastDirectory keep their previous values.
        if (chooser.showSaveDialog(this.dialog) == JFileChooser.APPROVE_OPTION) {
            this.dialog.outputPath = chooser.getSelectedFile().getAbsolutePath();
            AppState.lastDirectory = chooser.getSelectedFile().getParent();
            System.out.println(this.dialog.outputPath);
        }

        // Only this listener sets confirmed; GenerateCancelListener just hides the dialog, so the
        // caller tells the two apart by this flag.
        this.dialog.confirmed = true;
        this.dialog.setVisible(false);
    }
}
