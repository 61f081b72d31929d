package netbeans.sirius.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;

import sirius.AppState;

/**
 * The play dialog: session name, progress and time, the playlist and the stream's info, the
 * volume sliders with their check boxes, the light glasses' row and the buttons. It does no work
 * of its own; every button, slider and check box is handed to the control (PlayControl), which
 * also reads and sets the public components.
 */
public class Play extends javax.swing.JDialog {

    public javax.swing.JLabel jLabelAVSName;
    public javax.swing.JProgressBar jProgressBar;
    public javax.swing.JLabel jLabelTime;
    public javax.swing.JList jListFiles;
    public javax.swing.JTextArea jTextAreaInfo;
    public javax.swing.JLabel jLabelVolume;
    public javax.swing.JCheckBox jCheckBoxSound;
    public javax.swing.JSlider jSliderVolume;
    public javax.swing.JCheckBox jCheckBoxMusic;
    public javax.swing.JSlider jSliderMusicVolume;
    public javax.swing.JCheckBox jCheckBoxLight;
    public javax.swing.JButton jButtonTest;
    public javax.swing.JLabel jLabelDescribeGlasses;
    public javax.swing.JLabel jLabelInfoGlasses;
    public javax.swing.JButton jButtonPlay;
    public javax.swing.JButton jButtonPause;
    public javax.swing.JButton jButtonStop;
    public javax.swing.JButton jButtonHelp;
    public javax.swing.JButton jButtonClose;
    private javax.swing.JPanel northPanel;
    private javax.swing.JPanel centerPanel;
    private javax.swing.JPanel southPanel;
    private javax.swing.JPanel volumePanel;
    private javax.swing.JPanel lightPanel;
    private javax.swing.JPanel buttonPanel;

    /**
     * May be null, as in sirius.tools.Test; the dialog then only shows itself and its events go
     * nowhere.
     */
    private InterfacePlay control;

    /**
     * @param parent the owner frame, may be null
     * @param modal true makes setVisible(true) wait until the dialog is hidden
     * @param control receives the dialog's events
     */
    public Play(java.awt.Frame parent, boolean modal, InterfacePlay control) {
        super(parent, modal);
        this.control = control;
        initComponents();
    }

