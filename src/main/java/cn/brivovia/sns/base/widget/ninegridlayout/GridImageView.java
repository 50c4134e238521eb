package cn.brivovia.sns.base.widget.ninegridlayout;

import android.content.Context;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.NGImageView;

/**
 * One picture cell of NineGridlayout.
 */
public class GridImageView extends NGImageView {

    public GridImageView(Context context) {
        super(context);
    }

    /** Loads the picture at url with the given options. */
    public void setImageURL(String url, ImageLoader.DisplayOptions options) {
        displayImageWithOptions(url, options);
    }
}
