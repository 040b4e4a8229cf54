/*
 * Checks WavEncoder by giving it a raw PCM file and reading the result twice: once as bytes, to
 * check the header fields, and once through javax.sound's WAV reader. init takes the sample rate,
 * the bit rate and the channel count. encode reads the source path and writes the file that
 * getDestinationFile names. The second test checks that a missing source leaves no destination
 * file.
 */
package com.lc.sky.audio.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renranor.starofseaapp.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

@RunWith(AppTestRunner.class)
public class WavEncoderTest {

    @Test
    public void turnsAPcmFileIntoAWavFileThatAReaderAccepts() throws Exception {
        // half a second of a 440 Hz tone, 16-bit stereo at 44100 Hz, as a recorder writes it
        int frames = 22050;
        // Each frame holds two little-endian 16-bit samples, one per channel, so it takes 4 bytes.
        // The 22050 frames therefore take 88200 bytes.
        ByteBuffer pcm = ByteBuffer.allocate(frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
            // The second channel is the negated first, so the two channels differ and any swap or
            // loss of a channel would fail the byte comparison.
            pcm.putShort(sample).putShort((short) -sample);
        }
        File source = File.createTempFile("record", ".pcm");
        Files.write(source.toPath(), pcm.array());

        WavEncoder encoder = new WavEncoder();
        // 1411200 bits per second is 44100 samples x 16 bits x 2 channels.
        encoder.init(44100, 1411200, 2);
        encoder.encode(source.getAbsolutePath());

        File wav = new File(encoder.getDestinationFile());
        assertTrue(wav.getName().endsWith(".wav"));
        // The WAV file is a 44-byte header followed by the unchanged PCM bytes, so here it is 44 +
        // 88200 = 88244 bytes.
        assertEquals(44 + pcm.capacity(), wav.length());
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath()), 0, 44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size at offset 4 counts everything after the first 8 bytes: 36 remaining header
        // bytes + 88200 data bytes.
        assertEquals(36 + pcm.capacity(), header.getInt(4));
        // 1411200 bits / 8 = 176400 bytes per second.
        assertEquals(176400, header.getInt(28)); // bytes per second
        // Block align is 2 channels x 2 bytes per sample.
        assertEquals(4, header.getShort(32));    // block align

        try (AudioInputStream in = AudioSystem.getAudioInputStream(wav)) {
            AudioFormat format = in.getFormat();
            assertEquals(AudioFormat.Encoding.PCM_SIGNED, format.getEncoding());
            assertEquals(44100f, format.getSampleRate(), 0f);
            assertEquals(2, format.getChannels());
            assertEquals(16, format.getSampleSizeInBits());
            assertFalse(format.isBigEndian());
            assertEquals(frames, in.getFrameLength());
            assertArrayEquals(pcm.array(), in.readAllBytes());
        }
    }

    @Test
    public void missingSourceWritesNothing() {
        WavEncoder encoder = new WavEncoder();
        encoder.init(8000, 128000, 1);
        encoder.encode(new File(System.getProperty("java.io.tmpdir"), "no-such-record.pcm").getAbsolutePath());
        // The destination path is still available after a failed encode, so the test can check
        // that no file exists there.
        assertFalse(new File(encoder.getDestinationFile()).exists());
    }
}
