/*
 * Handles clicks on the authority toggle button. It builds a 200 ms integer animator between zero
 * and the header's stored panel height, attaches the height and start/end listeners, and starts
 * it. It also records a stat when the click opens the panel.
 */
package cn.brivovia.gamemanager.forum.view;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class AuthorityToggleListener implements View.OnClickListener {

    final PostsHeaderHolder header;

    AuthorityToggleListener(PostsHeaderHolder header) {
        this.header = header;
    }

    @Override
    public final void onClick(View view) {
        PostsHeaderHolder header = this.header;
        // The direction comes from the current flag: a collapsed panel animates from 0 to
        // authorityViewHeight, and an expanded one from authorityViewHeight to 0.
        ValueAnimator mAuthorityViewAnimator = ValueAnimator.ofInt(new int[] {
                header.authorityExpanded ? header.authorityViewHeight : 0, header.authorityExpanded ? 0 :
                        header.authorityViewHeight
        });
        mAuthorityViewAnimator
                .addUpdateListener(new AuthorityHeightListener(header));
        mAuthorityViewAnimator.setDuration(200L);
        mAuthorityViewAnimator.setTarget(header.authorityManagerView);
        mAuthorityViewAnimator
                .addListener(new AuthorityAnimatorListener(header));

        mAuthorityViewAnimator.start();

        // The flag only flips when the animation ends, so false here means this click is expanding
        // the panel.
        if (!header.authorityExpanded) {
            StatAggregator.getInstance().addStat("btn_managebbs", header.statPrefix + "tzxqy_all");
        }
    }
}
