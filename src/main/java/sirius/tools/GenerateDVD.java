/*
 * Batch tool that sets up AppState from config.properties, then for programs 1 to 52 loads each
 * .avs program into a DataXY, appends a closing point to series 1 and 2, and exports it to audio
 * with a progress dialog. The static fields hold the config, the translator and the current
 * program's data.
 */
package sirius.tools;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JProgressBar;

import sirius.AppState;
import sirius.Translator;
import sirius.DataXY;
import sirius.dialog.ProgressDialog;

public class GenerateDVD {

    private static DataXY data;
    private static Properties config;
    static private Translator menuBundle = null;

    public GenerateDVD() {
    }

    /**
     * XX Toto je pouze pomocn&aacute; metoda pro slo&#382;it&#283;jsou naps&aacute;ny hrub&#283; <br /> a
     * slou&#382;&iacute; jen pro hromadn&eacute; generov&aacute;n&iacute;.
     *
     *
     */
    public static void main(String[] args) {
        // A missing or unreadable config gives an empty Properties, so the locale then falls back
        // to "cs".
        try (FileInputStream in = new FileInputStream("config.properties")) {
          config = new Properties();
          config.load(in);
        } catch (Exception e) {
          System.out.println("new Config");
          config = new Properties();
        }
        AppState.locale = config.getProperty("locale");
        if (AppState.locale == null) {
            AppState.locale = "cs";
        }
        Locale.setDefault(new Locale(AppState.locale));
        // language configuration
        menuBundle = new Translator("menu");


        AppState.setTranslator(menuBundle);
        AppState.setConfig(config);
        AppState.setSaved(true);

        String programNumber;

        for (int i = 1; i <  53; i++) {


            // Numbers are zero-padded to two digits: 7 becomes "07", 12 stays "12".
            if (i < 10) {
                programNumber = "0" + i;
            } else {
                programNumber = "" + i;
            }


            File file = new File("/media/truecrypt1/mp3/bryle/avs programy/program"+programNumber+".avs");
            data = new DataXY();
            data.initSeries(10, 10);
            data.loadFromFile(file);
            
            // Series 1 gets a new last point at y 50 on the old last time, while the old last
            // point moves 10 earlier and takes the segment type before it: a last x of 600 gives a
            // point at 600 and the previous one at 590. Series 1 and 2 each need at least two
            // loaded points.
            data.yValues[1][data.pointCounts[1]] = 50.0;
            data.xValues[1][data.pointCounts[1]] = data.xValues[1][data.pointCounts[1]-1];
            data.xValues[1][data.pointCounts[1]-1] = data.xValues[1][data.pointCounts[1]-1]-10;
            data.segmentTypes[1][data.pointCounts[1]-1] = data.segmentTypes[1][data.pointCounts[1]-2];
            
            // Series 2 is closed the same way, at y 0 with a shift of 5.
            data.yValues[2][data.pointCounts[2]] = 0.0;
            data.xValues[2][data.pointCounts[2]] = data.xValues[2][data.pointCounts[2]-1];
            data.xValues[2][data.pointCounts[2]-1] = data.xValues[2][data.pointCounts[2]-1]-5;
            data.segmentTypes[2][data.pointCounts[2]-1] = data.segmentTypes[2][data.pointCounts[2]-2];

            // Counts rise only after both edits, so the writes above land just past each series'
            // loaded points.
            data.pointCounts[1]++;
            data.pointCounts[2]++;
            
            
            String mp3Name = "/media/truecrypt1/mp3/bryle/avs dvd/program"+programNumber+".mp3";
            String mluveniName = "/media/truecrypt1/mp3/bryle/avs dvd mluveni/cz/program"+programNumber+".mp3.wav";

            
            ProgressDialog pd = new ProgressDialog(null);
            pd.getContentPane().setLayout(new FlowLayout());
            JProgressBar pBar =  pd.getProgressBar();
            pd.pack();

            System.out.println("prog:"+mp3Name+"\n"+"mluveni:"+mluveniName);
            boolean res = data.exportAudio(pd, pBar, 1, 0, mp3Name, null, true, false, false, mluveniName);
            
            // The dialog is shown, modal and on top, only when exportAudio returns true.
            if (res) {
                pd.setModal(true);
                pd.setAlwaysOnTop(true);
                pd.setVisible(true);
            }
            

        }// for numbers



    }

}
