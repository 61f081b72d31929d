package sound;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JOptionPane;

import sirius.AppState;

/**
 * PlaySound is a console test that synthesizes an amplitude-modulated 400 Hz tone on both
 * channels. It also has static helpers that share one output line with other players.
 */
public class PlaySound {
    
    private double time;    // time in seconds
    private double leftSample;
    private double rightSample;
    private double frequency = 400; // tone frequency
    private double envelopeFrequency = 1; // envelope frequency
    private byte leftHigh;
    private byte leftLow;
    private byte rightHigh;
    private byte rightLow;
    private int sampleCount = 0;
    private QSound synth;
    private int stepCounter = 0;
    
    private double previousEnvelope = 0;
    // circular buffer and its writeIndex    
    private int writeIndex;
    /**
     * Holds times in seconds at which the envelope rose through 0.5. writeIndex wraps to 0 after
     * 100000 entries, so the oldest times get overwritten.
     */
    double[] crossingTimes = new double[100000];
    int crossingCount = 0;
    
    /// flash counters
    int flashCount = 0;
    int mirrorFlashCount = 0;
    
    /// delay history, printed when full
    long[] delayHistory = new long[9];
    int historyIndex = 0;
///////////////////////    Calibration     /////////////////////////
    /// start playing when play buffer is full enough
    private boolean started = false;
    
    /// delay in ms, reported by the 'd' command
    long delayMs;
    /// debug - start time
    long startTime =- 1;    
    
    /// Flasher thread      
    private PlaySoundWaker flashThread;
    
    /// enable/disable sound
    public static boolean enabled = true;
    
    /**
     * main, playSynth, playStream and getSharedLine all share this line. Each successful openLine
     * call through main, playSynth or getSharedLine replaces it.
     */
    private static SourceDataLine outputLine = null;
    
    private static QSoundPlayer avsThread; 
    
    StreamPlayer streamThread;
      
