/*
 * Shows the user's friends as a selectable list and sends a single invite request that asks to add
 * the selected friends to a group. onCreateContent reads the group id, wires the views and calls
 * loadFriends. FriendModel then answers through onSuccess or onFailure. When there is a positive
 * group id and at least one friend, onSuccess first fetches the group's member list and adds each
 * member's ucid to selectedUcids, which is handed to the adapter when refreshFriendList builds it.
 * refreshFriendList gives each friend an initial letter, sorts the list and binds it. The side
 * bar, the scroll callback, onSelectionChanged and onClick then drive letter jumps, the pinned
 * letter header, the invite button label and the invite request.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.common.util.PinyinConverter;
import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.friend.adapter.ChooseFriendAdapter;
import cn.brivovia.im.biz.friend.model.FriendModel;
import cn.brivovia.im.biz.friend.model.FriendSortComparator;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * The fragment implements the scroll, load-result, click and selection callbacks itself, so this
 * one instance is registered as the listener in several places.
 */
@StatTag("IM邀请好友")
public class ChooseFriendFragment extends IMSubFragmentWrapper implements AbsListView.OnScrollListener,
        ResultCallback, View.OnClickListener,
        ChooseFriendAdapter.SelectionListener {

    ListView friendListView;
    private TextView emptyNoticeView;
    SideBar sideBar;
    private TextView floatLetterView;
    private LinearLayout titleLayout;
    private TextView titleLetterView;
    private NGBorderButton inviteButton;
    private View bottomLayout;

    /**
     * 好友列表adapter
     */
    ChooseFriendAdapter<FriendInfo> friendAdapter;

    /**
     * Starts empty and is filled only in onSuccess, from the group's member list. It must be
     * filled before refreshFriendList first creates the adapter, which receives this list.
     */
    List<Long> selectedUcids = new ArrayList();

    /**
     * Last list delivered by FriendModel, or null before a load or when the load returned null.
     * refreshFriendList sets sortLetters on each entry and sorts this list in place.
     */
    private List<FriendInfo> friends;

    /**
     * Taken from the "groupId" argument. A zero value skips the member lookup and is also the id
     * sent with the invite.
     */
    private long groupId;

    @Override
    public final void onSuccess(Object result) {
        // result may be null. friends is then null, and refreshFriendList binds an empty list
        // instead.
        ArrayList list = (ArrayList) result;
        this.friends = list;
        // The member lookup runs only when at least one friend came back and the group id is
        // positive. Otherwise the content is shown at once below.
        if (list != null && list.size() > 0 && this.groupId > 0) {
            BundleBuilder sendMessageForResult = new BundleBuilder().put("group_id", this.groupId);

            // The member list is requested by message, and the view state is chosen only when the
            // reply arrives.
            sendMessageForResult("im_group_get_member_list", sendMessageForResult.bundle, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList("list");
                    // A null list means the lookup failed. The error view is shown, with the
                    // reply's error_message as a toast if there is one, and the friend list is not
                    // refreshed.
                    if (parcelableArrayList == null) {
                        stateView.showErrorView();
                        String string = bundle.getString("error_message");
                        if (!TextUtils.isEmpty(string)) {
                            ToastUtil.showToastWithIcon(string, R.drawable.toast_icon_sigh);
                        }
                    } else if (parcelableArrayList.isEmpty()) {
                        stateView.showEmptyView();
                    } else {
                        stateView.showContent();
                        Iterator it = parcelableArrayList.iterator();
                        // Each member's ucid goes into selectedUcids before refreshFriendList
                        // runs, so the adapter receives them.
                        while (it.hasNext()) {
                            selectedUcids.add(Long.valueOf(((GroupMemberInfo) it.next()).ucid));
                        }
                        refreshFriendList();
                    }
                }
            });
            // Returning here keeps the direct path below from running before the member reply
            // arrives.
            return;
        }

        // Reached with no friends, a null result or no group. refreshFriendList then binds the
        // list or an empty one.
        stateView.showContent();
        refreshFriendList();
    }

    @Override
    public final void onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setContentLayoutId(R.layout.im_choose_friend_fragment);
        setTitle(getString(R.string.group_invite_friend));
        Bundle bundleArguments = getBundleArguments();
        // getLong returns 0 when the key is absent, and a zero id skips the member fetch in
        // onSuccess.
        this.groupId = bundleArguments.getLong("groupId");

        // Retry repeats the whole load, including the loading state and a fresh onSuccess or
        // onFailure.
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ChooseFriendFragment.this.loadFriends();
            }
        });

        sideBar = (SideBar) findViewGeneric(R.id.alphabetical_index_bar);
        floatLetterView = (TextView) findViewGeneric(R.id.tv_zoomed_in_letter_float_layer);
        // The side bar gets the enlarged-letter view so it can show the letter being touched.
        sideBar.floatLayer = floatLetterView;
        friendListView = (ListView) findViewGeneric(R.id.lv_friend_list);
        emptyNoticeView = (TextView) findViewGeneric(R.id.tv_empty_notice);
        titleLayout = (LinearLayout) findViewGeneric(R.id.im_friend_title_layout);
        titleLetterView = (TextView) titleLayout.findViewById(R.id.tv_friend_list_title);
        inviteButton = (NGBorderButton) findViewGeneric(R.id.btn_bottom);
        bottomLayout = (View) findViewGeneric(R.id.layout_bottom);
        inviteButton.setOnClickListener(this);
        sideBar.onLetterChangedListener = new SideBar.OnLetterChangedListener() {
            @Override
            public final void onLetterChanged(String s) {

                int position;
                // The first side bar entry scrolls smoothly to the top. Any other entry jumps to
                // the first row of the section for its first character. A result of -1 means no
                // friend has that letter, and the list stays where it is.
                if (SideBar.LETTERS[0].equals(s)) {
                    friendListView.smoothScrollToPosition(0);
                } else if (friendAdapter != null) {
                    position = friendAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        friendListView.setSelection(position);
                    }
                }
            }
        };
        // Scroll events drive onScroll, which keeps titleLayout acting as a pinned letter header.
        friendListView.setOnScrollListener(this);
        loadFriends();
    }

    final void loadFriends() {
        this.stateView.showLoading();
        FriendModel friendModel = FriendModel.getInstance();
        // The result comes back to onSuccess or onFailure, because this fragment is passed
        // as the callback.
        friendModel.loadFriendList(false, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom:
                StatAggregator statAggregator = StatAggregator.getInstance();
                // The click is counted before the selection check, so clicks with nothing selected
                // are counted too.
                statAggregator.incrementCount("btn_coninvite`hyyq_all``");
                // Nothing is sent when the selection is empty. onSelectionChanged also disables
                // the button in that case.
                if (this.friendAdapter.selectedUcids.size() != 0) {
                    final LoadingDialog loadingDialog = LoadingDialogs.create(getActivity(), getString(R.string.please_wait));
                    loadingDialog.startLoading();
                    // One request carries the group id and every selected ucid. The loading dialog
                    // stays up until either callback below closes it.
                    NetworkDispatcher.getInstance().execute(RequestFactory.createInviteRequest(this.groupId, this.friendAdapter.selectedUcids), new RequestManager.RequestFinishListener() {
                        @Override
                        public final void onRequestFinished(Request request, Bundle bundle) {
                            // On any finished reply, the dialog closes and this fragment is popped
                            // before the result is read.
                            loadingDialog.stopLoading();
                            popCurrentFragment();
                            try {
                                int code = bundle.getInt("result_state_code");
                                String resultMsg = bundle.getString("result_msg");
                                String resultData = bundle.getString("result_data");
                                // If result_data is missing or is not JSON, this throws and the
                                // catch shows result_msg.
                                JSONObject jSONObject = new JSONObject(resultData);
                                // Only result code 2000000 reads the JSON "state". States 1 and 2
                                // show the success toast, and state 3 shows that the group does
                                // not allow joining. Any other state is silent. Any other result
                                // code shows result_msg. For example, code 2000000 with state 3
                                // gives the group_not_allow_join toast.
                                if (code == 2000000) {
                                    code = jSONObject.optInt("state");
                                    if (code == 1 || code == 2) {
                                        ToastUtil.showToast(R.string.invite_success);
                                        return;
                                    } else if (code == 3) {
                                        ToastUtil.showToast(R.string.group_not_allow_join);
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                                ToastUtil.showMessage(resultMsg);
                            } catch (Exception e) {
                                ToastUtil.showMessage(bundle.getString("result_msg"));
                            }
                        }

                        @Override
                        public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
                            // The failure is counted with errorCode inside the stat key. For
                            // example, errorCode 500 gives "invitefrifail`hyyq_all`500`". Unlike a
                            // finished reply, the fragment stays open here.
                            StatAggregator statAggregator = StatAggregator.getInstance();
                            statAggregator.incrementCount("invitefrifail`hyyq_all`" + errorCode + "`");
                            loadingDialog.stopLoading();
                            ToastUtil.showMessage(message);
                        }
                    });
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing unless the fragment is attached. It derives sortLetters, sorts, then either
     * builds the adapter or swaps its items, and finally sets which of the empty notice, header
     * and invite bar are visible.
     */
    final void refreshFriendList() {
        String sortKey;
        boolean hasFriends = false;
        if (isAdded()) {


            if (this.friends != null) {
                for(FriendInfo friendInfo:this.friends) {
                    sortKey = friendInfo.name;
                    // A null or empty name uses a space, so substring(0, 1) below cannot fail. A
                    // space does not match [A-Z], so such a friend is filed under "#".
                    if (sortKey == null || sortKey.length() <= 0) {
                        sortKey = " ";
                    }

                    // A non-empty pinyin for the first character replaces the key before the first
                    // letter is upper-cased. If the conversion gives "zhang", the key becomes "Z".
                    // A name starting with "7" whose conversion is empty keeps "7", fails [A-Z]
                    // and gets "#".
                    String toPinyin = PinyinConverter.toPinyin(sortKey.substring(0, 1));
                    if (!TextUtils.isEmpty(toPinyin)) {
                        sortKey = toPinyin;
                    }

                    sortKey = sortKey.substring(0, 1).toUpperCase();
                    if (sortKey.matches("[A-Z]")) {
                        friendInfo.sortLetters = sortKey;
                    } else {
                        friendInfo.sortLetters = "#";
                    }
                }
                // Sorts this.friends in place with FriendSortComparator, after every entry has its
                // sortLetters.
                Collections.sort(this.friends, new FriendSortComparator());
            }

            if (this.friends != null) {
                // The first bind creates the adapter with selectedUcids and registers this
                // fragment for selection changes. Later loads only hand the adapter the new list.
                if (this.friendAdapter == null) {
                    this.friendAdapter = new ChooseFriendAdapter(this.friends, this.selectedUcids, getActivity());
                    ChooseFriendAdapter chooseFriendAdapter = this.friendAdapter;
                    chooseFriendAdapter.selectionListener = this;

                    this.friendListView.setAdapter(chooseFriendAdapter);
                } else {
                    this.friendAdapter.setItems(this.friends);
                }
            } else if (this.friendAdapter == null) {
                this.friends = new ArrayList();
                this.friendAdapter = new ChooseFriendAdapter(this.friends, this.selectedUcids, getActivity());
                ChooseFriendAdapter chooseFriendAdapter = this.friendAdapter;
                chooseFriendAdapter.selectionListener = this;
                this.friendListView.setAdapter(chooseFriendAdapter);
            }
            // The empty notice shows only when there are no
            // friends; the header and the invite bar show only when there are some.
            emptyNoticeView.setVisibility(this.friends != null && this.friends.size() != 0 ? View.GONE : View.VISIBLE);

            titleLayout.setVisibility(this.friends != null && this.friends.size() != 0 ? View.VISIBLE : View.GONE);
            View view = bottomLayout;
            if (this.friends != null && this.friends.size() != 0) {
                hasFriends = true;
            }
            view.setVisibility(hasFriends ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An empty message is replaced by the generic load-error text. A non-empty message is replaced
     * by the network-unavailable notice only when the network type is UNAVAILABLE, and is
     * otherwise shown as given.
     */
    @Override
    public final void onFailure(int code, String message) {
        boolean networkUnavailable = false;
        if (TextUtils.isEmpty(message)) {
            message = BrivoViaClientApplication.getInstance().getString(R.string.friend_network_load_err);
        } else {
            if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                networkUnavailable = true;
            }

            if (networkUnavailable) {
                message = BrivoViaClientApplication.getInstance().getString(R.string.more_packet_network_unavailable_notice);
            }
        }
        stateView.showError(message);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    /**
     * Positions titleLayout as a floating section header. It is hidden when the list has no rows.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View childAt = absListView.getChildAt(0);
        if (childAt != null) {
            int height = titleLayout.getHeight();
            int bottom = childAt.getBottom();
            int top = childAt.getTop();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
            // When the first visible row's bottom rises above the header height, the header is
            // pushed up by the difference. For example, a height of 40 and a bottom of 25 give a
            // topMargin of -15.
            if (bottom < height) {
                LinearLayout linearLayout = (LinearLayout) absListView.getChildAt(1);
                // If the second row's first child is not VISIBLE, the method returns without
                // moving or relabelling the header.
                if (linearLayout != null && linearLayout.getChildCount() > 0 && linearLayout.getChildAt(0).getVisibility() != View.VISIBLE) {
                    return;
                }
                layoutParams.topMargin = (int) ((float) (bottom - height));
                titleLayout.setLayoutParams(layoutParams);
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                // Once the first row is taller than the header again, any leftover negative margin
                // is reset, but only if it changed, which avoids a needless layout pass.
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = 0;
                    titleLayout.setLayoutParams(layoutParams);
                }
                switch (firstVisibleItem) {
                    case 0:
                        // At position 0 with the row's top not scrolled off, the header hides.
                        // Otherwise it stays visible.
                        if (top >= 0) {
                            titleLayout.setVisibility(View.GONE);
                            return;
                        } else {
                            titleLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                }
            }
            // The header shows the first visible item's sortLetters, and hides when there is no
            // item at that position.
            if (absListView.getItemAtPosition(firstVisibleItem) != null) {
                titleLayout.setVisibility(View.VISIBLE);
                titleLetterView.setText(((FriendInfo) absListView.getItemAtPosition(firstVisibleItem)).sortLetters);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With nothing selected, the button shows the plain invite text and is disabled. Otherwise it
     * shows the count; for example, 3 selected friends give the invite text followed by "(3)".
     */
    @Override
    public final void onSelectionChanged(List<Long> list) {
        if (list.size() == 0) {
            inviteButton.setText(mApp.getString(R.string.invite));
            inviteButton.setEnabled(false);
            return;
        }
        inviteButton.setText(mApp.getString(R.string.invite) + "(" + list.size() + ")");
        inviteButton.setEnabled(true);
    }
}
