package sound;

import sirius.AppState;
import sirius.dialog.PlaylistModel;

/** QSound: a sound setting packed into one int.
 */
public class QSound {
        
    /**
     * initTables fills this once on first construction; all instances share it.
     */
    public static double[] frequencies = null;
    
    public static String[] noteNames = {"c", "cis", "d", "dis", "e",
        "f", "fis", "g", "gis", "a", "ais", "h"};
    
    public static String[] octaveNames = {"1", "2", "3", "4", "5"};
    
    /**
     * These arrays are built when the class loads. AppState's translator and soundFiles must
     * therefore be ready before QSound is first touched.
     */
    public static String[] typeNames = {AppState.getTranslator().translate("Silent"),
        AppState.getTranslator().translate("Tone"), AppState.getTranslator().translate("music")};
    
    public static String[] amNames = {"AM"};
    
    public static String[] listNames = new PlaylistModel(AppState.soundFiles, false).getDisplayNames(); 
      
    private int packed = 0;
    private int octave = 0;
    private int note = 0;
    private int waveform = 0;
    private int amIndex = 0;
    public static String[] panNames = {"Modulation", "Binaural", "Nothing"};
    private int panIndex = 0;
    private int depthIndex = 0; 
    private int enabled = 0;
    private int phase = 0;
    private int patch = 0;
    
    /** AM depth factors, linear 0 - 1 */
    private static double[] depths = {0, 0.2, 0.4, 0.6, 0.8, 1};
    public static String[] depthLabels = {"0", "0.2", "0.4", "0.6", "0.8", "1"};
    public static String[] noiseNames = {"Noise"};
    
    /**
     * Unpacks the layout documented at pack(). For example, 0x20923 gives waveform 1, pan 0, am 0,
     * depth 4, enabled 1, octave 2, note 3. phase is not part of the packed value.
     */
    public QSound(int packed) {
        initTables();
        patch = packed >> 21 & 0xFF;    
        waveform = packed >> 17 & 0xF; // 4 bits = 15
        panIndex = packed >> 15 & 0x3; // 2 bits = 3        
        amIndex = packed >> 13 & 0x3;  // 2 bits = 3
        depthIndex = packed >> 9 & 0xF;
        enabled = packed >> 8 & 1;
        octave = packed >> 4 & 0xF;
        note = packed & 0xF;
        this.packed = packed;
    }
    
    // arguments are ignored, fixed defaults are used
    public QSound(int octave, int note, int waveform, 
        int amIndex,  int depthIndex, int enabled, int patch) {
        // The fixed defaults pack to 0x22911.
        initTables();
        this.octave =1;
        this.note = 1;
        this.waveform = 1;
        this.amIndex =1;
        this.depthIndex =4;
        this.enabled =1;
        this.patch =0;
    }
    
    /**
     * Fills twelve semitone frequencies. i = 9 gives 440 * 2^(-24/12) = 110 Hz, and i = 0 gives
     * about 65.4 Hz.
     */
    private static void initTables() {
        // intenci je melodie v intervalu od C1 po H2
        if (frequencies == null) {
            frequencies = new double[12];
            // f2 = f1 * 2 ^ ((n2 - n1) / 12), relative to A = 440 Hz
            for (int i = 0; i < frequencies.length; i++) {
                frequencies[i] = 440 * Math.pow(2, -(33 - i) / 12.0);
            }
        }
    }
    
    /** Envelope for the given phase angle.
     *  @param angle Phase angle in radians
     *  @return Amplitude between 1 - depth and 1
     */
    public final double envelope(double angle) {
        if (angle < 0) {
            System.out.println("Zapornej cas");
        }
        return 1 - depths[depthIndex] * (0.5 + 0.5 * Math.sin(angle));
    }
    
    // sine function - radians
    public static double sine(double angle) {
        return Math.sin(angle);
    }

    public static void main(String[] args) {
        QSound fpo = new QSound(1);
        System.out.println("mnoo " + 48);
    }
    
    /** Indexes are set now by seters and packed fields is conversed here
     *  Layout: patch << 21, waveform << 17, pan << 15, am << 13,
     *  depth << 9, enabled << 8, octave << 4, note
     *  @return packed FPO keys
     */
    public final int pack() {
        packed = (patch << 21) + (waveform << 17) + (panIndex << 15) + (amIndex << 13)
            + (depthIndex << 9) + (enabled << 8)  + (octave << 4) + note;
        return packed;
    }
    
    public final int getDepthIndex() {
        return depthIndex;
    }

    public final void setDepthIndex(int depthIndex) {
        this.depthIndex = depthIndex;
    }

    public final int getNote() {
        return note;
    }

    public final void setNote(int note) {
        this.note = note;
    }

    public final int getOctave() {
        return octave;
    }

    public final void setOctave(int octave) {
        this.octave = octave;
    }

    public final int getAmIndex() {
        return amIndex;
    }

    public final void setAmIndex(int amIndex) {
        this.amIndex = amIndex;
    }

    public final int getWaveform() {
        return waveform;
    }

    public final void setWaveform(int waveformIndex) {
        this.waveform = waveformIndex;
    }
    /** @return Text describng keys for gui */
    public static String describe(int packed) {
        int patch = packed >> 21 & 0xFF;    
        int waveformIndex = packed >> 17 & 0x7; // 3 bits
        int panIndex = packed >> 15 & 0x3; // 2 bits = 3        
        int amIndex = packed >> 13 & 0x3;  // 2 bits = 3
        int depthIndex = packed >> 9 & 0xF;
        int octave = packed >> 4 & 0xF;
        int note = packed & 0xF;
        
        // listNames is rebuilt from the current sound files on every call, so newly added files
        // get their names.
        listNames = new PlaylistModel(AppState.soundFiles,false).getDisplayNames();
        System.out.println("list:" + AppState.soundFiles);
        // sound role - typ - modulation - AM; noise (3) is not among the dialog's typeNames
        String description = waveformIndex == 3 ? AppState.getTranslator().translate("Noise")
            : typeNames[waveformIndex];
        if (waveformIndex == 3 || waveformIndex == 1) {
            if (waveformIndex == 1) {
               // For a tone, the note name comes from note and the octave digit from octave. For
               // example, note 9 and octave 2 give "a2".
               description += ", " + noteNames[note] + octave;
            }
            description += ", " + panNames[panIndex];
            if (panIndex == 0) {
               description += ", " + amNames[amIndex];
               description += ", " + depthLabels[depthIndex];
            }
        } else if (waveformIndex ==  2 && listNames.length > patch) {
            description += ", " + listNames[patch];
        }
        return description;
    }

    public final int getPhase() {
        return phase;
    }

    public final void setPhase(int phase) {
        this.phase = phase;
    }

    public final int getPanIndex() {
        return panIndex;
    }

    public final void setPanIndex(int panFactorIndex) {
        this.panIndex = panFactorIndex;
    }

    public final int getPatch() {
        return patch;
    }

    public final void setPatch(int patch) {
        this.patch = patch;
    }   
        
}
