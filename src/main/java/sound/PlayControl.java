/*
 * Acts as the controller behind the play dialog: the dialog calls these handlers, and they turn
 * the loaded DataXY series into a playing stream. showPlayDialog must come first, because it
 * stores the data that play, stop and the time label use; it then starts the InfoUpdater and shows
 * the dialog. play builds a GenerateSound2, alone or mixed with GenerateMusic through GenerateMix,
 * and wraps it in a WaveStream kept in the stream field. It then pushes the current slider volumes
 * into that stream and hands it to PlaySound. stop and exit only flag the stream thread as
 * stopped.
 */
package sound;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

import netbeans.sirius.dialog.InterfacePlay;

import sirius.AppState;
import sirius.DataXY;
import sirius.dialog.PlaylistModel;

public class PlayControl
	implements InterfacePlay {
    
    netbeans.sirius.dialog.Play dialog;
    private PlaySound playSound;    
    private DataXY data;    
    
    WaveStream stream = null;
    
    private InfoUpdater infoUpdater = null;
    
	public void changeLightState(ChangeEvent evt) {
	}
	public void changeMusicState(ChangeEvent evt) {
	}
	public void changeSoundState(ChangeEvent evt) {
	}
	/**
	 * Volume is the slider value divided by the slider's range, so 50 on a 0 to 100 slider sends
	 * 0.5 as parameter 0. Nothing is sent while stream is null, as after stop.
	 */
	public void changeVolumeState(ChangeEvent evt) {
            if(stream != null)
                stream.setParameter(0, (double)dialog.jSliderVolume.getValue()
                        / (dialog.jSliderVolume.getMaximum() - dialog.jSliderVolume.getMinimum()));
	}
        public void changeMusicVolumeState(ChangeEvent evt) {
            // Parameter 1 carries the music slider in the same way.
            if(stream != null)
                stream.setParameter(1, (double)dialog.jSliderMusicVolume.getValue()
                        / (dialog.jSliderMusicVolume.getMaximum() - dialog.jSliderMusicVolume.getMinimum()));
        }

        public void exit(ActionEvent evt) {
        dialog.setVisible(false);
    	// Both exit and stop only set flags on the running thread. StreamPlayer.playing is cleared
    	// only when that thread has a waker.
    	if(playSound.streamThread != null) {
    		playSound.streamThread.stopped = true;
    		if(playSound.streamThread.waker != null)
			StreamPlayer.playing = false;
    	}
    	if(infoUpdater != null) infoUpdater.requestStop();
    }
	public void help(ActionEvent evt) {
	}
	public void pause(ActionEvent evt) {
	}
	public void play(ActionEvent evt) {
                System.out.print("START");
                dialog.jCheckBoxSound.isSelected();
		dialog.jCheckBoxSound.setEnabled(false);		
		boolean music = dialog.jCheckBoxMusic.isSelected(); // music switcher			
		dialog.jCheckBoxMusic.setEnabled(false);
		// zhasni posuvniky
		if(!dialog.jCheckBoxMusic.isSelected()) dialog.jSliderMusicVolume.setValue(0);
		dialog.jSliderMusicVolume.setEnabled(dialog.jCheckBoxMusic.isSelected());
		// An unchecked source has its slider forced to 0, so the volume push below silences it in
		// the new stream.
		if(!dialog.jCheckBoxSound.isSelected()) dialog.jSliderVolume.setValue(0);
		dialog.jSliderVolume.setEnabled(dialog.jCheckBoxSound.isSelected());
		
		// Floors the control series to tenths in place: 10.37 becomes 10.3. Because the data
		// itself is changed, every later play uses the floored values.
		List streams = new ArrayList(10);
		// zaokrouhleni regulacniho signalu dolu na desetiny
		for(int i = 0; i < data.pointCounts[0]; i++)
			data.yValues[0][i] = 0.1 * Math.floor(data.yValues[0][i] * 10);
		// The voice is built at volume 0.8 with music and 0.9 alone, but the slider values applied
		// right after replace these.
		if(music)
			streams.add(new GenerateMix(new GenerateSound2(data, playSound, 0.8),
					new GenerateMusic(AppState.musicFiles, AppState.musicRepeated)));
		else
			streams.add(new GenerateSound2(data, playSound, 0.9));
		stream = new WaveStream(streams, dialog.jProgressBar, dialog.jLabelTime);
                // nastavuj posuvnikem
                changeVolumeState(null); changeMusicVolumeState(null);
		// A new playback starts only if there is no stream thread or nothing is playing. Otherwise
		// the new stream is built but never handed to PlaySound.
		if(playSound.streamThread == null || !StreamPlayer.playing)
		 	playSound.playStream(stream);
	}
	public void stop(ActionEvent evt) {
    	if(playSound.streamThread != null) {
    		playSound.streamThread.stopped = true;
    		if(playSound.streamThread.waker != null)
			StreamPlayer.playing = false;
    	}
        dialog.jCheckBoxSound.setEnabled(true);
	dialog.jCheckBoxMusic.setEnabled(true);
        // With stream cleared, the slider handlers stop forwarding volumes.
        stream = null;
        dialog.jLabelTime.setText(WaveStream.formatTime(0, data.getLastX()));
	    System.out.println("interrupt");
	}
	public void testLight(ActionEvent evt) {
	}
    
    public PlayControl() {
        playSound = new PlaySound();
    	// The dialog receives this controller as its handler, so playSound must be created before
    	// this line.
    	dialog = new netbeans.sirius.dialog.Play(null, true, PlayControl.this);        	        	
        dialog.jButtonPause.setEnabled(false);
        dialog.jButtonTest.setEnabled(false);
        dialog.jLabelDescribeGlasses.setText(AppState.getTranslator().translate("AdapterDesc1"));
        dialog.jLabelAVSName.setText(AppState.getTitle());
        dialog.jLabelInfoGlasses.setText(AppState.getTranslator().translate("GlassesNotConnected"));
        dialog.jLabelVolume.setText(AppState.getTranslator().translate("Volume"));        
        dialog.jCheckBoxLight.setText(AppState.getTranslator().translate("Light"));
		dialog.jCheckBoxLight.setEnabled(false);
        dialog.jCheckBoxSound.setText(AppState.getTranslator().translate("Sound"));
        dialog.jCheckBoxMusic.setText(AppState.getTranslator().translate("Background"));
    }
    
    public static void main(String[] args) {
    	File testFile = new File("C:\\Documents and Settings\\tester\\Dokumenty\\test.avs");
    	DataXY data = new DataXY();
            data.initSeries(10, 10);
    		data.loadFromFile(testFile);   		
    	PlayControl sP = new PlayControl();
        sP.showPlayDialog(data);    	
    }
    
	/**
	 * Shows the play dialog for the given data and starts the info updater.
	 * @see DataXY
	 * @param data the data series to be played
	 */
	public final void showPlayDialog(DataXY data) {
		this.data = data;	
                dialog.jLabelTime.setText(WaveStream.formatTime(0, data.getLastX()));
            // The updater is created on the first call only and reused on later calls.
            if(infoUpdater == null) infoUpdater = 
                    new InfoUpdater(PlayControl.this);
            infoUpdater.start();
            
            System.out.println("START PLAY DIALOG");
            dialog.jTextAreaInfo.setText("");
            dialog.jTextAreaInfo.setAutoscrolls(false);
            dialog.jCheckBoxLight.setSelected(false);
            // PLAYLIST            
            PlaylistModel mPlaylist = new PlaylistModel(AppState.musicFiles, true);
            dialog.jListFiles.setModel(mPlaylist);
            dialog.setVisible(true);
	}

    /**
     * @return the dialog
     */
    public final Dialog getDialog() {
        return dialog;
    }


}
