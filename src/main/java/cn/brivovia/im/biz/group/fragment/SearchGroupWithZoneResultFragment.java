/*
 * Shows the results of a group search started from a keyword passed in the fragment arguments, and
 * lets the user search again from the same page. A keyword of digits only is parsed as a group ID
 * and sent as a navigator message; on result code 2000000 this page closes and that group's info
 * opens. Any other keyword goes through GroupZoneSearchRequest with the cached coordinates, and
 * the reply fills a full-zone list and a same-area list. Both lists share one item click handler
 * that opens a group's simple info page, and failures go to the state view with or without a retry
 * action. The page also closes itself when the framework posts the joined-group notification it
 * subscribes to.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.im.biz.group.adapter.SearchGroupAdapter;
import cn.brivovia.im.biz.group.model.BundleResultListener;
import cn.brivovia.im.biz.group.model.GroupManager;
import cn.brivovia.im.biz.group.model.GroupZoneSearchRequest;
import cn.brivovia.im.biz.location.IMLocationHelper;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.ForwardingTabListener;
import cn.brivovia.library.uilib.generic.PageAdapter;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.location.model.NGLocationInfo;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 搜索群结果的实现类
 *
 */
@EventSubscriber(value = "im_joind_group_success")
public class SearchGroupWithZoneResultFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener, NotificationListener, View.OnClickListener {
    private final int initialShowTimes = 0; // 引导文案的初始化可提示次数
    private final String showTimesKey = "key_group_show_times"; // 引导文案已提示次数的存储键
    private final int maxShowTimes = 3; // 引导文案的最大可提示次数

    CustomViewPager viewPager;
    TabLayout tabLayout;
    EditText searchEditText;
    LinearLayout tipsLayout;
    TextView zoneGuiderView;

    int showTimes;
    /**
     * Pages handed to the pager. The list is cleared at the start of every keyword-search response
     * and refilled with zero, one or two of the list views below; index 0 holds the full-zone list
     * whenever both lists are present.
     */
    List<View> pageViews = new ArrayList<View>();

    /**
     * One adapter and list view per zone. They are built in code rather than inflated, and they
     * only become pager pages when the keyword search returns rows for them.
     */
    SearchGroupAdapter fullZoneAdapter;
    SearchGroupAdapter areaZoneAdapter;

    ListView fullZoneListView;

    ListView areaZoneListView;

    /**
     * These stay at 99999 unless the cached location bundle holds location info, and they are sent
     * as lng and lat on every keyword search.
     */
    private double longitude = 99999;
    private double latitude = 99999;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and all listeners are built only on the first call. When the root view is
        // reused, the earlier results stay and no new search runs.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.im_search_group_with_zone, container, false);

            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            viewPager = (CustomViewPager) findViewById(R.id.viewPager);
            tipsLayout = (LinearLayout) mRootView.findViewById(R.id.layout_tips);
            createGroupView = (TextView) mRootView.findViewById(R.id.tv_create);
            zoneGuiderView = (TextView) mRootView.findViewById(R.id.tv_zone_group_guider);
            searchEditText = (ClearEditText) findViewById(R.id.etSearch);

            // 初始化两个不同的Adapter
            fullZoneAdapter = new SearchGroupAdapter(getActivity());
            areaZoneAdapter = new SearchGroupAdapter(getActivity());

            fullZoneListView = new ListView(getActivity());
            areaZoneListView = new ListView(getActivity());

            fullZoneListView.setAdapter(fullZoneAdapter);
            areaZoneListView.setAdapter(areaZoneAdapter);

            // 注册事件
            SharedPreferences pref = ImPreferences.getAccountPreferences(getActivity());
            // The count is read once here, and the same preferences object is handed to the tab
            // listener below.
            showTimes = pref.getInt(showTimesKey, initialShowTimes);

            findViewById(R.id.btnSearch).setOnClickListener(this);
            findViewById(R.id.btnBack).setOnClickListener(this);
            fullZoneListView.setOnItemClickListener(this);
            areaZoneListView.setOnItemClickListener(this);
            createGroupView.setOnClickListener(this);

            tabLayout.tabSelectedListener = new ForwardingTabListener(new ZoneTabSelectedListener(this, pref));
            searchEditText.setOnClickListener(this);
            searchEditText.setOnEditorActionListener(new SearchGroupWithZoneEditorActionListener(this));

