/*
 * Game-pick page run by a delegate, which the caller stores in the PickGameLauncher singleton
 * before opening the page. onCreateContent reads the delegate and closes the page at once if there
 * is none. Otherwise the delegate sets up the list, the adapter limits and texts, and the requests
 * to send. Every answer, list or submit, comes to onRequestFinished. A submit-type answer goes to
 * the delegate and closes the page; any other answer is turned into list items that replace the
 * adapter contents. The searching flag, set by the search button, decides which bundle key is read
 * and which category the items get.
 */
package cn.brivovia.guild.biz.management.settlegame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.management.settlegame.model.BasePickDelegate;
import cn.brivovia.guild.biz.management.settlegame.model.CategoryListItem;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.guild.biz.management.settlegame.model.PickGameLauncher;
import cn.brivovia.guild.biz.management.settlegame.selection.CategoryPickAdapter;
import cn.brivovia.guild.biz.management.settlegame.selection.GameSelectCallbacks;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Picks games for the delegate that PickGameLauncher set: its recommended list first, a keyword
 * search on demand, and the confirm button hands the pick to the delegate.
 */
@StatTag(value = "guild pick game")
public class PickGameFragment extends GuildBaseFragmentWrapper implements RequestManager.RequestListener {

    /**
     * Read once from the launcher on creation; every later step in this class goes through it.
     */
    BasePickDelegate delegate;
    CategoryPickAdapter<CategoryListItem> adapter;
    private EditText searchEdit;
    private View loadingView;
    private TextView confirmButton;
    /**
     * Updated on each search click, so the next list answer is read as a search result (category
     * "0") or as the recommended list (category "1").
     */
    private boolean searching;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_pick_game);
        delegate = PickGameLauncher.getInstance().pickDelegate;
        ListView listView = (ListView) findViewById(R.id.lv_pick_game);
        searchEdit = (EditText) findViewById(R.id.et_pick_game_search);
        loadingView = findViewById(R.id.pb_pick_game_loading);
        confirmButton = (TextView) findViewById(R.id.btn_pick_game_confirm);
        // With no delegate the page is popped before any listener, adapter or request is set up.
        if (delegate == null) {
            popCurrentFragment();
            return;
        }
        delegate.init(listView);
        // The select mode comes from the delegate, and the list stays empty until the first
        // answer.
        adapter = new CategoryPickAdapter<CategoryListItem>(new ArrayList<CategoryListItem>(), getActivity(), delegate.selectedMode);
        adapter.categoryTitles = delegate.getCategoryMap();
        adapter.categoryIntros = delegate.getCategoryTipsMap();
        // A delegate without a limit lets any number of games be picked.
        adapter.setMaxCount(delegate.maxSelectNum > 0 ? delegate.maxSelectNum : Integer.MAX_VALUE);
        // Checks go to the delegate's onSelected, and onPositionSelected goes to its overflow
        // handler with the adapter's max count, which is Integer.MAX_VALUE when the delegate sets
        // no limit.
        adapter.listener = new GameSelectCallbacks.PositionCallback() {
            @Override
            public void onItemChecked(View item, int position, boolean checked) {
                delegate.onSelected(adapter, item, position, checked);
            }

            @Override
            public void onPositionSelected(int position) {
                delegate.onSelectedOverFlow(adapter, adapter.maxCount);
            }
        };
        listView.setAdapter(adapter);
        // Zero means the delegate gave no text resource, so the layout's own label stays.
        if (delegate.confirmBtnText != 0) {
            confirmButton.setText(delegate.confirmBtnText);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the delegate is never called; a toast appears only if the
                // delegate supplied one.
                if (adapter.checkedCount == 0) {
                    if (delegate.noSelectedToast != 0) {
                        ToastUtil.showToast(delegate.noSelectedToast);
                    }
                    return;
                }
                delegate.onConfirmBtnClicked(getActivity(), PickGameFragment.this, loadingView, adapter, confirmButton);
            }
        });
        findViewById(R.id.btn_pick_game_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEdit.getText().toString().trim();
                // A blank keyword goes back to the recommended list: "  " trims to empty and
                // clears searching.
                searching = !TextUtils.isEmpty(keyword);
                // The delegate may return null here; send then does nothing.
                send(searching ? delegate.getSearchListRequest(keyword, null, false) : delegate.getRecommendListRequest());
            }
        });
        // The first load is always the recommended list, since searching starts false.
        send(delegate.getRecommendListRequest());
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        BasePickDelegate pick = PickGameLauncher.getInstance().pickDelegate;
        controller.setTitle(mApp.getString(pick != null && pick.pageTitle != 0 ? pick.pageTitle : R.string.settle_game));
    }

    private void send(Request request) {
        // The loading indicator appears only when a request actually goes out.
        if (request != null) {
            UiUtils.setLoadingVisible(loadingView, true);
            NetworkDispatcher.getInstance().sendRequest(request, this);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // An answer that arrives after the fragment is removed is ignored.
        if (!isAdded()) {
            return;
        }
        UiUtils.setLoadingVisible(loadingView, false);
        // A submit type of zero means the delegate has no submit request, so every answer is
        // treated as a list.
        if (delegate.submitRequestType != 0 && request.getRequestType() == delegate.submitRequestType) {
            delegate.onSubmitRequestFinished(request, resultData, adapter);
            popCurrentFragment();
            return;
        }
        // The delegate prepares the bundle for its own parcelable types before the list is read.
        delegate.loadClassLoaderOnFinished(resultData);
        String category = searching ? "0" : "1";
        List<CategoryListItem> items = new ArrayList<CategoryListItem>();
        // The key depends on the mode; if it holds no list, the general "gameList" key is tried
        // next.
        ArrayList<GuildGameInfo> games = resultData.getParcelableArrayList(searching ? delegate.bundleSearchList : delegate.bundleRecommendList);
        if (games == null) {
            games = resultData.getParcelableArrayList("gameList");
        }
        if (games != null) {
            for (GuildGameInfo game : games) {
                // Games that are already list items are kept as they are; any other game is
                // wrapped with the current category.
                items.add(game instanceof CategoryListItem ? (CategoryListItem) game : CategoryListItem.from(game, category));
            }
        } else if (resultData.containsKey("result")) {
            try {
                items = CategoryListItem.parse(new JSONObject(resultData.getString("result")), category);
            } catch (Exception e) {
                // an answer without a game list shows an empty list
            }
        }
        // The new items replace the old ones, so a search result fully replaces the recommended
        // list.
        adapter.setItems(items);
        // -1 means there is no preselected game.
        if (delegate.initSelectedId != -1) {
            adapter.setSelectedId(delegate.initSelectedId);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        // The loading indicator is hidden on errors too. The toast uses the error-table text, or
        // the timeout message when that text is empty.
        UiUtils.setLoadingVisible(loadingView, false);
        String text = ErrorMessages.getMessage(errorCode, message);
        ToastUtil.showToastText(!TextUtils.isEmpty(text) ? text : getString(R.string.request_timeout_msg));
    }
}
