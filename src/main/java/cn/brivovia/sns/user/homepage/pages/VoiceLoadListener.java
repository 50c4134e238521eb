/*
 * Shows the voice entry in the edit fragment once a recording result with a non-empty subtitle
 * arrives, and starts the voice upload if the fragment reports that one is pending.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.sns.user.homepage.HomePageInfo;

import jiuyou.lt.R;

final class VoiceLoadListener implements RecordDialog.ResultListener {
    final UserInfoEditFragment fragment;

    VoiceLoadListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(HomePageInfo result) {
        // A result whose subtitle is empty or null changes nothing, so the voice entry keeps its
        // earlier state.
        if (!TextUtils.isEmpty(result.subtitle)) {
            this.fragment.voiceContainer.setVisibility(View.VISIBLE);
            this.fragment.voiceView.setHint("");
            this.fragment.voiceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profiles_icon_voice_press, 0, 0, 0);
            // The whole result is stored as the view's tag.
            this.fragment.voiceView.setTag(result);
            if (UserInfoEditFragment.isVoiceUploadPending(this.fragment)) {
                UserInfoEditFragment.uploadVoice(this.fragment);
            }
        }
    }
}
