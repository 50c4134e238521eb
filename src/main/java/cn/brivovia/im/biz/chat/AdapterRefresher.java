/*
 * Refreshes the chat panel's list adapter when run, and does nothing while the panel has no
 * adapter yet.
 */
package cn.brivovia.im.biz.chat;

final class AdapterRefresher implements Runnable {
    final ChatPanel owner;

    AdapterRefresher(ChatPanel chatPanel) {
        this.owner = chatPanel;
    }

    @Override
    public final void run() {
        if (this.owner.adapter != null) {
            this.owner.adapter.notifyDataSetChanged();
        }
    }
}
