package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.sns.user.info.UserProfileFillFragment;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

final class UserGuideClickListener implements View.OnClickListener {

    final ProfileGuideCheckListener guideCallback;

    final UserProfileGuideInfo guideInfo;

    UserGuideClickListener(ProfileGuideCheckListener guideCallback, UserProfileGuideInfo guideInfo) {
        this.guideCallback = guideCallback;
        this.guideInfo = guideInfo;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        // Opens the profile fill page with type 3 and the guide info. Its result goes to
        // GuideResultListener built from this listener.
        bundle.putInt("type", 3);
        bundle.putParcelable("user_guide_profile", guideInfo);

        guideCallback.fragment.startFragmentForResult(UserProfileFillFragment.class.getName(), bundle,
                new GuideResultListener(this));
    }
}
