package sirius.graph;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import sirius.AppState;
import sirius.Translator;
import sirius.JChartAVSEdit;

/**
 * Draws a curve with the mouse: each click on the panel adds a point joined to the one before.
 * Show opens the curve in a new editor window.
 */
public class SiriusJFrame extends JFrame {

    LinePanel linePanel;
    JList list;
    JButton showButton;

    public static void main(String[] args) {
        // Run on its own, nothing else has loaded the texts yet.
        AppState.setTranslator(new Translator("menu"));
        java.awt.EventQueue.invokeLater(new FrameLauncher());
    }

    public SiriusJFrame() {
        super(AppState.getTranslator().translate("DrawCurve"));
        // Disposed rather than exiting, so an editor opened by Show stays open.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        addKeyListener(new FrameKeyListener(this));

        // LinePanel paints a white area of 900 x 150.
        linePanel = new LinePanel();
        linePanel.setPreferredSize(new Dimension(900, 150));
        linePanel.addMouseListener(new FrameMouseListener(this));
        linePanel.addMouseMotionListener(new FrameMouseMotionListener(this));
        getContentPane().add(linePanel, BorderLayout.CENTER);

        list = new JList(new StringListModel(this));
        getContentPane().add(new JScrollPane(list), BorderLayout.EAST);

        showButton = new JButton(AppState.getTranslator().translate("ShowInEditor"));
        showButton.addActionListener(new FrameActionListener(this));
        getContentPane().add(showButton, BorderLayout.SOUTH);

        pack();
    }

    /**
     * Only the Show button sends actions: opens the editor on the drawn curve. The editor reads
     * the points from startX and startY, so the curve needs at least one point.
     */
    final void onAction(ActionEvent e) {
        new JChartAVSEdit(linePanel);
    }

    /**
     * Adds the clicked point. y is stored counted up from row 120, the way LinePanel draws it, so
     * a click on row 100 stores 20. The new segment runs from the new point back to the previous
     * one; the first point's segment is the point alone. At most 200 points fit.
     */
    final void onMouseClicked(MouseEvent e) {
        int i = linePanel.pointCount;
        linePanel.startX[i] = e.getX();
        linePanel.startY[i] = 120 - e.getY();
        if (i == 0) {
            linePanel.endX[i] = linePanel.startX[i];
            linePanel.endY[i] = linePanel.startY[i];
        } else {
            linePanel.endX[i] = linePanel.startX[i - 1];
            linePanel.endY[i] = linePanel.startY[i - 1];
        }
        linePanel.pointCount++;
        linePanel.repaint();
    }
}
