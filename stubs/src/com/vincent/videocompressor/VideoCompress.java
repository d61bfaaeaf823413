// Stand-in for the (unserved) video compression library: its task type. There is no encoder here, so the
// task copies the source file (params[0]) to the destination (params[1]), reporting progress in percent.
package com.vincent.videocompressor;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {
        @Override
        protected Boolean doInBackground(String... paths) {
            File src = new File(paths[0]);
            long total = Math.max(1, src.length()), done = 0;
            byte[] buf = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(paths[1])) {
                for (int n; (n = in.read(buf)) > 0 && !isCancelled(); ) {
                    out.write(buf, 0, n);
                    done += n;
                    publishProgress(done * 100f / total);
                }
                return !isCancelled();
            } catch (IOException e) {
                return false;
            }
        }
    }
}
