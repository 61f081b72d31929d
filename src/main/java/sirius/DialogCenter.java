/*
 * Centers a dialog over a frame using their current sizes, so the dialog must already be sized.
 */
package sirius;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

public final class DialogCenter {
    public static void centerOnFrame(Dialog dialog, Frame frame) {
        Dimension frameSize = frame.getSize();
        Point framePos = frame.getLocation();
        int dialogWidth = dialog.getWidth();
        int dialogHeight = dialog.getHeight();
        // Frame at (100,50) sized 800x600 with a 400x222 dialog gives (300,239); a dialog larger
        // than the frame gets a negative offset.
        dialog.setLocation(framePos.x + (frameSize.width - dialogWidth) / 2, framePos.y + (frameSize.height - dialogHeight) / 2);
    }
}
