package cn.brivovia.library.uilib.generic.label;

import android.content.res.Resources;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Builds label drawables from a text and a colour resource.
 */
public final class LabelDrawableFactory {

    private LabelDrawableFactory() {
    }

    public static LabelDrawable create(String text, int colorRes) {
        Resources res = BrivoViaClientApplication.getInstance().getResources();
        return new LabelDrawable(text, res.getColor(colorRes), res.getDisplayMetrics().density);
    }
}
