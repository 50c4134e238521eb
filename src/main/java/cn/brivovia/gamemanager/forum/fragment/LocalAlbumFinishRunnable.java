/*
 * Finishes the album picker. It hands the chosen list to the fragment's deliverResult and only
 * then calls onBackPressed, so the result is passed on before the back navigation runs.
 */
package cn.brivovia.gamemanager.forum.fragment;

import java.util.List;

final class LocalAlbumFinishRunnable
    implements Runnable
{
    final LocalAlbumFragment owner;
    final List list;

    LocalAlbumFinishRunnable(LocalAlbumFragment localalbumfragment, List list1)
    {
        owner = localalbumfragment;
        list = list1;
    }

    @Override
    public final void run()
    {
        owner.deliverResult(list);
        owner.onBackPressed();
    }
}
