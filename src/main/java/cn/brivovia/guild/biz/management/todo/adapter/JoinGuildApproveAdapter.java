package cn.brivovia.guild.biz.management.todo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

public final class JoinGuildApproveAdapter extends BaseAdapter implements ApproveDataSource<JoinGuildApproveInfo>, OnApproveActionListener {
    private Context context;
    Navigator dispatcher;
    public List<JoinGuildApproveInfo> items;
    private LayoutInflater inflater;
    int pageType;
    private Resources resources;
    /**
     * Set when a refuse dialog opens and read by requestApprove for type 2, so the refusal targets
     * the item the prompt named even if rows change while the dialog is up.
     */
    private JoinGuildApproveInfo refusingItem;

    public JoinGuildApproveAdapter(Context context, Navigator navigator, int pageType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        this.dispatcher = navigator;
        this.pageType = pageType;
    }

    public final void clear() {
        // Empties the held list in place; after a non-append updateData, that is the caller's own
        // list.
        this.items.clear();
    }

    @Override
    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for a missing list or an out-of-range position, and getView then returns
        // the row unbound.
        return (this.items == null || position < 0 || position >= this.items.size()) ? null : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        JoinGuildApproveInfo joinGuildApproveInfo = (JoinGuildApproveInfo) getItem(position);
        View itemView;
        ApproveItemView approveItemView;
        if (view == null) {
            itemView = this.inflater.inflate(R.layout.guild_list_item_sample_with_checkbox, null);
            approveItemView = (ApproveItemView) itemView;
            // Only fresh rows get the listener; recycled rows keep it from when they were
            // inflated.
            approveItemView.listener = this;
        } else {
            itemView = view;
            approveItemView = (ApproveItemView) view;
        }
        if (joinGuildApproveInfo != null) {
            approveItemView.bindPosition(position, getCount());
            Navigator navigator = this.dispatcher;
            Context context = this.context;
            SpannableString spannableString;
            ActionSpan actionSpan;
            if (approveItemView.titleView != null) {
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(context);
                // The title text is the user name followed by the join-request string.
                spanTextBuilder.append(joinGuildApproveInfo.userName).setHighlightColor(R.color.nav_title_text_color).append(context.getString(R.string.guild_join_guild_approve));
                approveItemView.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                spannableString = new SpannableString(spanTextBuilder.builder);
                actionSpan = new ActionSpan(context, spannableString.toString(), context.getResources().getColor(R.color.oringe), new ViewHomepageAction(approveItemView, joinGuildApproveInfo));
                actionSpan.underline = false;
                // The span covers only the first userName.length() characters, so only the name is
                // tappable, not the join text after it. For example, a name "Ann" spans characters
                // 0 to 3.
                spannableString.setSpan(actionSpan, 0, joinGuildApproveInfo.userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                approveItemView.titleView.setText(spannableString);
            }
            // A zero quitCount hides the content line entirely; otherwise the line gets fresh
            // layout params with a top margin.
            if (joinGuildApproveInfo.quitCount != 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // dp converted to pixels. At density 2.0, 30dp becomes 60px.
                layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, context.getResources().getDisplayMetrics()), 0, 0);
                approveItemView.contentView.setLayoutParams(layoutParams);
                approveItemView.contentView.setVisibility(View.VISIBLE);
                // The quit count is formatted into the string resource, and the whole resulting
                // text becomes one underlined span.
                String format = String.format(context.getString(R.string.guild_approve_quit_count), new Object[]{Integer.valueOf(joinGuildApproveInfo.quitCount)});
                approveItemView.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                spannableString = new SpannableString(format);
                actionSpan = new ActionSpan(context, spannableString.toString(), context.getResources().getColor(R.color.guild_join_refund_history_color), new QuitHistoryAction(approveItemView, joinGuildApproveInfo, navigator));
                actionSpan.underline = true;
                spannableString.setSpan(actionSpan, 0, format.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                approveItemView.contentView.setText(spannableString);
            } else {
                approveItemView.contentView.setVisibility(View.GONE);
            }
            // Set on every bound row, so a recycled row always shows its approve controls and
            // hides its checkbox.
            approveItemView.approveLayout.setVisibility(View.VISIBLE);
            approveItemView.checkBox.setVisibility(View.GONE);
            // Runs whether the content line is shown or hidden.
            CopyableTextHelper.bindLinkedText(approveItemView.contentView);
        }
        return itemView;
    }

    @Override
    public final void refuseItem(int position) {
        showConfirmDialog(position, 2);
    }

    @Override
    public final void agreeItem(int position) {
        showConfirmDialog(position, 1);
    }

    // Type 1 approves at once; type 2 asks for confirmation and optionally blacklists the applicant.
    private void showConfirmDialog(int position, int approveType) {
        ActionCallbackHelper.Builder builder = new ActionCallbackHelper.Builder(this.context);
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.check_box_item, null);
        builder.setContentView(contentView);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_prompt_info);
        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.checkbox);
        // Built on both paths, but only the refuse dialog shows it; items must hold the position
        // either way.
        String prompt = this.context.getString(R.string.guild_approve_refuse_prompt_name, this.items.get(position).userName);
        if (approveType == 1) {
            // Approval never blacklists, so isBlack is fixed at 0 here.
            requestApprove(position, 0, approveType);
        } else if (approveType == 2) {
            // Remembered before the dialog opens, so confirming later refuses this item.
            this.refusingItem = this.items.get(position);
            textView.setText(prompt);
            // The checkbox is shown only on the refuse dialog; its checked state becomes isBlack
            // when the user confirms.
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(this.context.getString(R.string.delete_guild_member_checkbox));
            builder.setTitle(this.context.getString(R.string.dialog_title_brivovia_office)).setCancelable(true)
                    .setCancelText(this.context.getString(R.string.cancel)).showCancelButton()
                    .setConfirmText(this.context.getString(R.string.confirm))
                    .setOnConfirmListener(new JoinGuildConfirmListener(this, checkBox, position, approveType)).create().show();
        }
    }

    /**
     * position is a list position; a refusal uses the applicant taken when its dialog opened.
     * isBlack is 0 or 1. The id is sent as a plain decimal string, not a JSON
     * array. For example, 123 becomes "123".
     */
    final void requestApprove(int position, int isBlack, int approveType) {
        Bundle bundle = new Bundle();
        // This request uses page type 0, while the gift adapter sends 1.
        bundle.putInt("approve_page_type", 0);
        // Type 1, or a refusal with no remembered item, reads the row at position from the current
        // list.
        JoinGuildApproveInfo info = (approveType == 2 && this.refusingItem != null) ? this.refusingItem : this.items.get(position);
        bundle.putString("approveId", new StringBuilder().append(info.id).toString());
        bundle.putInt("approveType", approveType);
        bundle.putInt("isBlack", isBlack);
        this.dispatcher.sendMessageForResult("guild_approve", bundle, new IResultListener() {
            @Override
            public final void onResult(Bundle result) {
                // The reply carries the response under "response_bean"; a failed response shows
                // nothing and posts nothing.
                if (((ResponseBean) result.getParcelable("response_bean")).isSuccess) {
                    if (approveType == 1) {
                        ToastUtil.showToast(R.string.guild_approve_gift_success_toast);
                    } else if (approveType == 2) {
                        ToastUtil.showToast(R.string.guild_approve_refuse_toast_info);
                    }
                    Framework.getInstance().getNavigator().sendNotification("guild_todo_count_changed", new BundleBuilder().putInt("type", 2).bundle);
                }
            }
        });
    }

    @Override
    public final void updateData(List<JoinGuildApproveInfo> list, boolean append) {
        // With append false, or no list held yet, the given list is kept by reference, so later
        // appends and clear() change that same list.
        if (!append || this.items == null) {
            this.items = list;
        } else if (list != null) {
            // A null list in append mode is ignored, but the view is still told to refresh.
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public final boolean hasData() {
        // True only when a list is held and is non-empty.
        return this.items != null && this.items.size() > 0;
    }
}
