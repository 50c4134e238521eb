/*
 * Runs the choice picked in the gallery menu once its dialog has been dismissed. Position 0 opens
 * the camera and position 1 opens the album, both on the GalleryMenuFragment reached through the
 * parent listener. Each runs only when ToastUtil.isStorageAvailable(30L) is true; otherwise a
 * toast is shown.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GalleryMenuAction
    implements ContentDialog.PopupItemCallback
{

    final int position;
    final GalleryMenuItemListener parent;

    GalleryMenuAction(GalleryMenuItemListener galleryitemmenulistener, int i)
    {
        parent = galleryitemmenulistener;
        position = i;
    }

    @Override
    public final void onDismissed()
    {
        // Any position other than 0 or 1 does nothing.
        if (position == 0)
        {
            if (!ToastUtil.isStorageAvailable(30L))
            {
                ToastUtil.showToastRes(R.string.camera_not_available);
            } else
            {
                parent.fragment.openCamera();
            }
        } else
        if (position == 1)
        {
            // This is the same storage check as the camera branch; only the toast text differs.
            if (!ToastUtil.isStorageAvailable(30L))
            {
                ToastUtil.showToastRes(R.string.galley_not_available);
            } else
            {
                parent.fragment.openAlbum();
            }
        }
    }
}
