/*
 * Renders a vertical list of entrance tiles from EntranceListInfo, each opening a jump URL on tap.
 * buildContent creates one tile per entry with a spacer view between tiles, and stores each spacer
 * as the tag of the tile above it. bindContent shows or hides each tile and its spacer by the
 * entry's start and end time, then fills in the image, title and guide text. The last visible
 * tile's spacer is hidden afterwards so no gap trails the list.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.home.main.home.view.EntranceItemView;
import cn.brivovia.gamemanager.home.main.model.pojo.EntranceItemInfo;
import cn.brivovia.gamemanager.home.main.model.pojo.EntranceListInfo;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.sns.feed.actions.FeedUtils;

import java.util.ArrayList;

import jiuyou.lt.R;

public final class EntranceListHolder extends IndexItemHolder  {
    /**
     * Holds the tiles in entry order so bindContent can pair them with list entries by index.
     */
    private ArrayList<EntranceItemView> itemViews = new ArrayList<EntranceItemView>();

    public EntranceListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void buildContent() {
        EntranceListInfo entranceListInfo = (EntranceListInfo) indexData.data;
        if (entranceListInfo == null || entranceListInfo.getList() == null) return;
        int count = entranceListInfo.getList().size();
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
        for (int i = 0; i < count; i++) {
            EntranceItemView itemView = new EntranceItemView(context);
            itemView.setBackgroundResource(R.drawable.panel_stroke);
            contentContainer.addView(itemView, itemParams);
            itemViews.add(itemView);
            // The last tile gets no spacer, so its tag stays null.
            if (i != count - 1) {
                View divider = new View(context);
                LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin);
                contentContainer.addView(divider, dParams);
                itemView.setTag(divider);
            }
        }
    }

    @Override
    public final void bindContent() {
        EntranceListInfo entranceListInfo = (EntranceListInfo) indexData.data;
        if (entranceListInfo == null || entranceListInfo.getList() == null || entranceListInfo.getList().size() <= 0)
            return;
        // Bounded by both sizes so that a list longer than the tiles built earlier cannot index
        // past itemViews.
        int count = Math.min(entranceListInfo.getList().size(), itemViews.size());
        // 最后一个可见项后面的分隔条
        View noCareView = null;
        for (int i = 0; i < count; i++) {
            final EntranceItemInfo itemInfo = (EntranceItemInfo) entranceListInfo.getList().get(i);
            EntranceItemView itemView = itemViews.get(i);
            boolean timeIsLegal = false;
            View divider = null;
            if (itemView.getTag() != null) {
                divider = (View) itemView.getTag();
            }
            boolean startEmpty = TextUtils.isEmpty(itemInfo.getStartTime());
            boolean endEmpty = TextUtils.isEmpty(itemInfo.getEndTime());
            // An entry with no times is always shown. With only one time, the matching
            // TimeFormatUtils check decides; with both, the entry shows only inside the period.
            if (startEmpty && endEmpty) {
                timeIsLegal = true;
            } else if (!startEmpty && endEmpty) {
                timeIsLegal = TimeFormatUtils.isAfterNow(itemInfo.getStartTime());
            } else if (startEmpty && !endEmpty) {
                timeIsLegal = TimeFormatUtils.isBeforeNow(itemInfo.getEndTime());
            } else {
                timeIsLegal = TimeFormatUtils.isWithinPeriod(itemInfo.getStartTime(), itemInfo.getEndTime());
            }
            if (timeIsLegal) {
                itemView.setVisibility(View.VISIBLE);
                if (divider != null) {
                    divider.setVisibility(View.VISIBLE);
                }
                // Remembers the spacer of the latest visible tile; for the last tile this is null,
                // so nothing is hidden when the last tile is visible.
                noCareView = divider;
            } else {
                itemView.setVisibility(View.GONE);
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
                // Hidden tiles skip binding and keep whatever image, text and listener they had
                // before.
                continue;
            }
            String imgUrl = itemInfo.getImageUrl();
            itemView.image.displayImageWithOptions(imgUrl, ImageOptions.defaultPicOptions(4));
            itemView.title.setText(itemInfo.getTitle());
            itemView.content.setText(itemInfo.getGuideText());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For entries that need login, opening the URL waits until
                    // FeedUtils.runAfterLogin runs the runnable.
                    if (itemInfo.getNeedLogin()) {
                        Runnable broadcastRunnable = new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.openUrl(itemInfo.getJumpUrl());
                            }
                        };
                        FeedUtils.runAfterLogin(broadcastRunnable);
                    } else {
                        AppUtils.openUrl(itemInfo.getJumpUrl());
                    }
                    // Sent on every tap of an entry that has a stat id, whether or not login was
                    // needed.
                    if (!TextUtils.isEmpty(itemInfo.getStatId())) {
                        StatSender.sendStat("index", itemInfo.getStatId(), null, null, null);
                    }
                }
            });
        }
        // Example: with three tiles where the third is hidden, the second tile's spacer is hidden
        // here so the list ends flush.
        if (noCareView != null) {
            noCareView.setVisibility(View.GONE);
        }
    }
}
