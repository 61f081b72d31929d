package sound;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sirius.AppState;
import sirius.DataXY;
import sirius.Gui;
import sirius.JChartAVSEdit;
import sirius.dialog.GenerateDialog;
import sirius.dialog.ProgressDialog;
import sirius.dialog.RecorderDialog;
import sirius.graph.LinePanel;
import sound.audio.AudioFileInfo;
import sound.audio.TruncatedTagException;

/**
 * Audio export: the MP3 of a session, the session's data carried as sound, and file lengths. Needs
 * a display (Xvfb): the export runs with its progress dialog.
 */
class AudioExportTest {
    private static final AudioFormat STEREO = new AudioFormat(44100, 16, 2, true, false);
    /** Decoded MP3 is longer by the encoder's delay and padding, well under 0.1 s */
    private static final double MP3_SLACK = 0.1;

    /** A session of the given length in seconds at 10 Hz with a tone in series 2 */
    private static DataXY session(int seconds) {
        DataXY data = new DataXY();
        data.initSeries(seconds, 10);
        data.segmentTypes[2][0] = 0x20923;
        return data;
    }

    /** Runs the export as File → Generate does and waits for the writer; gives decoded seconds */
    private static double export(DataXY data, int type, boolean music, File out) throws Exception {
        ProgressDialog dialog = new ProgressDialog(null);
        GenerateMp3Stream.bytesWritten = -1;
        assertTrue(data.exportAudio(dialog, dialog.getProgressBar(), type, 0, out.getPath(), null,
                false, music, false, null));
        waitForWriter();
        dialog.dispose();
        assertEquals(out.length(), GenerateMp3Stream.bytesWritten);
        return decodedSeconds(out);
    }

