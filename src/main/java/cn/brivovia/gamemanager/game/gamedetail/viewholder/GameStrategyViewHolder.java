/*
 * Shows up to three strategies in left, middle and right slots, each with a title, the first line
 * of its content as a subtitle, and an icon. bindData fills slot n only when the bound
 * GameStrategyInfo has more than n strategies, and leaves empty slots with their previous content.
 * A click on a slot maps it to a strategy index, sends a page-switch notification with that
 * strategy's type, and records a stat with the game id.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

/**
 * 游戏攻略 ViewHolder
 */
public final class GameStrategyViewHolder extends BaseGameDetailViewHolder implements View.OnClickListener {

    // 左、中、右三个攻略条目。
    private TextView leftTitle;
    private TextView midTitle;
    private TextView rightTitle;
    private TextView leftSubTitle;
    private TextView midSubTitle;
    private TextView rightSubTitle;
    private ImageView leftIcon;
    private ImageView midIcon;
    private ImageView rightIcon;

    /**
     * The last bound data, read by onClick; it is null until the first bind.
     */
    private GameStrategyInfo strategyInfo;

    public GameStrategyViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindData() {
        strategyInfo = (GameStrategyInfo) item.data;

        if (strategyInfo.gameStrategies.size() > 0) {
            leftTitle.setText(strategyInfo.gameStrategies.get(0).title);
            // Only the first content line is used, so each strategy shown here needs at least one.
            leftSubTitle.setText(strategyInfo.gameStrategies.get(0).contentList.get(0));
            leftIcon.setImageDrawable(context.getResources().getDrawable(
                    strategyInfo.gameStrategies.get(0).strategyDrawableId));
        }

        // For example, two strategies fill the left and middle slots and leave the right slot
        // untouched.
        if (strategyInfo.gameStrategies.size() > 1) {
            midTitle.setText(strategyInfo.gameStrategies.get(1).title);
            midSubTitle.setText(strategyInfo.gameStrategies.get(1).contentList.get(0));
            midIcon.setImageDrawable(context.getResources().getDrawable(
                    strategyInfo.gameStrategies.get(1).strategyDrawableId));
        }

        if (strategyInfo.gameStrategies.size() > 2) {
            rightTitle.setText(strategyInfo.gameStrategies.get(2).title);
            rightSubTitle.setText(strategyInfo.gameStrategies.get(2).contentList.get(0));
            rightIcon.setImageDrawable(context.getResources().getDrawable(
                    strategyInfo.gameStrategies.get(2).strategyDrawableId));
        }
    }

    @Override
    public final void initViews() {
        // Views are looked up by id once; bindData writes into them on each bind.
        leftTitle = (TextView) itemView.findViewById(R.id.tv_left_title);
        midTitle = (TextView) itemView.findViewById(R.id.tv_mid_title);
        rightTitle = (TextView) itemView.findViewById(R.id.tv_right_title);
        leftSubTitle = (TextView) itemView.findViewById(R.id.tv_left_sub_title);
        midSubTitle = (TextView) itemView.findViewById(R.id.tv_mid_sub_title);
        rightSubTitle = (TextView) itemView.findViewById(R.id.tv_right_sub_title);
        leftIcon = (ImageView) itemView.findViewById(R.id.img_left_icon);
        midIcon = (ImageView) itemView.findViewById(R.id.img_mid_icon);
        rightIcon = (ImageView) itemView.findViewById(R.id.img_right_icon);

        // Clicks on all three containers go to onClick, which tells them apart by view id.
        itemView.findViewById(R.id.ll_left_container).setOnClickListener(this);
        itemView.findViewById(R.id.ll_mid_container).setOnClickListener(this);
        itemView.findViewById(R.id.ll_right_container).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int strategyIndex = 0;
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // There are no breaks: each case adds one and falls into the next. So right gives 2,
            // middle gives 1, and left or any other id gives 0.
            case R.id.ll_right_container:
                strategyIndex++;
            case R.id.ll_mid_container:
                strategyIndex++;
            case R.id.ll_left_container:
            default:
                // Does nothing before the first bind, or when the slot has no strategy, such as a
                // right-slot click with two strategies.
                if (strategyInfo != null && strategyIndex < strategyInfo.gameStrategies.size()) {
                    bundle.putString("tabTag", "zq_strategy");
                    // The page-switch notification carries the strategy tab tag and this
                    // strategy's type.
                    bundle.putInt("type", strategyInfo.gameStrategies.get(strategyIndex).strategyType);
                    Framework.getInstance().getNavigator().sendNotification(
                            Notification2.create("base_biz_page_switch_tab", bundle));
                    // Types 1, 2 and 3 each have a stat name; other types are recorded with an
                    // empty name.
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
