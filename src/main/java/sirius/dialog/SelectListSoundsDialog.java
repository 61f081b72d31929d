/*
 * Shows a modal playlist editor over a PlaylistModel built from the given list. The user inserts
 * sound files at the selected row, deletes rows or moves them up and down, and a label under the
 * buttons shows the total duration. The static on* handlers take the dialog as an argument and
 * work through its package-visible model and soundList fields, then call refreshLength so the
 * label and the list follow each change. onOk sets confirmed before hiding, and onCancel leaves it
 * unchanged, so a caller reads confirmed once the blocking setVisible(true) returns.
 */
package sirius.dialog;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import sirius.AppState;
import sirius.gui.MP3FileFilter;
import sound.audio.AudioFileInfo;
import sound.info.AudioInfoException;

public class SelectListSoundsDialog extends JDialog {

	/**
	 * List model shown by soundList; every handler edits it directly and the total-duration label
	 * is computed from it.
	 */
	PlaylistModel model;
	/**
	 * Set to true only by onOk; the caller reads it after the modal dialog is hidden to tell OK
	 * apart from Cancel or a window close.
	 */
	public boolean confirmed = false;
	private JButton deleteButton;
	private JButton downButton;
	private JButton insertButton;
	private JButton okButton;
	private JButton cancelButton;
	private JButton upButton;
	private JLabel lengthLabel;
	/**
	 * Package-visible so the static handlers can read and set the selected row.
	 */
	JList soundList;
	private JPanel topPanel;
	private JPanel buttonPanel;
	private JScrollPane scrollPane;

	/** Creates new form SelectListSoundsDialog */
	public SelectListSoundsDialog(java.awt.Frame parent, boolean modal, java.util.List list) {
		// Always created modal, so setVisible(true) blocks the caller until a handler hides the
		// dialog or the window is closed.
		super(parent, true);
		// The model must exist before initComponents, which installs it on soundList and reads its
		// total duration for the label.
		model = new PlaylistModel(list, false);
		initComponents();
	}

