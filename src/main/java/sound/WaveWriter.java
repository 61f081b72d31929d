package sound;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import sirius.dialog.ProgressDialog;

/**
 * Writes GenerateMp3Stream.sourceStream to the output file as 16-bit stereo at 44100 Hz, converted
 * to targetFormat when that works. Cancel stops it. When writing fails, bytesWritten is 0.
 */
public final class WaveWriter extends Thread{
    
    public final void run(){
        try{
            AudioFormat format = new AudioFormat(44100,16,2,true,false);
            ((ProgressDialog)GenerateMp3Stream.dialog).getCancelButton().addActionListener(new StopListener(this));
            GenerateMp3Stream.audioStream = new AudioInputStream(GenerateMp3Stream.sourceStream, format, GenerateMp3Stream.frameLength);

            GenerateMp3Stream.fileType = GenerateMp3Stream.selectedFileType;

            AudioFormat newFormat = GenerateMp3Stream.audioStream.getFormat();

            // If conversion fails, the stream is written unconverted.
            try{
                GenerateMp3Stream.audioStream = GenerateMp3Stream.convert(GenerateMp3Stream.audioStream, GenerateMp3Stream.targetFormat);
            }catch(Exception e){
                e.printStackTrace();
            }

            File f = GenerateMp3Stream.getOutputFile(GenerateMp3Stream.outputName);

            // Blocks until the whole stream has been written; bytesWritten then holds the count.
            GenerateMp3Stream.bytesWritten = AudioSystem.write(GenerateMp3Stream.audioStream,
                    GenerateMp3Stream.fileType,
                    f);

            GenerateMp3Stream.dialog.setVisible( false );

            System.out.println("******* " + GenerateMp3Stream.bytesWritten);
        }catch(Exception e){
            e.printStackTrace();
            // Nothing written: the count says so, and the dialog is hidden as after a write.
            GenerateMp3Stream.bytesWritten = 0;
            GenerateMp3Stream.dialog.setVisible( false );
        }
    }
}
