package com.lc.sky.audio.record;

import com.renranor.starofseaapp.application.App;

import java.io.File;

/**
 * Where the encoders put their files: the folder "record" in the app's external files folder
 * (its internal files folder when there is no external storage), made on first use.
 */
public class AudioFileUtils {

  /**
   * Only static helpers, so no instances.
   */
  private AudioFileUtils() {
  }

  /** Absolute path of fileName.wav in the record folder. */
  public static String getWavFileAbsolutePath(String fileName) {
    // The same fileName always gives the same path, so a second encode under that name writes over
    // the first file.
    return new File(recordDir(), fileName + ".wav").getAbsolutePath();
  }

  /** Absolute path of fileName.amr in the record folder. */
  public static String getAmrFileAbsolutePath(String fileName) {
    return new File(recordDir(), fileName + ".amr").getAbsolutePath();
  }

  private static File recordDir() {
    // getExternalFilesDir returns null when shared storage is not available.
    File base = App.app.getExternalFilesDir(null);
    if (base == null) {
      base = App.app.getFilesDir();
    }
    File dir = new File(base, "record");
    // The result is not checked: mkdirs() also returns false when the folder already exists.
    dir.mkdirs();
    return dir;
  }
}
