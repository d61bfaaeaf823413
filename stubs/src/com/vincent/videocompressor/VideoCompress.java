// Stand-in for the (unserved) video compression library, with its entry points and task type. There is no encoder
// here, so the task copies the source file to the destination, reporting progress in percent to the listener.
package com.vincent.videocompressor;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static VideoCompressTask compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        VideoCompressTask task = new VideoCompressTask(listener, 3);
        task.execute(srcPath, destPath);
        return task;
    }

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {
        private final CompressListener listener;

        /**
         * The quality argument is ignored because this stub only copies the file; the library uses
         * it to pick the bitrate and size of the re-encoded video.
         */
        public VideoCompressTask(CompressListener listener, int quality) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) listener.onStart();
        }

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

        @Override
        protected void onProgressUpdate(Float... percent) {
            if (listener != null) listener.onProgress(percent[0]);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (listener == null) return;
            if (ok) listener.onSuccess();
            else listener.onFail();
        }
    }
}