    /** Waits up to a minute for the export's writer to finish */
    private static void waitForWriter() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (GenerateMp3Stream.bytesWritten == -1 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    private static double decodedSeconds(File mp3) throws Exception {
        return decoded(mp3).length / 4 / 44100.0;
    }

    private static byte[] decoded(File mp3) throws Exception {
        return AudioSystem.getAudioInputStream(STEREO, AudioSystem.getAudioInputStream(mp3)).readAllBytes();
    }

    /** A 16-bit stereo WAV of a 500 Hz tone */
    private static File wav(File file, int frames) throws Exception {
        byte[] pcm = new byte[frames * 4];
        for (int i = 0; i < frames; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 500 * i / 44100.0));
            pcm[4 * i] = pcm[4 * i + 2] = (byte) s;
            pcm[4 * i + 1] = pcm[4 * i + 3] = (byte) (s >> 8);
        }
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), STEREO, frames),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }

    private static int crossings(short[] samples, int from, int count) {
        int c = 0;
        for (int i = from + 1; i < from + count; i++) {
            if (samples[i] >= 0 != samples[i - 1] >= 0) {
                c++;
            }
        }
        return c;
    }

    @Test
    void soundTestMixesTwoFilesSampleBySample() throws Exception {
        // SoundTest reads these two names from the working directory; a WAV plays unconverted.
        File john = wav(new File("r:\\mp3\\John.mp3"), 4410);
        File man = wav(new File("r:\\mp3\\Man.mp3"), 4410);
        byte[] pcm = AudioSystem.getAudioInputStream(john).readAllBytes();
        try {
            SoundTest.main(new String[0]);
        } finally {
            john.delete();
            man.delete();
        }
        // Two equal files, each at half, give the file back within the halves' rounding.
        byte[] raw = Files.readAllBytes(new File("avs-playback.raw").toPath());
        for (int i = 0; i < pcm.length; i += 2)
            assertEquals((short) (pcm[i + 1] << 8 | pcm[i] & 0xFF),
                    (short) (raw[i + 1] << 8 | raw[i] & 0xFF), 1.0, "sample " + i / 2);
    }

    @Nested
    class Export {

        @Test
        void onlySoundGivesAnMp3OfTheSessionsLength(@TempDir Path dir) throws Exception {
            File out = dir.resolve("session.mp3").toFile();
            assertEquals(4.0, export(session(4), 2, false, out), MP3_SLACK);
            AudioFormat format = AudioSystem.getAudioFileFormat(out).getFormat();
            assertEquals("MPEG1L3", format.getEncoding().toString());
            assertEquals(44100f, format.getSampleRate());
            assertEquals(2, format.getChannels());
        }

        @Test
        void generateAvsPutsTheDataFirst(@TempDir Path dir) throws Exception {
            DataXY data = session(4);
            double dataSeconds = new GenerateWavSession(new GenerateDataSession(data), 1, 0).getLength() / 2 / 44100.0;
            double seconds = export(data, 1, false, dir.resolve("avs.mp3").toFile());
            assertEquals(4.0 + dataSeconds, seconds, MP3_SLACK);
        }

        @Test
        void backgroundMusicKeepsTheSessionsLength(@TempDir Path dir) throws Exception {
            File music = wav(dir.resolve("music.wav").toFile(), 44100);
            AppState.musicFiles.add(music);
            try {
                assertEquals(4.0, export(session(4), 2, true, dir.resolve("music.mp3").toFile()), MP3_SLACK);
            } finally {
                AppState.musicFiles.remove(music);
            }
        }

        /** An MP3 in a folder that is not there: the writer hides the dialog and counts nothing */
        @Test
        void aFileThatCannotBeWrittenClosesTheDialogAndCountsNoBytes(@TempDir Path dir) throws Exception {
            ProgressDialog dialog = new ProgressDialog(null);
            dialog.setVisible(true);
            GenerateMp3Stream.bytesWritten = -1;
            assertTrue(session(4).exportAudio(dialog, dialog.getProgressBar(), 2, 0,
                    dir.resolve("missing/session.mp3").toString(), null, false, false, false, null));
            waitForWriter();
            assertEquals(0, GenerateMp3Stream.bytesWritten);
            assertFalse(dialog.isVisible());
            dialog.dispose();
        }

        /** The editor as SiriusJFrame's Show opens it, with a drawn curve of 10 s */
        private JChartAVSEdit showEditor() {
            LinePanel lines = new LinePanel();
            lines.pointCount = 2;
            lines.startX[1] = 2;
            return new JChartAVSEdit(lines);
        }

        /**
         * Goes through File → Generate as a user does: the Generate button, the save chooser,
         * then the question, answered No.
         */
        @Test
        void anExistingFileIsAskedAboutBeforeItIsReplaced(@TempDir Path dir) throws Exception {
            File old = dir.resolve("old.mp3").toFile();
            Files.write(old.toPath(), new byte[] {1, 2, 3});
            JChartAVSEdit editor = showEditor();
            try {
                String generate = AppState.getTranslator().translate("Generate");
                Gui.click(Gui.menuItem(editor.getJMenuBar(), generate));
                Gui.click(Gui.button(Gui.waitFor(GenerateDialog.class), generate));
                Gui.later(new Approve(Gui.waitForChooser(), old));
                JOptionPane question = Gui.all(Gui.waitForOption(), JOptionPane.class).get(0);
                assertEquals(AppState.getTranslator().translate("Qwanttooverwrite"), question.getMessage());
                Gui.answer(AppState.getTranslator().translate("No"));
                assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(old.toPath()));
            } finally {
                editor.dispose();
            }
        }

        /**
         * File → Generate with "record a comment": RECORD, STOP and OK in the recorder while the
         * sound card's stand-in records 1 s of a 1000 Hz tone. The MP3 holds the recording, then
         * the data with its 2400 Hz lead-in, then the 10 s session.
         */
        @Test
        void aRecordedCommentComesFirst(@TempDir Path dir) throws Exception {
            byte[] tone = new byte[2 * 44100];
            for (int i = 0; i < 44100; i++) {
                short s = (short) (8000 * Math.sin(2 * Math.PI * 1000 * i / 44100.0));
                tone[2 * i] = (byte) s;
                tone[2 * i + 1] = (byte) (s >> 8);
            }
            File capture = new File("avs-capture.raw");
            Files.write(capture.toPath(), tone);
            JChartAVSEdit editor = showEditor();
            try {
                String generate = AppState.getTranslator().translate("Generate");
                Gui.click(Gui.menuItem(editor.getJMenuBar(), generate));
                GenerateDialog dialog = Gui.waitFor(GenerateDialog.class);
                Gui.click(Gui.button(dialog, AppState.getTranslator().translate("recordComment")));
                Gui.click(Gui.button(dialog, generate));
                File mp3 = dir.resolve("comment.mp3").toFile();
                GenerateMp3Stream.bytesWritten = -1;
                Gui.later(new Approve(Gui.waitForChooser(), mp3));
                RecorderDialog recorder = Gui.waitFor(RecorderDialog.class);
                Gui.click(Gui.button(recorder, "RECORD"));
                Thread.sleep(1500);
                Gui.click(Gui.button(recorder, "STOP"));
                Thread.sleep(500);
                Gui.click(Gui.button(recorder, "OK"));
                waitForWriter();
                int voice = AudioSystem.getAudioFileFormat(new File(mp3 + ".wav")).getFrameLength();
                byte[] pcm = decoded(mp3);
                short[] left = new short[pcm.length / 4];
                for (int i = 0; i < left.length; i++) {
                    left[i] = (short) (pcm[4 * i + 1] << 8 | pcm[4 * i] & 0xFF);
                }
                // the tone, then the data: 2 s of 2400 Hz, then 11 bits of 147 samples for each of
                // type, demo and the session's 21 bytes; then the session's 10 s
                assertEquals(1600, crossings(left, 4410, 35280), 4);
                assertEquals(8640, crossings(left, voice + 4410, 79380), 4);
                assertEquals((voice + 88200 + 23 * 11 * 147) / 44100.0 + 10, left.length / 44100.0, MP3_SLACK);
            } finally {
                editor.dispose();
                capture.delete();
            }
        }
    }

    @Nested
    class DataAsSound {

        @Test
        void dataSessionHoldsPointsInSecondsAndTenthsThenLightModes() throws Exception {
            DataXY data = new DataXY();
            data.initSeries(100, 12);
            data.xValues[0][1] = 40.6;
            data.yValues[0][1] = 7.3;
            data.segmentTypes[1][0] = 5;
            GenerateDataSession session = new GenerateDataSession(data);
            byte[] expected = {0, 3, 0, 0, 0, 120, 0, 41, 0, 73, 0, 100, 0, 120,
                0, 2, 0, 0, 3, (byte) 232, 0, 100, 3, (byte) 232, 5};
            assertEquals(expected.length, session.getLength());
            assertArrayEquals(expected, session.readAllBytes());
        }

        /**
         * After the 2 s lead-in each bit lasts 147 samples and crosses zero 8 times for a 0 (1200
         * Hz) and 16 times for a 1 (2400 Hz).
         */
        @Test
        void zeroCrossingsGiveBackTypeDemoAndTheSessionsBytes() throws Exception {
            DataXY data = session(100);
            data.segmentTypes[1][0] = 3;
            byte[] session = new GenerateDataSession(data).readAllBytes();
            GenerateWavSession sound = new GenerateWavSession(new GenerateDataSession(data), 1, 4);
            long units = sound.getLength();
            byte[] pcm = sound.readAllBytes();
            assertEquals(units * 2, pcm.length);

            short[] left = new short[pcm.length / 4];
            for (int i = 0; i < left.length; i++) {
                left[i] = (short) (pcm[4 * i + 1] << 8 | pcm[4 * i] & 0xFF);
                assertEquals(pcm[4 * i], pcm[4 * i + 2]);
                assertEquals(pcm[4 * i + 1], pcm[4 * i + 3]);
            }
            assertEquals(9600, crossings(left, 0, 88200), 1);
            byte[] decoded = new byte[(left.length - 88200) / 147 / 11];
            for (int n = 0; n < decoded.length; n++) {
                int start = 88200 + n * 11 * 147;
                assertEquals(0, bit(left, start));
                for (int b = 0; b < 8; b++) {
                    decoded[n] |= bit(left, start + (b + 1) * 147) << b;
                }
                assertEquals(1, bit(left, start + 9 * 147));
                assertEquals(1, bit(left, start + 10 * 147));
            }
            byte[] expected = new byte[session.length + 2];
            expected[0] = 1;
            expected[1] = 4;
            System.arraycopy(session, 0, expected, 2, session.length);
            assertArrayEquals(expected, decoded);
        }

        private int bit(short[] samples, int from) {
            return crossings(samples, from, 147) > 12 ? 1 : 0;
        }
    }

    /** The streams an export joins and mixes, read on their own */
    @Nested
    class Streams {

        /** Series 2 ends at 2 s of 4: the sound ends there, with -1 from then on */
        @Test
        void sessionSoundEndsWithItsSoundSeries() throws Exception {
            DataXY data = session(4);
            data.xValues[2][1] = 2;
            GenerateSound2 sound = new GenerateSound2(data);
            assertEquals(2.0, sound.readAllBytes().length / 4 / 44100.0, 0.001);
            assertEquals(-1, sound.read());
        }

        /** A segment of waveform 3, noise, as the sound dialog's transitions know it */
        @Test
        void aNoiseSegmentIsNamed() throws Exception {
            DataXY data = session(1);
            data.segmentTypes[2][0] = 0x60923;
            GenerateSound2 sound = new GenerateSound2(data);
            sound.read();
            assertTrue(sound.getInfo().endsWith(
                    AppState.getTranslator().translate("Noise") + ", Modulation, AM, 0.8"));
        }

        @Test
        void generateSoundGivesTheSessionsLength() throws Exception {
            byte[] pcm = new GenerateSound(session(1)).readAllBytes();
            assertEquals(1.0, pcm.length / 4 / 44100.0, 0.001);
        }

        /** Mono sources of 2, 0 and 2 samples, each sample doubled to a stereo frame */
        @Test
        void anEmptyStreamIsSkipped(@TempDir Path dir) throws Exception {
            List streams = new ArrayList();
            int[] samples = {2, 0, 2};
            for (int i = 0; i < samples.length; i++) {
                File voice = dir.resolve(i + ".wav").toFile();
                AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[2 * samples[i]]),
                        new AudioFormat(44100, 16, 1, true, false), samples[i]), AudioFileFormat.Type.WAVE, voice);
                streams.add(new GenerateVoiceStream(voice.getPath(), null));
            }
            WaveStream joined = new WaveStream(streams, new JProgressBar());
            int bytes = 0;
            while (joined.read() != -1) {
                bytes++;
            }
            assertEquals(16, bytes);
        }

        @Test
        void noiseBytesAreNotTakenForTheEnd() throws Exception {
            byte[] noise = new byte[44100];
            assertEquals(noise.length, new GenerateWaves().read(noise));
        }

        /** Background music with no file chosen: silence, past the first 2048 bytes too */
        @Test
        void anEmptyPlayListIsSilent() throws Exception {
            assertArrayEquals(new byte[4096], new GenerateMusic(new ArrayList(), false).readNBytes(4096));
        }

        /**
         * A mono ramp at 96000 Hz (sample i is i) keeps pace through the resampler: the last
         * outputs are as far from n * 96000 / 44100 as the first ones. A sample skipped at each
         * wrap of the resampler's count (three times here) would add one each time.
         */
        @Test
        void resampledMusicKeepsPace(@TempDir Path dir) throws Exception {
            byte[] pcm = new byte[2 * 32700];
            for (int i = 0; i < 32700; i++) {
                pcm[2 * i] = (byte) i;
                pcm[2 * i + 1] = (byte) (i >> 8);
            }
            File file = dir.resolve("96k.wav").toFile();
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm),
                    new AudioFormat(96000, 16, 1, true, false), 32700), AudioFileFormat.Type.WAVE, file);
            List list = new ArrayList();
            list.add(file);
            GenerateMusic music = new GenerateMusic(list, false);
            double drift = 0;
            for (int n = 0; n < 15000; n++) {
                double error = (short) (music.read() | music.read() << 8) - n * 96000 / 44100.0;
                if (n >= 2 && n < 2002) {
                    drift -= error / 2000;
                } else if (n >= 13000) {
                    drift += error / 2000;
                }
            }
            assertEquals(0, drift, 0.5);
        }
    }

    @Nested
    class FileInfo {

        @Test
        void durationOfAWav(@TempDir Path dir) throws Exception {
            AudioFileInfo info = new AudioFileInfo(wav(dir.resolve("a.wav").toFile(), 110250));
            assertEquals(2, info.getDuration());
            assertEquals(110250, info.getLength());
        }

        @Test
        void durationOfAnMp3(@TempDir Path dir) throws Exception {
            File mp3 = dir.resolve("a.mp3").toFile();
            AudioInputStream pcm = AudioSystem.getAudioInputStream(STEREO,
                    AudioSystem.getAudioInputStream(wav(dir.resolve("a.wav").toFile(), 3 * 44100)));
            AudioFormat target = new AudioFormat(new AudioFormat.Encoding("MPEG1L3"), 44100,
                    AudioSystem.NOT_SPECIFIED, 2, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false);
            AudioSystem.write(GenerateMp3Stream.convert(pcm, target), new AudioFileFormat.Type("MP3", "mp3"), mp3);
            assertEquals(3, new AudioFileInfo(mp3).getDuration());
        }

        @Test
        void aTagLongerThanTheFileIsTruncated(@TempDir Path dir) throws Exception {
            File file = dir.resolve("cut.mp3").toFile();
            FileOutputStream out = new FileOutputStream(file);
            // ID3 2.3.0 claiming 0x7F << 21 bytes, followed by a few
            out.write(new byte[] {'I', 'D', '3', 3, 0, 0, 0x7F, 0, 0, 0, 1, 2, 3});
            out.close();
            try {
                new AudioFileInfo(file).getDuration();
                fail("no TruncatedTagException");
            } catch (TruncatedTagException e) {
                // expected
            }
        }
    }

    /** Chooses the file in the save chooser and approves it */
    private static final class Approve implements Runnable {
        private JFileChooser chooser;
        private File file;

        Approve(JFileChooser chooser0, File file0) {
            chooser = chooser0;
            file = file0;
        }

        public void run() {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        }
    }
}
