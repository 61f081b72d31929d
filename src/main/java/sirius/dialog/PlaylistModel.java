/*
 * Swing list model over a caller's list of audio File objects, paired index by index with a list
 * of display labels. The constructor drops files that do not exist and labels the rest with their
 * length as "(m:ss) " or with an "(i)" position prefix. moveUp, moveDown, insert and removeAt
 * change both lists together, then rebuildNames reads each file's length again, rewrites every
 * label so position prefixes match the new indexes, and notifies views. totalDuration sums the
 * lengths counted in by the constructor, insert and removeAt.
 */
package sirius.dialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import sound.audio.AudioFileInfo;
import sound.audio.TruncatedTagException;

public final class PlaylistModel extends AbstractListModel {
    private List files = null;
    /**
     * Labels in the same order as files; getSize and getElementAt read only this list.
     */
    private List displayNames = new ArrayList();
    /**
     * Sum of file lengths in seconds, as formatDuration reads them; files whose info cannot be
     * read add nothing.
     */
    private long totalDuration = 0L;
    private boolean showDurations = true;

    public PlaylistModel(List playlistFiles, boolean showDurations) {
        this.showDurations = showDurations;
        // The list passed in is used directly, so missing files removed below also disappear from
        // the caller's list.
        files = playlistFiles;

        // After a missing file is removed, i steps back so the element that slid into slot i is
        // checked next; with [a, missing, c], c moves to index 1 and is read on the following
        // pass.
        for (int i = 0; i < files.size(); i++) {
            long duration;

            try {
                if (((File) files.get(i)).exists()) {
                    AudioFileInfo info = new AudioFileInfo((File) files.get(i));
                    duration = info.getDuration();
                    totalDuration += duration;
                    // With durations shown, a 125-second song.mp3 becomes "(2:05) song.mp3";
                    // otherwise the third entry becomes "(2)song.mp3".
                    displayNames.add(i, ((showDurations) ? formatDuration(duration) : ("(" + i + ")")) + ((File) files.get(i)).getName());
                } else {
                    files.remove(i);
                    --i;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable file keeps its place with a length of 0, so both lists stay in step.
                displayNames.add(i, ((showDurations) ? formatDuration(0) : ("(" + i + ")")) + ((File) files.get(i)).getName());
            } catch (TruncatedTagException e) {
                e.printStackTrace();
                displayNames.add(i, ((showDurations) ? formatDuration(0) : ("(" + i + ")")) + ((File) files.get(i)).getName());
            }
        }
    }

    /**
     * Exchanges two entries in both lists at once, then relabels everything because "(i)" prefixes
     * depend on position.
     */
    private void swap(int i, int j) {
        String tempSong = (String) displayNames.get(i);
        String tempSong2 = (String) displayNames.get(j);
        File tempFile = (File) files.get(i);
        File tempFile2 = (File) files.get(j);
        files.set(j, tempFile);
        displayNames.set(j, tempSong);
        files.set(i, tempFile2);
        displayNames.set(i, tempSong2);
        rebuildNames();
    }

    public final void moveUp(int index) {
        // Moving the first row up, or any out-of-range index, does nothing.
        if (index > 0 && index < files.size()) {
            swap(index - 1, index);
        }
    }

    public final void moveDown(int index) {
        // The last row and out-of-range indexes are left unchanged, since there is no row below to
        // swap with.
        if (index >= 0 && index + 1 < files.size()) {
            swap(index, index + 1);
        }
    }

    /**
     * When a file's info cannot be read, its old label stays as it was; totalDuration is not
     * touched here.
     */
    private void rebuildNames() {
        for (int i = 0; i < this.files.size(); i++) {
            try {
                AudioFileInfo info = new AudioFileInfo((File) this.files.get(i));
                long duration = info.getDuration();
                displayNames.set(i, ((showDurations) ? formatDuration(duration) : "(" + i + ")") + ((File) files.get(i)).getName());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TruncatedTagException e) {
                e.printStackTrace();
            }
        }
        // Every label may have changed, so views shown on the model redraw them all.
        if (files.size() > 0) {
            // With no rows the range would be 0 to -1, so no event is fired.
            fireContentsChanged(this, 0, files.size() - 1);
        }
    }

    /**
     * The file's length is read first; if that read fails nothing is added. index ranges from 0 to
     * the current size.
     */
    public final void insert(int index, File file, String displayName) {
        try {
            AudioFileInfo info = new AudioFileInfo(file);
            long duration = info.getDuration();
            totalDuration += duration;
            displayNames.add(index, ((showDurations) ? formatDuration(duration) : ("(" + index + ")")) + displayName);
            files.add(index, file);
            // Views learn of the new row before rebuildNames reports the whole range changed,
            // since later rows shifted and their "(i)" labels are renumbered.
            fireIntervalAdded(this, index, index);
            rebuildNames();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TruncatedTagException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats seconds as "(m:ss) " with a trailing space: 65 gives "(1:05) ", 600 gives "(10:00)
     * ", and minutes are not capped, so 3725 gives "(62:05) ".
     */
    static String formatDuration(long duration) {
        String sec = "" + ((duration % 60 > 9) ? ("" + (duration % 60)) : ("0" + (duration % 60)));
        return "(" + (duration / 60) + ":" + sec + ")" + " ";
    }

    public final void removeAt(int index) {
        if (index >= 0 && index < files.size()) {
            try {
                // The length is read again to subtract it; if that read fails the row is still
                // removed but totalDuration keeps its share.
                AudioFileInfo info = new AudioFileInfo((File) files.get(index));
                long duration = info.getDuration();
                totalDuration -= duration;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TruncatedTagException e) {
                e.printStackTrace();
            }

            files.remove(index);
            displayNames.remove(index);
            fireIntervalRemoved(this, index, index);
            rebuildNames();
        }
    }

    public final int getSize() {
        return displayNames.size();
    }

    /**
     * Returns a new array, so changing it does not affect the model.
     */
    public final String[] getDisplayNames() {
        String[] names = new String[displayNames.size()];

        for (int i = 0; i < names.length; ++i) {
            names[i] = (String) displayNames.get(i);
        }

        return names;
    }

    public final Object getElementAt(int index) {
        return displayNames.get(index);
    }

    public final long getTotalDuration() {
        return totalDuration;
    }
}
