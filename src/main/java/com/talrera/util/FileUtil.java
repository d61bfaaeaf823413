/*
 * Provides file and MediaStore helpers that read through the global App.mContext or a
 * caller-supplied resolver. It resolves a content Uri to a file path, copies a file and then
 * deletes the source, converts drawables, and saves bitmaps. saveBitmap asks for the storage write
 * permission first. When granted, it writes a timestamp-named file under Pictures/images via
 * getOutputPath, registers it with the media store through the two addImage overloads, and reports
 * the absolute path to FilePathListener. The listener receives null when writing fails or
 * permission is denied.
 */
package com.talrera.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;

import com.talrera.module.app.App;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FileUtil {

    public static final String DATA = MediaStore.MediaColumns.DATA;
    public static final String SIZE = MediaStore.MediaColumns.SIZE;
    public static final String TITLE = MediaStore.MediaColumns.TITLE;
    public static final String DISPLAY_NAME = MediaStore.MediaColumns.DISPLAY_NAME;
    public static final String MIME_TYPE = MediaStore.MediaColumns.MIME_TYPE;
    public static final String LATITUDE = Images.ImageColumns.LATITUDE;
    public static final String LONGITUDE = Images.ImageColumns.LONGITUDE;
    public static final String ORIENTATION = Images.ImageColumns.ORIENTATION;
    public static final String DATE_TAKEN = Images.ImageColumns.DATE_TAKEN;
    private static final Uri STORAGE_URI = Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * 根据Uri得到文件真实路径
     */
    public static String getFilePathByUri(Uri uri) {
        // Only the DATA column is read, so the cursor holds at most a path string per row and just
        // the first row is used.
        String[] projection = {FileUtil.DATA};
        Cursor cursor = App.mContext.getContentResolver()
                .query(uri, projection, null, null, null);
        String filePath = null;
        // No cursor or an empty result leaves filePath null, and that null is what the caller gets
        // back.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            filePath = cursor.getString(columnIndex);
        }
        if (cursor != null) {
            cursor.close();
        }
        return filePath;
    }

    /**
     * Does nothing when oldPath does not exist. Every exception is caught and printed, so the
     * caller never learns whether the move happened.
     */
    public static void moveFile(String oldPath, String targetPath) {

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {
                inputStream = new FileInputStream(oldPath);
                outputStream = new FileOutputStream(targetPath);
                // Copies in chunks of 1444 bytes. bytesum is the running total, printed after each
                // chunk.
                byte[] buffer = new byte[1444];
                while ((byteread = inputStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    outputStream.write(buffer, 0, byteread);
                }
                inputStream.close();
                outputStream.close();
                // The source is deleted only after the whole copy and both closes succeeded. A
                // failure anywhere earlier jumps to the catch and leaves the source in place.
                deleteOldFile(oldPath);
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static void deleteOldFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns false for a directory or a missing path, and otherwise returns File.delete's own
     * result.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static Drawable idToDrawable(int id) {
        return App.mContext.getResources().getDrawable(id);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Only a BitmapDrawable is accepted. Any other Drawable subclass throws ClassCastException
        // here.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        return bitmapDrawable.getBitmap();
    }

    /**
     * Receives the saved image's absolute path from saveBitmap, or null on failure or denied
     * permission.
     */
    public interface FilePathListener {
        void getPath(String path);
    }

    /**
     * Returns <public directory of type>/images and creates the folder with any missing parents
     * when it is not already a directory.
     */
    public static File getOutputPath(String type) {
        File publicStorage = Environment.getExternalStoragePublicDirectory(type);

        File file = new File(publicStorage, "images");
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    public static void saveBitmap(final Activity act, final Bitmap bitmap, final Bitmap.CompressFormat format, final FilePathListener listener) {

        // A one-element array lets the anonymous callbacks below assign the result. On the denied
        // path nothing is ever assigned, so the listener gets null.
        final String[] imagePath = {null};
        AndPermission.with(act).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        File outputPath = getOutputPath(Environment.DIRECTORY_PICTURES);


                        String suffix;
                        if (format == Bitmap.CompressFormat.PNG) {
                            suffix = ".png";
                        } else {
                            suffix = ".jpg";
                        }

                        // The name is the current epoch milliseconds plus the suffix, e.g.
                        // <millis>.png. Any format other than PNG gets .jpg.
                        final File outputFile = new File(outputPath,
                                System.currentTimeMillis() + suffix);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(outputFile);
                            // Quality 100 is the maximum. The PNG encoder, being lossless, ignores
                            // it.
                            bitmap.compress(format, 100, fos);

                            imagePath[0] = outputFile.getAbsolutePath();
                            // Registering in the media store makes the file visible to gallery
                            // apps. If it throws, the path is reset to null even though the file
                            // was written.
                            FileUtil.addImage(act.getContentResolver(), imagePath[0]);
                        } catch (Exception e) {
                            imagePath[0] = null;
                            e.printStackTrace();
                        } finally {
                            try {
                                if (null != fos)
                                    fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (listener != null) {
                            listener.getPath(imagePath[0]);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.showToast(act, "获取不到存储权限");

                        if (listener != null) {
                            listener.getPath(imagePath[0]);
                        }

                    }
                }).start();




    }

    public static Uri addImage(ContentResolver cr, String filepath) {
        final File file = new File(filepath);
        final String title = file.getName();

        // The file name must contain a dot, otherwise lastIndexOf returns -1 and substring throws.
        // For "123.png", name is "123" and filename rebuilds "123.png".
        final int lastDot = title.lastIndexOf(".");
        final String name = title.substring(0, lastDot);
        final String filename = name + title.substring(lastDot);

        // A zero-filled array, so the stored orientation is always 0 for this overload.
        int[] degree = new int[1];

        return addImage(cr, name, System.currentTimeMillis(), null,
                file.getParent(), filename, degree);
    }

    private static Uri addImage(ContentResolver cr, String name, long dateTaken,
                                Location location, String directory, String filename, int[] degree) {
        final File file = new File(directory, filename);
        final long size = file.length();

        // The capacity of 9 covers the seven fixed columns plus latitude and longitude.
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        values.put(Images.Media.DATE_TAKEN, dateTaken);
        // The MIME type comes only from the extension: ".png" gives image/png, and everything else
        // is recorded as image/jpeg.
        values.put(Images.Media.MIME_TYPE, filename.endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(Images.ImageColumns.ORIENTATION, degree[0]);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, size);

        if (location != null) {
            values.put(Images.Media.LATITUDE, location.getLatitude());
            values.put(Images.Media.LONGITUDE, location.getLongitude());
        }

        // Inserts into the external images table and returns the new row's content Uri as given by
        // ContentResolver.insert.
        return cr.insert(STORAGE_URI, values);
    }
}
