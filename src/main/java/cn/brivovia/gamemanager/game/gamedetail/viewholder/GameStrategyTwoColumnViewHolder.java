/*
 * Shows two strategies side by side, each with a title, an icon and a number of tags fixed at
 * construction. initViews builds the left tags and then the right tags into one shared tagViews
 * list. bindData walks that list with a single running index, first with the first strategy's
 * content and then with the second's. A click on either column sends a page-switch notification
 * carrying that strategy's type and records a stat with the game id.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.behavior.StatAggregator;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class GameStrategyTwoColumnViewHolder extends BaseGameDetailViewHolder implements View.OnClickListener {

    private TextView leftTitle;
    private TextView rightTitle;
    /**
     * Holds the left tags first, then the right ones; bindData depends on this order to split the
     * list between the columns.
     */
    private List<TextView> tagViews;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private LinearLayout leftTagContainer;
    private LinearLayout rightTagContainer;
    /**
     * The last bound data; onClick reads it and does nothing while it is null.
     */
    private GameStrategyInfo strategyInfo;
    /**
     * The tag count of each column sets both how many views initViews builds and how many content
     * lines bindData reads from each strategy.
     */
    private int leftTagCount;
    private int rightTagCount;


    private GameStrategyTwoColumnViewHolder(View view) {
        super(view);
        tagViews = new ArrayList<>();
    }

    public GameStrategyTwoColumnViewHolder(View view, int leftTapCount, int rightTapCount) {
        this(view);
        leftTagCount = leftTapCount;
        rightTagCount = rightTapCount;
    }

    @Override
    public final void bindData() {
        strategyInfo = (GameStrategyInfo) item.data;

        // This index into tagViews is shared by both loops, so the right column's lines start
        // where the left's stopped. With 2 left tags and 3 right tags, views 0–1 get left content
        // and views 2–4 get right content.
        int tagViewIndex = 0;

        if (strategyInfo.gameStrategies.size() > 0) {
            for (int i = 0; i < leftTagCount; i++) {
                // The bound check stops writing once the list is used up.
                if (tagViewIndex < tagViews.size()) {
                    tagViews.get(tagViewIndex).setText(
                            strategyInfo.gameStrategies.get(0).contentList.get(i));
                    tagViewIndex++;
                }
            }

            leftTitle.setText(strategyInfo.gameStrategies.get(0).title);
            leftIcon.setImageDrawable(context.getResources().getDrawable(
                    strategyInfo.gameStrategies.get(0).strategyDrawableId));
        }

        // The right column is filled only when a second strategy exists; otherwise its views keep
        // their previous text.
        if (strategyInfo.gameStrategies.size() > 1) {
            for (int i = 0; i < rightTagCount; i++) {
                if (tagViewIndex < tagViews.size()) {
                    tagViews.get(tagViewIndex).setText(
                            strategyInfo.gameStrategies.get(1).contentList.get(i));
                    tagViewIndex++;
                }
            }

            rightTitle.setText(strategyInfo.gameStrategies.get(1).title);
            rightIcon.setImageDrawable(context.getResources().getDrawable(
                    strategyInfo.gameStrategies.get(1).strategyDrawableId));
        }
    }

    @Override
    public final void initViews() {
        leftTagContainer = (LinearLayout) itemView.findViewById(R.id.ll_left_tag_container);
        rightTagContainer = (LinearLayout) itemView.findViewById(R.id.ll_right_tag_container);
        leftTitle = (TextView) itemView.findViewById(R.id.tv_left_title);
        rightTitle = (TextView) itemView.findViewById(R.id.tv_right_title);
        leftIcon = (ImageView) itemView.findViewById(R.id.img_left_icon);
        rightIcon = (ImageView) itemView.findViewById(R.id.img_right_icon);

        // The order of these calls fixes the layout of tagViews; swapping them would put
        // right-column content into left-column views.
        addTagViews(leftTagContainer, leftTagCount);
        addTagViews(rightTagContainer, rightTagCount);

        itemView.findViewById(R.id.ll_left_container).setOnClickListener(this);
        itemView.findViewById(R.id.ll_right_container).setOnClickListener(this);
    }

    private void addTagViews(LinearLayout container, int tagCount) {
        // One tag gets a single view of up to three lines, cut with an ellipsis. Several tags get
        // one single-line dotted view each, stacked with a 13dp top gap.
        if (tagCount == 1) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setGravity(Gravity.LEFT);
            textView.setMaxLines(3);
            // The size is given in dp rather than the default scaled unit, so it does not follow
            // the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(context.getResources().getColor(R.color.color_666666));
            container.addView(textView, params);
            tagViews.add(textView);
        } else if (tagCount > 1) {
            for (int i = 0; i < tagCount; i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_13dp);
                textView.setGravity(Gravity.LEFT);
                textView.setMaxLines(1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setTextColor(context.getResources().getColor(R.color.color_666666));
                textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.page_indicator_dot), null, null, null);
                textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.margin_5dp));
                container.addView(textView, params);
                tagViews.add(textView);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Index 0 is the left strategy.
        int strategyIndex = 0;
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_right_container:
                // No break here: the right column raises the index to 1 and then runs the shared
                // branch below. The left column, and any other id, use index 0.
                strategyIndex++;
            case R.id.ll_left_container:
            default:
                // Skipped until data is bound, or when the chosen column has no strategy, for
                // example a right-column click with only one strategy.
                if (strategyInfo != null && strategyIndex < strategyInfo.gameStrategies.size()) {
                    bundle.putString("tabTag", "zq_strategy");
                    bundle.putInt("type", strategyInfo.gameStrategies.get(strategyIndex).strategyType);
                    Framework.getInstance().getNavigator().sendNotification(
                            Notification2.create("base_biz_page_switch_tab", bundle));
                    // Strategy types 1, 2 and 3 map to their own stat names; any other type
                    // records an empty name.
                    String statName = "";
                    if (strategyInfo.gameStrategies.get(strategyIndex).strategyType == 1) {
                        statName = "zq_xq-jjgl";
                    } else if (strategyInfo.gameStrategies.get(strategyIndex).strategyType == 2) {
                        statName = "zq_xq-sjk";
                    } else if (strategyInfo.gameStrategies.get(strategyIndex).strategyType == 3) {
                        statName = "zq_xq-xsyd";
                    }

                    // 统计点击攻略的次数分布。
                    StatAggregator.getInstance().addStatWithExtra("btn_gameguide", statName,
                            String.valueOf(gameInfo.gameId));
                }
                break;
        }
    }
}
