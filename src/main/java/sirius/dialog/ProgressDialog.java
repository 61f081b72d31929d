/*
 * Shows a titled dialog, sized 281 by 76, with a progress bar and a Cancel button placed side by
 * side by a flow layout. Nothing here moves the bar or reacts to the button; the two getters hand
 * both components to other code.
 */
package sirius.dialog;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog {
	private JProgressBar progressBar;
	private JButton cancelButton;

    /**
     * Demo entry point that shows an empty dialog.
     */
    public static void main(String[] args) {
    	JFrame frame = new JFrame();
        ProgressDialog inst= new ProgressDialog(frame);
       
        inst.setVisible(true);
    	
    }
    
    public ProgressDialog(JFrame frame) {
    	super(frame);
    	try {
    		FlowLayout progrlayout = new FlowLayout();
    		getContentPane().setLayout(progrlayout);
    		this.setTitle("progress");
    		progressBar = new JProgressBar();
    		getContentPane().add(progressBar);
    		cancelButton = new JButton();
    		getContentPane().add(cancelButton);
    		cancelButton.setText("Cancel");
    		this.setSize(281, 76);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    public final JProgressBar getProgressBar() {
        return this.progressBar;
    }

    public final JButton getCancelButton() {
        return this.cancelButton;
    }
}
