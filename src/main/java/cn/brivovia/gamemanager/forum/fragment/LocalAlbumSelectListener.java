/*
 * Switches the picker to another album. It sets the loader's bucketId to the chosen id, reloads
 * the image grid and shows the album name as the title.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.forum.view.AlbumMenu;

final class LocalAlbumSelectListener
    implements AlbumMenu.OnAlbumSelectedListener
{
    final LocalAlbumFragment fragment;

    LocalAlbumSelectListener(LocalAlbumFragment localalbumfragment)
    {
        fragment = localalbumfragment;
    }

    @Override
    public final void onAlbumSelected(String s, String s1)
    {
        fragment.albumLoader.bucketId = s;
        fragment.imageChooser.reload();
        fragment.setAlbumTitle(s1);
    }
}
