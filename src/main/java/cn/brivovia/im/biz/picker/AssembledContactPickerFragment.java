/*
 * Shows the conversations grouped under one assembler id and hands the tapped one back to the
 * fragment that opened it, optionally passing it on to a configured activity or fragment.
 * onActivityCreated reads the options from the fragment arguments and binds the list. onItemClick
 * reads the tapped entry from the same list the adapter shows, then finishes at once, launches the
 * redirect target, or does both. When the target was launched for a result under request code 3,
 * onActivityResult finishes with the row remembered in selectedPosition.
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
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.conversation.ConversationListAdapter;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.conversation.ConversationList;
import cn.brivovia.library.stat.StatTag;

import java.util.List;

import jiuyou.lt.R;

/**
 * Fragment for choosing a conversation from an assembled (second-level) conversation list.
 *
 */
@StatTag("IM联系人选择器(针对二级会话列表中出现的联系人)")
public class AssembledContactPickerFragment extends IMSubFragmentWrapper implements AdapterView.OnItemClickListener {

    private ListView listView;

    /**
     * Row of the last tap, read by onActivityResult when a request-code-3 redirect returns; with
     * no header views, a row position is also the index into conversations.
     */
    int selectedPosition;

    /**
     * Defaults to true when absent; when false the picker stays open until the redirect target
     * reports back.
     */
    private boolean dismissOnSelect;
    private String redirectActivity;
    private String redirectFragment;
    private boolean redirectIsDialog;
    private Bundle extraData;

    private List<ConversationInfo> conversations;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_list_fragment);

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // The empty state is shown through stateView rather than the list's own empty view.
        listView.setEmptyView(null);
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

            dismissOnSelect = params.getBoolean("dismiss_on_select", true);
            redirectActivity = params.getString("redirect_activity");
            redirectFragment = params.getString("redirect_fragment");
            redirectIsDialog = params.getBoolean("redirect_is_dialog", false);
            extraData = params.getBundle("extra_data");

            ChatController chatController = ChatController.getInstance(BrivoViaClientApplication.getInstance());
            // Returns before any list is read while the chat core is neither ready nor in error,
            // so no adapter is set and the list stays blank.
            if (!chatController.isCoreReady() && !chatController.isCoreError()) {
                return;
            }

            Bundle arguments = getBundleArguments();
            int id = 0;
            if (arguments != null) {
                // A missing argument falls back to assembler id 0.
                id = arguments.getInt("assembler_id", 0);
            }
            ConversationList conversationList = ChatController.getInstance(mApp).conversationManager.getConversationList(id);
            if (conversationList == null || conversationList.isEmpty()) {
                // 显示提示
                stateView.showEmpty(mApp.getString(R.string.conversation_list_empty_tips));
            } else {
                stateView.showContent();
            }

            // Only a non-null list replaces conversations, which onItemClick indexes with the
            // tapped row position.
            if (conversationList != null) {
                conversations = conversationList;
            }


            ConversationListAdapter adapter = new ConversationListAdapter(getActivity(),conversationList);
            listView.setAdapter(adapter);
        } else {
            setTitle(getString(R.string.choose_contact));
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before any launch so that a later result under request code 3 can finish with
        // this row.
        selectedPosition = position;
        if (dismissOnSelect) {
            // With the default dismiss behaviour the result is set and this fragment popped first;
            // the redirect below still runs afterwards with the same entry.
            finishWithResult(position);
        }

        ConversationInfo c= conversations.get(position);
        int bizType = c.getBizType();

        // An activity redirect takes precedence over a fragment redirect; with neither set, a tap
        // only does what finishWithResult did above.
        if (redirectActivity != null) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), redirectActivity);
            intent.putExtra("target_id", c.getTargetId());
            intent.putExtra("biz_type", bizType);
            intent.putExtra("name", c.getMessageTitle());
            intent.putExtra("logo_url", c.getIconUrl());
            // extraData is added last, so any of its keys named target_id, biz_type, name or
            // logo_url replace the values just written.
            if (extraData != null) {
                intent.putExtras(extraData);
            }
            if (dismissOnSelect) {
                startActivity(intent);
            } else {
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
                    // Makes this fragment the dialog's target under code 3 so a result it delivers
                    // reaches onActivityResult; done only when the picker has not already
                    // finished.
                    dialog.setTargetFragment(this, 3);
                }

            } else {
                if (dismissOnSelect) {
                    getEnvironment().startFragment(redirectFragment, data);

                } else {
                    getEnvironment().startFragmentForResult(redirectFragment, data, new IResultListener() {

                        @Override
                        public void onResult(Bundle bundle) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Packs the entry into a bundle whose resultCode -1 is what ContactPickerFragment checks
     * before accepting it, then pops this fragment; a null entry still sets an empty bundle and
     * pops.
     */
    final void finishWithResult(int position) {
        ConversationInfo c = conversations.get(position);

        Bundle bundleData = new Bundle();
        if (c != null) {
            bundleData.setClassLoader(GroupInfo.class.getClassLoader());
            bundleData.putLong("target_id", c.getTargetId());
            bundleData.putInt("biz_type", c.getBizType());
            bundleData.putString("name", c.getMessageTitle());
            bundleData.putString("logo_url", c.getIconUrl());
            bundleData.putInt("resultCode", -1);
        }
        setResultBundle(bundleData);

        popCurrentFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other result leaves the picker open for another choice.
        if (resultCode == -1) {
            switch (requestCode) {
                case 3:
                    finishWithResult(selectedPosition);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
