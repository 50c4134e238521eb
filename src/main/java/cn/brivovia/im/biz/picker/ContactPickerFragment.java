/*
 * Lets the user pick a chat target: two fixed header rows open separate friend and group pickers,
 * and below a recents label the cached recent conversations are listed. Picking a plain
 * conversation, or getting a result back from a sub-picker, stores a result bundle and pops this
 * fragment. A conversation carrying flag 32 opens AssembledContactPickerFragment for its assembler
 * id instead. The list is built in onCreateContent and rebuilt on an im_state_changed
 * notification, while the redirect and dismiss options are read later in onActivityCreated and
 * used only when a row is tapped. shareCancelPending decides whether onDestroy broadcasts
 * msg_share_cancel when the picker closes.
 */
package cn.brivovia.im.biz.picker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.conversation.AbstractConversationList;
import cn.brivovia.im.biz.conversation.ConversationListAdapter;
import cn.brivovia.im.biz.conversation.FilteredConversationList;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.library.stat.StatTag;

import java.util.List;

import jiuyou.lt.R;

/**
 * Fragment for choosing a conversation (friends, groups or recent contacts).
 *
 */
@EventSubscriber("im_state_changed")
@StatTag("IM联系人选择器（包括群、好友、最近联系群/好友)")
public class ContactPickerFragment extends IMSubFragmentWrapper implements AdapterView.OnItemClickListener, ConversationListAdapter.OnListChangedListener {

    private ListView listView;

    private boolean dismissOnSelect;
    private String redirectActivity;
    private String redirectFragment;
    private boolean redirectIsDialog;
    private Bundle extraData;
    /**
     * Read from need_send_cancel_share (default false); together with shareCancelPending it
     * decides whether onDestroy sends msg_share_cancel.
     */
    private boolean needSendCancelShare;

    private List<ConversationInfo> conversations;
    ConversationInfo selectedInfo;
    /**
     * Starts true and is set to false by finishWithSelection and by each accepted result from the
     * friend, group and assembled pickers.
     */
    boolean shareCancelPending = true;

