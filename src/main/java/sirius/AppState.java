/*
 * Holds the editor's process-wide static state: configuration, the current file and its display
 * name, the saved flag, a shared translator, the three generation permission flags that
 * GenerateDialog copies, and the music and sound lists. The static initializer loads
 * config.properties from the working directory the first time the class is used. setSaved
 * refreshes the title of the editor registered through setEditor. That editor must be registered
 * first, or saved-state changes will not reach the title.
 */
package sirius;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

public final class AppState {
    public static String version = "1.02";
    public static String appName = "AVS_editor";
    /**
     * Static, so it only detects a second acquireInstanceLock call within the same JVM.
     */
    private static boolean running = false;
    private static String defaultFileName = "AVSFile";
    private static File file = null;
    public static Properties config;
    private static Translator translator;
    /**
     * Starts false, so getTitle shows the "* " prefix until setSaved(true) is called.
     */
    private static boolean saved;
    /**
     * Stays null until setEditor is called; while it is null, setSaved changes the flag without
     * any title refresh.
     */
    private static JChartAVSEdit editor = null;
    public static boolean onlySoundAllowed = false;
    public static boolean generateAvsAllowed = false;
    public static boolean lightUserAllowed = false;
    public static String locale = "";
    public static List musicFiles = new ArrayList();
    public static List soundFiles = new ArrayList();
    public static boolean updateDownloaded = false;
    public static String updateUrl = "";
    public static boolean musicRepeated = true;
    public static String lastDirectory = "";
    public static String musicDirectory = "";

    public static String getAppName() {
        return appName;
    }

    public static String getDefaultFileName() {
        return defaultFileName;
    }

    public static File getFile() {
        return file;
    }

    public static Translator getTranslator() {
        // Created on first use with the no-arg constructor, which has no bundle, so every
        // translate returns its key until setTranslator installs a bundle-backed Translator.
        if (translator == null) {
            translator = new Translator();
        }
        return translator;
    }

    public static boolean isSaved() {
        return saved;
    }

    public static void setSaved(boolean save) {
        // Only a real change triggers updateTitle, so repeated setSaved(false) calls during
        // editing do not redraw the title.
        if (save != saved) {
            saved = save;
            if (editor != null) {
                editor.updateTitle();
            }
        }
    }

    public static void setDefaultFileName(String name) {
        defaultFileName = name;
    }

    public static void setFile(File f) {
        file = f;
    }

    public static void setConfig(Properties prop) {
        config = prop;
    }

    public static void setTranslator(Translator translator) {
        AppState.translator = translator;
    }

    public static String getTitle() {
        // For example, with defaultFileName "AVSFile" and saved false, this returns "* AVSFile".
        return saved ? defaultFileName : "* " + defaultFileName;
    }

    public static void setEditor(JChartAVSEdit edit) {
        editor = edit;
    }

    public static void logDebug(String message) {
        BufferedWriter writer = null;
        try {
            // Append mode, with a path relative to the working directory; each call opens, writes
            // one line and closes the file.
            writer = new BufferedWriter(new FileWriter("debug.log", true));
            writer.write(message);
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            // Write failures are printed and not rethrown, so logging never interrupts the caller.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    // Returns true when an instance is already running.
    public static boolean acquireInstanceLock() {
        // A true result means the lock was already taken; the user sees a message dialog, and the
        // flag stays set.
        if (running) {
            JOptionPane.showMessageDialog(null, "JAVSEditor je jiz spusten!");
            return true;
        }
        running = true;
        return false;
    }

    static {
        config = new Properties();

        try (FileInputStream in = new FileInputStream("config.properties")) {
            config.load(in);
        } catch (Exception ex) {
            System.out.println("new Config");
            // Any failure, such as a missing or unreadable file, swaps in a fresh empty
            // Properties, so entries loaded before the error are dropped.
            config = new Properties();
        }

    }
}
