/*
 * A ListView that remembers its header views so it can show them while the list is attached and
 * set them to GONE after it detaches.
 */
package cn.brivovia.library.imageloader;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import cn.brivovia.library.stat.log.StatLogger;

public class NGListView extends ListView {

    /**
     * Every add and remove is mirrored here; because this is a set, adding the same header twice
     * keeps one entry.
     */
    private Set<View> headerViews = new HashSet<View>();

    public NGListView(Context context) {
        super(context);
    }

    public NGListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NGListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NGListView(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
        headerViews.add(v);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        super.addHeaderView(v, data, isSelectable);
        headerViews.add(v);
    }

    @Override
    public boolean removeHeaderView(View v) {
        // The view leaves the set before super runs, whatever super then returns.
        headerViews.remove(v);
        return super.removeHeaderView(v);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Null entries are skipped; each remembered header is made visible again, undoing the GONE
        // set on detach.
        for (View v : headerViews) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // An IllegalArgumentException from the superclass detach is logged and swallowed, so the
        // headers are still hidden afterwards.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            StatLogger.error(e);
        }

        for (View v : headerViews) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }
}