    private ConversationListAdapter adapter;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_list_fragment);


        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(null);

        View categoryFriend = View.inflate(getActivity(), R.layout.im_simple_list_item, null);
        ((ImageView) categoryFriend.findViewById(R.id.logo)).setImageResource(R.drawable.ic_friend);
        ((TextView) categoryFriend.findViewById(R.id.name)).setText(R.string.friends);
        // Header order fixes the click positions: friends is row 0, groups row 1 and the recents
        // label row 2, so conversation rows start at row 3. Headers are added before
        // loadConversations sets the adapter, which older ListView versions require.
        listView.addHeaderView(categoryFriend);

        View categoryGroup = View.inflate(getActivity(), R.layout.im_simple_list_item, null);
        ((ImageView) categoryGroup.findViewById(R.id.logo)).setImageResource(R.drawable.logo_group);
        ((TextView) categoryGroup.findViewById(R.id.name)).setText(R.string.group);
        listView.addHeaderView(categoryGroup);

        TextView categoryRecents = (TextView) View.inflate(getActivity(), R.layout.list_category_view, null);
        categoryRecents.setText(R.string.recents);
        categoryRecents.setMinHeight(getResources().getDimensionPixelSize(R.dimen.im_list_item_category_height));
        listView.addHeaderView(categoryRecents);

        loadConversations();
    }

    private void loadConversations() {
        // The broker is configured on every call, even when the core is not ready and the method
        // returns early; onNotify calls this method again when the state value is 0.
        ChatController.getInstance(mApp).configMessageBroker();
        ChatController chatController = ChatController.getInstance(getActivity());
        if (!chatController.isCoreReady()) {
            return;
        }

        stateView.showContent();
        // 显示最近联系人
        AbstractConversationList conversationList = FilteredConversationList.createFiltered(ChatController.getInstance(mApp).conversationManager.conversationCache, new ConversationChangeListener(this));
        conversations = conversationList;

        adapter = new ConversationListAdapter(getActivity(), conversationList);
        // Routes the adapter's count changes to onCountChanged, which toggles the empty text and
        // the state view.
        adapter.listener = this;
        listView.setAdapter(adapter);

        mRootView.findViewById(R.id.tv_empty).setVisibility(conversations.isEmpty()?View.VISIBLE:View.GONE);
        stateView.showContent();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        Bundle params = getBundleArguments();

        if (params != null) {
            String title = params.getString("title");
            if (title == null) {
                title = getString(R.string.choose_contact);
            }
            setTitle(title);

            // Defaults to true, so a tap on an ordinary conversation finishes the picker
            // immediately.
            dismissOnSelect = params.getBoolean("dismiss_on_select", true);
            redirectActivity = params.getString("redirect_activity");
            redirectFragment = params.getString("redirect_fragment");
            redirectIsDialog = params.getBoolean("redirect_is_dialog", false);
            extraData = params.getBundle("extra_data");
            needSendCancelShare = params.getBoolean("need_send_cancel_share", false);
        } else {
            setTitle(getString(R.string.choose_contact));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Forwards this picker's own arguments unchanged, so the friend picker sees the same
            // title and options.
            startFragmentForResult(FriendPickerFragment.class.getName(), getBundleArguments(), new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    // A missing bundle or a resultCode other than -1 leaves this picker open and
                    // shareCancelPending unchanged.
                    if (bundle == null || bundle.getInt("resultCode") != -1) {
                        return;
                    }
                    long targetId = bundle.getLong("target_id", 0);
                    int bizType = bundle.getInt("biz_type", 0);

                    shareCancelPending = false;

                    Bundle b = new Bundle();
                    // Only id and type are passed on; for example targetId 0 or bizType 0 turns
                    // the result into resultCode 0, and this picker is still popped.
                    if (targetId > 0 && bizType > 0) {
                        b.putLong("target_id", targetId);
                        b.putInt("biz_type", bizType);
                        b.putInt("resultCode", -1);
                    } else {
                        b.putInt("resultCode", 0);
                    }
                    // 返回当前选择的结果
                    setResultBundle(b);
                    popCurrentFragment();
                }
            });
        } else if (position == 1) {
            // Same flow as the friend row, opening the group picker instead.
            startFragmentForResult(GroupPickerFragment.class.getName(), getBundleArguments(), new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle == null || bundle.getInt("resultCode") != -1) {
                        return;
                    }
                    long targetId = bundle.getLong("target_id", 0);
                    int bizType = bundle.getInt("biz_type", 0);

                    shareCancelPending = false;

                    Bundle b = new Bundle();
                    if (targetId > 0 && bizType > 0) {
                        b.putLong("target_id", targetId);
                        b.putInt("biz_type", bizType);
                        b.putInt("resultCode", -1);
                    } else {
                        b.putInt("resultCode", 0);
                    }
                    // 返回当前选择的结果
                    setResultBundle(b);
                    popCurrentFragment();
                }
            });
        }
        else if (position >= listView.getHeaderViewsCount()) {
            // Turns a list row into a conversation index: with three headers, row 5 becomes index
            // 2. Row 2, the recents label, fails the check above and does nothing.
            position = position - listView.getHeaderViewsCount();

            ConversationInfo c = conversations.get(position);
            // Flag-32 entries never finish here because they open a nested picker instead; other
            // entries finish first when dismissOnSelect is set, and the redirect below still runs
            // after the pop.
            if (dismissOnSelect && !c.hasFlag(32)) {
                finishWithSelection(c);
            }
            //如果是二级会话
            if (c.hasFlag(32)) {

                // Copies the arguments so the nested picker inherits the title, redirect and
                // dismiss options without altering this fragment's own bundle; the target id is
                // narrowed to int to serve as the assembler id.
                Bundle bundle = getBundleArguments() != null ? new Bundle(getBundleArguments()) : new Bundle();
                bundle.putInt("assembler_id", (int)c.getTargetId());
                startFragmentForResult(AssembledContactPickerFragment.class.getName(), bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle == null || bundle.getInt("resultCode") != -1) {
                            return;
                        }
                        long targetId = bundle.getLong("target_id", 0);
                        int bizType = bundle.getInt("biz_type", 0);

                        shareCancelPending = false;

                        Bundle b = new Bundle();
                        if (targetId > 0 && bizType > 0) {
                            b.putLong("target_id", targetId);
                            b.putInt("biz_type", bizType);
                            b.putInt("resultCode", -1);
                        } else {
                            b.putInt("resultCode", 0);
                        }
                        // 返回当前选择的结果
                        setResultBundle(b);
                        popCurrentFragment();
                    }
                });

                return;
            }
            // Remembered for the paths that finish later: onActivityResult with code 3 and the
            // redirect fragment's result listener.
            selectedInfo = c;

            int bizType = c.getBizType();

            // An activity redirect takes precedence over a fragment redirect; with neither set, a
            // tap only finishes, or does nothing when dismissOnSelect is false.
            if (redirectActivity != null) {
                Intent intent = new Intent();
                intent.setClassName(getActivity(), redirectActivity);

                intent.putExtra("target_id", c.getTargetId());
                intent.putExtra("biz_type", bizType);
                intent.putExtra("name", c.getMessageTitle());
                intent.putExtra("logo_url", c.getIconUrl());
                // extraData is added after the standard extras, so any of its keys with the same
                // names replace them.
                if (extraData != null) {
                    intent.putExtras(extraData);
                }

                if (dismissOnSelect) {
                    startActivity(intent);
                } else {
                    // Request code 3 is the one onActivityResult matches to finish with
                    // selectedInfo.
                    startActivityForResult(intent, 3);
                }
            } else if (redirectFragment != null) {
                Bundle data = new Bundle();
                data.putLong("target_id", c.getTargetId());
                data.putInt("biz_type", bizType);
                data.putString("name", c.getMessageTitle());
                data.putString("logo_url", c.getIconUrl());
                if (extraData != null) {
                    data.putAll(extraData);
                }

                if (redirectIsDialog) {
                    FragmentActivity activity = getActivity();
                    BaseDialogFragment dialog = null;
                    if (activity != null) {
                        dialog = (BaseDialogFragment) Fragment.instantiate(activity, redirectFragment, data);
                        if (dialog != null) {
                            dialog.setEnvironment(getEnvironment());
                            dialog.show(activity.getSupportFragmentManager(), redirectFragment);
                        }
                    }

                    if (dialog != null && !dismissOnSelect) {
                        // Makes this fragment the dialog's target under code 3 so a result it
                        // delivers reaches onActivityResult; done only when the picker has not
                        // already finished.
                        dialog.setTargetFragment(this, 3);
                    }
                } else {
                    if (dismissOnSelect) {
                        getEnvironment().startFragment(redirectFragment, data);

                    } else {
                        getEnvironment().startFragmentForResult(redirectFragment, data, new IResultListener() {

                            @Override
                            public void onResult(Bundle bundle) {
                                // Finishes with the remembered entry whatever the returned bundle
                                // holds.
                                finishWithSelection(selectedInfo);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Clearing shareCancelPending first keeps onDestroy from sending msg_share_cancel after a
     * choice. A null entry reports result code 0 to the host activity instead of setting a result
     * bundle, and the fragment is popped either way.
     */
    private void finishWithSelection(ConversationInfo c) {
        shareCancelPending = false;

        if (c != null) {
            Bundle data = new Bundle();
            data.setClassLoader(GroupInfo.class.getClassLoader());
            data.putLong("target_id", c.getTargetId());
            data.putInt("biz_type", c.getBizType());
            data.putString("name", c.getMessageTitle());
            data.putString("logo_url", c.getIconUrl());
            data.putInt("resultCode", -1);
            setResultBundle(data);
        } else {
            getActivity().setResult(0);
        }

        popCurrentFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a -1 (RESULT_OK) result under request code 3, used by the activity and dialog
        // redirects, completes the selection.
        if (resultCode == -1) {
            switch (requestCode) {
                case 3:
                    finishWithSelection(selectedInfo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNotify(Notification2 notification) {
        // A state value of 0 reloads the list; loadConversations again checks that the core is
        // ready before rebuilding the adapter.
        if ("im_state_changed".equals(notification.id)) {
            int state = notification.bundle.getInt("state");
            if (state == 0) {
                loadConversations();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The cancel broadcast goes out only when the caller asked for it and shareCancelPending
        // was never cleared.
        if (needSendCancelShare && shareCancelPending) {
            Framework.getInstance().getNavigator().sendNotification("msg_share_cancel", null);
        }

        if (listView != null) {
            listView.setAdapter(null);
            listView.setOnScrollListener(null);
        }
        // With the adapter nulled, any later onCountChanged callback does nothing.
        conversations = null;
        adapter = null;

        super.onDestroy();
    }

    @Override
    public final void onCountChanged() {
        final View empty = mRootView.findViewById(R.id.tv_empty);

        if(adapter!=null){
            if (adapter.getCount() > 0) {
                listView.setAdapter(adapter);
                empty.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                stateView.showContent();
            } else {
                empty.setVisibility(View.VISIBLE);
                // 显示提示
                stateView.showEmpty(mApp.getString(R.string.conversation_list_empty_tips));
            }
        }


    }

}
