/*
 * Binds join guild applicants into checkbox list rows for the batch list fragment. Each row shows
 * the applicant's name as a tappable span that opens their home page. If they have left guilds
 * before, the row also shows an underlined quit count line that opens their quit history. The
 * approve buttons are hidden, the checkbox is shown, and the last row drops its divider.
 */
package cn.brivovia.guild.biz.management.todo;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.adapter.LayoutListAdapter;
import cn.brivovia.guild.biz.common.adapter.ViewHolder;
import cn.brivovia.guild.biz.common.callback.ActionSpan;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

import java.util.List;

import jiuyou.lt.R;

class JoinGuildApproveAdapter extends LayoutListAdapter {

    final JoinGuildApproveBatchListFragment fragment;

    JoinGuildApproveAdapter(JoinGuildApproveBatchListFragment fragment, Context context, List data) {
        super(context, data, R.layout.guild_list_item_sample_with_checkbox);
        this.fragment = fragment;
    }

    @Override
    public void bindView(ViewHolder holder, Object data, int position) {
        JoinGuildApproveInfo item = (JoinGuildApproveInfo) data;

        // Rows are bound only while the fragment is attached, since the steps below call
        // getActivity for strings, colors and display metrics.
        if (fragment.isAdded()) {
            TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) holder.findViewById(R.id.tv_content);
            CheckBox checkBox = (CheckBox) holder.findViewById(R.id.checkbox);
            LinearLayout ll_approve = (LinearLayout) holder.findViewById(R.id.ll_approve);

            //1. 设置用户名
            if (tvTitle != null) {
                SpanTextBuilder stb = new SpanTextBuilder(fragment.getActivity());
                // The title is the user name followed by the localized join request text; the span
                // below covers only the name part.
                stb
                    .append(item.userName)
                    .setHighlightColor(R.color.nav_title_text_color)
                    .append(fragment.getActivity().getString(R.string.guild_join_guild_approve));

                // LinkMovementMethod is needed so that the ActionSpan receives taps.
                tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString string = new SpannableString(stb.builder);
                ActionSpan actionSpan = new ActionSpan(fragment.getActivity(), string.toString(), fragment.getActivity().getResources().getColor(R.color.oringe), new JoinGuildApproveUserAction(fragment, item));
                actionSpan.underline = false;
                // The span runs from 0 to the name's length; for example, a 5-character name makes
                // characters 0 to 4 clickable and leaves the appended text plain.
                string.setSpan(actionSpan, 0, item.userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                tvTitle.setText(string);
            }

            //2. 设置退会次数
            if (item.quitCount != 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 30 dip is converted to pixels by screen density, e.g. 60 px at density 2.0, and
                // used as the line's top margin.
                int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, fragment.getActivity().getResources().getDisplayMetrics());
                params.setMargins(0, top, 0, 0);
                tvContent.setLayoutParams(params);
                tvContent.setVisibility(View.VISIBLE);
                // The quit count is formatted into the localized template, and the whole resulting
                // string becomes one underlined span that opens the quit history.
                String content = String.format(fragment.getActivity().getString(R.string.guild_approve_quit_count), item.quitCount);

                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString string = new SpannableString(content);
                ActionSpan actionSpan = new ActionSpan(fragment.getActivity(), string.toString(), fragment.getActivity().getResources().getColor(R.color.guild_join_refund_history_color), new QuitGuildHistoryAction(fragment, item));
                actionSpan.underline = true;
                string.setSpan(actionSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                tvContent.setText(string);
            } else {
                tvContent.setVisibility(View.GONE);
            }

            //3. 处理分割线
            if (position == fragment.adapter.getCount() - 1) {
                holder.findViewById(R.id.item_divider).setVisibility(View.GONE);
            } else {
                holder.findViewById(R.id.item_divider).setVisibility(View.VISIBLE);
            }

            ll_approve.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);

            // Applied to the content view even when that view has just been hidden.
            CopyableTextHelper.bindLinkedText(tvContent);
        }
    }
}
