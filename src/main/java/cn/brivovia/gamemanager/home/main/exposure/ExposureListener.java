package cn.brivovia.gamemanager.home.main.exposure;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.library.stat.StatSender;

/**
 * Sends the exposure stats of a list's blocks once each, when a block is seen on screen: at
 * once when a holder reports it and it is visible, and again on each scroll or checkExposure.
 */
public class ExposureListener extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;
    private final List<Entry> entries = new ArrayList<Entry>();

    private static final class Entry {
        View contentView;
        List<ExposureStat> stats;
    }

    public ExposureListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
    }

    /**
     * A holder's block: contentView in itemView at position, with its stats.
     */
    public void onExposure(View contentView, View itemView, int position, List<ExposureStat> stats) {
        if (contentView == null || stats == null) {
            return;
        }
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).contentView == contentView) {
                entries.remove(i);
            }
        }
        Entry entry = new Entry();
        entry.contentView = contentView;
        entry.stats = stats;
        entries.add(entry);
        send(entry);
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        checkExposure();
    }

    /**
     * Sends the stats of every visible block not yet sent.
     */
    public void checkExposure() {
        for (Entry entry : entries) {
            send(entry);
        }
    }

    /**
     * Forgets the blocks, so a reloaded list is counted again.
     */
    public void reset() {
        entries.clear();
    }

    private void send(Entry entry) {
        Rect rect = new Rect();
        if (!entry.contentView.isShown() || !entry.contentView.getGlobalVisibleRect(rect)) {
            return;
        }
        for (ExposureStat stat : entry.stats) {
            if (stat != null && !stat.exposed && stat.stat != null) {
                stat.exposed = true;
                StatSender.sendPojoStat(stat.stat);
            }
        }
    }
}
