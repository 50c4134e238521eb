package cn.brivovia.guild.biz.management.todo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.guild.biz.common.callback.ActionSpan;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;
import cn.brivovia.guild.biz.management.todo.widget.BusinessCardAction;
import cn.brivovia.guild.biz.management.todo.widget.OnApproveActionListener;

import java.util.List;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;

public final class GiftApproveAdapter extends BaseAdapter implements ApproveDataSource<GiftApproveInfo>, OnApproveActionListener {
    private Context context;
    Navigator dispatcher;
    public List<GiftApproveInfo> items;
    private LayoutInflater inflater;
    int pageType;
    private Resources resources;

    public GiftApproveAdapter(Context context, Navigator navigator, int pageType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        this.dispatcher = navigator;
        this.pageType = pageType;
    }

    @Override
    public final int getCount() {
        // A list that was never set counts as empty rather than failing.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns null when no list is held or the position is out of range, and getView then
        // skips binding.
        return (this.items == null || position < 0 || position >= this.items.size()) ? null : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are row positions, so they shift when rows are added or replaced.
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        GiftApproveInfo giftApproveInfo = (GiftApproveInfo) getItem(position);
        ApproveItemView approveItemView;
        // The listener is set only on a newly inflated row; a recycled row already points at this
        // adapter. The cast needs the layout's root to be an ApproveItemView.
        if (view == null) {
            approveItemView = (ApproveItemView) this.inflater.inflate(R.layout.guild_list_item_sample_with_checkbox, null);
            approveItemView.listener = this;
            view = approveItemView;
        } else {
            approveItemView = (ApproveItemView) view;
        }
        if (giftApproveInfo != null) {
            approveItemView.bindPosition(position, getCount());
            Context context = this.context;
            if (approveItemView.titleView != null) {
                // Lets taps on the title text reach the span attached below.
                approveItemView.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString spannableString = new SpannableString(giftApproveInfo.userName);
                // The span gets the name text, the orange color and a BusinessCardAction tied to
                // this row and item.
                ActionSpan actionSpan = new ActionSpan(context, spannableString.toString(), context.getResources().getColor(R.color.oringe), new BusinessCardAction(approveItemView, giftApproveInfo));
                actionSpan.underline = false;
                // The span covers the whole user name, so the entire title is clickable.
                // userName must be non-null here and when the SpannableString is built.
                spannableString.setSpan(actionSpan, 0, giftApproveInfo.userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                approveItemView.titleView.setText(spannableString);
            }
            if (approveItemView.contentView != null) {
                // The content is set as plain text first, then handed to CopyableTextHelper for
                // its link handling.
                approveItemView.contentView.setText(giftApproveInfo.content);
                CopyableTextHelper.bindLinkedText(approveItemView.contentView);
            }
        }
        return view;
    }

    @Override
    public final void refuseItem(int position) {
        // Refuse is type 2 and agree is type 1; both go through showConfirmDialog.
        showConfirmDialog(position, 2);
    }

    @Override
    public final void agreeItem(int position) {
        showConfirmDialog(position, 1);
    }

    // Type 1 approves at once; type 2 asks for confirmation before refusing.
    private void showConfirmDialog(int position, int approveType) {
        ActionCallbackHelper.Builder builder = new ActionCallbackHelper.Builder(this.context);
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.check_box_item, null);
        builder.setContentView(contentView);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_prompt_info);
        // The refuse prompt names the applicant.
        String prompt = this.context.getString(R.string.guild_approve_refuse_prompt_name, this.items.get(position).userName);
        JSONArray idArray = new JSONArray();
        try {
            // Index 0 gives a one-element array; for example, a numeric id 123 becomes [123] once
            // converted to a string.
            idArray.put(0, this.items.get(position).id);
        } catch (JSONException e) {
        }
        if (approveType == 1) {
            // The approve path sends without a dialog, so the builder and inflated view are not
            // shown.
            requestApprove(idArray.toString(), approveType);
        } else if (approveType == 2) {
            textView.setText(prompt);
            String approveIds = idArray.toString();
            // The confirm listener captures the same id string and type, so the request sent after
            // confirmation matches the row that was refused.
            builder.setTitle(this.context.getString(R.string.dialog_title_brivovia_office)).setCancelable(true)
                    .setCancelText(this.context.getString(R.string.cancel)).showCancelButton()
                    .setConfirmText(this.context.getString(R.string.confirm))
                    .setOnConfirmListener(new ApproveConfirmListener(this, approveIds, approveType)).create().show();
        }
    }

    /**
     * approveIds is the JSON array of ids and approveType is 1 for approve and 2 for refuse. If the
     * response succeeds, it shows a toast for the type and then sends message 15 twice, with
     * extras 2 and 4.
     */
    void requestApprove(String approveIds, int approveType) {
        Bundle bundle = new Bundle();
        // This adapter sends page type 1, while the join adapter sends 0. The ids string is the
        // JSON array built in showConfirmDialog.
        bundle.putInt("approve_page_type", 1);
        bundle.putString("approveId", approveIds);
        bundle.putInt("approveType", approveType);
        this.dispatcher.sendMessageForResult("guild_approve", bundle, new IResultListener() {
            @Override
            public final void onResult(Bundle result) {
                // The reply bundle carries the response under "response_bean". Only a successful
                // response leads to a toast and notifications; a failure does nothing here.
                if (((ResponseBean) result.getParcelable("response_bean")).isSuccess) {
                    if (approveType == 1) {
                        ToastUtil.showToast(R.string.guild_approve_gift_success_toast);
                    } else if (approveType == 2) {
                        ToastUtil.showToast(R.string.guild_approve_refuse_toast_info);
                    }
                    // Two "guild_todo_count_changed" notifications are posted, one with type 2 and
                    // one with type 4, so listeners for either type hear about the change.
                    Framework.getInstance().getNavigator().sendNotification("guild_todo_count_changed", new BundleBuilder().putInt("type", 2).bundle);
                    Framework.getInstance().getNavigator().sendNotification("guild_todo_count_changed", new BundleBuilder().putInt("type", 4).bundle);
                }
            }
        });
    }

    @Override
    public final void updateData(List<GiftApproveInfo> list, boolean append) {
        // When append is false, or no list is held yet, the caller's list is kept by
        // reference, so later appends change that same list.
        if (!append || this.items == null) {
            this.items = list;
        } else if (list != null) {
            // Appending a null list leaves the rows as they are, but the adapter still notifies.
            this.items.addAll(list);
        }
        // Called on every path, so the list view redraws even when nothing was added.
        notifyDataSetChanged();
    }

    @Override
    public final boolean hasData() {
        // True only when a list is held and has at least one row.
        return this.items != null && this.items.size() > 0;
    }
}
