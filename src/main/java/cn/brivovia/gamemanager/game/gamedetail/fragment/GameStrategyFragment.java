/*
 * Shows a game's strategy guides by handing NativeGameStrategy the tags, index and selected type
 * from the fragment arguments, and reports each tag the user selects to StatHelper.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

import java.util.ArrayList;

import jiuyou.lt.R;

@StatTag("游戏攻略二级页面")
public class GameStrategyFragment extends BizSubFragmentWraper implements NativeGameStrategy.OnTagSelectedListener {
    NativeGameStrategy strategyView;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        setContentLayoutId(R.layout.game_stratery_fragment);
        this.strategyView = (NativeGameStrategy) findViewById(R.id.native_game_strategy);
        ArrayList tags = getBundleArguments().getParcelableArrayList("tabs");
        // The listener is attached before the tags and selection are applied.
        this.strategyView.tagSelectedListener = this;
        setStateView(this.strategyView.browserView);
        this.strategyView.tabIndex = getBundleArguments().getInt("game_id");
        this.strategyView.setTags(tags);
        this.strategyView.selectedStrategyType = getBundleArguments().getInt("type");
        // Tags and selected type are both set before selectCurrentTag runs.
        this.strategyView.selectCurrentTag();
    }

    /**
     * Left empty, so nothing is bound to the tool bar controller.
     */
    @Override
    public final void bindToolBar(ToolBarController toolBar) {
    }

    /**
     * Reached through tagSelectedListener, which onCreateContent points at this fragment; the tag
     * title is recorded as a click.
     */
    @Override
    public final void onTagSelected(String title) {
        StatHelper.recordTagClick(title);
    }
}
