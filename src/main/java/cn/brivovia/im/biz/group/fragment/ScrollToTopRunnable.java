package cn.brivovia.im.biz.group.fragment;

/**
 * Scrolls the fragment's scroll view fully to the top when run.
 */
final class ScrollToTopRunnable implements Runnable {
    final GuildBusinessCardFragment fragment;

    ScrollToTopRunnable(GuildBusinessCardFragment guildBusinessCardFragment) {
        this.fragment = guildBusinessCardFragment;
    }

    @Override
    public final void run() {
        // 33 is View.FOCUS_UP
        this.fragment.scrollView.fullScroll(33);
    }
}
