package com.pelbero.remoduplicatephotosremover.utility;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

//Saves the device log (logcat) to a file in the public Documents folder, for support
public class saveDeviceLog {

    private static final String LOG_FILE = "RemoDuplicatePhotosRemover/device_log.txt";

    public void saveLog() {
        try {
            File logFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), LOG_FILE);
            logFile.getParentFile().mkdirs();
            // "-d" dumps the current log and exits, so the stream ends and the copy loop stops.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
            // FileOutputStream does not append here, so each call overwrites the previous log.
            try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(logFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            //the log is only a help for support: the screen goes on without it
        }
    }
}
