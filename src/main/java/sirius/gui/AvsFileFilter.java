/*
 * File-chooser filter showing directories and files whose names contain ".avs", with a translated
 * description.
 */
package sirius.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import sirius.AppState;

public final class AvsFileFilter extends FileFilter {

    public static final CharSequence extension = ".avs";

    @Override
    public final boolean accept(File f) {
        // The test is a case-sensitive substring match, so "x.avs.bak" passes and "x.AVS" does
        // not.
        if ((f.getName().contains(AvsFileFilter.extension)) || (f.isDirectory())) {
                return true;
            }
        return false;
    }
    
    @Override
    public final String getDescription() {
        return AppState.getTranslator().translate("AVS_files");
    }
}
