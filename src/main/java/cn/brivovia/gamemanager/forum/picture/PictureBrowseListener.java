package cn.brivovia.gamemanager.forum.picture;

import android.view.View;

import cn.brivovia.library.util.ToastUtil;

/**
 * 图片浏览Listener
 */
public final class PictureBrowseListener implements View.OnClickListener {
    public String[] images;

    @Override
    public final void onClick(View view) {
        int position = (Integer) view.getTag();
        if (images != null) {
            ToastUtil.openImageBrowser(images, position);
        }
    }
}
