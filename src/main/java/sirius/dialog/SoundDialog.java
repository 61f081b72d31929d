package sirius.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Properties;

import javax.sound.sampled.LineUnavailableException;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import sirius.AppState;
import sirius.Translator;
import sound.PlaySound;
import sound.QSound;

/** Dialog in which a sound is put together section by section.
 The choice made in one section decides which section is shown next.
 The dialog edits a single QSound instance.*/

public class SoundDialog extends JDialog implements ActionListener {

	/** This is the sound object edited by the dialog */
	public QSound sound = null;
	/**
	 * Static, so every new dialog replaces the option lists for all instances.
	 */
	static String[][] optionNames;

	// The order is always the same, independent of the structure of the screens.
	private static final String sectionNames[] = new String[] {"Sound", "Octave", "Tone", "Noise", "SMusic", "Stimulation", "Modulation", "Depth_Mod", "ok"};

	private int currentSection = 0;
	public boolean confirmed = false;

	// All possible screen transitions:
	// From section{0} to section{1}, and select option{2} to continue (-1 means any option)
	private static final int transitions[][] = new int[][]{
		{0, 8, 0},
		{0, 1, 1},
		{0, 3, 3},
		{0, 4, 2},
		{1, 2, -1},
		{2, 5, -1},
		{3, 5, -1},
		{5, 7, 0},
		{5, 8, 1},
		{5, 8, 2},
		{6, 7, -1},
		{7, 8, -1},
		{4, 5, -1},};

	int sectionIndex;
	boolean playing = false;
	JButton playButton;
	private JButton okButton;
	private JButton cancelButton;
	private JLabel[] sectionLabels;
	JList[] sectionLists;
	private JPanel buttonPanel;
	private JPanel listsPanel;
	private JPanel[] sectionPanels;
	private JScrollPane[] sectionScrolls;

	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Every path that hides the dialog passes through here, so playback never outlives the visible
	 * dialog.
	 */
	@Override
	public void setVisible(boolean visible) {

		if (playing && !visible) {
			PlaySound.stopPlayback();
			playing = false;
		}

		super.setVisible(visible);
	}

	/** The method translates all names to the current menu langauge */
	public static String[] translateAll(String names[]) {

		String[] result = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			result[i] = AppState.getTranslator().translate(names[i], false);
		}

