/*
 * Base view holder for one section of a single-game list. The constructor looks up an optional
 * header with its title and icon, plus two content containers, from the item layout. Subclasses
 * build their child views in onBind. bindHeader then fills the header from gameData and hands off
 * to bindContent, and the bound flag turns later calls into no-ops. A subclass that returns a
 * listener from createClickListener gets a visible, tappable header icon. trackExposure sends
 * exposure data to exposureTracker when one is set.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.main.exposure.ExposureListener;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;

import java.util.List;

import jiuyou.lt.R;

public abstract class BaseSingleGameHolder extends RecyclerView.ViewHolder {
    /**
     * Set from outside; when null, trackExposure reports nothing.
     */
    public ExposureListener exposureTracker;
    /**
     * Must be set before bindHeader runs, since it and bindContent read it without a null check.
     */
    public SingleGameData gameData;
    protected Context context;
    protected View headerLayout;
    protected View headerIcon;
    protected TextView headerTitle;
    protected LinearLayout contentContainer;
    protected LinearLayout baseContainer;
    /**
     * Set after the first full bind; while true, bindHeader skips both header and content binding.
     */
    public boolean bound = false;

    public BaseSingleGameHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        headerLayout = itemView.findViewById(R.id.headerLayout);
        // The header's children are looked up only when the layout has a headerLayout, so
        // headerIcon and headerTitle stay null otherwise.
        if (headerLayout != null) {
            headerIcon = headerLayout.findViewById(R.id.ivRight);
            headerTitle = (TextView) headerLayout.findViewById(R.id.tvTitle);
        }
        contentContainer = (LinearLayout) itemView.findViewById(R.id.index_item_content_container);
        baseContainer = (LinearLayout) itemView.findViewById(R.id.index_item_base_container);
    }

    private void setHeaderVisible(boolean visible) {
        if (headerLayout != null) {
            headerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setHeaderIconVisible(boolean visible) {
        if (headerIcon != null) {
            headerIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 绑定基本view, 即标题
     */
    public final void bindHeader() {
        if (bound) {
            return;
        }
        // A null or empty title hides the whole header. A non-empty title shows it and lets
        // createClickListener decide whether the icon appears and whether the header reacts to
        // taps.
        if (!TextUtils.isEmpty(gameData.title)) {
            setHeaderVisible(true);
            headerTitle.setText(gameData.title);
            View.OnClickListener listener = createClickListener();
            if (listener != null) {
                setHeaderIconVisible(true);
                headerLayout.setOnClickListener(listener);
            } else {
                setHeaderIconVisible(false);
            }
        } else {
            setHeaderVisible(false);
        }
        // Content is bound after the header and before bound is set, so an exception here leaves
        // bound false and the next call repeats both steps.
        bindContent();
        bound = true;
    }

    /**
     * Returning null, as here, hides the header icon and leaves the header without a click
     * listener.
     */
    protected View.OnClickListener createClickListener() {
        return null;
    }

    public abstract void bindContent();

    public void onRecycle() {
    }

    public void onAppear() {

    }

    public void onBind() {

    }

    /**
     * Reports the given view together with this holder's root view and its current layout
     * position.
     */
    protected final void trackExposure(View itemView, List<ExposureStat> exposureStats) {
        if (exposureTracker != null) {
            exposureTracker.onExposure(itemView, this.itemView, getLayoutPosition(), exposureStats);
        }
    }
}
