/*
 * Shows a single strategy entry with a title, an icon and a number of content tags fixed at
 * construction. initViews builds the tag text views in code inside the container, and bindData
 * fills them from the first strategy in the bound GameStrategyInfo, so the views must exist before
 * data is bound. A click on the whole item goes to StrategyClickListener, which reads strategyInfo
 * from this holder.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class GameStrategySingleViewHolder extends BaseGameDetailViewHolder {

    private TextView title;
    private ImageView icon;
    private LinearLayout container;
    private View rootView;
    /**
     * Tag views in creation order; bindData writes content line i into view i.
     */
    private List<TextView> contentViews;
    /**
     * Number of tag views to build. A value of 1 gives one multi-line view, a larger value gives
     * rows of three, and 0 or less gives none.
     */
    private int tagCount;
    /**
     * Package-visible so that StrategyClickListener can read the data bound last.
     */
    GameStrategyInfo strategyInfo;

    private GameStrategySingleViewHolder(View view) {
        super(view);
        rootView = view;
        contentViews = new ArrayList<>();
    }

    public GameStrategySingleViewHolder(View view, int count) {
        this(view);
        tagCount = count;
    }

    @Override
    public final void bindData() {
        strategyInfo = (GameStrategyInfo) item.data;

        // With no strategies, the title, icon and tags keep their old values and no click listener
        // is set.
        if (strategyInfo.gameStrategies.size() > 0) {
            title.setText(strategyInfo.gameStrategies.get(0).title);
            icon.setImageDrawable(context.getResources().getDrawable(
                    strategyInfo.gameStrategies.get(0).strategyDrawableId));
            // Only as many tags are written as both lists allow. Five content lines with 3 views
            // fill 3; two lines with 3 views leave the third view's text as it was.
            int tagSize = Math.min(strategyInfo.gameStrategies.get(0).contentList.size(), contentViews.size());
            for (int i = 0; i < tagSize; i++) {
                contentViews.get(i).setText(strategyInfo.gameStrategies.get(0).contentList.get(i));
            }
            rootView.setOnClickListener(new StrategyClickListener(this));
        }
    }

    @Override
    public final void initViews() {
        container = (LinearLayout) itemView.findViewById(R.id.ll_strategy_container);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        icon = (ImageView) itemView.findViewById(R.id.img_strategy_icon);

        // A single tag gets one full-width view that allows three lines.
        if (tagCount == 1) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setGravity(Gravity.LEFT);
            textView.setMaxLines(3);
            textView.setTextSize(14);
            textView.setTextColor(context.getResources().getColor(R.color.color_666666));
            container.addView(textView, params);
            contentViews.add(textView);
        } else if (tagCount > 1) {
            // 每行放三个条目。
            LinearLayout hContainer = null;
            for (int i = 0; i < tagCount; i++) {
                // A new horizontal row starts at every third index. With tagCount 5, rows start at
                // i=0 and i=3, giving one row of three views and one of two.
                if (i % 3 == 0) {
                    LinearLayout.LayoutParams hContainerParams =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    hContainer = new LinearLayout(context);
                    hContainer.setOrientation(LinearLayout.HORIZONTAL);
                    // Only rows after the first get the 15dp top gap.
                    if (i > 0) {
                        hContainerParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_15dp);
                    }
                    container.addView(hContainer, hContainerParams);
                }
                TextView textView = new TextView(context);
                // Zero width with weight 1 shares each row's width evenly among its views.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_13dp);
                textView.setGravity(Gravity.LEFT);
                textView.setMaxLines(1);
                textView.setTextSize(14);
                textView.setTextColor(context.getResources().getColor(R.color.color_666666));
                textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.page_indicator_dot), null, null, null);
                textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.margin_5dp));
                if (hContainer != null) {
                    hContainer.addView(textView, params);
                    contentViews.add(textView);
                }
            }
        }
    }
}
