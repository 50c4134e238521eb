/*
 * Click listener that only hides the given album menu, without choosing an album.
 */
package cn.brivovia.gamemanager.forum.view;

import android.view.View;

/**
 * 相册菜单的关闭监听器
 */
public final class AlbumMenuDismissListener implements View.OnClickListener {

    final AlbumMenu menu;

    public AlbumMenuDismissListener(AlbumMenu menu) {
        this.menu = menu;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        menu.hide();
    }
}
