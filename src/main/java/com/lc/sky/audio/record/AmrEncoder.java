/*
 * Converts a raw PCM file into an AMR-NB file using Android MediaCodec, writing the AMR magic
 * bytes first and then each encoded output buffer in the order the codec returns them. init passes
 * its arguments to the base init and names destinationFile from the current millisecond time.
 * encode then reads the inherited SAMPLE_RATE, CHANNEL_COUNT and BIT_RATE to configure the
 * encoder. It alternates between feeding input buffers until none is free and draining output
 * buffers until none is ready, and stops once end of stream comes back out.
 */
package com.lc.sky.audio.record;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class AmrEncoder extends AudioEncoder {
  // AMR file magic "#!AMR\n"
  private static byte[] header = new byte[]{0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};

  public void init(int sampleRate, int bitRate, int channelCount) {
    super.init(sampleRate, bitRate, channelCount);
    // The name comes from System.currentTimeMillis, so two encoders initialised in the same
    // millisecond get the same path.
    destinationFile = AudioFileUtils.getAmrFileAbsolutePath("" +
      System.currentTimeMillis());
  }

  public void encode(String source) {
    MediaCodec mediaEncode = null;
    try {
      mediaEncode = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
      MediaFormat mediaFormat = new MediaFormat();

      mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AMR_NB);
      mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, SAMPLE_RATE);
      mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, CHANNEL_COUNT);
      mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);

      mediaEncode.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

      File inputFile = new File(source);
      FileInputStream fis = new FileInputStream(inputFile);
      File outputFile = new File(destinationFile);

      FileOutputStream fos = new FileOutputStream(outputFile);
      fos.write(header);

      mediaEncode.start();
      ByteBuffer[] encodeInputBuffers = mediaEncode.getInputBuffers();
      ByteBuffer[] encodeOutputBuffers = mediaEncode.getOutputBuffers();
      byte[] chunkAudio = new byte[88200];
      MediaCodec.BufferInfo encodeBufferInfo = new MediaCodec.BufferInfo();

      int inputBufferIndex;
      int outputBufferIndex;

      int totalBytes = 0;
      double pts = 0;
      // Despite the name, this stays true while there is input left to feed and turns false after
      // the end-of-stream buffer is queued, which stops the feeding loop.
      boolean codeInputDone = true;

      while (true) {
        // 编码循环
        inputBufferIndex = 0;
        while (inputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER && codeInputDone) {
          inputBufferIndex = mediaEncode.dequeueInputBuffer(0);
          if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = encodeInputBuffers[inputBufferIndex];
            inputBuffer.clear();

            // Reads at most the codec buffer's limit, so each chunk fits the input buffer it goes
            // into.
            int byteCount = fis.read(chunkAudio, 0, inputBuffer.limit());
            if (byteCount == -1) { // 读取完毕，发送结束标志
              mediaEncode.queueInputBuffer(inputBufferIndex, 0, 0, (long) pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
              codeInputDone = false;
            } else {
              totalBytes += byteCount;
              inputBuffer.put(chunkAudio, 0, byteCount);  // 放入input中
              mediaEncode.queueInputBuffer(inputBufferIndex, 0, byteCount, (long) pts, 0);
              // The timestamp is computed after queueing, so each buffer carries the time of the
              // bytes before it. For example, 16000 bytes at 8000 Hz gives 8000 two-byte samples,
              // which is 1,000,000 microseconds.
              pts = (totalBytes / 2) * 1000000L / SAMPLE_RATE;
            }
          }
        }

        // 取出已编码的数据
        outputBufferIndex = 0;
        while (outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
          outputBufferIndex = mediaEncode.dequeueOutputBuffer(encodeBufferInfo, 0);

          if (outputBufferIndex >= 0) {
            ByteBuffer decodeOutputBuffer = encodeOutputBuffers[outputBufferIndex];

            // Only the bytes from offset to offset+size are valid encoded data, so the buffer is
            // narrowed to that range before copying.
            decodeOutputBuffer.position(encodeBufferInfo.offset);
            decodeOutputBuffer.limit(encodeBufferInfo.offset + encodeBufferInfo.size);
            byte[] chunkOutputAudio = new byte[encodeBufferInfo.size];
            decodeOutputBuffer.get(chunkOutputAudio, 0, encodeBufferInfo.size); // data
            fos.write(chunkOutputAudio, 0, encodeBufferInfo.size);

            // Returning the buffer lets the codec reuse it; without this the output buffers would
            // run out.
            mediaEncode.releaseOutputBuffer(outputBufferIndex, false);
          }
        }
        // flags holds whatever the last dequeued output buffer reported, so the loop exits only
        // when that buffer's flags equal exactly the end-of-stream flag.
        if (encodeBufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM)
          // 编码完成
          break;
      }

      fis.close();
      fos.flush();
      fos.close();

    } catch (Exception e) {
      // On any failure the error is only printed, and the streams are not closed here; the finally
      // block still releases the codec.
      e.printStackTrace();
    } finally {
      if (mediaEncode != null) {
        mediaEncode.release();
      }
    }
  }

}
