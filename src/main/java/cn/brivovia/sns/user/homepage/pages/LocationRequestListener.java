/*
 * Applies a finished location request to the home page. It copies the fragment's province, city
 * and their ids into the loaded basic info and redraws the location. If the request fails, it
 * hides baseText.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

/*package*/ final class LocationRequestListener implements RequestManager.RequestFinishListener {
    private final UserHomePageFragment owner;

    LocationRequestListener(UserHomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The result is dropped when no page data is loaded yet.
        if (owner.homePageInfo == null || owner.homePageInfo.userBasicInfo == null) {
            return;
        }
        owner.homePageInfo.userBasicInfo.province = owner.province;
        owner.homePageInfo.userBasicInfo.city = owner.city;
        owner.homePageInfo.userBasicInfo.provinceId = owner.provinceId;
        owner.homePageInfo.userBasicInfo.cityId = owner.cityId;
        StatLogger.debug("UserHomePage# %s, %s", owner.province, owner.city);
        // While the guide mask is visible the redraw waits; MaskListener renders the location when
        // the mask is dismissed.
        if (owner.maskLayout.getVisibility() == View.GONE) {
            owner.renderLocation(owner.homePageInfo);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int networkCode, String errorMsg) {
        owner.baseText.setVisibility(View.GONE);
        StatLogger.debug("UserHomePage# location error");
    }
}
