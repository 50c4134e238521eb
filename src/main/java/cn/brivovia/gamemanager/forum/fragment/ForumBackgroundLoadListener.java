/*
 * Builds the OtherForumFragment background from a loaded image. On success, the bitmap is composed
 * with the other_forum_bg drawable and set on backgroundImageView. On a failed load or an
 * OutOfMemoryError, a fixed drawable reference is displayed instead. Start and cancel events are
 * ignored.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.util.BitmapUtil;

import jiuyou.lt.R;

final class ForumBackgroundLoadListener implements ImageLoader.LoadingListener {
    final OtherForumFragment fragment;

    ForumBackgroundLoadListener(OtherForumFragment otherForumFragment) {
        fragment = otherForumFragment;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        fragment.backgroundImageView.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838735"), fragment.displayOptions);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null or recycled bitmap is skipped, and the view is left as it is.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                // Resets the loader state on the view, with a null uri and null options, before
                // the composed drawable is set directly.
                fragment.backgroundImageView.displayImageWithOptions(null, null);
                Bitmap background = BitmapFactory.decodeResource(BrivoViaClientApplication.getInstance().getResources(), R.drawable.other_forum_bg);
                fragment.backgroundImageView.setImageDrawable(new BitmapDrawable(BitmapUtil.compose(bitmap, background)));
            } catch (OutOfMemoryError e) {
                fragment.backgroundImageView.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838735"), fragment.displayOptions);
            }
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
