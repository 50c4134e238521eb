package cn.brivovia.gamemanager.forum.view;

import android.widget.LinearLayout;

import com.b.a.ad;

final class AuthorityHeightListener implements ad.b_2 {

    final PostsHeaderHolder header;

    AuthorityHeightListener(PostsHeaderHolder header) {
        this.header = header;
    }

    @Override
    public final void onAnimationUpdate(ad animator) {
        // The Integer read from the animator becomes the panel height. setLayoutParams is called
        // again so the changed height triggers a new layout on every frame.
        Integer height = (Integer) animator.j();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.authorityManagerView.getLayoutParams();
        params.height = height;
        header.authorityManagerView.setLayoutParams(params);
    }
}
