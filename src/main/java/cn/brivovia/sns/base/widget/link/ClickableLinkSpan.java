package cn.brivovia.sns.base.widget.link;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link found in text (web address, e-mail, phone): it keeps its address in url, is drawn in the
 * link colour (underlined unless turned off) and reacts to click and long press. Made by
 * reflection through the no-argument constructor.
 */
public abstract class ClickableLinkSpan extends ClickableSpan {

    public String url;
    public boolean underline = true;

    public ClickableLinkSpan() {
    }

    /** Called when the link is held down. */
    public abstract void onLongPress(View view);

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(underline);
    }
}
