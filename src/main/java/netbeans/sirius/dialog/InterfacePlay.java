package netbeans.sirius.dialog;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;

/**
 * The calls the Play dialog hands its events to. The buttons and closing the window give an
 * ActionEvent, the sliders and check boxes a ChangeEvent.
 */
public interface InterfacePlay {

    public void play(ActionEvent evt);

    public void stop(ActionEvent evt);

    public void pause(ActionEvent evt);

    /**
     * Called by the close button and by closing the window.
     */
    public void exit(ActionEvent evt);

    public void help(ActionEvent evt);

    public void testLight(ActionEvent evt);

    public void changeVolumeState(ChangeEvent evt);

    public void changeMusicVolumeState(ChangeEvent evt);

    public void changeSoundState(ChangeEvent evt);

    public void changeMusicState(ChangeEvent evt);

    public void changeLightState(ChangeEvent evt);
}
