/*
 * Html calls getDrawable once for each image source, and the placeholder it returns is changed
 * later from the loader's callback, after the text has been built.
 */
package cn.brivovia.library.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageSize;

/**
 * The pictures of HTML text: each <img> gets an empty drawable at once; the picture is loaded
 * through the app's image loader and, when it is on disk, shown at its display size and the view
 * laid out again.
 */
public final class HtmlImageGetter implements Html.ImageGetter {

    private final View mView;

    public HtmlImageGetter(View view) {
        mView = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        // Zero bounds mean the image takes no space until a bitmap arrives, and it stays empty if
        // decoding fails.
        holder.setBounds(0, 0, 0, 0);
        ImageLoaderProxy.getInstance().loadImage(source, new ImageLoader.LoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(String url, final String pathname) {
                // Posting puts the decode and the drawable changes in the view's UI thread queue.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = pathname == null ? null : BitmapFactory.decodeFile(pathname);
                        if (bitmap == null) {
                            return;
                        }
                        ImageSize size = NetImageHelper.getDisplaySize(bitmap, mView.getContext());
                        // Level 1 holds the bitmap, and setLevel switches to it from the empty
                        // state. For example, a 300x200 bitmap at density 2 on a 720px screen
                        // becomes 600x400, which is within the 656px limit.
                        holder.addLevel(1, 1, new BitmapDrawable(mView.getResources(), bitmap));
                        holder.setLevel(1);
                        holder.setBounds(0, 0, size.width, size.height);
                        if (mView instanceof TextView) {
                            TextView text = (TextView) mView;
                            // Setting the same text again makes the TextView measure its spans
                            // again with the new bounds; invalidate alone would only redraw.
                            text.setText(text.getText());
                        } else {
                            mView.invalidate();
                        }
                    }
                });
            }
        });
        return holder;
    }
}
