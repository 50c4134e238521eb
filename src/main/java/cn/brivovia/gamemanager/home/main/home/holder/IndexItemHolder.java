/*
 * Base for the index card view holders. The constructor finds the shared header and container
 * views once, and bindData shows or hides the header from indexData.title before calling the
 * subclass's bindContent. The bound flag makes bindData run once until a caller resets it.
 * reportExposure forwards a card's exposure stats to an optional listener.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.main.exposure.ExposureListener;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;

import java.util.List;

import jiuyou.lt.R;

public abstract class IndexItemHolder extends RecyclerView.ViewHolder {
    public IndexData indexData;
    public ExposureListener exposureListener;
    /**
     * Set only after bindContent returns, so a bind that throws leaves it false and a later
     * bindData call retries.
     */
    public boolean bound = false;
    protected Context context;
    protected View headerLayout;
    protected View rightIcon;
    protected TextView titleView;
    protected LinearLayout contentContainer;
    protected LinearLayout baseContainer;

    public IndexItemHolder(View view) {
        super(view);
        this.context = view.getContext();
        // Each lookup yields null when the layout lacks that id. rightIcon and titleView stay null
        // when there is no header layout.
        headerLayout = view.findViewById(R.id.headerLayout);
        if (headerLayout != null) {
            rightIcon = headerLayout.findViewById(R.id.ivRight);
            titleView = (TextView) headerLayout.findViewById(R.id.tvTitle);
        }
        contentContainer = (LinearLayout) view.findViewById(R.id.index_item_content_container);
        baseContainer = (LinearLayout) view.findViewById(R.id.index_item_base_container);
    }

    private void setHeaderVisible(boolean headerVisibility) {
        if (headerLayout != null) {
            headerLayout.setVisibility(headerVisibility ? View.VISIBLE : View.GONE);
        }
    }

    private void setRightIconVisible(boolean rightIconVisibility) {
        if (rightIcon != null) {
            rightIcon.setVisibility(rightIconVisibility ? View.VISIBLE : View.GONE);
        }
    }

    public final void bindData() {
        if (bound) {
            return;
        }
        // 绑定 header
        final View.OnClickListener listener;
        // The header shows only when indexData is non-null and has a non-empty title. bindContent
        // still runs when indexData is null, so subclasses that read indexData.data need it set
        // beforehand.
        if (indexData != null && !TextUtils.isEmpty(indexData.title)) {
            setHeaderVisible(true);
            titleView.setText(indexData.title);
            listener = createClickListener();
            // With the default createClickListener returning null, the right icon is hidden and no
            // header click is installed.
            if (listener != null) {
                setRightIconVisible(true);
                headerLayout.setOnClickListener(listener);
            } else {
                setRightIconVisible(false);
            }
        } else {
            setHeaderVisible(false);
        }
        bindContent();
        bound = true;
    }

    /**
     * 子类可按需覆盖，默认空实现。
     */
    public void onAttach() {

    }

    public void onDetach() {

    }

    public void buildContent() {

    }

    public abstract void bindContent();

    protected View.OnClickListener createClickListener() {
        return null;
    }

    protected final void reportExposure(View contentView, List<ExposureStat> stats) {
        if (exposureListener != null) {
            // Passes the content view, the whole card view and the card's current layout position.
            // Without a listener nothing is reported.
            exposureListener.onExposure(contentView, this.itemView, getLayoutPosition(), stats);
        }
    }
}
