/*
 * Scrolls the fragment's thumbnail strip to its far end; 66 is View.FOCUS_RIGHT, so fullScroll
 * jumps to the right edge.
 */
package cn.brivovia.gamemanager.forum.fragment;

final class GalleryScrollToEndRunnable
    implements Runnable
{
    final GalleryMenuFragment fragment;

    GalleryScrollToEndRunnable(GalleryMenuFragment gallerymenufragment)
    {
        fragment = gallerymenufragment;
    }

    @Override
    public final void run()
    {
        fragment.thumbnailScrollView.fullScroll(66);
    }
}
