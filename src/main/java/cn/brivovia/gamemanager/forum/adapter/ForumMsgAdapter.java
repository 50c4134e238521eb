/*
 * Backs a list of forum message rows with a BaseAdapter whose items list is filled by addItems
 * with ForumMsgListObj entries. getView inflates a row once and stores two holders on it under
 * separate tag keys: one for the post section, one for the draft section. Every later call reads
 * both holders back, shows the post section and hides the draft section. It then binds the author
 * header, a relative time, the subject and an optional picture from the item at that position.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;
import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.util.TimeFormatUtils;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * 论坛消息Adapter
 */
public final class ForumMsgAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts non-null because setKeyword calls equals on the stored value, not on the argument.
     */
    private String keyword = "";
    /**
     * Typed as Object, so getView checks each element's type before binding; an element that is
     * not a ForumMsgListObj leaves the row unbound.
     */
    public ArrayList<Object> items = new ArrayList<Object>();

    public ForumMsgAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final void setKeyword(String keyword) {
        if (!this.keyword.equals(keyword)) {
            this.keyword = keyword;
        }
    }

    /**
     * Appends after the existing entries without clearing them; a null list makes ArrayList.addAll
     * throw.
     */
    public final void addItems(ArrayList<ForumMsgListObj> items) {
        this.items.addAll(items);
    }

    public final int getCount() {
        return items.size();

    }

    /**
     * Bounds-checked, unlike getView: with 5 items, position 5 or -1 yields null instead of
     * throwing.
     */
    public final Object getItem(int position) {
        return position < getCount() && position >= 0 ? items.get(position) : null;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Only a freshly inflated row builds holders; a recycled row already carries them as tags
        // from its first bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.forum_native_msg_list_item, null);
            PostHolder postHolder = new PostHolder();
            postHolder.rootView = convertView.findViewById(R.id.rl_forum_msg);
            postHolder.headerView = (HorizontalPostAuthorView) convertView.findViewById(R.id.header_view);
            // Text size, top margin and color are set once at inflation and persist on the view
            // when the row is recycled.
            postHolder.headerView.contentView.setTextSize(14);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) postHolder.headerView.contentView.getLayoutParams();
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_5dp);
            postHolder.headerView.contentView.setTextColor(context.getResources().getColor(R.color.forum_list_reply_context_color));
            postHolder.picView = (NGImageView) convertView.findViewById(R.id.img_pic);
            postHolder.subjectView = (TextView) convertView.findViewById(R.id.tv_subject);
            // View ids serve as tag keys, which lets both holders live on the same row view.
            convertView.setTag(R.id.rl_forum_msg, postHolder);
            DraftHolder draftHolder = new DraftHolder();
            draftHolder.container = convertView.findViewById(R.id.ll_post_draft);
            draftHolder.titleView = (TextView) convertView.findViewById(R.id.tv_post_draft_title);
            convertView.setTag(R.id.ll_post_draft, draftHolder);
        }
        PostHolder postHolder = (PostHolder) convertView.getTag(R.id.rl_forum_msg);
        DraftHolder draftHolder = (DraftHolder) convertView.getTag(R.id.ll_post_draft);
        Object object = items.get(position);
        // If a holder is missing or the item has the wrong type, the row is returned as is and may
        // still show an earlier item's content.
        if (postHolder == null || draftHolder == null || object == null || !(object instanceof ForumMsgListObj)) {
            return convertView;
        }
        ForumMsgListObj item = (ForumMsgListObj) object;
        // Set on every bind because a recycled row may arrive in any earlier visibility state.
        postHolder.rootView.setVisibility(View.VISIBLE);
        draftHolder.container.setVisibility(View.GONE);
        //标签和头像的处理
        String lastUpdatePost = TimeFormatUtils.formatRelativeSeconds(item.dateLine, item.serverTime);
        // The uid query is appended only to a non-empty avatar URL, e.g. "a.png" with ucId 9
        // becomes "a.png?uid=9"; a null or empty URL passes "".
        postHolder.headerView.bindData(TextUtils.isEmpty(item.avatarUrl) ? "" : item.avatarUrl + "?uid=" + item.ucId, item.username, null,
                lastUpdatePost, item.text, false);
        postHolder.subjectView.setText(item.subject);

        // The picture is shown only for a non-empty imageUrl, with a default drawable as
        // placeholder; hiding it otherwise stops a recycled row showing a stale image.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            postHolder.picView.setVisibility(View.VISIBLE);
            postHolder.picView.displayImage(item.imageUrl, R.drawable.default_img_130);
        } else {
            postHolder.picView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the post-section views so findViewById runs only at inflation.
     */
    final class PostHolder {
        View rootView;
        HorizontalPostAuthorView headerView;
        NGImageView picView;
        TextView subjectView;
    }

    /**
     * Caches the draft-section views; getView only ever hides the container.
     */
    final class DraftHolder {
        View container;
        TextView titleView;
    }
}
