/*
 * Lets the user pick a generation mode, an optional light-user choice and three options before
 * generating. The permission flags are copied from AppState at construction and decide which radio
 * buttons are enabled and which one starts selected. The button listeners write mode, choice,
 * outputPath and confirmed into package-private fields, and the caller reads them through the
 * getters after the dialog hides. The choice panel, holding a combo of "1" to "6", is shown or
 * hidden by updateChoiceVisibility whenever a radio button is pressed.
 */
package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import sirius.AppState;

public class GenerateDialog extends JDialog {
    private ButtonGroup modeGroup;
    /**
     * Package-private so the listeners in this package can read which mode is selected.
     */
    JRadioButton generateAvsButton;
    private JPanel modePanel;
    private JLabel choiceLabel;
    private JCheckBox noShutdownCheckBox;
    private JPanel choicePanel;
    JComboBox choiceCombo;
    private JButton cancelButton;
    private JButton generateButton;
    private JPanel buttonPanel;
    JRadioButton lightUserButton;
    /**
     * Written only by GenerateButtonListener: 0 light user, 1 generate AVS, 2 only sound; it stays
     * 0 until Generate is pressed.
     */
    int mode;
    /**
     * Zero-based combo index, so the entry "1" is stored as 0; it is updated only in light-user
     * mode.
     */
    int choice;
    private JCheckBox backgroundCheckBox;
    private JCheckBox commentCheckBox;
    private JPanel optionsPanel;
    JRadioButton onlySoundButton;
    /**
     * Null until a file is approved in the chooser opened by GenerateButtonListener.
     */
    String outputPath;
    /**
     * Copied once at construction, so later AppState changes do not affect a dialog that already
     * exists.
     */
    private boolean onlySoundAllowed;
    private boolean generateAvsAllowed;
    private JPanel bottomPanel;
    private boolean lightUserAllowed;
    /**
     * Set true by GenerateButtonListener; cancel leaves it unchanged.
     */
    public boolean confirmed;

