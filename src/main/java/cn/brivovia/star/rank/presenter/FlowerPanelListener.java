/*
 * Handles the actions of one FlowerPanel for FlowerDisplayPresenter. It sends countdown times to
 * web-view events, opens the help page, and runs the buy flow. Buying opens the store through the
 * presenter when the user is logged in; otherwise it starts a login with BuyFlowerLoginCallback.
 */
package cn.brivovia.star.rank.presenter;

import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.star.rank.FlowerPanel;
import cn.brivovia.star.rank.HotEventFragment;
import cn.brivovia.star.util.StatReporter;

import org.json.JSONException;
import org.json.JSONObject;

final class FlowerPanelListener implements FlowerPanel.FlowerPanelListener {
    final FlowerDisplayPresenter presenter;
    final FlowerPanel view;

    FlowerPanelListener(FlowerDisplayPresenter flowerDisplayPresenter, FlowerPanel view) {
        this.presenter = flowerDisplayPresenter;
        this.view = view;
    }

    @Override
    public final void onBuyFlower(long timing) {
        Bundle args;
        if (this.view instanceof HotEventFragment) {
            args = new Bundle();
            args.putString("event_type", "start_timer");
            try {
                JSONObject data = new JSONObject();
                data.put("time", timing);
                args.putString("event_data", data.toString());
            } catch (JSONException e) {
                // If building the JSON fails, the error is logged and the notification is still
                // sent, just without event_data.
                StatLogger.logException(e);
            }
            Framework.getInstance().getNavigator().sendNotification(new Notification2("base_biz_webview_event_triggered", args));
        }
    }

    @Override
    public final void onTipsClick() {
        // Opens the help page in the in-app browser page.
        AppUtils.switchToPage("browser", null, "http://web.starrank.example/star/rank/help");
    }

    /**
     * A logged-in user gets the store (from = 0) and the buy statistics are recorded at once,
     * whatever the store result is. The purchased count is reported only on a successful result.
     */
    @Override
    public final void onBuyClick() {
        AccountManager.getInstance();
        if (AccountManager.isLoggedIn()) {
            this.presenter.openFlowerStore(0, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    if (resultData.getBoolean("result")) {
                        StatReporter.reportMxbdGmtc("btn_buyflowercnt", null, String.valueOf(resultData.getInt("count")));
                    }
                }
            });
            BehaviorStat.getInstance().addDoWhatStat("买花", new String[0]);
            StatAggregator.getInstance().addStat("btn_buy", "mxbd_all");
            StatAggregator.getInstance().addStatWithExtras("dlg_buyflower", "mxbd_all", null, "mh");
            StatReporter.reportMxbdAll("btn_buy", null, null);
            StatReporter.reportMxbdAll("dlg_buyflower", null, "mh");
            return;
        }
        BuyFlowerLoginCallback buyFlowerLoginCallback = new BuyFlowerLoginCallback(this, FlowerDisplayPresenter.buildLoginInfo());
        AccountManager.getInstance().login(buyFlowerLoginCallback);
    }
}
