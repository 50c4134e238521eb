/*
 * Lays out the game list section as rows of up to four game tiles, with divider lines between
 * rows. It then binds each tile to its download wrapper and tracks exposure per row. onBind builds
 * all tiles in one pass and, in the same pass, slices exposureStats into one list per row.
 * bindContent and refreshStats index itemViews with the same flat index as dataWrapperList, so
 * both depend on onBind having run on the same data.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.home.main.home.view.VerticalGameItemView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.util.IdGenerator;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class GameListViewHolder extends BaseSingleGameHolder {
    /**
     * Kept in row-major order: tile i shows dataWrapperList entry i.
     */
    private List<VerticalGameItemView> itemViews = new ArrayList<VerticalGameItemView>();
    /**
     * Entry k holds the exposure stats for the k-th row.
     */
    private List<ArrayList<ExposureStat>> exposureStatLists = new ArrayList<ArrayList<ExposureStat>>();
    IndexGameListData gameListData;
    Navigator pageManager = Framework.getInstance().getNavigator();

    public GameListViewHolder(View root) {
        super(root);
    }

    @Override
    public final void onBind() {
        super.onBind();
        gameListData = (IndexGameListData) gameData.data;
        // Flat index of the current row's first game, used to pick that row's stats.
        int rowStart = 0;
        // rows of up to four games, separated by divider lines
        for (int size = gameListData.dataWrapperList.size(); size > 0; size -= Math
                .min(size, 4)) {
            // Each pass takes at most four games. For example, 10 games give rows of 4, 4 and 2,
            // as size falls from 10 to 6 to 2 to 0.
            int min = Math
                    .min(size, 4);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    -1, -2);
            LinearLayout helpTabLayout = new LinearLayout(context);
            helpTabLayout.setId(IdGenerator.generateViewId());
            helpTabLayout.setLayoutParams(layoutParams);
            helpTabLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentContainer.addView(helpTabLayout);
            // One weighted LayoutParams is shared by all tiles of a row, so the tiles of a short
            // last row come out wider; with two tiles, each takes half.
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                    0, -2, 1.0f);
            for (int column = 0; column < min; column++) {
                VerticalGameItemView gameItemView = new VerticalGameItemView(context);
                gameItemView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.margin_14dp));
                ((ViewGroup.MarginLayoutParams) gameItemView.findViewById(R.id.ivAppIcon).getLayoutParams()).topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_14dp);
                gameItemView.setLayoutParams(itemLayoutParams);
                helpTabLayout.addView(gameItemView);
                itemViews.add(gameItemView);
            }
            ArrayList<ExposureStat> rowStats = new ArrayList<ExposureStat>();
            for (int column = 0; column < min; column++) {
                // exposureStats must hold at least as many entries as dataWrapperList, otherwise
                // get throws.
                rowStats.add(gameListData.exposureStats.get(column + rowStart));
            }
            this.exposureStatLists.add(rowStats);
            rowStart += min;
            // A divider goes only between rows, never after the last row.
            if (size - min > 0) {
                contentContainer.addView(UiUtils.createDividerLine(context));
            }
        }
    }

    @Override
    public final void bindContent() {
        int rowIndex = 0;
        int size = gameListData.dataWrapperList.size();
        // The loop runs over dataWrapperList's size, so itemViews must be at least that long.
        for (int i = 0; i < size; i++) {
            VerticalGameItemView itemView = itemViews.get(i);
            DownLoadItemDataWrapper downLoadItemDataWrapper = gameListData.dataWrapperList.get(i);
            itemView.bindData(downLoadItemDataWrapper);
            itemView.setOnClickListener(new GameItemClickListener(this, i));
            itemView.actionButton.setOnClickListener(new GameDownloadClickListener(this, downLoadItemDataWrapper, i));
        }
        // Children whose id is R.id.divider are skipped, so the k-th remaining child, a row, is
        // tracked with the k-th stat list.
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View childAt = contentContainer.getChildAt(i);
            if (childAt.getId() != R.id.divider) {
                trackExposure(childAt, exposureStatLists.get(rowIndex));
                rowIndex++;
            }
        }
    }

    /**
     * Rebinds only the download buttons, leaving the item views, listeners and exposure tracking
     * as they are.
     */
    public final void refreshStats() {
        int size = gameListData.dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            itemViews.get(i).bindDownloadButton(gameListData.dataWrapperList.get(i));
        }
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        // The returned WorthClickListener opens /collection/worth.html and reports position "1".
        return new WorthClickListener(this);
    }
}