    /**
     * Standalone preview with all three modes allowed; the parent frame is never shown.
     */
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        AppState.onlySoundAllowed = true;
        AppState.generateAvsAllowed = true;
        AppState.lightUserAllowed = true;
        GenerateDialog inst = new GenerateDialog(frame);
        inst.setVisible(true);
    }

    public GenerateDialog(JFrame frame) {
        super(frame);
        // The flags must be copied before buildUi runs, because buildUi reads them to enable and
        // preselect the buttons.
        this.onlySoundAllowed = AppState.onlySoundAllowed;
        this.generateAvsAllowed = AppState.generateAvsAllowed;
        this.lightUserAllowed = AppState.lightUserAllowed;
        this.buildUi();
    }

    private void buildUi() {
        // Any exception during building is printed, leaving the dialog built only up to the
        // failing step.
        try {
            this.modePanel = new JPanel();
            // Holds four components (three radio buttons and the choice panel) in five rows, so
            // one row stays empty.
            GridLayout modePanelLayout = new GridLayout(5, 1);
            modePanelLayout.setHgap(5);
            modePanelLayout.setVgap(5);
            modePanelLayout.setColumns(1);
            modePanelLayout.setRows(5);
            this.modePanel.setLayout(modePanelLayout);
            this.modeGroup = new ButtonGroup();
            this.getContentPane().add(this.modePanel, "Center");
            this.modePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            this.onlySoundButton = new JRadioButton();
            this.modePanel.add(this.onlySoundButton);
            this.onlySoundButton.setText(AppState.getTranslator().translate("OnlySound"));
            // A disallowed button is disabled and never added to the group. Preselection priority
            // is generate AVS, then only sound, then light user; for example, with only sound and
            // light user allowed, only sound starts selected. With none allowed, nothing is
            // selected.
            this.onlySoundButton.setEnabled(this.onlySoundAllowed);
            if (this.onlySoundAllowed) {
                this.modeGroup.add(this.onlySoundButton);
                if (!this.generateAvsAllowed) {
                    this.onlySoundButton.setSelected(true);
                }
            }

            this.generateAvsButton = new JRadioButton();
            this.modePanel.add(this.generateAvsButton);
            this.generateAvsButton.setText(AppState.getTranslator().translate("GenerateAVS"));
            if (this.generateAvsAllowed) {
                this.modeGroup.add(this.generateAvsButton);
                this.generateAvsButton.setSelected(true);
            }

            this.generateAvsButton.setEnabled(this.generateAvsAllowed);
            this.lightUserButton = new JRadioButton();
            this.modePanel.add(this.lightUserButton);
            this.lightUserButton.setText(AppState.getTranslator().translate("LightUserSession"));
            // Pressing light user runs updateChoiceVisibility, which shows the choice panel.
            this.lightUserButton.addActionListener(new GenerateLightUserListener(this));
            this.lightUserButton.setEnabled(this.lightUserAllowed);
            if (this.lightUserAllowed) {
                this.modeGroup.add(this.lightUserButton);
                if (!this.onlySoundAllowed && !this.generateAvsAllowed) {
                    this.lightUserButton.setSelected(true);
                }
            }

            // Pressing generate AVS or only sound reruns the visibility check, so leaving light user
            // hides the choice panel.
            this.generateAvsButton.addActionListener(new GenerateVisibilityListener(this));
            this.onlySoundButton.addActionListener(new GenerateVisibilityListener(this));
            this.choicePanel = new JPanel();
            this.modePanel.add(this.choicePanel);
            this.choicePanel.setBorder(new LineBorder(new Color(0, 0, 0), 1, false));
            this.choicePanel.setEnabled(false);
            // Starts hidden; only updateChoiceVisibility, called from the radio listeners, makes
            // it visible.
            this.choicePanel.setVisible(false);
            this.choiceLabel = new JLabel();
            this.choicePanel.add(this.choiceLabel);
            this.choiceLabel.setText(AppState.getTranslator().translate("ChoiceNumber"));
            String choices[] = new String[6];
            for (int i = 0; i < choices.length; ++i) {
                // The label is i + 1, so index 0 shows "1" and index 5 shows "6".
                choices[i] = (i + 1) + "";
            }

            DefaultComboBoxModel choiceComboModel = new DefaultComboBoxModel(choices);
            this.choiceCombo = new JComboBox();
            this.choicePanel.add(this.choiceCombo);
            this.choiceCombo.setModel(choiceComboModel);
            this.bottomPanel = new JPanel();
            BorderLayout bottomPanelLayout = new BorderLayout();
            this.bottomPanel.setLayout(bottomPanelLayout);
            this.getContentPane().add(this.bottomPanel, "South");
            this.optionsPanel = new JPanel();
            this.bottomPanel.add(this.optionsPanel, "Center");
            // Three rows, one for each option checkbox added below.
            GridLayout optionsPanelLayout = new GridLayout(3, 1);
            optionsPanelLayout.setHgap(5);
            optionsPanelLayout.setVgap(5);
            optionsPanelLayout.setColumns(1);
            optionsPanelLayout.setRows(3);
            this.optionsPanel.setLayout(optionsPanelLayout);
            this.optionsPanel.setPreferredSize(new Dimension(392, 51));
            this.optionsPanel.setMinimumSize(new Dimension(100, 10));
            this.backgroundCheckBox = new JCheckBox();
            this.optionsPanel.add(this.backgroundCheckBox);
            this.backgroundCheckBox.setText(AppState.getTranslator().translate("insertBackground"));
            this.commentCheckBox = new JCheckBox();
            this.optionsPanel.add(this.commentCheckBox);
            this.commentCheckBox.setText(AppState.getTranslator().translate("recordComment"));
            this.noShutdownCheckBox = new JCheckBox();
            this.optionsPanel.add(this.noShutdownCheckBox);
            this.noShutdownCheckBox.setText(AppState.getTranslator().translate("NoShutDownMp3"));
            this.buttonPanel = new JPanel();
            this.bottomPanel.add(this.buttonPanel, "South");
            this.buttonPanel.setPreferredSize(new Dimension(392, 48));
            this.generateButton = new JButton();
            this.buttonPanel.add(this.generateButton);
            this.generateButton.setText(AppState.getTranslator().translate("Generate"));
            this.generateButton.addActionListener(new GenerateButtonListener(this));
            this.cancelButton = new JButton();
            this.buttonPanel.add(this.cancelButton);
            this.cancelButton.setText(AppState.getTranslator().translate("Cancel"));
            this.cancelButton.addActionListener(new GenerateCancelListener(this));
            // A fixed size is used instead of pack, so the preferred sizes above only shape the
            // layout inside it.
            this.setSize(400, 222);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Visible exactly when light user is selected; it is called from each radio button's listener,
     * so it tracks every mode change made by clicking.
     */
    protected final void updateChoiceVisibility() {
        if (this.lightUserButton.isSelected()) {
            this.choicePanel.setVisible(true);
        } else {
            this.choicePanel.setVisible(false);
        }

    }

    /**
     * Meaningful only after Generate was pressed; before that, mode is 0 and choice is 0.
     */
    public final int getMode() {
        return this.mode;
    }

    public final int getChoice() {
        return this.choice;
    }

    public final String getOutputPath() {
        return this.outputPath;
    }

    /**
     * The checkbox getters read live component state, so they still work after the dialog hides,
     * whether it was confirmed or cancelled.
     */
    public final boolean isCommentRecorded() {
        return this.commentCheckBox.isSelected();
    }

    public final boolean isBackgroundInserted() {
        return this.backgroundCheckBox.isSelected();
    }

    public final boolean isNoShutdownMp3() {
        return this.noShutdownCheckBox.isSelected();
    }
}
