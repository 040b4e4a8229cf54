/*
 * Wraps a raw PCM file in a 44-byte WAV header and writes the result to a timestamp-named file. It
 * fills a WaveHeader from the PCM length and the inherited SAMPLE_RATE and CHANNEL_COUNT,
 * serialises it, and then copies the PCM bytes after it unchanged. On any failure it returns early
 * after logging, so no success message appears.
 */
package com.lc.sky.audio.record;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WavEncoder extends AudioEncoder {
  public void init(int sampleRate, int bitRate, int channelCount) {
    super.init(sampleRate, bitRate, channelCount);
    destinationFile = AudioFileUtils.getWavFileAbsolutePath("" +
      System.currentTimeMillis());
  }

  public void encode(String source) {

    File pcmFile = new File(source);
    if (!pcmFile.exists()) {
      return;
    }
    // The length is cast to int, so the header sizes assume a file under 2 GiB.
    int fileSize = (int) pcmFile.length();
    WaveHeader waveHeader = new WaveHeader();
    // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes plus
    // the data.
    waveHeader.fileLength = fileSize + 36;
    waveHeader.FmtHdrLeth = 16;
    waveHeader.BitsPerSample = 16;
    waveHeader.Channels = (short) CHANNEL_COUNT;
    waveHeader.FormatTag = 0x0001; // PCM
    waveHeader.SamplesPerSec = SAMPLE_RATE;
    // For example, 2 channels at 16 bits gives a BlockAlign of 4, and at 44100 Hz AvgBytesPerSec
    // becomes 4 × 44100 = 176400.
    waveHeader.BlockAlign = (short) (waveHeader.Channels *
      waveHeader.BitsPerSample / 8);
    waveHeader.AvgBytesPerSec = waveHeader.BlockAlign * waveHeader.SamplesPerSec;
    waveHeader.DataHdrLeth = fileSize;
    byte[] header;
    try {
      header = waveHeader.getHeader();
    } catch (IOException ioe) {
      Log.e("WavEncoder", ioe.getMessage());
      return;
    }

    // If the header is any other size, nothing is written.
    if (header.length != 44) // WAV标准，头部应该是44字节
      return;

    // check output File
    File wavFile = new File(destinationFile);
    // The old file is removed before writing so no stale output is left behind.
    if (wavFile.exists())
      wavFile.delete();

    // 将pcm文件的数据写到目标文件
    try {
      byte[] buffer = new byte[1024 * 4];
      OutputStream wavOutputStream = new BufferedOutputStream(
        new FileOutputStream(destinationFile));

      wavOutputStream.write(header, 0, header.length);

      InputStream audioInputStream = new BufferedInputStream(new FileInputStream(pcmFile));
      // The PCM bytes are copied in 4 KiB chunks straight after the header, with no conversion.
      int len = audioInputStream.read(buffer);
      while (len != -1) {
        wavOutputStream.write(buffer, 0, len);
        len = audioInputStream.read(buffer);
      }

      audioInputStream.close();
      wavOutputStream.close();
    } catch (FileNotFoundException e) {
      Log.e("WavEncoder", e.getMessage());
      return;
    } catch (IOException e) {
      Log.e("WavEncoder", e.getMessage());
      return;
    }
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
    String time = simpleDateFormat.format(new Date());
    Log.i("WavEncoder", "makePCMFileToWAVFile  success!" + time);
  }

}
