package cn.brivovia.gamemanager.forum.view.span;

import android.text.style.ClickableSpan;
import android.view.View;

import cn.brivovia.library.util.ToastUtil;

import java.util.List;

/**
 * An image inside a post's text: a tap opens the image browser on all images of the post,
 * starting at this one.
 */
public class ImageGallerySpan extends ClickableSpan {
    public final String url;
    private final List<String> imageUrls;

    public ImageGallerySpan(String url, List<String> imageUrls) {
        this.url = url;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onClick(View widget) {
        if (imageUrls == null || imageUrls.isEmpty()) {
            ToastUtil.openImageBrowser(new String[]{url}, 0);
            return;
        }
        int index = imageUrls.indexOf(url);
        ToastUtil.openImageBrowser(imageUrls.toArray(new String[imageUrls.size()]), index < 0 ? 0 : index);
    }
}
