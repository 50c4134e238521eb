/*
 * Renders favorited articles as list rows, each with a title, an optional logo image and a summary
 * led by a small type icon. getView inflates a row once and keeps its three child views in an
 * ArticleViewHolder stored in the view's tag, so recycled rows skip the lookups. The summary is
 * built as a fixed placeholder followed by the article text and converted to half-width
 * characters. An ImageSpan then covers the placeholder, so the icon chosen from the item's tag is
 * drawn in its place.
 */
package cn.brivovia.sns.favorite.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.sns.favorite.model.pojo.ArticleFavoriteInfo;

import jiuyou.lt.R;

public final class ArticleFavoriteAdapter extends BaseListAdapter<ArticleFavoriteInfo> {

    /**
     * Pixel bounds given to the type icon drawable before it is wrapped in an ImageSpan; both
     * values are fixed here.
     */
    private int iconWidth = 30;
    private int iconHeight = 24;

    private Context adapterContext;

    public ArticleFavoriteAdapter(Context context) {
        super(context);
        adapterContext = context;
    }

    private ArticleFavoriteInfo getArticle(int position) {
        return (ArticleFavoriteInfo) super.getItem(position);
    }

    /*
     * (non-Javadoc)
     * @see cn.brivovia.guild.biz.common.adapter.BaseListAdapter#getItem(int)
     */
    @Override
    public final ArticleFavoriteInfo getItem(int position) {
        return getArticle(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a holder, so every row that reaches the next line has
        // one in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.favorite_new_item_layout, null);
            ArticleViewHolder vh = new ArticleViewHolder(convertView);
            convertView.setTag(vh);
        }

        ArticleViewHolder vh = (ArticleViewHolder) convertView.getTag();
        ArticleFavoriteInfo info = getArticle(position);
        if (info != null) {
            vh.title.setText(info.title);
            TextView summaryView = vh.summary;
            StringBuilder builder = new StringBuilder();
            // toHalfWidth swaps characters one for one and leaves ASCII untouched, so after
            // conversion the placeholder still sits at indices 0 to 4 and the span can use this
            // fixed length.
            int imageLen = 5;//"[pic]"的长度
            builder.append("[pic]").append("  ").append(info.summary);
            String summaryHelfWidth = toHalfWidth(builder.toString());
            SpannableString spannableString = new SpannableString(summaryHelfWidth);
            Drawable picDrawable;
            String type = info.tag;
            // An unrecognised or null tag falls through to the same icon as "pic".
            if ("pic".equals(type)) {
                picDrawable = adapterContext.getResources().getDrawable(R.drawable.icon_pic);
            } else if ("video".equals(type)) {
                picDrawable = adapterContext.getResources().getDrawable(R.drawable.icon_video);
            } else if ("album".equals(type)) {
                picDrawable = adapterContext.getResources().getDrawable(R.drawable.icon_topic);
            } else {
                picDrawable = adapterContext.getResources().getDrawable(R.drawable.icon_pic);
            }

            picDrawable.setBounds(0, 0, iconWidth, iconHeight);
            ImageSpan span = new ImageSpan(picDrawable, ImageSpan.ALIGN_BASELINE);
            // INCLUSIVE_EXCLUSIVE over 0..5 replaces exactly the placeholder with the icon, and
            // the two spaces after it remain as a gap before the text.
            spannableString.setSpan(span, 0, imageLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            summaryView.setText(spannableString);

            NGImageView imageView = vh.icon;
            String imageUrl = info.logoUrl;
            // A null or empty URL hides the logo; VISIBLE is set explicitly because a recycled row
            // may have been hidden for an earlier item.
            if (!TextUtils.isEmpty(imageUrl)) {
                imageView.displayImageWithOptions(imageUrl, ImageOptions.defaultIconOptionsTiled());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * 全角字符变半角字符
     *
     * @param input 带全角字符的字符串
     */
    private static String toHalfWidth(String input) {
        if (!TextUtils.isEmpty(input)) {
            char c[] = input.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] == '\u3000') {
                    c[i] = ' ';
                } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                    c[i] = (char) (c[i] - 65248);

                }

            }
            input = new String(c);
        }

        return input;
    }

    /**
     * Holds the row's child views so that getView does not repeat findViewById on recycled rows.
     */
    private static final class ArticleViewHolder {
        public NGImageView icon;
        public TextView title;
        public TextView summary;

        public ArticleViewHolder(View view) {
            icon = view.findViewById(R.id.iv_icon);
            title = view.findViewById(R.id.tx_title);
            summary = view.findViewById(R.id.tx_summary);
        }
    }

}
