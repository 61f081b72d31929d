/*
 * Starts the pro edition of the editor, which allows AVS generation and can open a file named by
 * the first argument.
 */
package sirius;

/**
 * Pro edition of the AVS editor.
 */
public class AVSEditorPro extends JChartAVSEdit
{

  public AVSEditorPro()
  {
    super();
  }

  private AVSEditorPro(final String fileName)
  {
    super(fileName);
  }

  public static void main(final String[] args)
  {
    // When acquireInstanceLock returns true, main ends before any setting is changed or any window
    // is made.
    if (sirius.AppState.acquireInstanceLock())
    {
        return;
    }
    sirius.AppState.onlySoundAllowed = true;
    sirius.AppState.generateAvsAllowed = true;
    sirius.AppState.lightUserAllowed = false;
    sirius.AppState.appName = "AVS editor pro 1.03";
    sirius.AppState.updateUrl = "http://www.vendor.example/dl23/updatePro.exe";

    // The first argument, when given, goes to the private constructor as a file name.
    final AVSEditorPro application = args.length > 0 ? new AVSEditorPro(args[0]) : new AVSEditorPro();
    application.setVisible(true);
  }

}
