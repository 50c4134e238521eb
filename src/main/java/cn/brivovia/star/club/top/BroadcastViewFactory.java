/*
 * Builds each TextView that the broadcast TextSwitcher flips between, using the switcher's
 * context, a fixed size and colour, and one ellipsized line.
 */
package cn.brivovia.star.club.top;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import jiuyou.lt.R;

/**
 * <p>动态生成通过广播显示的textview<p>
 */
final class BroadcastViewFactory implements ViewSwitcher.ViewFactory {

    final TopBroadcastSwitcher owner;

    BroadcastViewFactory(TopBroadcastSwitcher owner) {
        this.owner = owner;
    }

    @Override
    public final View makeView() {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        TextView textView = new TextView(owner.context);
        // setTextSize(float) takes scaled-pixel units, so the text follows the user's font scale.
        textView.setTextSize(14f);
        textView.setTextColor(owner.context.getResources().getColor(R.color.color_fff67b29));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // A single line with an end ellipsis stops long messages from wrapping; they are cut short
        // with an ellipsis instead.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
