/*
 * Shows the topic section as a list of GameTipoffView items. buildContent runs once when the
 * holder is created and adds one item per topic, with a divider between neighbours, so the content
 * children alternate between item and divider. bindContent then walks the topics again, reads the
 * item views at even indexes, and fills in the title, an icon-prefixed summary, the image and a
 * per-topic click listener. createClickListener supplies a MoreTopicClickListener for the
 * section's "more" action.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.main.home.view.GameTipoffView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexTopicData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.Topic;
import cn.brivovia.library.util.UiUtils;

import jiuyou.lt.R;

/**
 * 首页 - 爆料版 holder
 */
public final class TopicViewHolder extends IndexItemHolder {

    public TopicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return new MoreTopicClickListener(this);
    }

    @Override
    public void buildContent() {
        super.buildContent();
        IndexTopicData dataContent = (IndexTopicData) indexData.data;
        // A null topic list leaves the content empty; bindContent checks the same field and then
        // does nothing.
        if (dataContent.topicList != null) {
            int count = dataContent.topicList.size();
            LinearLayout.LayoutParams childParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < count; i++) {
                GameTipoffView childContainer = new GameTipoffView(context);
                childContainer.setLayoutParams(childParams);

                contentContainer.addView(childContainer);
                // No divider follows the last item: three topics give five children (item,
                // divider, item, divider, item).
                if (i != count - 1) {
                    contentContainer.addView(UiUtils.createDividerLine(context));
                }
            }
        }
    }

    @Override
    public void bindContent() {
        IndexTopicData dataContent = (IndexTopicData) indexData.data;
        // The list must not be longer than it was in buildContent, because the item views are
        // built only then.
        if (dataContent.topicList != null && dataContent.topicList.size() > 0) {
            int count = dataContent.topicList.size();
            for (int i = 0; i < count; i++) {
                Topic topic = dataContent.topicList.get(i);
                // Falls back to logourl when imgUrl is null or empty.
                String imgUrl = TextUtils.isEmpty(topic.imgUrl) ? topic.logourl : topic.imgUrl;
                // Item views sit at even indexes because of the dividers, so topic 2 is child 4.
                GameTipoffView childContainer = (GameTipoffView) contentContainer.getChildAt(i * 2);
                String title = topic.title;
                String content = topic.summary;
                String type = topic.tag;
                childContainer.title.setText(title);

                TextView contentTextView = childContainer.content;
                // picTag goes in front of the summary so that an image span can cover exactly
                // those characters.
                String tipContentPrefix = new StringBuilder()
                        .append(GameTipoffView.picTag)
                        .append("  ")
                        .append(content)
                        .toString();
                // toHalfWidth runs before the span is attached, so the span range below is counted
                // on the converted text.
                SpannableString contentSpan = new SpannableString(GameTipoffView.toHalfWidth(tipContentPrefix));
                Drawable drawable;
                // The tag picks the icon: pic, video and album each have their own, and any other
                // tag uses the pic icon.
                if ("pic".equals(type)) {
                    drawable = childContainer.getResources().getDrawable(R.drawable.icon_pic);
                } else if ("video".equals(type)) {
                    drawable = childContainer.getResources().getDrawable(R.drawable.icon_video);
                } else if ("album".equals(type)) {
                    drawable = childContainer.getResources().getDrawable(R.drawable.icon_topic);
                } else {
                    drawable = childContainer.getResources().getDrawable(R.drawable.icon_pic);
                }
                // The ImageSpan draws the icon within these bounds, taken from the item view's
                // titleMaxLength and contentMaxLength fields.
                drawable.setBounds(0, 0, childContainer.titleMaxLength, childContainer.contentMaxLength);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // The span replaces the picTag characters with the icon; the two spaces after it
                // stay as text between the icon and the summary.
                contentSpan.setSpan(imageSpan, 0, GameTipoffView.picTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                contentTextView.setText(contentSpan);

                childContainer.icon.displayImageWithOptions(imgUrl, childContainer.imageOptions);
                childContainer.setOnClickListener(new TopicItemClickListener(this, topic, i));
            }
        }
    }
}
