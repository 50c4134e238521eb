package cn.brivovia.gamemanager.forum.fragment;

/**
 * floatHidden is true while the animation runs. Only the end callback clears it and stores
 * expanded in floatVisible.
 */
final class AnimationFlagListener implements com.b.a.a_2.a_3 {

    final boolean expanded;

    final PostsDetailFragment fragment;

    AnimationFlagListener(PostsDetailFragment argFragment, boolean expanded) {
        fragment = argFragment;
        this.expanded = expanded;
    }

    @Override
    public void onAnimationStart(com.b.a.a_2 animation) {
        fragment.floatHidden = true;
    }

    @Override
    public void onAnimationEnd(com.b.a.a_2 animation) {
        fragment.floatHidden = false;
        fragment.floatVisible = expanded;
    }

    @Override
    public void onAnimationCancel(com.b.a.a_2 animation) {

    }

    @Override
    public void onAnimationRepeat(com.b.a.a_2 animation) {

    }
}
