/*
 * Shows the stored group notifications and lets a tap act on one still pending. Loading and
 * deleting run as background tasks that are handed this fragment. Reload runs on creation, on
 * retry, after a tap has been handled, and on received or handled notification events. A delete
 * event starts a delete task for the ucid it carries. A tap on a status-0 notification first loads
 * the guild id, then passes the notification to an apply handler whose result callback reloads the
 * list.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.group.dao.GroupNotificationStore;
import cn.brivovia.im.biz.group.model.GroupApplyHandler;
import cn.brivovia.im.biz.group.model.GroupHandleCallback;
import cn.brivovia.im.biz.group.model.GroupManager2;
import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The group notifications kept for the account (second page of MainGroupFragment). A tap on a
 * join request not yet handled accepts it.
 */
@EventSubscriber({"im_group_notification_received", "im_group_notification_handled", "im_delete_group_notification"})
public class GroupNotificationFragment extends IMSubFragmentWrapper implements AdapterView.OnItemClickListener {

    GroupNotificationStore notificationStore = new GroupNotificationStore();
    /** 0: the notifications of every group. */
    long groupId;
    // Read by the adapter, which also treats null as zero rows.
    List<GroupNotification> notifications = new ArrayList<GroupNotification>();
    NotificationAdapter adapter;

    public GroupNotificationFragment() {
        layoutMode = 1;
    }

    /** Tells MainGroupFragment how many notifications there are (its delete button). */
    static void onNotificationCountChanged(int size) {
        Bundle bundle = new Bundle();
        bundle.putInt("param_bundle_notification_list_size", size);
        // The count goes out as "param_bundle_notification_list_size" in an
        // "im_group_notification_count_changed" notification through the framework navigator.
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_notification_count_changed", bundle));
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_list_fragment);
        Bundle args = getBundleArguments();
        // Without arguments the id is 0, the every-group case.
        groupId = args != null ? args.getLong("groupId") : 0;
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new NotificationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (stateView != null) {
            stateView.setRetryListener(new GroupNotificationClickListener(this));
        }
        reload();
    }

    /** Reads the kept notifications again in the background. */
    final void reload() {
        TaskExecutor.execute(new LoadNotificationListTask(this, TaskPriority.NORMAL, TaskPriorityLevel.NORMAL));
    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("im_delete_group_notification".equals(notification.id)) {
            // A delete event with no bundle deletes with ucid 0; the ucid is read as an int.
            int ucid = notification.bundle != null ? notification.bundle.getInt("ucid") : 0;
            TaskExecutor.execute(new DeleteNotificationTask(this, TaskPriority.NORMAL, ucid));
        } else {
            reload();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final GroupNotification notification = notifications.get(position);
        // Only status 0 reacts. Handled notifications, and taps after the activity is gone, do
        // nothing.
        if (notification.status != 0 || getActivity() == null) {
            return;
        }
        GroupManager2 manager = GroupManager2.getInstance();
        // The chain runs from the guild id load to the apply handler, then to the handle callback,
        // and finally to the listener that reloads.
        GuildManager.getInstance().loadGuildId(new GroupApplyHandler(manager, getActivity(), notification,
                new GroupHandleCallback(manager, notification, getActivity(), new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        reload();
                    }
                })));
    }

    final class NotificationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notifications == null ? 0 : notifications.size();
        }

        @Override
        public Object getItem(int position) {
            return notifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.im_simple_list_item, parent, false);
            GroupNotification n = notifications.get(position);
            ((NGImageView) view.findViewById(R.id.logo)).displayImage(n.logoUrl, R.drawable.default_icon_9u);
            // The sender's name comes first, then the action's name, then empty text, so no null
            // name reaches the format.
            String who = n.senderName != null ? n.senderName : (n.actionName != null ? n.actionName : "");
            // Status 2 reads as accepted and 3 as refused; 0, 1 and any other value show as
            // pending.
            int state = n.status == 2 ? R.string.group_notification_accepted
                    : n.status == 3 ? R.string.group_notification_refused : R.string.group_notification_pending;
            ((TextView) view.findViewById(R.id.name)).setText(
                    getString(R.string.group_notification_item, who, n.groupName, getString(state)));
            return view;
        }
    }
}
