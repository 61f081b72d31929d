/*
 * Mouse listener created with a SelectListMusicDialog, which it keeps in a field for as long as
 * the listener lives.
 */
package sirius.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MusicListMouseAdapter extends MouseAdapter {
    private SelectListMusicDialog dialog;

    MusicListMouseAdapter(SelectListMusicDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent m) {
    }
}
