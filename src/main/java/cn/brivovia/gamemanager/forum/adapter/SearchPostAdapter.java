/*
 * Shows post search results as rows with an optional tag icon, the post content stripped of HTML
 * with search keywords colored, a replies/views count and the author. setHighlightKeyword stores
 * the terms that getView passes to highlightKeywords on each bind, so a new keyword appears only
 * once rows are rebound. The results list is held by reference and indexed directly by position.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * Post search result adapter
 */
public final class SearchPostAdapter extends BaseAdapter {

    public ArrayList<SearchPostFragment.SearchResult> results;

    public Context context;

    private LayoutInflater inflater;
    
    /**
     * Starts empty and can never become null, because setHighlightKeyword ignores null; this lets
     * highlightKeywords always split it.
     */
    private String highlightKeyword = "";

    public SearchPostAdapter(ArrayList<SearchPostFragment.SearchResult> results, Context context) {
        this.results = results;
        this.context = context;
        
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 获得数据条数
     */
    @Override
    public int getCount() {
        return this.results.size();
    }

    /**
     * 根据ID来获取单项Item内容
     */
    @Override
    public Object getItem(int i) {
        return this.results.get(i);
    }

    /**
     * 获得ID
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Colors every occurrence of each whitespace-separated keyword in the origin string.
     * @param originString 原始字符串
     * @param hightLightKeyword 去要高亮显示的字符串
     */
    private static SpannableString highlightKeywords(String originString,String hightLightKeyword) {
        // Spans are laid over the same text, so offsets found in originString apply directly.
        // Keywords are matched case-sensitively with indexOf.
        SpannableString spannablestring = new SpannableString(originString);
        for (String keyword : hightLightKeyword.split("\\s+")) {
            // Splitting on whitespace yields an empty leading token for input such as " foo", and
            // a single empty token for "". Both are skipped.
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            // Moves past each match, so matches of one keyword never overlap: in "aaaa", "aa" is
            // colored at 0 and 2, and "aaa" only at 0. Different keywords can still color
            // overlapping ranges.
            for (int start = 0; ((start = originString.indexOf(keyword, start)) >= 0); start += keyword
                    .length()) {
                spannablestring.setSpan(new ForegroundColorSpan(0xFFFF8800),
                        start, keyword.length() + start,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannablestring;
    }

    /**
     * 获得根据position获得的其中一个view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final SearchPostViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SearchPostViewHolder();

            convertView = inflater.inflate(R.layout.search_result_forum_listitem, null);
            // 获取控件对象
            viewHolder.tagIcon = (ImageView) convertView.findViewById(R.id.post_tag_img);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.forum_search_result_lsit_content_tv);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.forum_search_result_lsit_views_tv);
            viewHolder.authorText = (TextView) convertView.findViewById(R.id.forum_search_result_lsit_user_tv);
            viewHolder.dataLayout = convertView.findViewById(R.id.dataLayout);
            // 设置控件集到convertView
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SearchPostViewHolder) convertView.getTag();
        }
        SearchPostFragment.SearchResult result = results.get(position);
        // Renders as "replies/views"; for example, 5 replies and 120 views show as 5/120.
        viewHolder.countText.setText(Html.fromHtml(result.replies + "/" + result.views));
        viewHolder.authorText.setText(Html.fromHtml("" + result.author));
        // Default icon, kept when a tag is shown but no later check picks another; for example,
        // digest 2 with no tag text and top false.
        Drawable drawable = context.getResources().getDrawable(R.drawable.bbs_icon_fine);
        // Remove HTML tags
        String content = result.content.replaceAll("<(.|\n)*?>", "");
        // The icon shows when tag text is present, digest is non-zero or top is set. It is hidden
        // only when all three are absent.
        if (!(TextUtils.isEmpty(result.tagText)
                && result.digest == 0 && !result.top)) {
            // Six spaces are prefixed whenever the icon is shown. Highlighting runs afterwards on
            // the padded string, so the span offsets match the displayed text.
            content = "      " + content;
            if (result.digest == 1) {
                drawable = context.getResources().getDrawable(R.drawable.bbs_icon_fine);
            }
            // Later checks override earlier ones: top beats digest, and a recognized tag text
            // beats both, so top with tag "火" shows the hot icon. Unrecognized tag text keeps the
            // earlier choice.
            if (result.top) {
                drawable = context.getResources().getDrawable(R.drawable.bbs_icon_ding);
            }
            String title = result.tagText;
            if ("精".equals(title)) {
                drawable = context.getResources().getDrawable(R.drawable.bbs_icon_fine);
            } else if ("火".equals(title)) {
                drawable = context.getResources().getDrawable(R.drawable.bbs_icon_hot);
            } else if ("顶".equals(title)) {
                drawable = context.getResources().getDrawable(R.drawable.bbs_icon_ding);
            } else if ("荐".equals(title)) {
                drawable = context.getResources().getDrawable(R.drawable.bbs_icon_recommended);
            } else if ("锁".equals(title)) {
                drawable = context.getResources().getDrawable(R.drawable.bbs_icon_lock);
            } else if ("抢".equals(title)) {
                drawable = context.getResources().getDrawable(R.drawable.bbs_icon_rob);
            } else if ("投".equals(title)) {
                drawable = context.getResources().getDrawable(R.drawable.bbs_icon_vote);
            } else if ("赏".equals(title)) {
                drawable = context.getResources().getDrawable(R.drawable.bbs_icon_admire);
            }
            viewHolder.tagIcon.setImageDrawable(drawable);
            viewHolder.tagIcon.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a recycled row may have shown an icon.
            viewHolder.tagIcon.setVisibility(View.GONE);
        }
        SpannableString spannablestring = highlightKeywords(
                content, highlightKeyword);
        viewHolder.contentText.setText(spannablestring);
        viewHolder.dataLayout.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Does not refresh the list, so the caller must notify the adapter for visible rows to pick up
     * the new terms.
     */
    public void setHighlightKeyword(String keyword) {
        if (keyword != null) {
            highlightKeyword = keyword;
        }
    }

    /**
     * Post search result view wrapper 
     */
    public final class SearchPostViewHolder {

        ImageView tagIcon;

        TextView contentText;

        TextView countText;

        TextView authorText;

        View dataLayout;
    
    }
}
