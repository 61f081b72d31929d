package hetools;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label that shows its text followed by a link. A click opens the link in the browser where the
 * machine supports it.
 */
public class URLLabel extends JLabel {
    private String url;

    public URLLabel(String text, String url) {
        super("<html>" + text + "<a href=\"" + url + "\">" + url + "</a></html>");
        this.url = url;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new URLLabelClickListener(this));
    }

    final void openLink() {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/**
 * Forwards a click on the label to its openLink.
 */
final class URLLabelClickListener extends MouseAdapter {
    private URLLabel label;

    URLLabelClickListener(URLLabel label) {
        this.label = label;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        label.openLink();
    }
}
