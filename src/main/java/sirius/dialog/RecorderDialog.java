/*
 * Records sound from an audio capture line into a WAVE file and lets the user play it back, inside
 * a modal dialog. The constructor builds the time label and the Record, Play and OK buttons,
 * creates the output file and then shows the dialog, so it does not return until the dialog is
 * hidden. startRecording opens the line and starts a thread whose run() streams the line into the
 * file; stopRecording stops and closes the line, which ends that stream. A one-second Timer calls
 * actionPerformed, which advances the seconds shown only while counting is true.
 */
package sirius.dialog;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;

import sirius.DialogCenter;

public class RecorderDialog extends JDialog
    implements ActionListener, Runnable {
	/**
	 * Static, so stopClip stops the clip most recently loaded by playClip in any dialog.
	 */
	private static AudioClip clip;
	Timer timer;
	JButton playButton;
	JButton okButton;
	public boolean finished=false;
	private AudioInputStream inputStream;
	private JLabel timeLabel;
	JButton recordButton;
	private File outputFile;
	private String fileName;
	private Color recordingColor = Color.red;
	private Color idleColor;
	private AudioFileFormat.Type fileFormat = AudioFileFormat.Type.WAVE;
	/**
	 * Signed 16-bit mono PCM at 44100 frames per second, 2-byte frames, big-endian: one second of
	 * recording is 44100 × 2 = 88200 bytes of audio data.
	 */
	private AudioFormat audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100.0f, 16, 1, 2, 44100.0f, true);
	private TargetDataLine line;
	private Thread recordThread;
	boolean counting =false;
	int elapsedSeconds=0;
	public static void main(String[] args) {
		RecorderDialog dialog=new RecorderDialog("test.wav",new javax.swing.JFrame());
	}

    /**
     * The frame is not passed to JDialog, so the dialog has no owner; the frame is used only for
     * centering.
     */
    public RecorderDialog(String fileName, Frame frame) {
     
    	this.fileName=fileName;
    	
      timer = new javax.swing.Timer(1000, this);
      setTitle("Sound Recorder");
      setSize(250, 200);

      
   
      JPanel panel =new JPanel(new GridLayout(0,1));
      CompoundBorder outmost=BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createRaisedBevelBorder());
      CompoundBorder etchedBorder=BorderFactory.createCompoundBorder(outmost, BorderFactory.createEmptyBorder(5,5,5,5));

      panel.setBorder(etchedBorder);
     
     
      
      outputFile = createOutputFile();
      
      
      
     
      // Without a file nothing can be recorded, so the whole JVM exits with status 1.
      if (outputFile == null) {
         System.err.println("Cannot create file");
         System.exit(1); 
      }
      timeLabel = new JLabel("0", JLabel.CENTER);
      timeLabel.setFont(new Font("Courier", Font.BOLD, 28));
      idleColor = timeLabel.getForeground();
      panel.add(timeLabel);
      
      
      Container content = getContentPane();
       content.add(panel);

      recordButton = new JButton("RECORD");
      recordButton.setBorder(outmost);
      recordButton.addActionListener(
         new RecorderRecordListener(this));
         
      content.add(recordButton, "South");
      
      playButton = new JButton("PLAY");
      playButton.setBorder(outmost);
      playButton.addActionListener(
         new RecorderPlayListener(this));
         
      content.add(playButton, "North");
      // Play and OK start disabled, and nothing in this class enables them.
      playButton.setEnabled(false);
       
       okButton=new JButton("OK");
       okButton.setBorder(outmost);
       okButton.addActionListener(
           new RecorderOkListener(this));
        
          okButton.setEnabled(false);
       content.add(okButton, "East");
      
    
            
	DialogCenter.centerOnFrame(this, frame);
	// Modality is set before setVisible, so setVisible blocks the constructor until the dialog is
	// hidden.
	setModal(true);
      setVisible(true);
      
     
    }

    protected static  void stopClip() {
    	clip.stop();
    		
		
    }
    /**
     * Loads a new clip from fileName on each call, replacing the shared static one; an unreadable
     * file raises a RuntimeException before anything plays.
     */
    protected final void playClip() {
    	System.out.println("playstart");


   URL url =null;
   try {
	   File file = new File(fileName);
	   if (file.canRead())
	      url = file.toURL();
	  } catch (MalformedURLException e) {
	   e.printStackTrace();
	  }
   
  if (url!= null) {
     clip = Applet.newAudioClip(url);
     
    
  }    
  else
   throw new RuntimeException("audio " + fileName + " not found");

  clip.play();
 	
     	
 	System.out.println("playend");
 	

        
        
    }


    /**
     * createNewFile leaves an existing file untouched, and an IOException is only printed; the
     * file counts only if a regular file now exists at fileName, otherwise null is returned.
     */
    private File createOutputFile() {
       File outputFile = new File(fileName);
      
      try {
		outputFile.createNewFile();
	} catch (IOException e) {
		
		e.printStackTrace();
	}
      if (!outputFile.isFile()) {
         System.out.println("File not created: " + outputFile.getName());
         
         return null;
      }
      return outputFile;
   }

   /**
    * If the format is unsupported or the line cannot be opened, the record button is disabled and
    * no thread starts, leaving line and recordThread unset.
    */
   public final void startRecording() {
      DataLine.Info info = new DataLine.Info(
         TargetDataLine.class, audioFormat);
      if (!AudioSystem.isLineSupported(info)) {
         System.out.println("Line not supported" + info);
         recordButton.setEnabled(false);
         return;
      }
      try { 
         line = (TargetDataLine)AudioSystem.getLine(info);
         line.open(audioFormat, line.getBufferSize());
      } catch (LineUnavailableException ex) { 
    	 
    	  	System.out.println("Line not available" + ex);
         recordButton.setEnabled(false);
         return;
      }

      // A non-empty file from an earlier take leads to createOutputFile again with the same
      // fileName, and the label then shows that file's name instead of the seconds.
      if (outputFile.length() > 0) {
         outputFile = createOutputFile();
         timeLabel.setText(outputFile.getName());
      }
      timeLabel.setForeground(recordingColor);
      timeLabel.repaint();
      // The thread executes run() on this dialog, so the blocking write stays off the event
      // thread.
      recordThread = new Thread(this);
      recordThread.start();
      
   }

   /**
    * Needs a prior successful startRecording, since it uses the line and thread that call sets.
    * Closing the line ends the stream in run(), which lets AudioSystem.write return.
    */
   public final void stopRecording() {
      timeLabel.setForeground(idleColor);
      timeLabel.repaint();
     System.out.println("interrupt");
      recordThread.interrupt();
      line.stop();
      line.close();
      

   }

   public void run() // record sound
   {
      // AudioSystem.write below blocks this thread, copying captured audio into outputFile until
      // the line is stopped and closed.
      inputStream = new AudioInputStream(line);
      line.start();
      try {
         AudioSystem.write(inputStream, fileFormat, outputFile);
         inputStream.close();
         
      } catch(IOException e) {
         System.out.println(e);
         System.out.println("ex1");
      }
      
   }

   /**
    * Timer callback every 1000 ms: with counting true, elapsedSeconds 4 becomes 5 and the label
    * reads "5 s".
    */
   public void actionPerformed(ActionEvent event) {
      if (counting) {
         ++elapsedSeconds;
         timeLabel.setText(elapsedSeconds+" s");
      }
      
   }

  

 
}
