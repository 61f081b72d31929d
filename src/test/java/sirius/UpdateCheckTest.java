/*
 * Starts the server process from stubs/UpdateServer.java, routes HTTP through it as proxy and runs
 * Versionchecker on its own thread. One test answers the question Yes and checks that update.exe
 * matches the served file byte for byte; the other closes the question and checks that nothing was
 * written. Each test destroys the process and deletes update.exe in finally, so the next test
 * starts without either.
 */
package sirius;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/**
 * The update check at start, against the update server's stand-in reached as the proxy.
 */
class UpdateCheckTest {

    @Test
    void aNewerServedVersionIsOfferedAndDownloaded() throws Exception {
        Process server = new ProcessBuilder("java", "stubs/UpdateServer.java", "0", "stubs/update").start();
        File update = new File("update.exe");
        try {
            Versionchecker checker = check(server);
            Gui.answer("Yes");
            // join waits at most ten seconds; the assertions then see whatever the checker thread
            // has done by that time.
            checker.join(10000);
            assertTrue(AppState.updateDownloaded);
            assertArrayEquals(Files.readAllBytes(new File("stubs/update/download/update.exe").toPath()),
                    Files.readAllBytes(update.toPath()));
        } finally {
            server.destroy();
            update.delete();
        }
    }

    @Test
    void closingTheQuestionDownloadsNothing() throws Exception {
        Process server = new ProcessBuilder("java", "stubs/UpdateServer.java", "0", "stubs/update").start();
        File update = new File("update.exe");
        try {
            Versionchecker checker = check(server);
            JDialog d = Gui.waitForOption();
            // Closing goes through WINDOW_CLOSING on the event thread, as the title bar's close
            // button does, so no answer button is pressed.
            Gui.onEdt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
            checker.join(10000);
            assertFalse(update.exists());
        } finally {
            server.destroy();
            update.delete();
        }
    }

    /** Starts the update check against the stand-in that server runs. */
    private Versionchecker check(Process server) throws Exception {
        // Blocks until the server prints its first line; the port is the text after its last
        // colon, so a line ending in ":43127" gives "43127".
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(':') + 1));
        AppState.setTranslator(new Translator("menu"));
        AppState.updateUrl = "http://www.vendor.example/download/update.exe";
        Versionchecker checker = new Versionchecker(null);
        // start runs the check off the test thread, so the test can answer the modal question
        // while the checker waits on it.
        checker.start();
        return checker;
    }
}
