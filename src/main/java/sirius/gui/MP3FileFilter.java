/*
 * File-chooser filter accepting directories and names containing .mp3, .MP3, .wav or .WAV, with a
 * translated description.
 */
package sirius.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import sirius.AppState;

public final class MP3FileFilter extends FileFilter {


    private static CharSequence[] extensions = {".mp3", ".MP3", ".wav", ".WAV"};

    @Override
    public final boolean accept(File f) {
        int i = 0;
        while (i < extensions.length) {
            // Matching is by exact substring, so ".Mp3" is rejected; a directory returns true on
            // the first pass.
            if ((f.getName().contains(extensions[i])) || (f.isDirectory())) {
                return true;
            }
            i++;
        }
        return false;
    }
    
    @Override
    public final String getDescription() {
        return AppState.getTranslator().translate("MP3_files");
    }
}
