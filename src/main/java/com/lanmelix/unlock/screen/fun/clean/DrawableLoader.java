/*
 * Reads an image through the content resolver and caches only the last successful result, keyed by
 * uri equality.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an image uri as a Drawable and keeps the last one, so the same uri is read once.
 */
public class DrawableLoader {
    private Uri lastUri;
    private Drawable lastDrawable;

    /**
     * Returns null when the image can't be read.
     */
    public Drawable load(Uri uri, Context context) {
        // uri must be non-null. A failed load is never cached, so a bad uri is opened again on
        // every call.
        if (uri.equals(lastUri)) {
            return lastDrawable;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Drawable drawable = Drawable.createFromStream(in, uri.toString());
            if (drawable != null) {
                lastUri = uri;
                lastDrawable = drawable;
            }
            return drawable;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