    private void initComponents() {
        setTitle(AppState.getTranslator().translate("Play"));
        // Disposed after the close adapter has called exit, so a Play shown on its own lets the
        // JVM end.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new PlayCloseAdapter(this));
        // One listener of each kind serves all components.
        PlayButtonListener buttonListener = new PlayButtonListener(this);
        PlayStateListener stateListener = new PlayStateListener(this);

        // session name, progress and time
        northPanel = new JPanel();
        northPanel.setLayout(new GridLayout(3, 1, 5, 5));
        northPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(northPanel, BorderLayout.NORTH);
        jLabelAVSName = new JLabel();
        northPanel.add(jLabelAVSName);
        // WaveStream sets the bar's range when playing starts.
        jProgressBar = new JProgressBar();
        northPanel.add(jProgressBar);
        jLabelTime = new JLabel();
        northPanel.add(jLabelTime);

        // playlist of the background music and the stream's info
        centerPanel = new JPanel();
        centerPanel.setLayout(new GridLayout(1, 2, 5, 5));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        jListFiles = new JList();
        centerPanel.add(new JScrollPane(jListFiles));
        jTextAreaInfo = new JTextArea();
        jTextAreaInfo.setEditable(false);
        centerPanel.add(new JScrollPane(jTextAreaInfo));

        southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        // volumes: sound and music each with a check box and a slider of 0..100
        volumePanel = new JPanel();
        volumePanel.setLayout(new GridLayout(3, 2, 5, 5));
        volumePanel.setBorder(BorderFactory.createEtchedBorder());
        southPanel.add(volumePanel, BorderLayout.NORTH);
        jLabelVolume = new JLabel();
        jLabelVolume.setText(AppState.getTranslator().translate("Volume"));
        volumePanel.add(jLabelVolume);
        volumePanel.add(new JLabel());
        jCheckBoxSound = new JCheckBox();
        jCheckBoxSound.setText(AppState.getTranslator().translate("Sound"));
        jCheckBoxSound.setSelected(true);
        jCheckBoxSound.addChangeListener(stateListener);
        volumePanel.add(jCheckBoxSound);
        // The starting values match the volumes PlayControl gives the sound (0.9) and the music
        // (0.8); play sends the slider values to the stream at once.
        jSliderVolume = new JSlider(0, 100, 90);
        jSliderVolume.addChangeListener(stateListener);
        volumePanel.add(jSliderVolume);
        jCheckBoxMusic = new JCheckBox();
        jCheckBoxMusic.setText(AppState.getTranslator().translate("Background"));
        jCheckBoxMusic.addChangeListener(stateListener);
        volumePanel.add(jCheckBoxMusic);
        jSliderMusicVolume = new JSlider(0, 100, 80);
        jSliderMusicVolume.addChangeListener(stateListener);
        volumePanel.add(jSliderMusicVolume);

        // light glasses
        lightPanel = new JPanel();
        lightPanel.setLayout(new GridLayout(2, 2, 5, 5));
        lightPanel.setBorder(BorderFactory.createEtchedBorder());
        southPanel.add(lightPanel, BorderLayout.CENTER);
        jCheckBoxLight = new JCheckBox();
        jCheckBoxLight.setText(AppState.getTranslator().translate("Light"));
        jCheckBoxLight.addChangeListener(stateListener);
        lightPanel.add(jCheckBoxLight);
        jButtonTest = new JButton();
        jButtonTest.setText(AppState.getTranslator().translate("TestLight"));
        jButtonTest.addActionListener(buttonListener);
        lightPanel.add(jButtonTest);
        jLabelDescribeGlasses = new JLabel();
        lightPanel.add(jLabelDescribeGlasses);
        jLabelInfoGlasses = new JLabel();
        lightPanel.add(jLabelInfoGlasses);

        buttonPanel = new JPanel();
        southPanel.add(buttonPanel, BorderLayout.SOUTH);
        jButtonPlay = new JButton();
        jButtonPlay.setText(AppState.getTranslator().translate("Play"));
        jButtonPlay.addActionListener(buttonListener);
        buttonPanel.add(jButtonPlay);
        jButtonPause = new JButton();
        jButtonPause.setText(AppState.getTranslator().translate("Pause"));
        jButtonPause.addActionListener(buttonListener);
        buttonPanel.add(jButtonPause);
        jButtonStop = new JButton();
        jButtonStop.setText(AppState.getTranslator().translate("Stop"));
        jButtonStop.addActionListener(buttonListener);
        buttonPanel.add(jButtonStop);
        jButtonHelp = new JButton();
        jButtonHelp.setText(AppState.getTranslator().translate("Help"));
        jButtonHelp.addActionListener(buttonListener);
        buttonPanel.add(jButtonHelp);
        jButtonClose = new JButton();
        jButtonClose.setText(AppState.getTranslator().translate("Close"));
        jButtonClose.addActionListener(buttonListener);
        buttonPanel.add(jButtonClose);

        setSize(520, 480);
    }

    /**
     * Hands a button press to the control's call of the same name. The close button calls exit
     * and then disposes the dialog, as closing the window does.
     */
    final void buttonActionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source == jButtonClose) {
            if (control != null) control.exit(evt);
            dispose();
            return;
        }
        if (control == null) return;
        if (source == jButtonPlay) {
            control.play(evt);
        } else if (source == jButtonStop) {
            control.stop(evt);
        } else if (source == jButtonPause) {
            control.pause(evt);
        } else if (source == jButtonHelp) {
            control.help(evt);
        } else if (source == jButtonTest) {
            control.testLight(evt);
        }
    }

    /**
     * Hands a slider or check box change to the control's call for that component.
     */
    final void stateChanged(ChangeEvent evt) {
        if (control == null) return;
        Object source = evt.getSource();
        if (source == jSliderVolume) {
            control.changeVolumeState(evt);
        } else if (source == jSliderMusicVolume) {
            control.changeMusicVolumeState(evt);
        } else if (source == jCheckBoxSound) {
            control.changeSoundState(evt);
        } else if (source == jCheckBoxMusic) {
            control.changeMusicState(evt);
        } else if (source == jCheckBoxLight) {
            control.changeLightState(evt);
        }
    }

    /**
     * Closing the window is exit; the close operation disposes the dialog afterwards.
     */
    final void closeWindow() {
        if (control != null)
            control.exit(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "exit"));
    }
}
