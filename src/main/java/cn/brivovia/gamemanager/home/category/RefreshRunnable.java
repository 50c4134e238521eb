/*
 * Redraws the fragment's tag and rank views when run. The redraw is skipped if the fragment is no
 * longer added to its activity.
 */
package cn.brivovia.gamemanager.home.category;

final class RefreshRunnable implements Runnable {

	final /* synthetic */ TagClickListener owner;

	RefreshRunnable(TagClickListener owner) {
		this.owner = owner;
	}

	public final void run() {
        if (owner.fragment.isAdded()) {
            owner.fragment.refreshTagView();
            owner.fragment.refreshRankView();
        }
    }
}