		return result;
	}

	/** This is the constructor
        @param parent the parent JFrame
        @param sound the value from which the edited QSound instance is created */
	public SoundDialog(JFrame parent, int sound) {
		super(parent);

		this.sound = new QSound( sound );
		// Must come before the loop below, because case 4 takes this array. The SMusic choices
		// reflect AppState.soundFiles as it is when the dialog is built.
		QSound.listNames = new PlaylistModel(AppState.soundFiles, false).getDisplayNames();
		optionNames = new String[8][];
		for(int i = 0; i < optionNames.length; i++){
			switch (i) {
				case 0: optionNames[i] = QSound.typeNames; break;
				case 1: optionNames[i] = QSound.octaveNames; break;
				case 2: optionNames[i] = QSound.noteNames; break;
				case 3: optionNames[i] = QSound.noiseNames; break;
				case 4: optionNames[i] = QSound.listNames; break;
				case 5: optionNames[i] = QSound.panNames; break;
				case 6: optionNames[i] = QSound.amNames; break;
				case 7: optionNames[i] = QSound.depthLabels; break;
			}
		}
		buildUi();
		initSelections();
		this.pack();
		// Replaces the size chosen by pack() with a fixed one.
		this.setBounds(100, 100, 500, 350);
	}

	/** Constructs the GUI for this dialog (form) */
	private void buildUi() {

		buttonPanel = new JPanel();
		playButton = new JButton();
		okButton = new JButton();
		cancelButton = new JButton();
		listsPanel = new JPanel();
		sectionPanels = new JPanel[8];
		sectionLabels = new JLabel[8];
		sectionScrolls = new JScrollPane[8];
		sectionLists = new JList[8];

		listsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 1));

		for (sectionIndex = 0; sectionIndex < sectionPanels.length; sectionIndex++) {

			sectionPanels[sectionIndex] = new JPanel();
			sectionLabels[sectionIndex] = new JLabel();
			sectionScrolls[sectionIndex] = new JScrollPane();
			sectionLists[sectionIndex] = new JList();

			sectionPanels[sectionIndex].setLayout(new BorderLayout());
			sectionLabels[sectionIndex].setText(AppState.getTranslator().translate(sectionNames[sectionIndex]));
			sectionPanels[sectionIndex].add(sectionLabels[sectionIndex], BorderLayout.NORTH);

			sectionLists[sectionIndex].setModel(new SoundListModel(this));
			sectionLists[sectionIndex].addMouseListener(new SoundDialogClickListener(this));

			sectionScrolls[sectionIndex].setViewportView(sectionLists[sectionIndex]);
			sectionPanels[sectionIndex].add(sectionScrolls[sectionIndex], BorderLayout.CENTER);

			// Only the first section starts enabled and visible; the others are revealed through
			// the transitions.
			if (sectionIndex > 0) {
				sectionLists[sectionIndex].setEnabled(false);
				sectionPanels[sectionIndex].setVisible(false);
			}
			listsPanel.add(sectionPanels[sectionIndex]);
		}

		this.setLayout(new BorderLayout());
		this.setName("Select sound");

		playButton.setText(AppState.getTranslator().translate("Play"));
		playButton.addActionListener(new SoundDialogPlayListener(this));

		buttonPanel.add(playButton);


		okButton.setText(AppState.getTranslator().translate("OK"));
		okButton.addActionListener(new SoundDialogOkListener(this));

		buttonPanel.add(okButton);


		cancelButton.setText(AppState.getTranslator().translate("Cancel"));
		cancelButton.addActionListener(new SoundDialogCancelListener(this));

		buttonPanel.add(cancelButton);

		add(buttonPanel, BorderLayout.SOUTH);
		add(listsPanel, BorderLayout.CENTER);
	}

	private void initSelections() {

		for (int i = 0; i < optionNames.length; i++) {
			switch (i) {
				case 0: sectionLists[i].setSelectedIndex(sound.getWaveform()); break;
				case 1: sectionLists[i].setSelectedIndex(sound.getOctave() - 1); break;
				case 2: sectionLists[i].setSelectedIndex(sound.getNote()); break;
				case 3: sectionLists[i].setSelectedIndex(sound.getPhase()); break;
				case 4: sectionLists[i].setSelectedIndex(sound.getPatch()); break;
				case 5: sectionLists[i].setSelectedIndex(sound.getPanIndex()); break;
				case 6: sectionLists[i].setSelectedIndex(sound.getAmIndex()); break;
				case 7: sectionLists[i].setSelectedIndex(sound.getDepthIndex()); break;
			}
		}

		currentSection = 0;

		// Follows the stored values from the first section, showing each section they lead to.
		// Every transition goes to a higher section, so the loop ends after at most eight steps.
		while (enableSection(currentSection)) {
		}
	}

	/** The method that saves the parameters selected in the dialog window in
		the sound object which is edited. */
	final void applySelections() {


		// Only sections reached on the current path are written; hidden ones leave the sound's
		// earlier values alone.
		if (sectionLists[0].isEnabled()) {
			sound.setWaveform(sectionLists[0].getSelectedIndex());
		}
		if (sectionLists[1].isEnabled()) {
			// Stored one above the list index, so the first octave entry gives an octave of 1.
			sound.setOctave(sectionLists[1].getSelectedIndex() + 1);
		}
		if (sectionLists[2].isEnabled()) {
			sound.setNote(sectionLists[2].getSelectedIndex());
		}
		if (sectionLists[3].isEnabled()) {
			sound.setPhase(sectionLists[3].getSelectedIndex());
		}
		if (sectionLists[6].isEnabled()) {
			sound.setAmIndex(sectionLists[6].getSelectedIndex());
		}
		if (sectionLists[5].isEnabled()) {
			sound.setPanIndex(sectionLists[5].getSelectedIndex());
		}
		if (sectionLists[7].isEnabled()) {
			sound.setDepthIndex(sectionLists[7].getSelectedIndex());
		}

		if (sectionLists[4].isEnabled()) {
			sound.setPatch(sectionLists[4].getSelectedIndex());
		}
	}

	/** This other method in this file switches to the next page (section) if
			a <list-item> was selected in a <section> and returns whether a section, or screen
			change was performed.
        @param currentSection the <section> in which a selection was made.*/
	private boolean enableSection(int currentSection) {

		if (currentSection >= 8) {
			return false;
		}
		// A disabled section, one not yet reached, cannot drive navigation.
		if (!sectionLists[currentSection].isEnabled()) {
			return false;
		}

		// Hide the following sections, except after a choice in Octave or Tone
		if (currentSection != 1 && currentSection != 2) {
			for (int i = currentSection + 1; i < sectionLists.length; i++) {
				sectionLists[i].setEnabled(false);
				sectionPanels[i].setVisible(false);
			}
		}

		this.currentSection = currentSection;

		int option = sectionLists[currentSection].getSelectedIndex();

		int newSection = -1;
		for (int i = 0; i < transitions.length; i++) {
			if (this.currentSection == transitions[i][0] && (transitions[i][2] == option || transitions[i][2] == -1)) {
				newSection = transitions[i][1];
				break;
			}
		}

		this.currentSection = newSection;

		// Returns false both for the end marker "ok" and for no match (-1). True means a new list
		// was revealed, which keeps the loop in initSelections going.
		if (this.currentSection != sectionNames.length - 1 && this.currentSection > -1) {
			sectionLists[this.currentSection].setEnabled(true);
			sectionPanels[this.currentSection].setVisible(true);
		} else {
			return false;
		}

		return true;
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		AppState.setTranslator(new Translator("menu"));
		try {
			AppState.setConfig(new Properties());
		} catch (Exception e) {
			System.out.println("new Config");
			AppState.setConfig(new Properties());
		}

		SoundDialog dialog = new SoundDialog(frame, 0);
		dialog.setVisible(true);
	}

	/** Stores the selections and updates the visible sections after a click in one of the lists. */
	static void onListClicked(SoundDialog dialog, MouseEvent event) {
		// A click from no known list falls back to section 7, whose only transition leads to ok,
		// so nothing new is shown.
		int section = 7;
		for (int i = 0; i < dialog.sectionLists.length; i++) {
			if (event.getSource().equals(dialog.sectionLists[i])) {
				section = i;
				// Writes the selections while holding the monitor of the sound, so code that locks
				// the same QSound sees them all at once.
				synchronized (dialog.sound) {
					dialog.applySelections();
				}
				break;
			}
		}
		dialog.enableSection(section);
	}

	/** Starts playing the edited sound, or stops it if it is already playing. */
	static void onPlay(SoundDialog dialog, ActionEvent event) {
		if (dialog.playing) {
			PlaySound.stopPlayback();
			dialog.playButton.setText(AppState.getTranslator().translate("Play"));
			dialog.playing = false;
			return;
		}
		try {
			// Applies the current choices first so the sound played matches what is selected.
			dialog.applySelections();
			PlaySound.playSynth(dialog.sound);
			// playSynth shows its own message when no line opens; the button turns to Stop anyway.
			dialog.playing = true;
			dialog.playButton.setText(AppState.getTranslator().translate("Stop"));
		} catch (LineUnavailableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void onOk(SoundDialog dialog, ActionEvent event) {
		dialog.confirmed = true;
		// Marks the application state as unsaved, since the sound changes.
		AppState.setSaved(false);
		dialog.applySelections();
		dialog.setVisible(false);
	}

	/**
	 * Clicks have already written their selections into sound, so Cancel does not undo them;
	 * callers must check confirmed.
	 */
	static void onCancel(SoundDialog dialog, ActionEvent event) {
		dialog.setVisible(false);
	}
}
