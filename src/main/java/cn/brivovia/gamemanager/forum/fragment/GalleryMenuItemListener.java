/*
 * Handles a tap on a gallery menu item by dismissing the dialog and handing the tapped position to
 * a GalleryMenuAction, which acts once the dismissal is done.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.util.UiUtils;

final class GalleryMenuItemListener
    implements UiUtils.DialogItemCallback
{
    final GalleryMenuFragment fragment;

    GalleryMenuItemListener(GalleryMenuFragment gallerymenufragment)
    {
        fragment = gallerymenufragment;
    }

    @Override
    public final void onMenuItemClick(ContentDialog dialog, Object item, View view, int position)
    {
        dialog.dismiss(new GalleryMenuAction(this, position));
    }
}
