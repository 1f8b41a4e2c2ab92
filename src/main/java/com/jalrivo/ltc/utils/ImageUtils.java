package com.jalrivo.ltc.utils;

import android.graphics.Bitmap;

import com.jalrivo.base_library.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * FileName: com.jalrivo.ltc.utils.ImageUtils
 */
public class ImageUtils {

    /**
     * WeChat refuses a share thumbnail over 32 KB.
     */
    private static final int WX_THUMB_MAX_BYTES = 32 * 1024;

    /**
     * Writes the bitmap as a JPEG under a new name in the app's external files directory.
     *
     * @return the file, or null for a null bitmap or a failed write
     */
    public static File saveBitmapFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            // createTempFile gives a new name on each call, so earlier photos are not overwritten.
            // If getExternalFilesDir returns null, the system temp directory is used instead.
            File file = File.createTempFile("measure_", ".jpg", BaseApp.getInstance().getExternalFilesDir(null));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 keeps the most detail, at the largest file size.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JPEG bytes for a WeChat thumbnail: the quality is lowered step by step until the bytes fit
     * WeChat's limit or the lowest step is reached.
     */
    public static byte[] bitmapToWxByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Tries 100, 90, ... down to 10, at most ten encodings. At 10 the bytes are returned even
        // if they are still over 32 KB.
        while (out.size() > WX_THUMB_MAX_BYTES && quality > 10) {
            // Cleared so each try measures only its own bytes.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
