/*
 * Lets the user search game public accounts by name, showing a recommended list first and again
 * when a search finds nothing. Both the search and the recommendation request go through navigator
 * messages, and their callbacks first check that the fragment is still added with an activity.
 * Each successful reply replaces the shared accountList. A row tap opens the public account info
 * for accountList at the tapped position, so the rows shown and accountList must stay in the same
 * order.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.im.biz.publicaccount.GamePublicAccountInfoFragment;
import cn.brivovia.im.biz.publicaccount.adapter.PublicAccountListAdapter;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.im.biz.publicaccount.request.SearchByNameRequest;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.Collections;
import java.util.List;

import jiuyou.lt.R;

/**
 * 搜索游戏公众号
 *
 */
@StatTag("IM通过公众号名称查找公众号")
public class SearchPublicAccountByNameFragment extends IMFragmentWrapper implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {
    LinearLayout recommendTips;
    private LinearLayout noResultLayout;
    private ListView recommendListView;
    PublicAccountListAdapter recommendAdapter;
    /**
     * Starts as an immutable empty list and is replaced by each successful search or
     * recommendation reply; onItemClick reads it by row position.
     */
    List<PublicAccountListInfo> accountList = Collections.emptyList();
    EditText searchEditText;
    private ImageButton searchButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views and the first recommendation load are set up only once, but the stat below still
        // runs on each call.
        if (mRootView == null) {
            mRootView = layoutInflater.inflate(R.layout.im_group_search_public_account, null);

            recommendAdapter = new PublicAccountListAdapter(getActivity());
            recommendListView = (ListView) findViewById(R.id.lv_search_recommend);
            recommendListView.setAdapter(recommendAdapter);
            recommendListView.setOnItemClickListener(this); // 游戏公众号详情

            searchEditText = (ClearEditText) findViewById(R.id.etSearch);
            searchEditText.setHint(R.string.group_search_pa_input_hint);
            searchEditText.setOnEditorActionListener(new SearchPublicAccountEditorActionListener(this));

            searchButton = (ImageButton) findViewById(R.id.btnSearch);
            searchButton.setOnClickListener(this);
            findViewById(R.id.btnBack).setOnClickListener(this);

            recommendTips = (LinearLayout) findViewById(R.id.recommend_tips);
            noResultLayout = (LinearLayout) findViewById(R.id.ll_no_found);

            setStateView((NGStateView) findViewById(R.id.special_container));

            loadRecommendList(false); // 刚刚进入此页面，不显示“未找到游戏公众号的提示”
        }
        // Logged on every view creation when the arguments carry stat_info, passing that object's
        // a1 field.
        StatInfo statInfo = getBundleArguments().getParcelable("stat_info");
        if (statInfo != null) {
            StatAggregator.getInstance().addStat("pg_searchpa", statInfo.a1);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the page leaves the foreground.
        KeyboardUtils.hideKeyboard(getActivity(), searchEditText.getWindowToken());
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSearch:
                // The text is trimmed first, so input of spaces only is reported as empty.
                search(searchEditText.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * Hides the recommendation tips and the no-result layout, shows loading, and sends the keyword
     * with forceRequestKey false. A reply with code 2000000 and rows fills the adapter, while the
     * same code with no rows loads recommendations with the no-result notice. Any other code
     * toasts and shows the reply's msg as the empty state, and a null reply shows the network
     * error and the error state.
     */
    final void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(R.string.input_cannot_be_null);
        } else {
            StatAggregator.getInstance().addStatWithExtra("btn_search", "ssgzh_all", keyword);

            BehaviorStat.getInstance().addDoWhatStat("IM搜索公众号", new String[]{});

            setViewState(NGStateView.ViewState.LOADING);
            recommendTips.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);

            KeyboardUtils.hideKeyboard(getActivity(), searchEditText.getWindowToken());

            Bundle data = new Bundle();
            data.putBoolean(SearchByNameRequest.forceRequestKey, false);
            data.putString(SearchByNameRequest.keywordKey, keyword);
            Framework.getInstance().getNavigator()
                    .sendMessageForResult("im_search_public_account", data, new IResultListener() {
                        @Override
                        public void onResult(Bundle data) {
                            if (isFragmentActive()) {
                                if (data != null) {
                                    long resultCode = data.getLong("code");
                                    String msg = data.getString("msg");

                                    if (resultCode == 2000000L) {
                                        setViewState(NGStateView.ViewState.CONTENT);
                                        accountList = data.getParcelableArrayList("key_bundle_result");
                                        if (accountList.size() > 0) {
                                            recommendAdapter.setAccountList(accountList);
                                            StatAggregator.getInstance().addStatWithExtra("searchparesult", "ssgzh_all", "yjg");
                                        } else {
                                            StatAggregator.getInstance().addStatWithExtra("searchparesult", "ssgzh_all", "wjg");
                                            loadRecommendList(true); // 搜索结果为0，显示“未找到游戏公众号的提示”
                                        }
                                    } else {
                                        ToastUtil.showToastText(msg);
                                        setViewState(NGStateView.ViewState.EMPTY, msg);
                                    }
                                } else {
                                    ToastUtil.showToast(R.string.network_load_err);
                                    setViewState(NGStateView.ViewState.ERROR);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Shows loading, hides the keyboard and sets the no-result notice from showTips before asking
     * for recommendations. search passes true after an empty result, and the first load passes
     * false.
     */
    private void loadRecommendList(final boolean showTips) {
        setViewState(NGStateView.ViewState.LOADING);
        KeyboardUtils.hideKeyboard(getActivity(), searchEditText.getWindowToken());
        if (showTips) {
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            noResultLayout.setVisibility(View.GONE);
        }
        Bundle data = new Bundle();
        Framework.getInstance().getNavigator().sendMessageForResult("im_get_recommend_public_account_list", data, new IResultListener() {
            @Override
            public void onResult(Bundle data) {
                if (!isFragmentActive()) {
                    return;
                }
                if (data != null) {
                    long resultCode = data.getLong("code");
                    String msg = data.getString("msg");
                    if (resultCode == 2000000L) {
                        setViewState(NGStateView.ViewState.CONTENT);
                        accountList = data.getParcelableArrayList("key_bundle_result");
                        // Display of a non-empty list is handed to a UI-priority task that
                        // receives this fragment; an empty list only switches to the content
                        // state.
                        if (accountList.size() > 0) {
                            TaskExecutor.execute(new SearchPublicAccountShowTask(SearchPublicAccountByNameFragment.this, "SearchPublicAccountByNameFragment[initRecommendPublicAccountList]", TaskPriority.UI));
                        }
                    } else {
                        ToastUtil.showToastText(msg);
                        setViewState(NGStateView.ViewState.EMPTY, msg);
                    }
                } else {
                    ToastUtil.showToast(R.string.network_load_err);
                    setViewState(NGStateView.ViewState.ERROR);
                }
            }
        });
    }

    /**
     * Callbacks use this check so views are not touched after the fragment is detached or has lost
     * its activity.
     */
    public final boolean isFragmentActive() {
        return this.isAdded() && getActivity() != null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The tapped position indexes accountList directly, so its order must match the rows in
        // the adapter.
        bundle.putLong("key_public_account_id", accountList.get(position).paId);
        startFragment(GamePublicAccountInfoFragment.class.getName(), bundle);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only focus changes on the search field are handled, and losing focus hides the keyboard
        // again.
        if (view.getId() == R.id.etSearch) {
            if (hasFocus) { // 获得焦点时显示键盘
                KeyboardUtils.showKeyboard(getActivity(), view);
            } else {
                KeyboardUtils.hideKeyboard(getActivity(), view.getWindowToken());
            }
        }
    }
}
