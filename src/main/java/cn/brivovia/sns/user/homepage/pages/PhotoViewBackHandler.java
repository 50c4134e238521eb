package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.sns.user.homepage.widget.photoview.PhotoTouchHandler;

/**
 * Routes the photo view's back gesture to the hosting fragment's back handling.
 */
final class PhotoViewBackHandler implements PhotoTouchHandler.PhotoViewCallback {
    final PhotoViewFragment.PhotoViewHost photoViewHost;

    PhotoViewBackHandler(PhotoViewFragment.PhotoViewHost host) {
        this.photoViewHost = host;
    }

    @Override
    public final void onBack() {
        this.photoViewHost.fragment.onBackPressed();
    }
}
