package cn.brivovia.guild.biz.management.todo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.guild.biz.common.callback.ActionSpan;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;
import cn.brivovia.guild.biz.management.todo.widget.OnApproveActionListener;
import cn.brivovia.guild.biz.management.todo.widget.QuitHistoryAction;
import cn.brivovia.guild.biz.management.todo.widget.ViewHomepageAction;

import java.util.List;

import jiuyou.lt.R;

/**
 * Adapter for join-guild requests. It shows a quit-history link for applicants who have left
 * guilds before.
 */
public final class JoinGuildApproveAdapter extends BaseAdapter implements ApproveDataSource<JoinGuildApproveInfo>, OnApproveActionListener {
    private Context context;
    Navigator dispatcher;
    public List<JoinGuildApproveInfo> items;
    private LayoutInflater inflater;
    int pageType;
    private Resources resources;
    private JoinGuildApproveInfo refusingItem;

    public JoinGuildApproveAdapter(Context context, Navigator navigator, int i) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        this.dispatcher = navigator;
        this.pageType = i;
    }

    /**
     * Needs a non-null list and does not notify the view, so callers must call
     * notifyDataSetChanged. It also empties the list that was passed to updateData, because the
     * adapter holds that same object.
     */
    public final void clear() {
        this.items.clear();
    }

    @Override
    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return (this.items == null || i < 0 || i >= this.items.size()) ? null : this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        JoinGuildApproveInfo joinGuildApproveInfo = (JoinGuildApproveInfo) getItem(i);
        View inflate;
        ApproveItemView approveItemView;
        if (view == null) {
            inflate = this.inflater.inflate(R.layout.guild_list_item_sample_with_checkbox, null);
            approveItemView = (ApproveItemView) inflate;
            approveItemView.listener = this;
        } else {
            inflate = view;
            approveItemView = (ApproveItemView) view;
        }
        if (joinGuildApproveInfo != null) {
            approveItemView.bindPosition(i, getCount());
            Navigator navigator = this.dispatcher;
            Context context = this.context;
            SpannableString spannableString;
            SpannableString spannableString2;
            ActionSpan actionSpan;
            if (approveItemView.titleView != null) {
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(context);
                // The title is the highlighted user name followed by the resource text.
                spanTextBuilder.append(joinGuildApproveInfo.userName).setHighlightColor(R.color.nav_title_text_color).append(context.getString(R.string.guild_join_guild_approve));
                approveItemView.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                spannableString = new SpannableString(spanTextBuilder.builder);
                spannableString2 = spannableString;
                actionSpan = new ActionSpan(context, spannableString.toString(), context.getResources().getColor(R.color.oringe), new ViewHomepageAction(approveItemView, joinGuildApproveInfo));
                actionSpan.underline = false;
                // The span ends at userName.length(), so only the name is clickable, not the
                // suffix. For a name "Ann", that is characters 0 to 3.
                spannableString2.setSpan(actionSpan, 0, joinGuildApproveInfo.userName.length(), 18);
                approveItemView.titleView.setText(spannableString2);
            }
            // Rows are recycled, so both branches must set contentView's visibility. Otherwise a
            // hidden or shown state would carry over from an earlier row.
            if (joinGuildApproveInfo.quitCount != 0) {
                // The new params are wrap_content with no RelativeLayout rules, so only the 30dp
                // top margin places the content.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                // Unit 1 is dp, converted to pixels. At density 2.0, 30dp becomes 60px.
                layoutParams.setMargins(0, (int) TypedValue.applyDimension(1, 30.0f, context.getResources().getDisplayMetrics()), 0, 0);
                approveItemView.contentView.setLayoutParams(layoutParams);
                approveItemView.contentView.setVisibility(0);
                String format = String.format(context.getString(R.string.guild_approve_quit_count), new Object[]{Integer.valueOf(joinGuildApproveInfo.quitCount)});
                approveItemView.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                spannableString = new SpannableString(format);
                spannableString2 = spannableString;
                actionSpan = new ActionSpan(context, spannableString.toString(), context.getResources().getColor(R.color.guild_join_refund_history_color), new QuitHistoryAction(approveItemView, joinGuildApproveInfo, navigator));
                actionSpan.underline = true;
                // Unlike the title, the whole quit-count text is one underlined link that opens
                // the quit history.
                spannableString2.setSpan(actionSpan, 0, format.length(), 18);
                approveItemView.contentView.setText(spannableString2);
            } else {
                approveItemView.contentView.setVisibility(8);
            }
            // In this list, every bind shows the approve buttons and hides the checkbox.
            approveItemView.approveLayout.setVisibility(0);
            approveItemView.checkBox.setVisibility(8);
            CopyableTextHelper.bindLinkedText(approveItemView.contentView);
        }
        return inflate;
    }

    @Override
    public final void refuseItem(int i) {
        showConfirmDialog(i, 2);
    }

    @Override
    public final void agreeItem(int i) {
        showConfirmDialog(i, 1);
    }

    // Type 1 approves at once; type 2 asks for confirmation and optionally blacklists the applicant.
    private void showConfirmDialog(int i, int i2) {
        ActionCallbackHelper.Builder builder = new ActionCallbackHelper.Builder(this.context);
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.check_box_item, null);
        builder.setContentView(inflate);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_prompt_info);
        // Only refusing shows this checkbox. It lets the user also blacklist the applicant.
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkbox);
        String append = this.context.getString(R.string.guild_approve_refuse_prompt_name, this.items.get(i).userName);
        if (i2 == 1) {
            // Approving skips the dialog and always sends isBlack 0.
            requestApprove(i, 0, i2);
        } else if (i2 == 2) {
            this.refusingItem = this.items.get(i);
            textView.setText(append);
            checkBox.setVisibility(0);
            checkBox.setText(this.context.getString(R.string.delete_guild_member_checkbox));
            builder.setTitle(this.context.getString(R.string.dialog_title_brivovia_office)).setCancelable(true)
                    .setCancelText(this.context.getString(R.string.cancel)).showCancelButton()
                    .setConfirmText(this.context.getString(R.string.confirm))
                    .setOnConfirmListener(new JoinGuildConfirmListener(this, checkBox, i, i2)).create().show();
        }
    }

    /**
     * i is a list position; a refusal uses the applicant taken when its dialog opened. i2 is
     * isBlack (0 or 1) and i3 is the type. The id is sent as a plain decimal string, not a JSON
     * array. For example, 123 becomes "123".
     */
    final void requestApprove(int i, int i2, int i3) {
        Bundle bundle = new Bundle();
        bundle.putInt("approve_page_type", 0);
        JoinGuildApproveInfo info = (i3 == 2 && this.refusingItem != null) ? this.refusingItem : this.items.get(i);
        bundle.putString("approveId", new StringBuilder().append(info.id).toString());
        bundle.putInt("approveType", i3);
        bundle.putInt("isBlack", i2);
        this.dispatcher.sendMessageForResult("guild_approve", bundle, new IResultListener() {
            @Override
            public final void onResult(Bundle result) {
                if (((ResponseBean) result.getParcelable("response_bean")).isSuccess) {
                    if (i3 == 1) {
                        ToastUtil.showToast(R.string.guild_approve_gift_success_toast);
                    } else if (i3 == 2) {
                        ToastUtil.showToast(R.string.guild_approve_refuse_toast_info);
                    }
                    // Unlike gift approval, this sends message 15 only once, with extra 2.
                    Framework.getInstance().getNavigator().sendNotification("guild_todo_count_changed", new BundleBuilder().putInt("type", 2).bundle);
                }
            }
        });
    }

    @Override
    public final void updateData(List<JoinGuildApproveInfo> list, boolean z) {
        // Same append and replace rules as the gift adapter. The caller's list is kept by
        // reference.
        if (!z || this.items == null) {
            this.items = list;
        } else if (list != null) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public final boolean hasData() {
        return this.items != null && this.items.size() > 0;
    }
}
