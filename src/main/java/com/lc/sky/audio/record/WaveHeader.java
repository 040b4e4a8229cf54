package com.lc.sky.audio.record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The 44-byte header of a PCM WAV file (RIFF chunk, "fmt " chunk, "data" chunk header), made from
 * its fields; multi-byte values are little-endian as RIFF requires.
 */
public class WaveHeader {
  public final char[] fileID = {'R', 'I', 'F', 'F'};
  /** Bytes after the first 8: 36 + data length. */
  public int fileLength;
  public char[] wavTag = {'W', 'A', 'V', 'E'};
  public char[] FmtHdrID = {'f', 'm', 't', ' '};
  /** Length of the fmt chunk's body: 16 for PCM. */
  public int FmtHdrLeth;
  /** 1 = PCM. */
  public short FormatTag;
  public short Channels;
  public int SamplesPerSec;
  public int AvgBytesPerSec;
  public short BlockAlign;
  public short BitsPerSample;
  public char[] DataHdrID = {'d', 'a', 't', 'a'};
  /** Length of the sample data. */
  public int DataHdrLeth;

  /**
   * Field order here is the byte order of the file. The 13 writes give 4+4+4+4+4+2+2+4+4+2+2+4+4 =
   * 44 bytes, so adding or reordering a field breaks the layout.
   */
  public byte[] getHeader() throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream(44);
    writeChars(bos, fileID);
    // For 32000 bytes of samples this is 36 + 32000 = 32036.
    writeInt(bos, fileLength);
    writeChars(bos, wavTag);
    writeChars(bos, FmtHdrID);
    writeInt(bos, FmtHdrLeth);
    writeShort(bos, FormatTag);
    writeShort(bos, Channels);
    writeInt(bos, SamplesPerSec);
    // Should be SamplesPerSec × BlockAlign, for example 16000 Hz × 2 = 32000 for 16-bit mono.
    writeInt(bos, AvgBytesPerSec);
    // Should be Channels × BitsPerSample / 8, for example 2 × 16 / 8 = 4 for 16-bit stereo.
    writeShort(bos, BlockAlign);
    writeShort(bos, BitsPerSample);
    writeChars(bos, DataHdrID);
    writeInt(bos, DataHdrLeth);
    bos.flush();
    return bos.toByteArray();
  }

  /**
   * Takes an int so shorts can be passed. The masks drop the sign extension, so -2 is written as
   * 0xFE 0xFF.
   */
  private void writeShort(ByteArrayOutputStream bos, int s) {
    bos.write(s & 0xFF);
    bos.write((s >> 8) & 0xFF);
  }

  private void writeInt(ByteArrayOutputStream bos, int n) {
    bos.write(n & 0xFF);
    bos.write((n >> 8) & 0xFF);
    bos.write((n >> 16) & 0xFF);
    bos.write((n >> 24) & 0xFF);
  }

  /**
   * write(int) keeps only the low 8 bits of each char, which is enough for these ASCII tags.
   */
  private void writeChars(ByteArrayOutputStream bos, char[] id) {
    for (char c : id) {
      bos.write(c);
    }
  }
}
