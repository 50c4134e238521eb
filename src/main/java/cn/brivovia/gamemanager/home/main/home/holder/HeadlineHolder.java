/*
 * Builds and binds a headline card whose content container holds a picture banner followed by word
 * headlines separated by divider lines. buildContent creates the child views from the word list's
 * count, and bindContent later fills them by position. So buildContent must run first, and its
 * list must be at least as long as the one being bound. Each bind with data reports exposure for
 * the whole container.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.home.main.home.view.BannerItemView;
import cn.brivovia.gamemanager.home.main.home.view.HeadlineView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.Headline;
import cn.brivovia.library.util.UiUtils;

import java.util.List;

/**
 * 头条卡片：一张图片 banner，下面是文字头条列表。
 */
public final class HeadlineHolder extends IndexItemHolder {

    /**
     * Created in buildContent as the container's first child. bindContent hides it when the
     * headline has no picture ad.
     */
    BannerItemView picView;
    /**
     * Taken from the headline in bindContent and handed to reportExposure.
     */
    private List<ExposureStat> exposureStats;

    public HeadlineHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void buildContent() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        picView = new BannerItemView(context);
        picView.setLayoutParams(lp);
        contentContainer.addView(picView);
        // 添加字头条
        Headline headline = (Headline) indexData.data;
        if (headline != null) {
            List<Adm> wordAdms = headline.getHeadlinesWordAdms();
            if (wordAdms != null) {
                int count = wordAdms.size();
                for (int i = 0; i < count; i++) {
                    HeadlineView headlineView = new HeadlineView(context);
                    headlineView.setLayoutParams(lp);
                    contentContainer.addView(headlineView);
                    // A divider follows every headline except the last, so n headlines take 2n - 1
                    // children after the banner. For 3 headlines the children are: banner,
                    // headline, divider, headline, divider, headline.
                    if (i != count - 1) {
                        contentContainer.addView(UiUtils.createDividerLine(context));
                    }
                }
            }
        }
    }

    @Override
    public final void bindContent() {
        Headline headline = (Headline) indexData.data;
        if (headline != null) {
            exposureStats = headline.exposureStats;
            final Adm picAdm = headline.getHeadlinesPicAdm();
            if (picAdm != null) {
                picView.bindData(picAdm.imageUrl, picAdm.adWord);
                picView.setOnClickListener(new HeadlinePicClickListener(this, picAdm));
                picView.setVisibility(View.VISIBLE);
            } else {
                picView.setVisibility(View.GONE);
            }
            // 头条文本
            final List<Adm> wordAdms = headline.getHeadlinesWordAdms();
            if (wordAdms != null && wordAdms.size() > 0) {
                contentContainer.setVisibility(View.VISIBLE);
                int count = wordAdms.size();
                for (int i = 0; i < count; i++) {
                    // Headline i sits at child 2i + 1 because the banner occupies child 0 and
                    // dividers fill the even slots after it. For example, headline 2 is child 5.
                    HeadlineView headlineView = (HeadlineView) contentContainer.getChildAt(2 * i + 1);
                    Adm adm = wordAdms.get(i);
                    String text = adm.adWord;
                    String tag = adm.p1;
                    headlineView.titleView.setText(text);
                    headlineView.labelView.setText(tag);
                    // Label color and background cycle through three entries by i % 3, so the
                    // fourth headline (i = 3) reuses the first style.
                    headlineView.labelView.setTextColor(headlineView.getResources().getColor(headlineView.circleColors[i % 3]));
                    headlineView.labelView.setBackgroundResource(headlineView.backgroundResources[i % 3]);
                    headlineView.setOnClickListener(new HeadlineWordClickListener(this, adm, i));
                }
            } else {
                // The banner is a child of this container, so the container stays visible while
                // a banner exists, even with an empty or missing word list.
                contentContainer.setVisibility(picAdm != null ? View.VISIBLE : View.GONE);
            }
            // This is reached only with a non-null headline, so a card without data reports no
            // exposure.
            reportExposure(contentContainer, exposureStats);
        }
    }
}
