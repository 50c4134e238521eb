/*
 * Builds a two-by-two grid of picture ad tiles inside the holder's content container and fills it
 * from the section's SingleGameNavigateData. onBind creates a top row and a bottom row through
 * createRow, and each row appends two NavigateItemView tiles to items, so items ends up in
 * top-left, top-right, bottom-left, bottom-right order. bindContent relies on that order and on
 * both rows existing. Tile i shows ad i, gets exposure stat i, and receives an AdItemClickListener
 * carrying i. The exposure stats are then split by row for tracking.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.main.singlegame.view.NavigateItemView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameNavigateData;
import cn.brivovia.genericframework.util.IdGenerator;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class AdGridViewHolder extends BaseSingleGameHolder {
    private int padding;
    private int spacing;
    private LinearLayout topRow;
    private LinearLayout bottomRow;
    /**
     * Filled only by createRow; its order is the index that ties each tile to an ad and to a stat.
     */
    List<NavigateItemView> items = new ArrayList();

    public AdGridViewHolder(View root) {
        super(root);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        this.padding = (int) context.getResources().getDimension(R.dimen.size_10);
        this.spacing = (int) context.getResources().getDimension(R.dimen.size_5);
    }

    @Override
    public final void onBind() {
        super.onBind();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the full width and wraps
        // its tiles' height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        topRow = createRow(context, true);
        topRow.setLayoutParams(layoutParams);
        contentContainer.addView(topRow);
        bottomRow = createRow(context, false);
        bottomRow.setLayoutParams(layoutParams);
        contentContainer.addView(bottomRow);
    }

    @Override
    public final void bindContent() {
        SingleGameNavigateData singleGameNavigateData = (SingleGameNavigateData) gameData.data;
        AdTextPic adTextPic = singleGameNavigateData.gamePics;
        // With no ads the tiles are left as they are, but the exposure tracking below still runs.
        if (adTextPic != null && adTextPic.adms != null && adTextPic.adms.size() > 0) {
            List<Adm> adms = adTextPic.adms;
            int size = adms.size();
            int i = 0;
            for (NavigateItemView item : items) {
                // A tile with no ad at its index keeps its previous image, text and listener, for
                // example the fourth tile when only three ads exist, or a tile facing a null
                // entry. i still advances, so later tiles stay matched to their own ads.
                if (i < size && adms.get(i) != null) {
                    String imageUrl = adms.get(i).imageUrl;
                    String adWord = adms.get(i).adWord;
                    item.imageView.displayImageWithOptions(imageUrl, item.imageDisplayOptions);
                    item.textView.setText(adWord);
                    Stat stat = null;
                    // When the stat list is shorter than the ad list, the listener gets a null
                    // stat and skips its ad_click report.
                    if (i < singleGameNavigateData.gamePicExStat.size()) {
                        stat = singleGameNavigateData.gamePicExStat.get(i).stat;
                    }
                    item.setOnClickListener(new AdItemClickListener(this, adTextPic, i, stat));
                }
                i++;
            }
        }
        int statCount = singleGameNavigateData.gamePicExStat.size();
        ArrayList topStats = new ArrayList();
        // Stats 0 and 1 belong to the top row and all the rest to the bottom row. With 4 stats the
        // split is 0,1 and 2,3; with 2 or fewer, the bottom row gets no tracking call.
        for (int i = 0; i < Math.min(2, statCount); i++) {
            topStats.add(singleGameNavigateData.gamePicExStat.get(i));
        }
        trackExposure(topRow, topStats);
        if (statCount > 2) {
            ArrayList bottomStats = new ArrayList();
            for (int i = 2; i < statCount; i++) {
                bottomStats.add(singleGameNavigateData.gamePicExStat.get(i));
            }
            trackExposure(bottomRow, bottomStats);
        }
    }

    private LinearLayout createRow(Context context, boolean isTopRow) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 gives each tile half the row. The outer edge gets padding and the
        // inner edge gets spacing, so the gap between the tiles is twice spacing. Only the top row
        // gets a top margin; the bottom row sits under the top row's bottom margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams.setMargins(padding, isTopRow ? padding : 0, spacing, padding);
        NavigateItemView navigateItemView = new NavigateItemView(context);
        navigateItemView.setLayoutParams(layoutParams);
        items.add(navigateItemView);
        linearLayout.addView(navigateItemView);
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        rightLayoutParams.setMargins(spacing, isTopRow ? padding : 0, padding, padding);
        NavigateItemView rightItemView = new NavigateItemView(context);
        rightItemView.setLayoutParams(rightLayoutParams);
        items.add(rightItemView);
        linearLayout.addView(rightItemView);
        linearLayout.setId(IdGenerator.generateViewId());
        return linearLayout;
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        // Clicks routed here open the album list page and report position "1".
        return new AlbumListClickListener(this);
    }
}
