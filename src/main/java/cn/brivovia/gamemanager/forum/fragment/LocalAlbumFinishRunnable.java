package cn.brivovia.gamemanager.forum.fragment;

import java.util.List;

/**
 * Hands the chosen list back and then leaves the album screen.
 */
final class LocalAlbumFinishRunnable
    implements Runnable
{
    final LocalAlbumFragment$3 owner;
    final List list;

    LocalAlbumFinishRunnable(LocalAlbumFragment$3 localalbumfragment3, List list1)
    {
        owner = localalbumfragment3;
        list = list1;
    }

    @Override
    public final void run()
    {
        // Delivery comes first so the result is handed over before the fragment goes back.
        owner.this$0.deliverResult(list);
        owner.this$0.onBackPressed();
    }
}
