/*
 * Applies the coin configuration list from a finished request to the user center fragment. Each
 * entry's type picks the slot it drives (1 the sign-in button text and link, 2 the coin task row,
 * 3 the coin mall row, 4 only the coin detail link), and its enabled flag chooses between filling
 * and clearing that slot. Entries are applied in list order, so a later entry of the same type
 * overwrites an earlier one. Request errors are ignored, leaving the fragment's earlier values in
 * place.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCoinCWInfo;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;

import jiuyou.lt.R;

final class UserCoinRequestListener implements RequestManager.RequestFinishListener {
    final UserCenterFragment fragment;

    UserCoinRequestListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        // A null or empty list returns without touching the fragment, so previous texts, URLs and
        // visibilities stay.
        ArrayList<UserCoinCWInfo> coinInfoList = data.getParcelableArrayList("list");
        if (coinInfoList != null && coinInfoList.size() > 0) {
            Iterator<UserCoinCWInfo> iterator = coinInfoList.iterator();
            while (iterator.hasNext()) {
                UserCoinCWInfo userCoinCWInfo = (UserCoinCWInfo) iterator.next();
                // A type outside 1 to 4 matches no case and the entry is skipped.
                switch (userCoinCWInfo.type) {
                    case 1:
                        if (userCoinCWInfo.enabled) {
                            UserCenterFragment userCenterFragment = this.fragment;
                            String moreCoinText = userCoinCWInfo.name;
                            // A null or empty name falls back to the bundled default text for this
                            // slot.
                            if (TextUtils.isEmpty(moreCoinText)) {
                                moreCoinText = BrivoViaClientApplication.getInstance().getResources().getString(R.string.more_coin_default_text);
                            }
                            userCenterFragment.signButtonText = moreCoinText;
                            this.fragment.checkInUrl = userCoinCWInfo.gotoUrl;
                            // Called only after both the text and the URL are assigned, so the
                            // button is rebuilt from the new values; the disabled branch clears
                            // both without calling it.
                            UserCenterFragment.resetSignButton(this.fragment);
                            break;
                        } else {
                            this.fragment.signButtonText = "";
                            this.fragment.checkInUrl = "";
                            break;
                        }
                    case 2:
                        if (userCoinCWInfo.enabled) {
                            // Even an enabled entry stays hidden when the app-wide hideCoinEntries
                            // setting is on, yet its icon, title, summary and URL are still filled
                            // in below.
                            if (AppSettings.getInstance().hideCoinEntries) {
                                this.fragment.coinTaskContainer.setVisibility(View.GONE);
                                this.fragment.coinTaskDivider.setVisibility(View.GONE);
                            } else {
                                this.fragment.coinTaskContainer.setVisibility(View.VISIBLE);
                                this.fragment.coinTaskDivider.setVisibility(View.VISIBLE);
                            }
                            // The icon options take the generic default drawable first and the
                            // local task icon for the other two slots.
                            ImageLoader.DisplayOptions taskIconOptions = ImageOptions.createOptions(R.drawable.default_icon_9u, R.drawable.profiles_icon_coin_task, R.drawable.profiles_icon_coin_task);
                            this.fragment.coinTaskIcon.displayImageWithOptions(userCoinCWInfo.icon, taskIconOptions);
                            UserCenterFragment coinTaskFragment = this.fragment;
                            String coinTaskTitleText = userCoinCWInfo.name;
                            if (TextUtils.isEmpty(coinTaskTitleText)) {
                                coinTaskTitleText = BrivoViaClientApplication.getInstance().getResources().getString(R.string.coin_task_default_text);
                            }
                            coinTaskFragment.coinTaskTitle.setText(coinTaskTitleText);
                            // A null or empty summary is shown as an empty string.
                            this.fragment.coinTaskDescription.setText(TextUtils.isEmpty(userCoinCWInfo.summary) ? "" : userCoinCWInfo.summary);
                            // Stored even when the row is hidden, so the URL follows the server
                            // value regardless of the setting.
                            this.fragment.coinTaskUrl = userCoinCWInfo.gotoUrl;
                            break;
                        } else {
                            // A disabled entry hides the row and divider and clears the URL; the
                            // icon and texts keep their previous content.
                            this.fragment.coinTaskContainer.setVisibility(View.GONE);
                            this.fragment.coinTaskDivider.setVisibility(View.GONE);
                            this.fragment.coinTaskUrl = "";
                            break;
                        }
                    case 3:
                        if (userCoinCWInfo.enabled) {
                            // Same hide-setting rule as the coin task row.
                            if (AppSettings.getInstance().hideCoinEntries) {
                                this.fragment.coinMallContainer.setVisibility(View.GONE);
                                this.fragment.coinMallDivider.setVisibility(View.GONE);
                            } else {
                                this.fragment.coinMallContainer.setVisibility(View.VISIBLE);
                                this.fragment.coinMallDivider.setVisibility(View.VISIBLE);
                            }
                            // Options mirror the task row, with the shopping cart drawable in
                            // place of the task icon.
                            ImageLoader.DisplayOptions mallIconOptions = ImageOptions.createOptions(R.drawable.default_icon_9u, R.drawable.profiles_icon_shoppingcart, R.drawable.profiles_icon_shoppingcart);
                            this.fragment.coinMallIcon.displayImageWithOptions(userCoinCWInfo.icon, mallIconOptions);
                            UserCenterFragment coinMallFragment = this.fragment;
                            String coinMallTitleText = userCoinCWInfo.name;
                            if (TextUtils.isEmpty(coinMallTitleText)) {
                                coinMallTitleText = BrivoViaClientApplication.getInstance().getResources().getString(R.string.coin_mall_default_text);
                            }
                            coinMallFragment.coinMallTitle.setText(coinMallTitleText);
                            this.fragment.coinMallDescription.setText(TextUtils.isEmpty(userCoinCWInfo.summary) ? "" : userCoinCWInfo.summary);
                            this.fragment.coinMallUrl = userCoinCWInfo.gotoUrl;
                            // The badge flag comes from preferences and is passed as true when the
                            // key has never been stored.
                            this.fragment.showNewCoinsBadge(PrefManager.getInstance().getPrefs().getBoolean("prefs_key_has_new_coins_mall", true));
                            break;
                        } else {
                            // Disabling clears the mall URL and hides the row, but does not change
                            // the badge.
                            this.fragment.coinMallContainer.setVisibility(View.GONE);
                            this.fragment.coinMallDivider.setVisibility(View.GONE);
                            this.fragment.coinMallUrl = "";
                            break;
                        }
                    // Type 4 only sets or clears the detail URL; no view is touched.
                    case 4:
                        if (userCoinCWInfo.enabled) {
                            this.fragment.coinDetailUrl = userCoinCWInfo.gotoUrl;
                            break;
                        } else {
                            this.fragment.coinDetailUrl = "";
                            break;
                        }
                }
            }
        }
    }

    /**
     * Failures are ignored: no view or field is reset.
     */
    @Override
    public final void onRequestError(Request request, Bundle data, int error, int bizError, String msg) {
    }
}