	/** This method is called from within the constructor to
      initialize the form.
	 */
	private void initComponents() {

		topPanel = new JPanel();
		GroupLayout topPanelLayout = new GroupLayout(topPanel);
		topPanel.setLayout(topPanelLayout);
		scrollPane = new JScrollPane();
		soundList = new JList();
		insertButton = new JButton();
		deleteButton = new JButton();
		upButton = new JButton();
		downButton = new JButton();
		lengthLabel = new JLabel();
		buttonPanel = new JPanel();
		cancelButton = new JButton();
		okButton = new JButton();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		soundList.setModel(model);
		soundList.addMouseListener(new SoundsListMouseAdapter(this));

		scrollPane.setViewportView(soundList);

		insertButton.setText(AppState.getTranslator().translate("Insert"));
		insertButton.addActionListener(new SoundsListInsertListener(this));

		deleteButton.setText(AppState.getTranslator().translate("Delete"));
		deleteButton.addActionListener(new SoundsListDeleteListener(this));

		upButton.setText(AppState.getTranslator().translate("Up"));
		upButton.addActionListener(new SoundsListUpListener(this));

		downButton.setText(AppState.getTranslator().translate("Down"));
		downButton.addActionListener(new SoundsListDownListener(this));

		lengthLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		// Puts the buttons in a column left of a 159-pixel-wide scroll pane, with the length label
		// on its own row beneath, pushed right by a 125-pixel gap.
		topPanelLayout.setHorizontalGroup(
				topPanelLayout.createSequentialGroup()
				.addGap(42, 42, 42)
				.addGroup(topPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(topPanelLayout.createSequentialGroup()
								.addPreferredGap(ComponentPlacement.RELATED, 125, 125)
								.addComponent(lengthLabel, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
								.addGroup(topPanelLayout.createSequentialGroup()
										.addGroup(topPanelLayout.createParallelGroup(Alignment.TRAILING)
												.addComponent(deleteButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(upButton, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
												.addComponent(downButton, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
												.addComponent(insertButton, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE))
												.addGap(18, 18, 18)
												.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)))
												.addGap(20, 20, 20)
				);
		topPanelLayout.setVerticalGroup(
				topPanelLayout.createSequentialGroup()
				.addGap(30, 30, 30)
				.addGroup(topPanelLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(scrollPane, Alignment.LEADING, 0, 0, Short.MAX_VALUE)
						.addGroup(Alignment.LEADING, topPanelLayout.createSequentialGroup()
								.addComponent(insertButton)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(deleteButton)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(upButton)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(downButton)))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(lengthLabel)
								.addPreferredGap(ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
				);
		// Initial text is the translated prefix followed by the formatted total of the model's
		// durations; refreshLength rebuilds the same string after each edit.
		lengthLabel.setText(AppState.getTranslator().translate("allLength") + PlaylistModel.formatDuration(model.getTotalDuration()));


		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.setLayout(new GridLayout());


		cancelButton.setText(AppState.getTranslator().translate("Cancel"));
		cancelButton.addActionListener(new SoundsListCancelListener(this));

		buttonPanel.add(cancelButton);


		okButton.setText(AppState.getTranslator().translate("OK"));
		okButton.addActionListener(new SelectListSoundsOkListener(this));

		buttonPanel.add(okButton);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addComponent(topPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(buttonPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		pack();
	}
	
		/**
		 * Called after every change to the model so the total stays current; updateUI reinstalls
		 * the list's look-and-feel delegate, which makes the list lay out and repaint its rows
		 * from the changed model.
		 */
		final void refreshLength() {
			
		lengthLabel.setText(AppState.getTranslator().translate("allLength") + PlaylistModel.formatDuration(model.getTotalDuration()));
		soundList.updateUI();
	}

	/** @param args the command line arguments */
	public static void main(String args[]) {
		// Queues the launcher on the event dispatch thread, where Swing components must be built.
		java.awt.EventQueue.invokeLater(new SelectListSoundsLauncher());
	}

	/** Lets the user pick sound files and inserts them at the selected position. */
	static void onInsert(SelectListSoundsDialog dialog, ActionEvent event) {
		// Opens in the folder used last and allows several files at once; the MP3 filter is added
		// to the chooser's filter choices.
		JFileChooser chooser = new JFileChooser(AppState.lastDirectory);
		chooser.addChoosableFileFilter(new MP3FileFilter());
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION) {
			File[] selectedFiles = chooser.getSelectedFiles();
			// Size before any insert; growth since then counts the files this loop has already
			// inserted.
			int sizeBefore = dialog.model.getSize();
			for (int i = 0; i < selectedFiles.length; i++) {
				// Remembers the folder of each chosen file so the next chooser opens there.
				if (!AppState.lastDirectory.equals(selectedFiles[i].getParent())) {
					AppState.lastDirectory = selectedFiles[i].getParent();
				}
				// Read again for each file. If row 2 is selected and inserts leave the selection
				// in place, the offset below puts A at 2, B at 3 and C at 4. A rejected file adds
				// nothing, so the next file takes its slot.
				int selectedIndex = dialog.soundList.getSelectedIndex();
				// Without a selection the files go to the top of the list.
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				// Each file goes after those inserted before it, so they keep the order chosen.
				selectedIndex += dialog.model.getSize() - sizeBefore;
				try {
					// Opening the stream is the format check: AudioSystem throws
					// UnsupportedAudioFileException for a file no installed reader recognises, and
					// that file is skipped with a message instead of being inserted.
					AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(selectedFiles[i]);
					AudioFileFormat audioFileFormat = AudioSystem.getAudioFileFormat(selectedFiles[i]);
					AudioFormat format = audioInputStream.getFormat();
					// The stream is only used to read the format and is closed before the file is
					// added.
					audioInputStream.close();
					// The length from AudioFileInfo is only printed; an AudioInfoException is
					// logged and does not stop the insert.
					try {
						AudioFileInfo info = new AudioFileInfo(selectedFiles[i]);
						System.out.println("getLength:" + info.getLength());
					} catch (AudioInfoException e) {
						e.printStackTrace();
					}
					System.out.println("getByteLength:" + audioFileFormat.getByteLength() + ",getFrameLength: "
							+ audioFileFormat.getType() + ",baseFormat.getSampleRate()" + format.getSampleRate());
					// The insert happens only after both AudioSystem calls succeed, and the label
					// is refreshed after each file.
					dialog.model.insert(selectedIndex, selectedFiles[i], selectedFiles[i].getName());
					dialog.refreshLength();
				} catch (UnsupportedAudioFileException e) {
					JOptionPane.showMessageDialog(null, AppState.getTranslator().translate("UnsupportedAudioFile_text"),
							AppState.getTranslator().translate("UnsupportedAudioFile_title"), JOptionPane.ERROR_MESSAGE);
				} catch (IOException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, AppState.getTranslator().translate("UnreadableFile_text"),
							AppState.getTranslator().translate("UnreadableFile_title"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	static void onDelete(SelectListSoundsDialog dialog, ActionEvent event) {
		int selectedIndex = dialog.soundList.getSelectedIndex();
		// Does nothing when no row is selected, since getSelectedIndex then returns -1.
		if (selectedIndex >= 0) {
			dialog.model.removeAt(selectedIndex);
			dialog.refreshLength();
		}
	}

	static void onUp(SelectListSoundsDialog dialog, ActionEvent event) {
		int selectedIndex = dialog.soundList.getSelectedIndex();
		// Row 0 cannot move up; after the move the selection follows the entry to its new index,
		// so repeated presses keep moving the same entry.
		if (selectedIndex > 0) {
			dialog.model.moveUp(selectedIndex);
			dialog.soundList.setSelectedIndex(selectedIndex - 1);
			dialog.refreshLength();
		}
	}

	static void onDown(SelectListSoundsDialog dialog, ActionEvent event) {
		int selectedIndex = dialog.soundList.getSelectedIndex();
		// Moves only when a row is selected and it is not the last; with 5 rows, index 4 is
		// rejected because 4 + 1 is not below 5.
		if (selectedIndex >= 0 && selectedIndex + 1 < dialog.model.getSize()) {
			dialog.model.moveDown(selectedIndex);
			dialog.soundList.setSelectedIndex(selectedIndex + 1);
			dialog.refreshLength();
		}
	}

	static void onCancel(SelectListSoundsDialog dialog, ActionEvent event) {
		// Hides without touching confirmed, which ends the caller's blocking setVisible call.
		dialog.setVisible(false);
	}

	static void onOk(SelectListSoundsDialog dialog, ActionEvent event) {
		// confirmed must be set before hiding, because hiding ends the caller's blocking
		// setVisible call and the caller then reads it.
		dialog.confirmed = true;
		dialog.setVisible(false);
	}
}