    public static void main(String[] args) {
        try {      
            PlaySound synth = new PlaySound();
            // buffered sample
            byte[] audioBuffer = new byte[4096];
            // The format is 44.1 kHz, 16-bit, 2 channels, signed, little-endian, which is 4 bytes
            // per frame. This matches nextSample's byte order: left low, left high, right low,
            // right high.
            AudioFormat audioFormat = new AudioFormat(44100.0F, 16, 2, true, false);
            
            // open the SourceDataLine
            outputLine = openLine(audioFormat);
            int readCount = 0;
            char command = ' ';
            // counter to audioBuffer
            int pos = 0;
            if (outputLine == null) {
                return;
            }
            synth.synth = new QSound(1, 1, 1, 1, 4, 1, 0);
            
            System.out.println("START SOUND LINE (s = stop, r,l = select channel)");
            // find half of buffer size
            int halfBufferSize = outputLine.getBufferSize() / 2;
            // main loop
            while (command != 's'&& readCount != -1) {
                // This is a non-blocking key check, so samples keep flowing while no key is
                // pressed.
                if (System.in.available() > 0) {                   
                    command = (char) System.in.read();
                    if (command == 'r') {
                    } else if (command == 'l') {
                        for (int c = 0; c < 10; c++) {
                           System.out.print(synth.crossingTimes[c] + ",");
                        }
                    } else if (command == 'b') {
                        System.out.println("iMyFlash:" + synth.flashCount);
                        System.out.println("flashC:" + synth.crossingCount);
                        System.out.println("mflashC:" + synth.mirrorFlashCount);
                    } else if (command >= '0' && command < '6') {
                        synth.synth.setDepthIndex(command - '0');
                    } else if (command =='i') {
                        System.out.println("Time[ms]:" + (System.currentTimeMillis() - synth.startTime));
                        System.out.println("SoundTime[ms]:" + outputLine.getMicrosecondPosition()/1000);
                    } else if (command =='d') {
                        System.out.println("delayMs:" + synth.delayMs);
                    }
                   
                }
                // readCount is always the buffer length here and never -1, so only 's' or an
                // IOException ends the loop.
                readCount = audioBuffer.length;
                //    Make a buffered player
                // Put samples into the buffer
                audioBuffer[pos++] = synth.nextSample();
                
                // if the buffer is full, then play
                if (pos >= audioBuffer.length) {                   
                    // buffered play
                    // (buffer, startAt, numberToPlay)                    
                    outputLine.write(audioBuffer, 0, audioBuffer.length);
                    pos = 0;
                    // start playing when buffer is half filled
                    if (!synth.started && outputLine.available() < halfBufferSize) {
                       System.out.println("START PLAY & FLASH");
                       outputLine.start();
                       synth.startTime = System.currentTimeMillis(); 
                       synth.started = true;
                       // The flasher thread is created once, right after the line starts and
                       // startTime is taken.
                       synth.flashThread = new PlaySoundWaker(synth);
                       synth.flashThread.start();
                    }
                }
               
                // When all 9 delay entries are filled, they are printed on one line and the index
                // restarts at 0.
                if (synth.historyIndex >= synth.delayHistory.length) {
                    for (int c = 0; c < synth.delayHistory.length; c++) {
                        System.out.print(synth.delayHistory[c] + ", ");
                    }
                    synth.historyIndex = 0;
                    System.out.println();
                }
            }
            // stop flashing and playing
            outputLine.drain();
            outputLine.stop();
            if (synth.flashThread != null) {
                enabled = false;
                synth.flashThread.interrupt();
            }
            // close
            outputLine.close();
            
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        
    }
    
    // sine function - both radians
    public static double sine(double angle) {
        return Math.sin(angle);
    }
    
    /**
     * Opens a new line and starts it at once without prefilling. Sound is then produced by a
     * QSoundPlayer thread named "play-AVS".
     */
    public static void playSynth(QSound sound) throws javax.sound.sampled.LineUnavailableException, IOException {
        AudioFormat audioFormat = new AudioFormat(44100.0F, 16, 2, true, false);
        outputLine = openLine(audioFormat);
        if (outputLine != null) {            
            outputLine.start();
            //loop while time
            avsThread = new QSoundPlayer("play-AVS", sound, outputLine);
            avsThread.start();
        }
    }
    
    /**
     * Uses whatever outputLine currently holds. It is null unless main, playSynth or getSharedLine
     * opened one.
     */
    public final void  playStream(InputStream in) {
        // the line is opened elsewhere; start playing immediately
        streamThread =new StreamPlayer("play-AVS", outputLine, in);
        streamThread.start();      
    }
    
    /**
     * Only valid after playStream has created streamThread.
     */
    public final void setStreamValue(double value) {
        streamThread.addSample(value);       
    }
    /**
     * Only sets the player's stop flag; the line stays open.
     */
    public static void stopPlayback() {
        if (outputLine != null && avsThread != null) {
            avsThread.stopped = true;
        }
    }
    
    // read sample and make ready the write sample
    private byte nextSample() { 
        byte nextByte;
        switch (stepCounter++ % 4) { 
            case 0:
                time = sampleCount++ / 44100.0;   
                //////////      Counting envelope crossing      //////////
                double currentEnvelope = synth.envelope(2 * Math.PI * time * envelopeFrequency + Math.PI);

                // if crossing
                if (previousEnvelope < 0.5 && currentEnvelope >= 0.5) { 
                    crossingTimes[writeIndex++] = time;                    
                    // forget old crossings
                    if (writeIndex >= crossingTimes.length) {
                        writeIndex = 0;
                    }
                    crossingCount++;
                }
                previousEnvelope = currentEnvelope;
                
                // Both channels receive the same sample.
                leftSample = 32768.0 * sine(2 * Math.PI * time * frequency) * currentEnvelope;
                rightSample = 32768.0 * sine(2 * Math.PI * time * frequency) * currentEnvelope;
                // The bytes are taken by >> 8 and the lowest 8 bits of the int. For example,
                // 1000.0 gives high 3 and low 232 (0xE8), and 3 * 256 + 232 = 1000; -1000.0 gives
                // high -4 and low 24 (0x18).
                leftHigh = (byte) ((int) leftSample >> 8);
                leftLow = (byte) (int) leftSample;
                
                rightHigh = (byte) ((int) rightSample >> 8);
                rightLow = (byte) (int) rightSample;
                
                nextByte = leftLow;
                break;
            case 1: 
                nextByte = leftHigh;
                break;
            case 2:
                nextByte = rightLow;
                break;
            case 3:
                nextByte = rightHigh;
                break;
            default:
                nextByte = -1;
        }
        return nextByte;
    }
    
    /**
     * On failure this logs, shows a dialog and returns null. main and playSynth check for null.
     */
    private static SourceDataLine openLine(AudioFormat audioFormat) {
        // TODO: static field
        DataLine.Info info = null;
        info = new DataLine.Info(SourceDataLine.class, audioFormat);
        SourceDataLine outputLine = null;
        try {   
            outputLine = (SourceDataLine) AudioSystem.getLine(info);
            // open the line
            outputLine.open(audioFormat);
        } catch (Exception e) {
            AppState.logDebug("static SourceDataLine getLine(AudioFormat audioFormat):" + e.getMessage());
            // TODO: translate
            JOptionPane.showMessageDialog(null, "Nefunkcni zvuk");
            return null;
        } 
        return outputLine;
    }
    
    /**
     * Opens the shared line on first use and returns the same line after that, until main or
     * playSynth replace it.
     */
    public static SourceDataLine getSharedLine() {
        if (outputLine == null) {
            AudioFormat audioFormat = new AudioFormat(44100.0F, 16, 2, true, false);            
            outputLine = openLine(audioFormat);
        }
        return outputLine;
    }
}
