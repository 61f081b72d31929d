/*
 * Starts the light edition of the editor: it sets the AppState flags (sound only, no AVS
 * generation, no light user), the name and the update location, then opens the editor window.
 */
package sirius;

/**
 * Light edition of the AVS editor.
 */
public class AVSEditorLight extends JChartAVSEdit
{

  public static void main(final String[] args)
  {
    sirius.AppState.appName = "AVS editor light 1.03";
    sirius.AppState.onlySoundAllowed = true;
    sirius.AppState.generateAvsAllowed = false;
    sirius.AppState.lightUserAllowed = false;

    sirius.AppState.updateUrl = "http://www.vendor.example/download/update.exe";

    final AVSEditorLight application = new AVSEditorLight();
    application.setVisible(true);
  }

}
