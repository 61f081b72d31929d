/*
 * Builds a dialog for choosing how output is produced. It offers a generate option and a session
 * option as radio buttons, plus a number choice from 1 to 6 that updateChoiceVisibility shows only
 * while the session option is selected. Below these sit two check boxes and the Generate and
 * Cancel buttons. Which options are enabled and preselected depends on three AppState permission
 * flags, copied into fields when the dialog is created. generateActionPerformed asks for a save
 * location, stores the chosen path in outputPath, records its folder in AppState.lastDirectory and
 * hides the dialog.
 */
package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import sirius.AppState;
import sirius.gui.MP3FileFilter;

public class PlayDialog extends javax.swing.JDialog {
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JRadioButton generateRadio;
    private javax.swing.JPanel radioPanel;
    private javax.swing.JLabel choiceLabel;
    private javax.swing.JCheckBox noShutDownCheck;
    private javax.swing.JPanel choicePanel;
    /**
     * Package-private, like sessionRadio, so other code in the package can read the chosen number;
     * its entries are the strings "1" to "6".
     */
    javax.swing.JComboBox choiceCombo;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton generateButton;
    private javax.swing.JPanel buttonPanel;
    javax.swing.JRadioButton sessionRadio;
    private javax.swing.JCheckBox insertBackgroundCheck;
    private javax.swing.JPanel checkPanel;
 
    /**
     * Stays null until the user approves a file in generateActionPerformed; a cancelled chooser
     * leaves any earlier value in place.
     */
    String outputPath;

    /* permission flags copied from the application state */
    private boolean onlySoundAllowed = AppState.onlySoundAllowed;
    private boolean generateEnabled = AppState.generateAvsAllowed;

    private javax.swing.JPanel southPanel;
    /**
     * Like the two flags above, this is read once when the dialog is constructed, before
     * initComponents runs, so later changes to AppState.lightUserAllowed do not reach an existing
     * dialog.
     */
    private boolean sessionEnabled = AppState.lightUserAllowed;
    
