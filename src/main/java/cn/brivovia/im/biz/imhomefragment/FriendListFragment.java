/*
 * Shows the user's friends sorted by the first letter of each name's pinyin. Header rows lead to
 * follows, fans, groups and public accounts, and the screen also has a floating section title and
 * a letter side bar. onResume loads friends through FriendModel with a FriendLoadCallback and
 * fetches the fan count and the unread group count synchronously. The events named in the
 * annotation reach onNotify, which reloads only the matching part. sortAndDisplay tags and sorts
 * the shared friends list in place, then renders it on the main thread or posts FriendSortTask
 * when called from another thread. The stopped flag is true from onStop or onDestroyView until the
 * next onStart or onViewCreated, and while it is true clicks do nothing.
 */
package cn.brivovia.im.biz.imhomefragment;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.im.biz.group.fragment.MainGroupFragment;
import cn.brivovia.im.biz.publicaccount.PublicAccountListFragment;
import cn.brivovia.im.biz.relationship.FansListFragment;
import cn.brivovia.im.biz.relationship.FollowListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.lt.R;

import cn.brivovia.im.biz.friend.header.FriendEntryHolder;
import cn.brivovia.im.biz.friend.model.FriendModel;
import cn.brivovia.im.biz.friend.adapter.FriendListAdapter;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.im.biz.friend.model.FriendSortComparator;
import cn.brivovia.im.biz.common.util.PinyinConverter;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;

