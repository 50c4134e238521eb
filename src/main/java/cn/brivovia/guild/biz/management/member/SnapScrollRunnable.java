/*
 * Holds a list position and, when run, scrolls the fragment's horizontal list to a step boundary
 * rounded from that position.
 */
package cn.brivovia.guild.biz.management.member;

final class SnapScrollRunnable implements Runnable {
    final MemberManagementFragment fragment;
    final int position;

    SnapScrollRunnable(MemberManagementFragment memberManagementFragment, int i) {
        this.fragment = memberManagementFragment;
        this.position = i;
    }

    // Snaps to the nearest multiple of SNAP_STEP.
    @Override
    public final void run() {
        // Remainders above half a step round up and all others round down, so a tie goes down.
        // With a step of 10, position 26 leaves 6 and snaps to 30, while 25 leaves 5 and snaps to
        // 20.
        if (this.position % MemberManagementFragment.SNAP_STEP > MemberManagementFragment.SNAP_STEP >> 1) {
            this.fragment.horizontalList.snapTo((this.position / MemberManagementFragment.SNAP_STEP + 1) * MemberManagementFragment.SNAP_STEP);
        } else {
            this.fragment.horizontalList.snapTo((this.position / MemberManagementFragment.SNAP_STEP) * MemberManagementFragment.SNAP_STEP);
        }
    }
}
