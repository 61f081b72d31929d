/*
 * Builds a dialog whose central grid holds the session-time label row with a red warning label,
 * its text field, and the maximum-frequency label and field, with OK and Cancel buttons below. The
 * buttons get Time2OkListener and Time2CancelListener, each built with this dialog. All labels are
 * looked up through AppState.getTranslator() during construction, which main sets up before
 * creating the dialog.
 */
package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import sirius.AppState;
import sirius.Translator;

/**
 * Dialog that asks for a session time and a maximum frequency. Results stay in the public
 * fields, and confirmed is true only after OK with a session time in range.
 */
public class Time2Dialog extends JDialog
{
	private JPanel gridPanel;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JLabel timeLabel;
	JTextField timeField;
	JLabel timeWarningLabel;
	private JPanel timeRowPanel;
	JTextField maxFrField;
	private JLabel maxFrLabel;
	private JButton okButton;
	
	/**
	 * Defaults hold until OK parses a value; sessionTime can change even when OK rejects it, so
	 * read it only when confirmed is true.
	 */
	public int sessionTime=10;
	public int maxFrOfSession=10;
	public boolean confirmed;
	
	/**
	 * Displays this JDialog for testing.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		AppState.setTranslator(new Translator("menu"));
		try
		{
			AppState.setConfig(new Properties());
		}catch (Exception e)
		{
			System.out.println("new Config");
			AppState.setConfig(new Properties());
		}
		Time2Dialog inst = new Time2Dialog(frame);
		inst.setVisible(true);
	}
	
	public Time2Dialog(JFrame frame)
	{
		super(frame);
		try
		{
			{
				gridPanel = new JPanel();
				// Two rows by two columns fill in the order added: time row, time field, then
				// frequency label, frequency field.
				GridLayout gridPanelLayout = new GridLayout(2, 2);
				gridPanelLayout.setHgap(5);
				gridPanelLayout.setVgap(5);
				gridPanelLayout.setColumns(2);
				gridPanelLayout.setRows(2);
				gridPanel.setLayout(gridPanelLayout);
				{
					getContentPane().add(gridPanel, BorderLayout.CENTER);										
					gridPanel.setLayout(gridPanelLayout);
					gridPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
					gridPanel.setPreferredSize(new java.awt.Dimension(392, 123));
					{
						timeRowPanel = new JPanel();
						gridPanel.add(timeRowPanel);
						BorderLayout timeRowPanelLayout = new BorderLayout();
						timeRowPanel.setLayout(timeRowPanelLayout);
						{
							timeLabel = new JLabel();
							timeRowPanel.add(timeLabel,BorderLayout.CENTER);
							timeLabel.setText(AppState.getTranslator().translate("insertTimeOfSession")+":");
							timeLabel.setPreferredSize(new java.awt.Dimension(126, 23));
							timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
						}
						{
							timeWarningLabel = new JLabel();
							// The warning sits left of the label text in the same cell and stays
							// empty until OK rejects the time.
							timeRowPanel.add(timeWarningLabel,BorderLayout.WEST);
							timeWarningLabel.setPreferredSize(new java.awt.Dimension(100, 23));
							timeWarningLabel.setForeground(new java.awt.Color(255, 0, 0));
						}
					}
					{
						timeField = new JTextField();
						gridPanel.add(timeField);
						// Starts at 10, matching the default of sessionTime.
						timeField.setText("10");
						timeField.setSize(100, 30);
						timeField.setPreferredSize(new java.awt.Dimension(106, 30));
					}
					{
						maxFrLabel = new JLabel();
						gridPanel.add(maxFrLabel);
						maxFrLabel.setText(AppState.getTranslator().translate("maxFrOfSession")+":");
						maxFrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
					}
					{
						maxFrField = new JTextField();
						gridPanel.add(maxFrField);
						// Starts at 12, the same value an invalid frequency falls back to.
						maxFrField.setText("12");
					}
				}
			}					
			{
				buttonPanel = new JPanel();
				getContentPane().add(buttonPanel, BorderLayout.SOUTH);
				buttonPanel.setEnabled(false);
				{
					okButton = new JButton();
					buttonPanel.add(okButton);
					okButton.setText(AppState.getTranslator().translate("OK"));
					okButton.addActionListener(new Time2OkListener(this));
				}
				{
					cancelButton = new JButton();
					buttonPanel.add(cancelButton);
					cancelButton.setText(AppState.getTranslator().translate("Cancel"));
					cancelButton.addActionListener(new Time2CancelListener(this));
				}
			}
			
			this.setSize(665, 122);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The frequency never blocks closing; only 1..40 is kept. Integer.decode also takes "0x10"
	 * as 16 and "010" as octal 8.
	 */
	void okActionPerformed(ActionEvent evt)
	{
		// an invalid maximum frequency falls back to 12
		try
		{
			maxFrOfSession = Integer.decode(maxFrField.getText());
			// Out-of-range values are replaced rather than reported: "0", "-5" and "41" all become
			// 12, while "40" is kept.
			if (maxFrOfSession < 1)
			{
				maxFrOfSession = 12;
			} else if (maxFrOfSession > 40)
			{
				maxFrOfSession = 12;
			}
		} catch (NumberFormatException e)
		{
			// Text such as "abc" that Integer.decode cannot read also gives 12.
			maxFrOfSession = 12;
		}
		try
		{
			// The frequency is settled first, so it is updated even when the session time is then
			// rejected and the dialog stays open.
			sessionTime = Integer.decode(timeField.getText());
			// Accepted range is 1 to 1000; outside it a warning naming the bound is shown and the
			// dialog stays open with confirmed unchanged.
			if (sessionTime < 1)
			{
				timeWarningLabel.setText(AppState.getTranslator().translate("TimeIsLesserThanWarning") + " " + 1 + "!");
				return;
			}
			if (sessionTime > 1000)
			{
				timeWarningLabel.setText(AppState.getTranslator().translate("TimeIsGreaterThanWarning") + " " + 1000 + "!");
				return;
			}
			// Reached only after both range checks pass; for example "0x3C" decodes to 60 and is
			// accepted.
			confirmed = true;
			setVisible(false);
		} catch (NumberFormatException e)
		{
			// Unreadable text such as "ten" leaves sessionTime unchanged and shows the format
			// warning instead of closing.
			timeWarningLabel.setText(AppState.getTranslator().translate("badTimeFormatWarning"));
		}
	}

	/**
	 * Cancel hides the dialog with confirmed false; sessionTime and maxFrOfSession keep whatever
	 * values they held.
	 */
	void cancelActionPerformed(ActionEvent evt)
	{
		confirmed = false;
		setVisible(false);
	}
}
