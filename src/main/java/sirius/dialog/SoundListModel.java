package sirius.dialog;

import javax.swing.AbstractListModel;

/**
 * The items are read once, from the dialog's sectionIndex at construction. A later change to the
 * index needs a new model.
 */
final class SoundListModel extends AbstractListModel {
    private String items[];
    private SoundDialog dialog;

    SoundListModel(SoundDialog dialog) {
        this.dialog = dialog;
        this.items = SoundDialog.translateAll(SoundDialog.optionNames[this.dialog.sectionIndex]);
    }

    public final int getSize() {
        return this.items.length;
    }

    public final Object getElementAt(int index) {
        return this.items[index];
    }
}
