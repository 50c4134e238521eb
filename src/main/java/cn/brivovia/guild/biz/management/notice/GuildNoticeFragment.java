/*
 * Shows the guild's notice list to members holding the announcement privilege and opens the editor
 * for new or latest notices. onCreateContent takes the privilege from the arguments;
 * checkPrivilege fetches it by message when it is absent, then loadNoticesIfAllowed either shows a
 * no-privilege error or loads the list. Every server call first asks for the guild id by message,
 * then sends a request whose type onRequestFinished switches on: 50008 fills the list and 50065
 * removes a deleted row. The editor reports back through the guild_notice_send_success
 * notification handled in onNotify, and NoticeListAdapter rows call deleteNotice.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.adapter.LayoutListAdapter;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewController;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 公会公告列表
 */
@EventSubscriber(value = {"guild_notice_send_success"})
@StatTag(value = "公会公告列表页")
public class GuildNoticeFragment extends GuildBaseFragmentWrapper
        implements View.OnClickListener, AdapterView.OnItemClickListener, NotificationListener, RequestManager.RequestFinishListener {

    // Public, mutable keys shared with GuildEditNoticeFragment; by the code, sendContentKey
    // carries the edit flag and sendTimeKey the sent text.
    public static String sendTimeKey = "send_time";
    public static String sendContentKey = "send_content";
    ListView noticeList;
    Privilege privilege;
    private TextView editButton;
    private View emptyView;
    // Replaced by each list response and may be null afterwards; deletes and edits change it in
    // place before notifying the adapter.
    private List<NoticeListInfo> notices = new ArrayList<>();
    private LayoutListAdapter adapter;

    // Called from a row's delete listener; the id is also put on the request so onRequestFinished
    // can find the row to drop.
    void deleteNotice(final long noticeId) {
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    Long guildId = bundle.getLong("guildId");
                    NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
                    Request request = new Request(50065);
                    request.setRequestPath("/api/guild.notice.delete");
                    request.setMemoryCacheEnabled(false);
                    request.setDataCacheEnabled(false);
                    request.put("guildId", guildId.longValue());
                    request.put("noticeId", noticeId);
                    dispatcher.sendRequest(request, GuildNoticeFragment.this);
                }
            }
        });
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_notice_page);

        emptyView = findViewById(R.id.empty_view);

        editButton = (TextView) findViewById(R.id.bt_edit_notice);
        editButton.setOnClickListener(this);

        mMenuLogicInfo = new MenuConfig();

        noticeList = (ListView) findViewById(R.id.lv_notice_list);
        noticeList.setOnItemClickListener(this);

        // A null privilege here is not an error, because checkPrivilege then fetches it.
        privilege = getBundleArguments().getParcelable("myPrivilege");
        checkPrivilege();
    }

    private void loadNotices() {
        // Shows loading, then fetches the guild id and requests the full list with caching off.
        stateView.showLoading();
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    Long guildId = bundle.getLong("guildId");
                    NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
                    Request request = new Request(50008);
                    request.setRequestPath("/api/guild.notice.list");
                    request.setMemoryCacheEnabled(false);
                    request.setDataCacheEnabled(false);
                    request.put("guildId", guildId.longValue());
                    dispatcher.sendRequest(request, GuildNoticeFragment.this);
                }
            }
        });
    }

    // Also serves as the retry action: when a privilege is already held it skips the fetch and
    // reloads.
    final void checkPrivilege() {
        if (privilege == null) {
            stateView.showLoading();
            sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle.getBoolean("result")) {
                        // The class loader must be set before reading, or the Bundle cannot
                        // rebuild a Privilege from its parcel.
                        bundle.setClassLoader(Privilege.class.getClassLoader());
                        privilege = bundle.getParcelable("myPrivilege");
                        loadNoticesIfAllowed();

                    } else {
                        stateView.showError(mApp.getString(R.string.get_user_privilege_failed));
                    }
                }
            });
        } else {
            loadNoticesIfAllowed();
        }
    }

    final void loadNoticesIfAllowed() {
        // Requires a privilege naming the announcement value; the error text inserts the notice
        // label into the no-privilege template.
        if (privilege == null || !privilege.hasPrivilege(mApp.getString(R.string.value_announcement))) {
            String prompt = mApp.getString(R.string.guild_approve_no_privilege, mApp.getString(R.string.guild_notice));
            stateView.showError(prompt);
        } else {
            loadNotices();
        }
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_notice));
        controller.showMenu();
        // Tapping the title scrolls the list back to the top.
        controller.setClickListener(new NoticeTitleClickListener(this));
    }

    @Override
    public final void onStateViewCreated(StateViewController controller) {
        // Retry restarts from the privilege check, not only from the list load.
        controller.setRetryListener(new NoticeRetryListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_edit_notice:
                // Null arguments open the editor in publish mode, prefilled from any saved draft.
                startFragment(GuildEditNoticeFragment.class.getName(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        int type = request.getRequestType();
        switch (type) {
            case 50008:
                // The response may arrive while the editor covers this page (the page is then in
                // the back stack and keeps its views) or after it is gone; the views are touched
                // while the page still belongs to an activity.
                if (getActivity() != null) {
                    stateView.showContent();
                    // The class loader is set so the NoticeListInfo parcelables in dataList can be
                    // unmarshalled.
                    resultData.setClassLoader(NoticeListInfo.class.getClassLoader());
                    notices = resultData.getParcelableArrayList("dataList");
                    // A new adapter is built for each response, on the list just received.
                    adapter = new NoticeListAdapter(GuildNoticeFragment.this, getActivity(), notices);
                    noticeList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Only a response without dataList shows the empty prompt, and its secondary
                    // description line is hidden.
                    if (notices == null) {
                        emptyView.setVisibility(View.VISIBLE);
                        ((TextView) emptyView.findViewById(R.id.tv_empty_prompt)).setText(R.string.guild_no_notice_prompt_info);
                        emptyView.findViewById(R.id.tv_empty_prom_descr).setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Scrolls to the newest notice after each reload.
                    noticeList.setSelection(0);
                }
                break;
            case 50065:
                ToastUtil.showToast(R.string.delete_success);
                // The deleted id is read back from the request's own parameters, so no response
                // data is needed to find the row.
                long deletedId = request.getLong("noticeId");
                if (notices != null) {
                    // Removes only the first row with that id, then notifies the adapter.
                    for (int i = 0; i < notices.size(); i++) {
                        if (notices.get(i).noticeId == deletedId) {
                            notices.remove(i);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int flags, String msg) {
        String errorTips = ErrorMessages.getMessage(errorCode, msg);
        if (!TextUtils.isEmpty(errorTips)) {
            ToastUtil.showToast(errorTips);
        } else {
            stateView.showErrorView();
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("guild_notice_send_success".equals(notification.id)) {
            Bundle bundle = notification.bundle;
            // Read with the same keys the editor writes: the boolean is the edit flag and the
            // string is the sent text.
            boolean isEdit = bundle.getBoolean(sendContentKey);
            String sendContent = bundle.getString(sendTimeKey);
            if (isEdit) {
                // An edit always targets the first row, the only one onItemClick opens, so it is
                // patched locally with the current time instead of reloading.
                notices.get(0).content = sendContent;
                notices.get(0).noticeTime = System.currentTimeMillis();
                notices.set(0, notices.get(0));
            } else {
                // A publish adds a notice that only the server knows about, so the list is
                // reloaded.
                loadNotices();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (!isEdit) {
                ToastUtil.showToast(R.string.guild_notice_send_success);
            } else {
                ToastUtil.showToast(R.string.guild_success_to_edit);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the newest notice opens in the editor, and these keys match those read in
        // GuildEditNoticeFragment.onActivityCreated.
        if (position == 0) {
            long noticeId = notices.get(0).noticeId;
            String content = notices.get(0).content;
            Bundle bundle = new Bundle();
            bundle.putLong("noticeId", noticeId);
            bundle.putString("content", content);
            bundle.putBoolean("is_edit_model", true);
            startFragment(GuildEditNoticeFragment.class.getName(), bundle);
        }
    }
}
