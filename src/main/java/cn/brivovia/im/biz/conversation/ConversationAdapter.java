package cn.brivovia.im.biz.conversation;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.mention.AtMentionHelper;
import cn.brivovia.im.biz.chat.emoticon.EmoticonUtils;
import cn.brivovia.im.biz.common.util.DateFormatter;
import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.im.biz.common.util.MessageSummary;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.core.base.ObservableList;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.conversation.ConversationList;
import cn.brivovia.im.type.ChatTypes.ChatType;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.log.StatLogger;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Date;

import jiuyou.lt.R;

/**
 * Binds a ConversationList to rows and merges list-change callbacks into throttled refreshes.
 */
public final class ConversationAdapter extends BaseAdapter implements ObservableList.ListChangeListener {
    public interface ChangeListener {
        void onListChanged();
    }

    /**
     * Holds the adapter weakly so a pending delayed notify does not keep it alive; it runs on the
     * looper of the thread that created the adapter.
     */
    private static final class NotifyHandler extends Handler {
        private static final int MSG_ID_NOTIFY = 1;
        WeakReference<ConversationAdapter> hostRef;

        NotifyHandler(ConversationAdapter reference) {
            hostRef = new WeakReference<ConversationAdapter>(reference);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_NOTIFY:
                    ConversationAdapter hook = hostRef.get();
                    if (hook != null) {
                        hook.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    final class ViewHolder {
        ViewGroup root;
        NGImageView logo;
        TextView time;
        TextView name;
        View pointBadge;
        TextView textBadge;
        TextView summary;
        ImageView flag;

        ViewHolder(View view) {
            root = (ViewGroup) view;
            logo = (NGImageView) view.findViewById(R.id.logo);
            name = (TextView) view.findViewById(R.id.name);
            summary = (TextView) view.findViewById(R.id.summary);
            textBadge = (TextView) view.findViewById(R.id.text_badge);
            pointBadge = view.findViewById(R.id.point_badge);
            time = (TextView) view.findViewById(R.id.time);
            flag = (ImageView) view.findViewById(R.id.flag);
        }
    }

    @Override
    public final void onItemRemoved(Object e) {
        // Single-item events go through the 500 ms throttle.
        scheduleNotify();
    }

    @Override
    public final void onItemMoved(Object e, int newIndex) {
        scheduleNotify();
    }

    /**
     * -1 makes the first scheduleNotify see a huge interval and refresh at once.
     */
    private long lastNotifyTime = -1;
    private int lastNotifySize = 0;
    private boolean notifyScheduled = false;

    /**
     * 列表项改变回调
     */
    public ChangeListener listener;
    /**
     * 启用@消息状态显示
     */
    public boolean atMentionEnabled = true;
    /**
     * 启用群公告状态显示
     */
    public boolean announcementEnabled = true;

    /**
     * 会话列表对象
     */
    private ConversationList conversations;

    private NotifyHandler handler = new NotifyHandler(this);

    /**
     * Keyed by ChatType code; several codes share one handler instance.
     */
    private SparseArray<BaseConversationAssembler> handlers;

    private LayoutInflater inflater;
    private Context context;
    private SpanTextBuilder summaryBuilder;

    private int layoutResId;

    private long myUid;

    public ConversationAdapter(Context context, ConversationList presenter, long myUid, int resId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.summaryBuilder = new SpanTextBuilder(context);
        this.myUid = myUid;

        // Only positive layout ids are accepted.
        if (resId <= 0) {
            throw new IllegalArgumentException("Argument 'layoutResId' is not a valid layout id");
        }
        layoutResId = resId;

        setConversations(presenter);
    }

    /**
     * 设置会话列表并初始化各类会话的处理器
     *
     * @param data
     */
    public final void setConversations(ConversationList data) {
        this.conversations = data;

        // Rebuilt on each call, so the handlers always wrap the current list.
        this.handlers = new SparseArray<BaseConversationAssembler>(ChatType.values().length);
        // 群聊消息信息处理
        final GroupConversationAssembler groupHandler = new GroupConversationAssembler(conversations);
        this.handlers.put(ChatType.GroupChat.code, groupHandler);
        // 用户信息处理类
        final UserInfoHandler gameAssistant = new UserInfoHandler(conversations);
        // The same UserInfoHandler is registered for three chat types; its lookup tries each type
        // in turn.
        this.handlers.put(ChatType.SingleChat.code, gameAssistant);
        this.handlers.put(ChatType.OfficialChat.code, gameAssistant);
        this.handlers.put(ChatType.Assembler.code, gameAssistant);
        // 公众号 消息处理类
        final PublicAccountHandler publicAccountHandler = new PublicAccountHandler(conversations);
        this.handlers.put(ChatType.PublicAccount.code, publicAccountHandler);
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        // The list has a single listener slot; registering overwrites it, and the size snapshot
        // stops the first change from looking like a resize.
        conversations.listener = this;
        lastNotifySize = conversations.size();
        super.registerDataSetObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // Only clears the slot if another adapter has not taken it since.
        if (conversations.listener == this) {
            conversations.listener = null;
        }
    }

    @Override
    public final int getCount() {
        return conversations.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they are not stable when rows move.
        return position;
    }

    @Override
    public final Object getItem(int position) {
        // Out-of-range positions give null, and getView then returns the row without binding it.
        return (position >= 0 && position < conversations.size()) ? conversations.get(position) : null;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the root's layout_* attributes are not applied.
            view = inflater.inflate(layoutResId, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Object item = getItem(position);
        if (item != null) {
            // 会话信息对象
            final ConversationInfo info = (ConversationInfo) item;
            // 数据更新处理，调用会话处理器更新数据,获取修改之后的会话重新更新界面
            BaseConversationAssembler handler = handlers.get(info.getBizType());
            if (handler != null) {
                // Runs on every bind, so each visible row requests a model load.
                handler.updateConversation(info);
            }

            // 置顶会话背景
            if (info.hasFlag(4)) {
                // Every branch below sets both states, because recycled views keep the previous
                // row's settings.
                holder.root.setBackgroundResource(R.drawable.im_conversation_item_bg_sticky_selector);
            } else {
                holder.root.setBackgroundResource(R.drawable.im_list_item_selector);
            }

            // 时间
            if (holder.time != null) {
                holder.time.setText(DateFormatter.formatChatTime(new Date(info.getTimestamp())));
            }

            // 角标
            if (holder.pointBadge != null && holder.textBadge != null) {
                // 未读数量
                final int unreadCount = info.getUnreadCount();
                // Flags 2 or 32 show a dot for any unread count instead of the number.
                if (info.hasFlag(2) || info.hasFlag(32)) {
                    holder.pointBadge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                    holder.textBadge.setVisibility(View.GONE);
                } else {
                    holder.pointBadge.setVisibility(View.GONE);
                    if (unreadCount > 0) {
                        // 显示徽标
                        holder.textBadge.setVisibility(View.VISIBLE);
                        // 格式化未读信息
                        final String unread = MessageSummary.formatUnreadCount(context, unreadCount);
                        holder.textBadge.setText(unread);
                    } else {
                        // 隐藏徽标
                        holder.textBadge.setVisibility(View.GONE);
                    }
                }
            }

            if (holder.logo != null) {
                int bizType = info.getBizType();
                if (bizType == ChatType.GroupChat.code) {
                    ImageLoadHelper.displayImage(holder.logo, info.getIconUrl());
                } else if (bizType == ChatType.SingleChat.code) {
                    holder.logo.displayImageWithPlaceholder(info.getIconUrl(), R.drawable.user_default_avatar);
                } else if (bizType == ChatType.Assembler.code) {// 系统,暂时系统通知
                    // The cast keeps only the low 32 bits of the target id; target 1 gets the
                    // non-follow placeholder.
                    switch ((int) info.getTargetId()) {
                        case 1: // 关注
                            holder.logo.displayImageWithPlaceholder(info.getIconUrl(), R.drawable.logo_non_follow);
                            break;
                        default:
                            holder.logo.displayImageWithPlaceholder(info.getIconUrl(), R.drawable.logo_default_group);
                            break;
                    }
                } else {
                    // Any other biz type, including PublicAccount, uses the official placeholder.
                    holder.logo.displayImageWithPlaceholder(info.getIconUrl(), R.drawable.logo_default_offical);
                }
            }

            // 公众号
            if (info.getBizType() == ChatType.PublicAccount.code) {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_566fa2));
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_33));
            }

            // 名字
            if (holder.name != null) {
                final String name = info.getMessageTitle();
                if (!TextUtils.isEmpty(name)) {
                    // Group type 4 appends a bitmap after the name and a space.
                    if (info.getGroupType() == 4) {
                        // summaryBuilder is shared by the name and the summary, so it is cleared
                        // before each use.
                        summaryBuilder.clear();
                        summaryBuilder.append(name + " ");
                        summaryBuilder.appendBitmap(R.drawable.game_relationship_group_type);
                        holder.name.setText(summaryBuilder.build());
                    } else {
                        summaryBuilder.clear();
                        holder.name.setText(name);
                    }
                } else {
                    // Types other than single, group and public account get an empty name.
                    String defaultName = "";
                    if (info.getBizType() == ChatType.SingleChat.code) {
                        defaultName = context.getString(R.string.nine_game_player) + info.getTargetId();
                    } else if (info.getBizType() == ChatType.GroupChat.code) {
                        defaultName = context.getString(R.string.group) + info.getTargetId();
                    } else if (info.getBizType() == ChatType.PublicAccount.code) {
                        defaultName = "公众号" + info.getTargetId();
                    }

                    if (info.getGroupType() == 4) {
                        summaryBuilder.clear();
                        summaryBuilder.append(defaultName + " ");
                        summaryBuilder.appendBitmap(R.drawable.game_relationship_group_type);
                        holder.name.setText(summaryBuilder.build());
                    } else {
                        summaryBuilder.clear();
                        holder.name.setText(defaultName);
                    }

                }

            }

            // 会话简述
            if (holder.summary != null) {
                final int bizType = info.getBizType();
                // Prefix order is @ mention or else announcement, then draft; all three use the
                // warning colour.
                summaryBuilder.clear();
                // 是否有@消息
                boolean atMention = false;
                if (atMentionEnabled) {
                    final AtMentionHelper helper = ChatController.getInstance(context).chatStore;
                    // Only group conversations can show an @ mention.
                    atMention = bizType == ChatType.GroupChat.code
                            && helper.mentionStore.query(info.getTargetId()) != null;
                    if (atMention) {
                        summaryBuilder.setHighlightColor(R.color.im_text_color_warning);
                        summaryBuilder.appendResource(R.string.msg_summary_at_message);
                    }
                }
                // 群公告
                if (announcementEnabled && !atMention) {
                    // 判断是否有群公告
                    final Bundle bundle = new Bundle();
                    // The announcement check is sent for every biz type, with the target id as
                    // group_id, whenever no @ mention was shown.
                    bundle.putLong("group_id", info.getTargetId());
                    final Bundle result = Framework.getInstance().getNavigator()
                            .sendMessageSync("im_group_announcement_check", bundle);
                    if (result.getBoolean("state")) {
                        summaryBuilder.setHighlightColor(R.color.im_text_color_warning);
                        summaryBuilder.appendResource(R.string.msg_summary_announcement);
                    }
                }
                // 草稿
                if (info.getMessageState() == 1792) {
                    summaryBuilder.setHighlightColor(R.color.im_text_color_warning);
                    summaryBuilder.appendResource(R.string.msg_summary_draft);
                }

                // The sender and content appended below are added with highlighting off.
                summaryBuilder.highlightEnabled = false;
                // Flag 32 rows get a sender prefix, "me" for own messages, and no unread line.
                if (info.hasFlag(32)) {
                    if (info.getMessageUid() == myUid) {
                        summaryBuilder.appendResource(R.string.me).append("：");
                    } else {
                        final String nickname = info.getMessageNickname();
                        if (!TextUtils.isEmpty(nickname)) {
                            summaryBuilder.append(nickname);
                            summaryBuilder.append("：");
                        }
                    }
                    appendMessageContent(holder.summary, info);
                } else if (bizType == ChatType.GroupChat.code) {
                    appendUnreadSummary(info);
                    // Own messages and content types 5 and 7 get no sender prefix.
                    if (info.getMessageUid() != myUid && info.getMessageContentType() != 5
                            && info.getMessageContentType() != 7) {
                        final String nickname = info.getMessageNickname();
                        if (!TextUtils.isEmpty(nickname)) {
                            summaryBuilder.append(nickname);
                            summaryBuilder.append("：");
                        }
                    } else if (info.getMessageContentType() == 7) {
                        // Type 7 shows its raw content instead of the built summary.
                        summaryBuilder.append(info.getMessageContent());
                    }
                    if (info.getMessageContentType() != 7) {
                        appendMessageContent(holder.summary, info);
                    }
                } else {
                    appendUnreadSummary(info);
                    appendMessageContent(holder.summary, info);
                }
                holder.summary.setHorizontalFadingEdgeEnabled(true);
                holder.summary.setText(summaryBuilder.build());
            }

            // 标记
            if (holder.flag != null) {
                // 角标显示
                if (info.hasFlag(2)) {
                    // Flag 2 rows also get the dot badge and the unread line.
                    holder.flag.setImageResource(R.drawable.ic_msg_block);
                    holder.flag.setVisibility(View.VISIBLE);
                } else {
                    holder.flag.setImageDrawable(null);
                    holder.flag.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Flag 2 rows show a dot, not a count, so the count goes into the summary; it is skipped for
     * state 1792 and for a single unread message. Example: 3 unread fills the pattern with the
     * formatted count.
     */
    private void appendUnreadSummary(ConversationInfo info) {
        if (!info.hasFlag(2)) {
            return;
        }
        if (info.getMessageState() == 1792) {
            return; // 和草稿互斥
        }
        final int unreadCount = info.getUnreadCount();
        if (unreadCount > 1) {
            final String unread = MessageSummary.formatUnreadCount(context, unreadCount);
            summaryBuilder.append(String.format(context.getString(R.string.msg_summary_unread_pattern), unread));
        }
    }

    private void appendMessageContent(TextView summary, ConversationInfo info) {
        int messageState = info.getMessageState();
        // State 768 puts a failure icon and a space ahead of the content.
        if (messageState == 768) {
            // 发送失败提示
            summaryBuilder.appendBitmap(R.drawable.ic_msg_fault);
            summaryBuilder.appendChar(' ');
        }
        CharSequence summaryContent = MessageSummary.buildSummary(context, info.getMessageContentType(),
                info.getMessageContent());
        // 会话内容简述
        if (!TextUtils.isEmpty(summaryContent)) {
            // Emoticons are applied to a copy, so summaryContent itself is left unchanged.
            final SpannableStringBuilder ssb = new SpannableStringBuilder(summaryContent);
            EmoticonUtils.applyEmoticons(summary, ssb);
            summaryBuilder.append(ssb);
        }
    }

    @Override
    public final void onItemsAdded(Collection items) {
        // Bulk adds and removals refresh at once, without the 500 ms throttle.
        notifyDataSetChanged();
    }

    @Override
    public final void onItemsRemoved(Collection items) {
        notifyDataSetChanged();
    }

    @Override
    public final void onListChanged(ObservableList list) {
        scheduleNotify();
    }

    /**
     * A size change refreshes at once; otherwise refreshes are limited to one per 500 ms. Example:
     * last refresh at t=1000 and a change at t=1200 give a 300 ms delay, firing at 1500; changes
     * until then are absorbed by notifyScheduled.
     */
    private void scheduleNotify() {
        if (lastNotifySize != conversations.size()) {
            notifyDataSetChanged();
        } else {
            final long now = System.currentTimeMillis();
            // 时间间隔
            long period = now - lastNotifyTime;
            if (period >= 500L) {
                // 距上次刷新已超过间隔，立即刷新
                notifyDataSetChanged();
            } else if (!notifyScheduled) {
                // 只需要一次的延迟反馈动作
                period = 500L - period;
                StatLogger.log("schedule notify change after %d ms", period);
                notifyScheduled = true;
                handler.sendEmptyMessageDelayed(NotifyHandler.MSG_ID_NOTIFY, period);
            }
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        // listener hears only about count changes, compared with the size at the last refresh.
        if (getCount() != lastNotifySize && listener != null) {
            listener.onListChanged();
        }
        // 这里处理通知反馈的更新
        notifyScheduled = false;
        lastNotifyTime = System.currentTimeMillis();
        lastNotifySize = conversations.size();
        // Any refresh, direct or delayed, drops the queued message, so a pending delayed refresh
        // does not fire twice.
        handler.removeMessages(NotifyHandler.MSG_ID_NOTIFY);

        StatLogger.log("notify change now, LastNotifyChangeSize=%d", lastNotifySize);
        super.notifyDataSetChanged();
    }
}
