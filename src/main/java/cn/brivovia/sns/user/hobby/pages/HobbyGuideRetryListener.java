/*
 * Retry action for HobbyGuideFragment's error view; each tap reruns the recommended-tag request.
 */
package cn.brivovia.sns.user.hobby.pages;

import android.view.View;

final class HobbyGuideRetryListener implements View.OnClickListener
{
    final HobbyGuideFragment guide;

    HobbyGuideRetryListener(HobbyGuideFragment g)
    {
        guide = g;
    }

    @Override
    public final void onClick(View v)
    {
        guide.loadRecommendTags();
    }
}