@EventSubscriber({
        "im_group_notification_unread_count_updated",
        "im_friend_info_change",
        "im_friend_list_change",
        "sns_relationship_fans_added",
        "sns_relationship_fans_removed"
})
public class FriendListFragment extends IMFragmentWrapper
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {

    //粉丝列表header
    private FriendEntryHolder fansItem;
    //关注列表header
    private FriendEntryHolder followItem;
    //群列表header
    private FriendEntryHolder groupItem;
    //我的公众号Item
    private FriendEntryHolder publicAccountItem;
    //粉丝列表
    private static final int LIST_STATE_FANS = 3;
    //关注列表
    private static final int LIST_STATE_FOLLOW = 4;
    //群列表
    private static final int LIST_STATE_GROUP = 2;
    //好友列表
    private static final int LIST_STATE_SELECT_FRIEND = 1;
    //列表
    ListView listView;

    //列表适配器
    FriendListAdapter<FriendInfo> adapter;
    //好友列表
    List<FriendInfo> friends;
    //悬浮标题显示的字母
    private TextView floatTitle;
    //悬浮标题布局
    private LinearLayout floatTitleLayout;
    //当前类型
    private final int listType = LIST_STATE_SELECT_FRIEND;

    //是否已停止
    private boolean stopped = false;

    //右侧字母列表
    private SideBar sideBar;
    //空列表提示
    private TextView emptyNotice;

    //粉丝数量
    private int fansCount;
    //群通知未读数量
    private int unreadGroupCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike FindFragment, this view is rebuilt on every onCreateView, and onDestroyView
        // clears mRootView.
        mRootView = inflater.inflate(R.layout.im_friend_list, null);

        //显示被选中的字母
        TextView dialog = (TextView) findViewById(R.id.tv_zoomed_in_letter_float_layer);
        sideBar = (SideBar) findViewById(R.id.alphabetical_index_bar);
        // The side bar shows the letter being picked on this overlay view.
        sideBar.floatLayer = dialog;

        //设置好友列表
        listView = (ListView) findViewById(R.id.lv_friend_list);

        //悬浮标题布局
        floatTitleLayout = (LinearLayout) findViewById(R.id.im_friend_title_layout);
        //悬浮标题
        floatTitle = (TextView) floatTitleLayout.findViewById(R.id.tv_friend_list_title);

        //好友列表header
        View headView = getActivity().getLayoutInflater().inflate(R.layout.im_group_list_header_view, null);
        // The header is added before sortAndDisplay sets the adapter, because older Android
        // releases reject addHeaderView after setAdapter. It also takes list position 0, which
        // onItemClick and onScroll depend on.
        listView.addHeaderView(headView);

        //关注列表header
        followItem = new FriendEntryHolder(headView, R.id.rl_follow_item, LIST_STATE_FOLLOW);
        //粉丝列表Header
        fansItem = new FriendEntryHolder(headView, R.id.rl_fans_item, LIST_STATE_FANS);
        //群列表header
        groupItem = new FriendEntryHolder(headView, R.id.rl_group_item, LIST_STATE_GROUP);
        //我的公众号header
        publicAccountItem = new FriendEntryHolder(headView, R.id.rl_public_account_item, 5);

        //显示空列表数据
        emptyNotice = (TextView) headView.findViewById(R.id.tv_empty_notice);

        // A tap on the header outside the four entry rows reaches onClick but matches no case, so
        // it does nothing.
        headView.setOnClickListener(this);

        //显示粉丝数量
        updateFansCount();
        //显示群组未读数量
        updateGroupCount();

        // If friends is still null, this renders an empty list with the empty notice shown. A list
        // kept from an earlier view is sorted and shown again.
        sortAndDisplay();

        //粉丝列表点击事件
        fansItem.itemView.setOnClickListener(this);
        //关注列表点击事件
        followItem.itemView.setOnClickListener(this);
        //群列表点击事件
        groupItem.itemView.setOnClickListener(this);
        //公共号列表点击事件
        publicAccountItem.itemView.setOnClickListener(this);


        //选择某个字母进入顺序进行查找
        sideBar.onLetterChangedListener = new SideBarListener(this);
        //设置滚动
        AbsListView.OnScrollListener listener = ImageLoaderProxy.getInstance().createScrollListener(false, this);
        // This fragment is passed into the image loader's scroll listener, and the list is given
        // that listener instead of this fragment.
        listView.setOnScrollListener(listener);
        //item点击事件
        listView.setOnItemClickListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 统计粉丝数字
     */
    private void loadFansCount() {
        // Runs synchronously on the caller's thread. A null result keeps the last count rather
        // than resetting it to zero.
        Bundle result = sendMessageSync("sns_relationship_new_fans_count", null);
        if (result != null) {
            fansCount = result.getInt("count");
        }
    }

    /**
     * 查找群组未读消息
     */
    private void loadUnreadGroupCount() {
        // As with fans, a null result leaves the previous unread count in place.
        Bundle result = sendMessageSync("get_unread_group_notification_count", null);
        if (result != null) {
            unreadGroupCount = result.getInt("count");
        }
    }

    /**
     * 加载好友列表数据
     */
    private void loadFriends(boolean forceReload) {
        // forceReload is passed straight to FriendModel, and the callback receives this fragment
        // so the result can reach it.
        FriendModel.getInstance().loadFriendList(forceReload, new FriendLoadCallback(this));
    }

    /**
     * 更新粉丝列表数量
     */
    private void updateFansCount() {
        fansItem.setCount(fansCount);
    }

    /**
     * 更新群未读消息数量
     */
    private void updateGroupCount() {
        groupItem.setCount(unreadGroupCount);
    }

    /**
     * 该Fragment是否可用
     */
    private boolean isUnavailable() {
        // Work is skipped when there is no activity, the fragment is not added, or it is hidden. A
        // hidden fragment therefore neither sorts nor renders until it is called again.
        return getActivity() == null || !isAdded() || this.isHidden();
    }

    /**
     * 对字符串进行拼音排序，并显示在ListView中
     */
    void sortAndDisplay() {
        if (isUnavailable()) {
            return;
        }

        // 填充 sortLetters
        if (friends != null && friends.size() != 0) {
            for (FriendInfo friend : friends) {
                // 排除异常数据，防止异常崩溃
                if (friend == null || TextUtils.isEmpty(friend.name)) {
                    continue;
                }
                // 用户名获取第一个字符
                String firstLetter = " ";
                if (friend.name != null && friend.name.length() > 0) {
                    firstLetter = friend.name.substring(0, 1);
                }

                // 汉字转换成拼音
                String letter = PinyinConverter.toPinyin(firstLetter);
                // If conversion yields nothing, the raw first character is used instead, e.g. a
                // name starting with '7' keeps '7'.
                if (TextUtils.isEmpty(letter)) {
                    // 防止名字首字为英文空格字符等
                    letter = firstLetter;
                }
                // 拼音取第一个字母并转为大写
                if (!TextUtils.isEmpty(letter)) {
                    letter = letter.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (letter.matches("[A-Z]")) {
                        friend.sortLetters = letter;
                    } else {
                        friend.sortLetters = "#";
                    }
                }
            }

            // 根据a-z进行排序源数据
            Collections.sort(friends, new FriendSortComparator());
        }

        // ListView and its adapter may only be touched on the main thread, so a caller on another
        // thread posts FriendSortTask through TaskExecutor instead of rendering here.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            renderFriendList();
        } else {
            TaskExecutor.post(new FriendSortTask(this));
        }
    }

    // 通知adapter刷新数据显示
    void renderFriendList() {
        if (isUnavailable()) {
            return;
        }

        // An empty list replaces null, so the adapter and the empty checks below never receive
        // null.
        if (friends == null) {
            friends = new ArrayList<FriendInfo>();
        }

        // One adapter is created for each fragment instance and kept across view rebuilds; later
        // renders only swap its items.
        if (adapter == null) {
            adapter = new FriendListAdapter<FriendInfo>(friends, getActivity());
        } else {
            adapter.setItems(friends);
        }

        // Setting the adapter on every render also attaches the kept adapter to a newly built
        // ListView after the view is recreated.
        listView.setAdapter(adapter);
        // The list has no divider while it is empty and a 1 px divider otherwise. The empty notice
        // in the header shows only in the empty case.
        listView.setDividerHeight(friends == null || friends.size() == 0 ? 0 : 1);

        emptyNotice.setVisibility(friends == null || friends.size() == 0 ? View.VISIBLE : View.GONE);
    }


    // These static helpers let outside classes read the adapter and the list and drive sorting and
    // rendering. assignFriends only replaces the field, so the new list appears only after
    // sortFriends or showFriendList is called.
    public static FriendListAdapter getFriendAdapter(FriendListFragment f) {
        return f.adapter;
    }

    public static ListView getListView(FriendListFragment f) {
        return f.listView;
    }

    public static List assignFriends(FriendListFragment f, List friends) {
        f.friends = friends;
        return friends;
    }

    public static void sortFriends(FriendListFragment f) {
        f.sortAndDisplay();
    }

    public static void showFriendList(FriendListFragment f) {
        f.renderFriendList();
    }

    @Override
    public void onClick(View target) {
        // Clicks are ignored once the fragment has stopped, for example during view teardown.
        if (stopped) {
            return;
        }

        switch (target.getId()) {
            case (R.id.rl_follow_item):
                startFragment(FollowListFragment.class.getName(), null);
                StatAggregator.getInstance().addStat("list_attention", "imxx_hy");
                break;
            case (R.id.rl_fans_item):
                startFragment(FansListFragment.class.getName(), null);
                StatAggregator.getInstance().addStat("list_fans", "imxx_hy");
                break;
            case (R.id.rl_group_item):
                startFragment(MainGroupFragment.class.getName(), null);
                StatAggregator.getInstance().addStat("pg_grp", "imxx_hy", "", "");
                break;
            case (R.id.rl_public_account_item):
                startFragment(PublicAccountListFragment.class.getName(), null);
                StatAggregator.getInstance().addStat("pg_publiclist", "imxx_hy", "", "");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (stopped) {
            return;
        }

        // The list's adapter includes the header, so position 0 yields the header's null data and
        // opens nothing.
        FriendInfo info = (FriendInfo) adapter.getAdapter().getItem(position);
        if (info != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", info.getName());
            bundle.putLong("other_ucid", info.ucid);
            bundle.putInt("type", 11);
            startFragment(OtherHomePageFragment.class.getName(), bundle);
        }

        // The stat is recorded only for friend rows; the item is read again to get its ucid.
        if (adapter.getAdapter().getItem(position) != null) {
            StatAggregator.getInstance().addStat(
                            "detail_homepage",
                            "tdzy_all_im_gxlb",
                            String.valueOf(((FriendInfo) adapter.getAdapter()
                                    .getItem(position)).getUcid()), "hxgz");
        }
    }

    @Override
    public void onResume() {
        // Friends load only when nothing is shown yet, and later changes arrive through onNotify
        // with a forced reload. The two counts are fetched and displayed on every resume.
        if (adapter == null || adapter.getCount() == 0) {
            //加载好友列表
            loadFriends(false);
        }
        //获取粉丝数量
        loadFansCount();
        //更新粉丝数量
        updateFansCount();
        //获取群组未读数量
        loadUnreadGroupCount();
        //设置群组未读数量
        updateGroupCount();

        super.onResume();
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Each event refreshes only its own part: the group count, the friend list with a forced
        // reload, or the fan count.
        if ("im_group_notification_unread_count_updated".equals(notification.id)) {
            //获取群组未读数量
            loadUnreadGroupCount();
            //设置群组未读数量
            updateGroupCount();
        } else if ("im_friend_info_change".equals(notification.id)
                || "im_friend_list_change".equals(notification.id)) {
            // force reload cache for friend info and friend list updated
            loadFriends(true);
        } else if ("sns_relationship_fans_added".equals(notification.id)
                || "sns_relationship_fans_removed".equals(notification.id)) {
            //获取粉丝数量
            loadFansCount();
            //更新粉丝数量
            updateFansCount();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // i is the first visible position. The floating title shows the letter of the topmost row
        // and is pushed upward when the following row reaches it.
        View firstVisibleItemView = absListView.getChildAt(0); //获得该listView的第一个子view
        if (firstVisibleItemView != null) {
            int layoutHeight = floatTitleLayout.getHeight();  //获取顶部区域的高度
            int bottom = firstVisibleItemView.getBottom();    //获得第一个条目底部距离listView顶部的距离
            int top = firstVisibleItemView.getTop();      //获得第一个条目距离顶部的距离
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatTitleLayout.getLayoutParams();
            // The first row ends inside the title's height. For example, a title height of 40 and
            // a bottom of 25 give a topMargin of -15, which slides the title up by 15 px. If the
            // second visible row's first child is not visible, the method returns without moving
            // the title.
            if (bottom < layoutHeight) {
                LinearLayout linearLayout = (LinearLayout) absListView.getChildAt(1);
                if (linearLayout != null && linearLayout.getChildCount() > 0) {
                    //第一个条目内部至少有子view
                    View child = linearLayout.getChildAt(0);
                    if (child.getVisibility() != View.VISIBLE)
                        return;
                }
                float topMargin = bottom - layoutHeight;
                layoutParams.topMargin = (int) topMargin;
                floatTitleLayout.setLayoutParams(layoutParams);
                floatTitleLayout.setVisibility(View.VISIBLE); //显示该View
            } else {
                // Outside the push zone the margin is reset, and setLayoutParams is skipped when
                // the margin is already 0.
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = 0;
                    floatTitleLayout.setLayoutParams(layoutParams);
                }
                // Position 0 is the header. The title hides while the header's top is still in
                // view and shows once the header has scrolled above the list's top.
                if (i == 0) {
                    if (top >= 0) {
                        floatTitleLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        floatTitleLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The header's null item hides the title, while a friend row sets the title to its
            // sort letter.
            if (absListView.getItemAtPosition(i) != null) {
                floatTitleLayout.setVisibility(View.VISIBLE);
                floatTitle.setText(((FriendInfo) absListView.getItemAtPosition(i)).sortLetters);
            } else
                floatTitleLayout.setVisibility(View.GONE);
        } else {
            // When the list has no child views yet, the title is simply shown.
            floatTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // stopped is cleared here and in onStart, so clicks work again after a view rebuild or a
        // restart.
        stopped = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onDestroyView() {
        // stopped is set first, so clicks during teardown are ignored. The adapter is detached but
        // the field is kept, so the next render reuses it through setData. mRootView is nulled so
        // the view is rebuilt.
        stopped = true;

        if (listView != null) {
            listView.setAdapter(null);
        }
        mRootView = null;
        super.onDestroyView();
    }
}
