/*
 * Horizontal tip-off row holding an icon, title and content view, plus a static helper that
 * converts full-width characters to their half-width forms. The constructor inflates the layout,
 * fills the public view fields and prepares game icon display options. The length limits and
 * picTag are public values for callers.
 */
package cn.brivovia.gamemanager.home.main.home.view;

import cn.brivovia.library.imageloader.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

public final class GameTipoffView extends LinearLayout {

    public static String picTag = "[pic]";

    public NGImageView icon;
    public TextView title;
    public TextView content;

    public int titleMaxLength = 30, contentMaxLength = 24;

    public ImageLoader.DisplayOptions imageOptions;

    public GameTipoffView(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater.from(context).inflate(R.layout.home_page_game_tipoff_view, this);

        icon = (NGImageView) findViewById(R.id.iv_tipoff_icon);
        title = (TextView) findViewById(R.id.tv_tipoff_title);
        content = (TextView) findViewById(R.id.tv_tipoff_content);

        imageOptions = ImageOptions.gameIconOptions(context);
    }


    /**
     * Null or empty input is returned unchanged; any other input is copied into a new string with
     * each character converted.
     */
    public static String toHalfWidth(String original) {
        if (!TextUtils.isEmpty(original)) {

            char[] betterOriginal = original.toCharArray();
            for (int i = 0; i < betterOriginal.length; i++) {
                if (betterOriginal[i] == 12288)//全角空格
                    betterOriginal[i] = 32;//半角空格
                else if (betterOriginal[i] > 65280 && betterOriginal[i] < 65375)//非空格时但全角
                    betterOriginal[i] = (char) (betterOriginal[i] - 65248);
            }
            original = new String(betterOriginal);
        }
        return original;
    }
}
