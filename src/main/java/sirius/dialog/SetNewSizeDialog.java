/*
 * Asks for a session time as an integer from 1 to 1000, entered in a text field preset to 10. onOk
 * parses the field into timeValue and hides the dialog with confirmed set only when the value is
 * in range. Otherwise it writes a red warning beside the label and leaves the dialog open.
 * onCancel clears confirmed and hides it. The dialog is built with the owner-only JDialog
 * constructor, which makes it modeless, so a caller reads timeValue and confirmed after it has
 * been hidden.
 */
package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import sirius.AppState;
import sirius.Translator;

public class SetNewSizeDialog extends javax.swing.JDialog {

	private JPanel inputPanel;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JLabel timeLabel;
	JTextField timeField;
	JLabel warningLabel;
	private JPanel fieldPanel;
	private JButton okButton;
	/**
	 * Default matching the field's initial text; every parsed entry overwrites it, even one then
	 * rejected as out of range.
	 */
	public int timeValue = 10;
	/**
	 * True only after onOk accepted a value; onCancel resets it.
	 */
	public boolean confirmed;

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		// Standalone launch; the translator must be set before construction because every label
		// text is translated.
		AppState.setTranslator(new Translator("menu"));
		try {
			AppState.setConfig(new Properties());
		} catch (Exception e) {
			System.out.println("new Config");
			AppState.setConfig(new Properties());
		}

		SetNewSizeDialog dialog = new SetNewSizeDialog(frame);
		dialog.setVisible(true);
	}

	public SetNewSizeDialog(JFrame frame) {
		super(frame);
		// Any exception during construction is printed, and the dialog stays as far as it was
		// built.
		try {
			inputPanel = new JPanel();
			// One row of two cells: the label-and-warning panel on the left, the text field on the
			// right.
			GridLayout inputPanelLayout = new GridLayout(1, 2);
			inputPanelLayout.setHgap(5);
			inputPanelLayout.setVgap(5);
			inputPanelLayout.setColumns(2);
			inputPanel.setLayout(inputPanelLayout);
			getContentPane().add(inputPanel, BorderLayout.CENTER);
			inputPanel.setLayout(inputPanelLayout);
			inputPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			inputPanel.setPreferredSize(new java.awt.Dimension(657, 38));

			fieldPanel = new JPanel();
			inputPanel.add(fieldPanel);
			BorderLayout fieldPanelLayout = new BorderLayout();
			fieldPanel.setLayout(fieldPanelLayout);

			timeLabel = new JLabel();
			fieldPanel.add(timeLabel, BorderLayout.CENTER);
			timeLabel.setText(AppState.getTranslator().translate("insertTimeOfSession") + ":");
			timeLabel.setPreferredSize(new java.awt.Dimension(224, 33));
			timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

			warningLabel = new JLabel();
			// The warning sits west of the label and stays empty until onOk rejects an entry.
			fieldPanel.add(warningLabel, BorderLayout.WEST);
			warningLabel.setPreferredSize(new java.awt.Dimension(100, 23));
			warningLabel.setForeground(new java.awt.Color(255, 0, 0));

			timeField = new JTextField();
			inputPanel.add(timeField);
			timeField.setText("10");
			timeField.setSize(100, 30);
			timeField.setPreferredSize(new java.awt.Dimension(324, 37));

			buttonPanel = new JPanel();
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			buttonPanel.setEnabled(false);

			okButton = new JButton();
			buttonPanel.add(okButton);
			okButton.setText(AppState.getTranslator().translate("OK"));
			okButton.addActionListener(new SetNewSizeOkListener(this));

			cancelButton = new JButton();
			buttonPanel.add(cancelButton);
			cancelButton.setText(AppState.getTranslator().translate("Cancel"));
			cancelButton.addActionListener(new SetNewSizeCancelListener(this));

			this.setSize(665, 122);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads the entered time; closes the dialog only if it lies between 1 and 1000. */
	static void onOk(SetNewSizeDialog dialog, ActionEvent event) {
		try {
			// Integer.decode also accepts a sign and hex or octal prefixes: "0x10" gives 16 and
			// "010" gives 8, both in range, while "abc" or an empty field throws
			// NumberFormatException.
			dialog.timeValue = Integer.decode(dialog.timeField.getText());
			// Both bounds are inclusive: 1 and 1000 pass, while 0 and 1001 show the translated
			// text followed by " 1!" or " 1000!" and keep the dialog open.
			if (dialog.timeValue < 1) {
				dialog.warningLabel.setText(AppState.getTranslator().translate("TimeIsLesserThanWarning") + " " + 1 + "!");
				return;
			}
			if (dialog.timeValue > 1000) {
				dialog.warningLabel.setText(AppState.getTranslator().translate("TimeIsGreaterThanWarning") + " " + 1000 + "!");
				return;
			}
			// The warning is not cleared on success; the dialog only hides.
			dialog.confirmed = true;
			dialog.setVisible(false);
		} catch (NumberFormatException e) {
			// timeValue keeps its previous value here, because decode failed before the
			// assignment.
			dialog.warningLabel.setText(AppState.getTranslator().translate("badTimeFormatWarning"));
		}
	}

	static void onCancel(SetNewSizeDialog dialog, ActionEvent event) {
		dialog.confirmed = false;
		dialog.setVisible(false);
	}
}