    /**
     * Demo entry point. The flags are set before construction because the fields copy them at that
     * moment, so both radio options come up enabled, with generate preselected.
     */
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        AppState.onlySoundAllowed = true;
        AppState.generateAvsAllowed = true;
        AppState.lightUserAllowed = true;
    	PlayDialog dialog= new PlayDialog(frame);
        dialog.setVisible(true);
    }
    
    /**
     * Private, so only code in this class, such as main, can create the dialog; the frame becomes
     * the dialog's owner.
     */
    private PlayDialog(JFrame frame) {
        super(frame);
        initComponents();
    }
    
    /**
     * Puts the radio panel in the centre and a south panel holding the check boxes above the
     * buttons. Any exception is printed and stops the build at that point, leaving the remaining
     * components unadded.
     */
    private void initComponents() {
    	try {
            radioPanel = new JPanel();
            // Five rows of one column, but only three components are added (the two radios and the
            // choice panel), so the lower two rows stay empty.
            GridLayout switchPanelLayout = new GridLayout(5, 1);
            switchPanelLayout.setHgap(5);
            switchPanelLayout.setVgap(5);
            switchPanelLayout.setColumns(1);
            switchPanelLayout.setRows(5);
            radioPanel.setLayout(switchPanelLayout);
            this.buttonGroup = new ButtonGroup();
    		getContentPane().add(radioPanel, BorderLayout.CENTER);
    		radioPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

			generateRadio = new JRadioButton();
    		radioPanel.add(generateRadio);
    		generateRadio.setText(AppState.getTranslator().translate("GenerateAVS"));

    		// Only an enabled option joins the button group and can become the default selection.
    		if (generateEnabled) {
    			buttonGroup.add(generateRadio);
    			generateRadio.setSelected(true);
    		}
    		generateRadio.setEnabled(generateEnabled);

			sessionRadio = new JRadioButton();
    		radioPanel.add(sessionRadio);
    		sessionRadio.setText(AppState.getTranslator().translate("LightUserSession"));
    		sessionRadio.addActionListener(new PlaySessionListener(this));
    		sessionRadio.setEnabled(sessionEnabled);

    		
    		
    		// The session option starts selected only when it is enabled, onlySoundAllowed is false
    		// and generating is disabled. If generating is enabled, generating wins; if it is
    		// disabled and onlySoundAllowed is true, no option starts selected.
    		if (sessionEnabled) {
    			buttonGroup.add(sessionRadio);
    			if (! onlySoundAllowed) {
    				if (!generateEnabled) {
    					sessionRadio.setSelected(true);
    				}
    			}
    		}
    		generateRadio.addActionListener(new PlayRefreshListener(this));
    		
    		
    		choicePanel = new JPanel();
    		radioPanel.add(choicePanel);
    		choicePanel.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, false));
    		// Hidden at start; updateChoiceVisibility reveals it while sessionRadio is selected.
    		choicePanel.setEnabled(false);
    		choicePanel.setVisible(false);

			choiceLabel = new JLabel();
    		choicePanel.add(choiceLabel);
    		choiceLabel.setText(AppState.getTranslator().translate("ChoiceNumber"));
    		String[] choices = new String[6];
    		// Index 0 holds "1" and index 5 holds "6", so the combo's selected index is one less
    		// than the number shown.
    		for (int i = 0; i < choices.length; i++) {
    			choices[i] = "" + (i + 1);
    		}
    		DefaultComboBoxModel choiceModel = new DefaultComboBoxModel(choices);
			choiceCombo = new JComboBox();
    		choicePanel.add(choiceCombo);
    		choiceCombo.setModel(choiceModel);

    		
    		southPanel = new JPanel();
    		BorderLayout southPanelLayout = new BorderLayout();
    		southPanel.setLayout(southPanelLayout);
    		getContentPane().add(southPanel, BorderLayout.SOUTH);


    		checkPanel = new JPanel();
    		southPanel.add(checkPanel, BorderLayout.CENTER);
    		GridLayout checkPanelLayout = new GridLayout(3, 1);
    		checkPanelLayout.setHgap(5);
			checkPanelLayout.setVgap(5);
			checkPanelLayout.setColumns(1);
			checkPanelLayout.setRows(3);
			checkPanel.setLayout(checkPanelLayout);
			// Preferred height 51 for three grid rows; only two check boxes are added, so one row
			// stays empty.
			checkPanel.setPreferredSize(new java.awt.Dimension(392, 51));
			checkPanel.setMinimumSize(new java.awt.Dimension(100, 10));
			
			insertBackgroundCheck = new JCheckBox();
			checkPanel.add(insertBackgroundCheck);
			insertBackgroundCheck.setText(AppState.getTranslator().translate("insertBackground"));


			noShutDownCheck = new JCheckBox();
			checkPanel.add(noShutDownCheck);
			noShutDownCheck.setText(AppState.getTranslator().translate("NoShutDownMp3"));

			buttonPanel = new JPanel();
			southPanel.add(buttonPanel, BorderLayout.SOUTH);
			buttonPanel.setPreferredSize(new java.awt.Dimension(392, 48));
			
			generateButton = new JButton();
			buttonPanel.add(generateButton);
			generateButton.setText(AppState.getTranslator().translate("Generate"));
			generateButton.addActionListener(new PlayGenerateListener(this));

			
			cancelButton = new JButton();
			buttonPanel.add(cancelButton);
			cancelButton.setText(AppState.getTranslator().translate("Cancel"));
			cancelButton.addActionListener(new PlayHideListener(this));

			
			{
				// A fixed size of 400 by 222 pixels is used instead of pack().
				this.setSize(400, 222);
			}

    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    }
  

    /**
     * Set the choice label and combo instances' visibilities based on sessionRadio's state.
     */
    protected final void updateChoiceVisibility() {
        if (this.sessionRadio.isSelected()) {
            this.choicePanel.setVisible(true);
        } else {
            this.choicePanel.setVisible(false);
        }
    }

    /**
     * Asks for the output file, remembers its path and directory, then hides the dialog.
     */
    void generateActionPerformed(ActionEvent event) {
        if (this.sessionRadio.isSelected()) {
            // selected choice is queried but not stored
            this.choiceCombo.getSelectedIndex();
        }
        JFileChooser chooser = new JFileChooser(AppState.lastDirectory);
        chooser.setFileFilter(new MP3FileFilter());
        String fileName = AppState.getDefaultFileName();
        // Cuts the default name at its first ".avs", so "show.avs" becomes "show"; the chooser's
        // MP3 filter then applies to the name it offers.
        if (fileName.endsWith(".avs")) {
            fileName = fileName.substring(0, fileName.indexOf(".avs"));
        }
        chooser.setSelectedFile(new File(fileName));
        // Approval stores the absolute path and its parent folder, so the next chooser opens
        // there; on cancel nothing is stored, but the dialog still hides below.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            this.outputPath = chooser.getSelectedFile().getAbsolutePath();
            AppState.lastDirectory = chooser.getSelectedFile().getParent();
            System.out.println(this.outputPath);
        }
        this.setVisible(false);
    }
}
