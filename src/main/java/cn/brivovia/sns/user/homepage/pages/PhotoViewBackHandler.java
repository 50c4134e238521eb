package cn.brivovia.sns.user.homepage.pages;


/**
 * Routes a tap on a photo page to the hosting fragment's back handling.
 */
final class PhotoViewBackHandler implements android.view.View.OnClickListener {
    final PhotoViewFragment.PhotoViewHost photoViewHost;

    PhotoViewBackHandler(PhotoViewFragment.PhotoViewHost host) {
        this.photoViewHost = host;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.photoViewHost.fragment.onBackPressed();
    }
}
