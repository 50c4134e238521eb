/*
 * Routes the gallery menu's back event to ForumEditFragment.onBackConfirmed and returns true, so
 * the caller treats the back press as consumed.
 */
package cn.brivovia.gamemanager.forum.fragment;

final class BackPressListener implements GalleryMenuFragment.OnBackListener {

    final ForumEditFragment fragment;

    BackPressListener(ForumEditFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public boolean onBack() {
        fragment.onBackConfirmed();
        return true;
    }
}
