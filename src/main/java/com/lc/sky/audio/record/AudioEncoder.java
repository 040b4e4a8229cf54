package com.lc.sky.audio.record;

/**
 * Base of the encoders that turn a recorded raw PCM file (16-bit samples) into an audio file:
 * init() takes the recording's settings and picks the destination file, encode() writes it.
 */
public abstract class AudioEncoder {
  /**
   * The settings stay at 0 until init() is called, so encode() must only run after init().
   */
  protected int SAMPLE_RATE;
  protected int BIT_RATE;
  protected int CHANNEL_COUNT;
  /** Absolute path of the file encode() writes, chosen by init(). */
  protected String destinationFile;

  /**
   * This base version only stores the settings; destinationFile stays null until it is set, so
   * getDestinationFile() returns null before that.
   */
  public void init(int sampleRate, int bitRate, int channelCount) {
    SAMPLE_RATE = sampleRate;
    BIT_RATE = bitRate;
    CHANNEL_COUNT = channelCount;
  }

  /** Encodes the PCM file at source into destinationFile. */
  public abstract void encode(String source);

  public String getDestinationFile() {
    return destinationFile;
  }
}
