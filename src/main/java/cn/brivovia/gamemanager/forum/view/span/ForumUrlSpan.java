package cn.brivovia.gamemanager.forum.view.span;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import cn.brivovia.library.util.AppUtils;

/**
 * A link inside a post: opens inside the app instead of the system browser, and is not
 * underlined.
 */
public class ForumUrlSpan extends URLSpan {

    public ForumUrlSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        AppUtils.openUrl(getURL());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
