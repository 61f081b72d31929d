/*
 * Edits a playlist held in a PlaylistModel built from the list passed to the constructor, in a
 * modal dialog. Insert adds audio files picked in a file chooser after checking that AudioSystem
 * can read them. Delete, Up and Down act on the selected row, and after each change
 * updateLengthLabel shows the new total duration. The Repeated and SuitSession check boxes exclude
 * each other, and the repeat state is mirrored into AppState.musicRepeated. OK sets confirmed and
 * hides the dialog, while Cancel only hides it; each control gets its own listener object built
 * with this dialog.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import sirius.AppState;
import sirius.gui.MP3FileFilter;
import sound.audio.AudioFileInfo;
import sound.info.AudioInfoException;

/**
 * A dialog for editing the playlist.
 * 
 */
public class SelectListMusicDialog extends JDialog {

    /**
     * The modal argument is not used, because super is always called with true. listModel must
     * exist before initComponents, which binds songList to it and reads its total duration for the
     * length label.
     */
    public SelectListMusicDialog(java.awt.Frame parent, boolean modal, List list) {
    	super(parent,true);
    	listModel = new PlaylistModel(list, true);
    	initComponents();
        
    }

    private void initComponents() {
        listPanel = new JPanel();
        listScrollPane = new JScrollPane();
        songList = new JList();
        insertButton = new JButton();
        deleteButton = new JButton();
        upButton = new JButton();
        downButton = new JButton();
        repeatedCheck = new JCheckBox();
        suitSessionCheck = new JCheckBox();
        lengthLabel = new JLabel();
        buttonPanel = new JPanel();
        cancelButton = new JButton();
        okButton = new JButton();

        // Closing the window disposes the dialog without setting confirmed, the same outcome as
        // Cancel for a caller that checks it.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        songList.setModel(listModel);
        songList.addMouseListener(new MusicListMouseAdapter(this));
        listScrollPane.setViewportView(songList);

        insertButton.setText(AppState.getTranslator().translate("Insert"));
        insertButton.addActionListener(new MusicListInsertListener(this));

        deleteButton.setText(AppState.getTranslator().translate("Delete"));
        deleteButton.addActionListener(new MusicListDeleteListener(this));

        upButton.setText(AppState.getTranslator().translate("Up"));
        upButton.addActionListener(new MusicListUpListener(this));

        downButton.setText(AppState.getTranslator().translate("Down"));
        downButton.addActionListener(new MusicListDownListener(this));

        repeatedCheck.setText(AppState.getTranslator().translate("Repeated"));
        // The repeat box starts from the shared AppState.musicRepeated; the suit-session box
        // always starts cleared.
        repeatedCheck.setSelected(AppState.musicRepeated);
        repeatedCheck.addActionListener(new MusicListRepeatedListener(this));

        suitSessionCheck.setText(AppState.getTranslator().translate("SuitSession"));
        suitSessionCheck.addActionListener(new MusicListSuitSessionListener(this));

        lengthLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lengthLabel.setText(AppState.getTranslator().translate("allLength") + PlaylistModel.formatDuration(listModel.getTotalDuration()));

        GroupLayout layout = new GroupLayout(listPanel);
        listPanel.setLayout(layout);
        // Horizontally: a 42-pixel left margin, then a stretchable column of the four buttons, an
        // 18-pixel gap, the list at a fixed 159 pixels and a 20-pixel right margin, with the check
        // boxes and length label sharing the width below.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(42, 42, 42)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(suitSessionCheck)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(repeatedCheck)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 52, Short.MAX_VALUE)
                                .addComponent(lengthLabel, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(deleteButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(upButton, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
                                    .addComponent(downButton, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
                                    .addComponent(insertButton, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addComponent(listScrollPane, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)))
                        .addGap(20, 20, 20))))
        );
        // Vertically: a 30-pixel top margin, then the list beside the button stack. The
        // non-resizable parallel group, together with the list's zero minimum and preferred sizes,
        // makes the list as tall as the four stacked buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(listScrollPane, GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(insertButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(upButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(downButton)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(repeatedCheck)
                    .addComponent(lengthLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(suitSessionCheck)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        buttonPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // A default GridLayout gives one row with a column per component, so Cancel and OK split
        // the width equally.
        buttonPanel.setLayout(new java.awt.GridLayout());

        cancelButton.setText(AppState.getTranslator().translate("Cancel"));
        cancelButton.addActionListener(new MusicListCancelListener(this));
        buttonPanel.add(cancelButton);

        okButton.setText(AppState.getTranslator().translate("OK"));
        okButton.addActionListener(new MusicListOkListener(this));
        buttonPanel.add(okButton);

       

        // The list panel keeps its preferred height and the button panel takes any extra height;
        // pack() then sizes the dialog from the preferred sizes.
        GroupLayout layout2 = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout2);
        layout2.setHorizontalGroup(
            layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(listPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(buttonPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
        );
        layout2.setVerticalGroup(
            layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout2.createSequentialGroup()
                .addComponent(listPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }

    /**
     * Recomputes the total from the model after each change; updateUI reinstalls the list's UI
     * delegate, which also makes it redraw.
     */
    final void updateLengthLabel() {
        this.lengthLabel.setText(AppState.getTranslator().translate("allLength") + PlaylistModel.formatDuration(listModel.getTotalDuration()));
        this.songList.updateUI();
    }

    /**
     * Lets the user pick audio files and inserts them at the selected position.
     */
    void insertButtonActionPerformed(ActionEvent evt) {
        // The chooser opens in AppState.musicDirectory, and musicDirectory then follows the parent
        // folder of each chosen file.
        JFileChooser chooser = new JFileChooser(AppState.musicDirectory);
        chooser.addChoosableFileFilter(new MP3FileFilter());
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File[] selectedFiles = chooser.getSelectedFiles();
            int sizeBefore = listModel.getSize();
            for (int i = 0; i < selectedFiles.length; i++) {
                if (!AppState.musicDirectory.equals(selectedFiles[i].getParent())) {
                    AppState.musicDirectory = selectedFiles[i].getParent();
                }
                // With no selection, files go to the top. The offset added next equals the number
                // of files already inserted in this call, since only a successful insert grows the
                // model; a rejected file adds nothing.
                int selectedIndex = songList.getSelectedIndex();
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                // Each file goes after those inserted before it, so they keep the order chosen.
                selectedIndex += listModel.getSize() - sizeBefore;
                try {
                    // Opening the stream and reading the file format make AudioSystem throw
                    // UnsupportedAudioFileException for formats it cannot read, which keeps such
                    // files out of the list; the stream is closed at once because only the format
                    // is needed.
                    AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(selectedFiles[i]);
                    AudioFileFormat audioFileFormat = AudioSystem.getAudioFileFormat(selectedFiles[i]);
                    AudioFormat format = audioInputStream.getFormat();
                    audioInputStream.close();
                    try {
                        // An AudioInfoException here is only printed; the file is still inserted
                        // below.
                        AudioFileInfo fileInfo = new AudioFileInfo(selectedFiles[i]);
                        System.out.println("getLength:" + fileInfo.getLength());
                    } catch (AudioInfoException e) {
                        e.printStackTrace();
                    }
                    System.out.println("getByteLength:" + audioFileFormat.getByteLength() + ",getFrameLength: "
                            + audioFileFormat.getType() + ",baseFormat.getSampleRate()" + format.getSampleRate());
                    // The file name becomes the entry's display text, and the total length is
                    // refreshed after every single insert.
                    listModel.insert(selectedIndex, selectedFiles[i], selectedFiles[i].getName());
                    updateLengthLabel();
                } catch (UnsupportedAudioFileException e) {
                    JOptionPane.showMessageDialog(null, AppState.getTranslator().translate("UnsupportedAudioFile_text"),
                            AppState.getTranslator().translate("UnsupportedAudioFile_title"), JOptionPane.ERROR_MESSAGE);
                } catch (IOException e) {
                    // An unreadable file is reported and skipped.
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, AppState.getTranslator().translate("UnreadableFile_text"),
                            AppState.getTranslator().translate("UnreadableFile_title"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Does nothing without a selection; otherwise the selected row is removed and the total length
     * recomputed.
     */
    void deleteButtonActionPerformed(ActionEvent evt) {
        int selectedIndex = songList.getSelectedIndex();
        if (selectedIndex >= 0) {
            listModel.removeAt(selectedIndex);
            updateLengthLabel();
        }
    }

    void upButtonActionPerformed(ActionEvent evt) {
        int selectedIndex = songList.getSelectedIndex();
        // The first row cannot move up. The selection moves with the row, so repeated clicks keep
        // moving the same entry.
        if (selectedIndex > 0) {
            listModel.moveUp(selectedIndex);
            songList.setSelectedIndex(selectedIndex - 1);
            updateLengthLabel();
        }
    }

    void downButtonActionPerformed(ActionEvent evt) {
        int selectedIndex = songList.getSelectedIndex();
        // The last row cannot move down: with three rows and row 2 selected, 2 + 1 < 3 fails and
        // nothing changes.
        if (selectedIndex >= 0 && selectedIndex + 1 < listModel.getSize()) {
            listModel.moveDown(selectedIndex);
            songList.setSelectedIndex(selectedIndex + 1);
            updateLengthLabel();
        }
    }

    /** Repeating and fitting to the session exclude each other. */
    void repeatedCheckActionPerformed(ActionEvent evt) {
        if (repeatedCheck.isSelected()) {
            suitSessionCheck.setSelected(false);
        }
        // AppState.musicRepeated mirrors the box after every click, whether it was set or cleared.
        AppState.musicRepeated = repeatedCheck.isSelected();
    }

    /**
     * Unchecking suit-session leaves the repeat box as it is, so both boxes can be off; the
     * suit-session state is kept only in the check box.
     */
    void suitSessionCheckActionPerformed(ActionEvent evt) {
        // Clearing repeatedCheck here does not fire its action listener, so AppState.musicRepeated
        // is cleared along with it.
        if (suitSessionCheck.isSelected()) {
            repeatedCheck.setSelected(false);
            AppState.musicRepeated = false;
        }
    }

    void cancelButtonActionPerformed(ActionEvent evt) {
        // Hides without disposing and leaves confirmed unchanged.
        setVisible(false);
    }

    void okButtonActionPerformed(ActionEvent evt) {
        // confirmed is set before hiding, and nothing in this class resets it to false, so a
        // dialog reused after OK still reports true.
        confirmed = true;
        setVisible(false);
    }
    
    /**
     * Public so the edited playlist can be read after the dialog closes; it is created in the
     * constructor from the list passed in.
     */
    public PlaylistModel listModel; 
    
    /**
     * Public; its selection is the only record of the suit-session option.
     */
    public JCheckBox suitSessionCheck;
    
    JCheckBox repeatedCheck;
    
    JList songList;
    
    public boolean confirmed = false;
    private javax.swing.JButton insertButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton upButton;
    private javax.swing.JButton downButton;
    private javax.swing.JLabel lengthLabel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton okButton;
    private javax.swing.JScrollPane listScrollPane;
    private javax.swing.JPanel listPanel;
    

    /**
    * Entry point for testing the dialog.
    */
    public static void main(String args[]) {
    	// Runs OpenMusicListTask on the event dispatch thread.
    	java.awt.EventQueue.invokeLater(new OpenMusicListTask());
    }
}
