/*
 * Concrete game-list section. Each row opens a game's detail page when tapped, and its action
 * button goes through the download button helper. Both the header and a "more" footer open the
 * category ranking page. addFooter, run at the end of onBind, adds a divider and a centred footer.
 * bindItems then wires each row and the footer, and createClickListener gives the header its
 * listener.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.UiUtils;

import java.util.List;

import jiuyou.lt.R;

public final class SingleGameListHolder extends GameListHolder {
    /**
     * Field initialisers run after the base constructor has set context, so this resource lookup
     * has a context to use.
     */
    int padding = (int) context.getResources().getDimension(R.dimen.size_10);
    int drawablePadding = (int) context.getResources().getDimension(R.dimen.size_5);
    /**
     * Stays null until addFooter runs from onBind.
     */
    private FrameLayout moreContainer;

    public SingleGameListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void addFooter() {
        LinearLayout.LayoutParams pv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pv.gravity = Gravity.CENTER;
        moreContainer = new FrameLayout(context);
        moreContainer.setLayoutParams(pv);
        FrameLayout.LayoutParams from = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        from.gravity = Gravity.CENTER;
        TextView more = new TextView(context);
        more.setGravity(Gravity.CENTER);
        more.setText(context.getResources().getString(R.string.more_game_text));
        more.setLayoutParams(from);
        more.setTextSize(14);
        more.setTextColor(context.getResources().getColor(R.color.color_333333));
        more.setPadding(0, padding, 0, padding);
        more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.home_icon_arrow, 0);
        more.setCompoundDrawablePadding(drawablePadding);
        // The footer goes into baseContainer, not contentContainer, so the children that bindItems
        // and refreshItems fetch by index are only game rows.
        baseContainer.addView(UiUtils.createDivider(context));
        moreContainer.addView(more);
        baseContainer.addView(moreContainer);
    }

    @Override
    public final void bindItems(List<DownLoadItemDataWrapper> games) {
        int size = games.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper item = games.get(i);
            HorizontalGameItemView itemView = (HorizontalGameItemView) contentContainer.getChildAt(i);
            // Only the last row gets true.
            itemView.bindItem(i == size - 1, item);
            itemView.setOnClickListener(new GameClickListener(this, item, i));
            itemView.actionButton.setOnClickListener(new GameStatClickListener(this, item, i));
        }
        // Covers the case where addFooter has not yet created the footer.
        if (moreContainer != null) {
            moreContainer.setOnClickListener(new MoreCountClickListener(this, size));
        }
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        // A non-null listener makes bindHeader show the header icon and send header taps here.
        return new MoreClickListener(this);
    }
}
