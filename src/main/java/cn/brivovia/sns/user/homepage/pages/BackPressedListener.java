/*
 * Forwards the dismissal of a RecordDialog to the edit fragment, and repeats its back press only
 * when the fragment's backPending flag is set.
 */
package cn.brivovia.sns.user.homepage.pages;

final class BackPressedListener implements RecordDialog.DismissListener {
    final UserInfoEditFragment fragment;

    BackPressedListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        if (this.fragment.backPending) {
            this.fragment.onBackPressed();
        }
    }
}
