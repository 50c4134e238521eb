/*
 * Creates the text views that a ViewSwitcher cycles through. Each call to makeView returns a new
 * 14sp text view in the color_333333 resource, vertically centred, built with the owner holder's
 * context.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import jiuyou.lt.R;

final class TextSwitcherViewFactory implements ViewSwitcher.ViewFactory {
    final TextSwitcherViewHolder owner;

    TextSwitcherViewFactory(TextSwitcherViewHolder textSwitcherViewHolder) {
        owner = textSwitcherViewHolder;
    }

    @Override
    public final View makeView() {
        // A value of -1 for both sizes means MATCH_PARENT, so each view fills the switcher's frame
        // and the frame gravity centres it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        TextView textView = new TextView(owner.context);
        textView.setTextSize(14F);
        textView.setTextColor(owner.context.getResources().getColor(R.color.color_333333));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        return textView;
    }
}
