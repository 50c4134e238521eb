/*
 * A text span that shows an emoticon picture read from the app's assets or from a file path. The
 * constructor hands the loaded drawable to ImageSpan and aligns it to the bottom of the line. The
 * static load does the reading and falls back to an empty drawable, so a missing picture still
 * takes up its width and height in the text.
 */
package cn.brivovia.im.biz.chat.emoticon.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.io.IOException;
import java.io.InputStream;

/**
 * An emoticon picture in a text, read from the assets ("assets://path") or a file
 * ("file://path") and scaled to the given size.
 */
public class EmoticonImageSpan extends ImageSpan {

    public EmoticonImageSpan(Context context, String uri, int width, int height) {
        super(load(context, uri, width, height), ImageSpan.ALIGN_BOTTOM);
    }

    public static Drawable load(Context context, String uri, int width, int height) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            // A null uri or any other scheme skips both branches and leaves bitmap null.
            if (uri != null && uri.startsWith("assets://")) {
                in = context.getAssets().open(uri.substring("assets://".length()));
                // decodeStream returns null for data it cannot decode, which also leads to the
                // empty drawable below.
                bitmap = BitmapFactory.decodeStream(in);
            } else if (uri != null && uri.startsWith("file://")) {
                bitmap = BitmapFactory.decodeFile(uri.substring("file://".length()));
            }
        } catch (IOException e) {
            bitmap = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // ColorDrawable(0) is fully transparent, so a picture that failed to load shows as a blank
        // gap rather than nothing.
        Drawable d = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : new ColorDrawable(0);
        // ImageSpan takes its size from the drawable's bounds, so the bounds are set on both the
        // bitmap and the fallback.
        d.setBounds(0, 0, width, height);
        return d;
    }
}
