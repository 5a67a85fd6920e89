/*
 * Loads a Drawable from a path that must begin with "assets:", reading the remainder of the path
 * from the app's asset folder.
 */
package com.zenvetec.snooker.services.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class FilesUtil {

    private static final String ASSETS_PREFIX = "assets:";

    public static Drawable getFromFilePath(String filePath, Context context) throws IOException {
        // Any path without the prefix fails with a bare IOException; e.g. "assets:img/a.png" opens
        // the asset "img/a.png".
        if(filePath.startsWith(FilesUtil.ASSETS_PREFIX)) {
            filePath = filePath.substring(FilesUtil.ASSETS_PREFIX.length());
            InputStream ims = context.getAssets().open(filePath);
            // The stream is closed in finally even when decoding throws.
            try {
                return Drawable.createFromStream(ims, null);
            } finally {
                ims.close();
            }
        }
        else
            throw new IOException();
    }
}