            // 初始化经纬度信息
            Bundle locationBundle = IMLocationHelper.getCachedLocation();
            // If the cached bundle has no location info, the 99999 defaults stay in place.
            NGLocationInfo locationInfo = locationBundle.getParcelable("location_info");
            if (locationInfo != null) {
                longitude = locationInfo.longitude;
                latitude = locationInfo.latitude;
            }

            // 检测搜索关键字是否合法
            String keyword = getBundleArguments().getString("keyword");
            NGStateView stateView = (NGStateView) findViewById(R.id.special_container);
            // The state view is registered here, before the first search below, because search
            // calls setViewState straight away.
            this.setStateView(stateView);
            // 注册事件
            stateView.setErrorClickListener(new SearchGroupWithZoneClickListener(SearchGroupWithZoneResultFragment.this));

            // With no keyword the page closes itself at once instead of showing an empty search.
            if (TextUtils.isEmpty(keyword)) {
                popCurrentFragment();
            } else {
                searchEditText.setText(keyword);
                search(keyword);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The method splits on the keyword's form: digits-only text is treated as a group ID and
     * looked up by navigator message, and anything else goes to the zone search request. Both
     * paths hide the keyboard and the tabs and show the loading state before sending. Both answer
     * asynchronously, so their callbacks check isAdded before touching views.
     */
    final void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(R.string.input_cannot_be_null);
        } else {
            StatAggregator.getInstance().addStatWithExtra("btn_searchgrp", "imssq_all", keyword);
            boolean isPureNumeric = TextUtils.isDigitsOnly(keyword);

            if (isPureNumeric) {
                final long groupId;

                try {
                    // parseLong throws when the digits overflow a long, for example a 20-digit
                    // keyword above 9223372036854775807. That case lands in the catch below and is
                    // treated as an invalid ID.
                    groupId = Long.parseLong(keyword);

                    // ID为0时不搜索
                    if (groupId == 0) {
                        return;
                    }
                } catch (Exception e) {
                    // 表示有误，也不是正常合法的ID
                    String errorMessage = mApp.getString(R.string.group_search_notice);
                    setViewState(NGStateView.ViewState.EMPTY, errorMessage, R.drawable.iv_search_non_result);
                    return;
                }

                KeyboardUtils.hideKeyboard(getActivity(), searchEditText.getWindowToken()); // 关键字检测合法，隐藏键盘
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                setViewState(NGStateView.ViewState.LOADING);

                // 在key合法的情况下，有请求后台的回调
                Bundle bundle = new Bundle();
                bundle.putLong("groupId", groupId);
                // The callback does nothing when the reply bundle is null or the fragment has been
                // detached.
                Framework.getInstance().getNavigator().sendMessageForResult("im_search_group_by_group_id", bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle == null || !isAdded()) {
                            return;
                        }

                        int type = bundle.getInt("type");
                        // A type of 1 shows the generic error state. Otherwise, an error message
                        // from the reply takes precedence over the result code.
                        if (type == 1) {
                            setViewState(NGStateView.ViewState.ERROR);
                        } else {
                            String osMsg = bundle.getString("result_failed_error_msg");
                            if (!TextUtils.isEmpty(osMsg)) {
                                showStateMessage(osMsg, false);
                            } else {
                                long resultCode = bundle.getLong("resultCode");
                                setViewState(NGStateView.ViewState.CONTENT);
                                // On 2000000 this page is popped first, and then the group info
                                // for the parsed ID is opened.
                                if (resultCode == 2000000L) {
                                    StatAggregator.getInstance().incrementCount("pg_imgrpidx`imczq_yjg``");
                                    popCurrentFragment();
                                    openGroupInfo(groupId);
                                } else {
                                    // The other codes map to fixed messages. 5000014 and 5004206
                                    // pass true, which hides the retry action, and any unlisted
                                    // code also records a no-result stat.
                                    if (resultCode == 5004245L) {
                                        showStateMessage(mApp.getString(R.string.group_search_too_often_frequent_warning), false);
                                    } else if (resultCode == 5000014L) {
                                        showStateMessage(mApp.getString(R.string.group_search_login_state_invalid), true);
                                    } else if (resultCode == 5000004L) {
                                        showStateMessage(mApp.getString(R.string.group_search_content_too_long), false);
                                    } else if (resultCode == 5004206L) {
                                        showStateMessage(mApp.getString(R.string.group_search_notice), true);
                                    } else if (resultCode == 1L) {
                                        showStateMessage(mApp.getString(R.string.ng_error_title), false);
                                    } else {
                                        StatAggregator.getInstance().addStatWithExtra("searchgrp_n", "imssqjg_all", "n");
                                        showStateMessage(mApp.getString(R.string.server_is_busy_retry_later), false);
                                    }
                                }
                            }
                        }
                    }
                });

            } else {
                // Tabs and pager stay hidden until the response decides how many pages to show.
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);

                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(R.string.input_cannot_be_null);
                    return;
                }

                // 设置加载状态、搜索
                setViewState(NGStateView.ViewState.LOADING);
                KeyboardUtils.hideKeyboard(getActivity(), searchEditText.getWindowToken());

                GroupManager groupManager = GroupManager.getInstance();
                IResultListener listener = new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // Stops if the fragment was detached while the request ran.
                        if (!isAdded()) {
                            return;
                        }

                        setViewState(NGStateView.ViewState.CONTENT);
                        int resultCode = bundle.getInt("resultCode");
                        // Cleared for every response so pages from an earlier search never remain
                        // in the pager.
                        pageViews.clear();
                        if (resultCode == 2000000) {
                            List fullZoneList = bundle.getParcelableArrayList("bundle_full_zone_list");
                            List areaZoneList = bundle.getParcelableArrayList("bundle_area_zone_list");

                            fullZoneAdapter.setGroups(fullZoneList);
                            areaZoneAdapter.setGroups(areaZoneList);

                            // Tabs appear only when both lists have rows. For example, 3 full-zone
                            // and 2 same-area groups give two titled pages and visible tabs.
                            if (fullZoneList.size() > 0 && areaZoneList.size() > 0) {
                                String[] mTitle = new String[]{ // 两个一级标签。
                                        getString(R.string.full_zone_group),
                                        getString(R.string.area_zone_group)
                                };

                                pageViews.add(fullZoneListView); // 约定：0位置为全服 和 1位置为同区
                                pageViews.add(areaZoneListView);

                                viewPager.setAdapter(new PageAdapter(pageViews.size(), mTitle, new ZoneResultPageViewProvider(SearchGroupWithZoneResultFragment.this)));
                                viewPager.setVisibility(View.VISIBLE);
                                tabLayout.setupWithViewPager(viewPager);
                                tabLayout.setVisibility(View.VISIBLE); // 当同区和全服并存时才显示Tab区域

                                if (showTimes < maxShowTimes) { // 仅当3次及以上时，就永久不显示
                                    zoneGuiderView.setVisibility(View.VISIBLE);
                                } else {
                                    zoneGuiderView.setVisibility(View.GONE);
                                }
                            } else {
                                zoneGuiderView.setVisibility(View.GONE); // 同区和全服不并存时不显示引导

                                // With one list or none there are no titles, and the pager gets
                                // zero or one page. For example, 0 full-zone and 4 same-area rows
                                // leave only the same-area list, with tabs hidden.
                                String[] mTitle = new String[]{};

                                tabLayout.setVisibility(View.GONE);

                                // An empty result in both zones hides the pager and shows the tips
                                // layout, which the search button hides again before the next
                                // search.
                                if (fullZoneList.size() == 0 && areaZoneList.size() == 0) {
                                    viewPager.setVisibility(View.GONE);
                                    tipsLayout.setVisibility(View.VISIBLE);
                                } else if (fullZoneList.size() > 0) {
                                    pageViews.add(fullZoneListView);
                                } else if (areaZoneList.size() > 0) {
                                    pageViews.add(areaZoneListView);
                                }

                                // Visibility follows the page count, so a single list shows
                                // without tabs and an empty result keeps the pager hidden.
                                viewPager.setVisibility(pageViews.isEmpty() ? View.GONE : View.VISIBLE);

                                viewPager.setAdapter(new PageAdapter(pageViews.size(), mTitle, new ZoneResultPageViewProviderAlt(SearchGroupWithZoneResultFragment.this)));
                            }
                        } else {
                            // Codes other than 2000000 show the matching state message. A toast is
                            // also raised when ErrorMessages yields text for the code and the
                            // reply's msgs.
                            if (resultCode == 5004245L) {
                                showStateMessage(mApp.getString(R.string.group_search_too_often_frequent_warning), false);
                            } else if (resultCode == 5000014L) {
                                showStateMessage(mApp.getString(R.string.group_search_login_state_invalid), true);
                            } else if (resultCode == 5000004L) {
                                showStateMessage(mApp.getString(R.string.group_search_content_too_long), false);
                            } else if (resultCode == 5004206L) {
                                showStateMessage(mApp.getString(R.string.group_search_notice), true);
                            } else if (resultCode == 1L) {
                                showStateMessage(mApp.getString(R.string.ng_error_title), false);
                            } else {
                                StatAggregator.getInstance().addStatWithExtra("searchgrp_n", "imssqjg_all", "n");
                                showStateMessage(mApp.getString(R.string.server_is_busy_retry_later), false);
                            }
                            String msg = bundle.getString("msgs");
                            msg = ErrorMessages.getMessage(resultCode, msg);
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showIconToast(msg, R.drawable.toast_icon_sigh);
                            }
                        }
                    }
                };
                GroupZoneSearchRequest request = new GroupZoneSearchRequest();
                if (!TextUtils.isEmpty(keyword)) {
                    request.keyword = keyword;
                }
                // The coordinates are sent even when they are still the 99999 defaults.
                request.lat = latitude;
                request.lng = longitude;
                // The listener above is wrapped together with the group manager and passed as the
                // request's bundle callback.
                request.requestWithBundleCallback(new BundleResultListener(groupManager, listener));
            }
        }
    }

    /**
     * Bound to tv_create in onCreateView; tapping it sends the create-group message from onClick.
     */
    private TextView createGroupView;

    /**
     * The create entry sends is_pull_up false with the qualification-check message. The search
     * button hides the no-result tips and searches the trimmed text, so input of spaces only
     * counts as empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create:
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_pull_up", false);
                Framework.getInstance().getNavigator().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
                StatAggregator.getInstance().addStat("btn_gotocreategrp", "qsswjg");
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSearch:
                tipsLayout.setVisibility(View.GONE);
                search(searchEditText.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter supplies the group ID for the row, and rows giving zero or a negative ID are
        // ignored.
        long groupId = adapterView.getItemIdAtPosition(i);
        if (groupId <= 0) {
            return;
        }
        Bundle b = new Bundle();
        b.putLong("groupId", groupId);
        b.putInt("type", 1);
        b.putLong("guildId", 0L);
        StatInfo statInfo = new StatInfo();
        statInfo.action = "pg_imgrpidx";
        statInfo.a1 = "imczq_yjg";
        // The stat label depends only on the pager index: page 0 reports quanfu and any other page
        // reports qufu.
        if (viewPager.getCurrentItem() == 0) {
            statInfo.a2 = "quanfu";
        } else {
            statInfo.a2 = "qufu";
        }
        b.putParcelable("stat_info", statInfo);
        startFragment(GroupInfoSimpleFragment.class.getName(), b);
    }

    /**
     * Shows the message in the general state. With hideRetry true, the retry action is hidden and
     * its click listener cleared. Otherwise the error image and retry text are set, and a tap goes
     * to SearchGroupWithZoneClickListener, the same class used for the error state's click.
     */
    final void showStateMessage(String message, boolean hideRetry) {
        setViewState(NGStateView.ViewState.GENERAL, message);
        NGStateView stateView = getNGStateView();
        if (stateView != null) {
            if (hideRetry) {
                stateView.setRetryVisibility(View.GONE);
                stateView.setGeneralClickListener((View.OnClickListener) null);
            } else {
                if (stateView != null) {
                    stateView.setGeneralImage(R.drawable.ng_sv__bg_error_normal);
                    stateView.setRetryText(mApp.getString(R.string.ng_error_to_retry));
                    stateView.setRetryVisibility(View.VISIBLE);
                    stateView.setGeneralClickListener(new SearchGroupWithZoneClickListener(this));
                }
            }
        }
    }

    @Override
    public void onNotify(Notification2 notification2) {
        // The class subscribes to this ID through its annotation, and receiving it closes the
        // page.
        if (notification2.id.equals("im_joind_group_success")) {
            popCurrentFragment();
        }
    }
}
