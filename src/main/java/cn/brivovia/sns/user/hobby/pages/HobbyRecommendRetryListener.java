/*
 * Retry action for HobbyRecommendFragment's error view; each tap resets the request flags and
 * sends the recommendation request again.
 */
package cn.brivovia.sns.user.hobby.pages;

import android.view.View;

final class HobbyRecommendRetryListener implements View.OnClickListener
{
    final HobbyRecommendFragment fragment;

    HobbyRecommendRetryListener(HobbyRecommendFragment r)
    {
        fragment = r;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.requestRecommendUsers();
    }
}
