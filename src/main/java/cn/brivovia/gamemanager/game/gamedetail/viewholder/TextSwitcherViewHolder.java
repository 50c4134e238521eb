/*
 * Drives a text switcher through a list of notices. setNotices shows the first title, and the
 * switcher's attach callback starts or stops a repeating main-thread task. That task advances a
 * shared index every three seconds and shows the next title, and current reads the same index for
 * taps.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.gamemanager.game.gamedetail.model.GameNotice;
import cn.brivovia.gamemanager.game.gamedetail.view.NGTextSwitcher;

import java.util.List;

/**
 * Shows a game's notices one after another in a text switcher while it is on screen.
 */
final class TextSwitcherViewHolder implements NGTextSwitcher.OnAttachListener, Runnable {
    /**
     * Delay in milliseconds between two notices.
     */
    private static final long INTERVAL = 3000L;
    final Context context;
    final NGTextSwitcher switcher;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<GameNotice> notices;
    /**
     * Position of the notice on screen; setNotices resets it and run advances it.
     */
    private int index;

    TextSwitcherViewHolder(NGTextSwitcher switcher) {
        this.switcher = switcher;
        this.context = switcher.getContext();
        switcher.setFactory(new TextSwitcherViewFactory(this));
        // Registers this object, so attach and detach of the switcher start and stop the rotation.
        switcher.attachListener = this;
    }

    void setNotices(List<GameNotice> notices) {
        this.notices = notices;
        this.index = 0;
        if (notices != null && !notices.isEmpty()) {
            switcher.setCurrentText(notices.get(0).title);
        }
    }

    GameNotice current() {
        // The modulo keeps the read in range: an index of 4 with 3 notices gives notice 1.
        return notices == null || notices.isEmpty() ? null : notices.get(index % notices.size());
    }

    @Override
    public void onVisibilityChanged(boolean attached) {
        // Pending runs are removed first, so repeated attaches never leave two rotation loops; on
        // detach nothing is reposted.
        handler.removeCallbacks(this);
        if (attached && notices != null && notices.size() > 1) {
            handler.postDelayed(this, INTERVAL);
        }
    }

    @Override
    public void run() {
        // With zero or one notice there is nothing to rotate, and the task stops without
        // reposting.
        if (notices == null || notices.size() < 2) {
            return;
        }
        // Wraps to the start: with 3 notices, index 2 becomes 0.
        index = (index + 1) % notices.size();
        switcher.setText(notices.get(index).title);
        // Reposts itself, so rotation continues until onVisibilityChanged removes the callback.
        handler.postDelayed(this, INTERVAL);
    }
}
