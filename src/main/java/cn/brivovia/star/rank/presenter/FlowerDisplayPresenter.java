/*
 * Keeps the user's flower state (count, gold coins, time until the next free flower) and pushes it
 * to every attached FlowerPanel. It loads the state through the navigator on construction. It then
 * keeps that state current from three sources: its own FlowerCountDownTimer, buy and send
 * notifications through onNotify, and direct updates. flowerInfo, views, timeFormat and
 * currentDate are shared with the timer. Sending and buying go through the navigator, and a login
 * is started first when the user is signed out.
 */
package cn.brivovia.star.rank.presenter;

import android.os.Bundle;
import android.os.CountDownTimer;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.star.rank.FlowerPanel;
import cn.brivovia.star.rank.FlowerStoreFragment;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfo;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfoEx;
import cn.brivovia.star.util.StatReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jiuyou.lt.R;

public final class FlowerDisplayPresenter implements NotificationListener {
    public interface LoadingListener {
        void setLoading(boolean loading);
    }

    /**
     * Called with true when the flower count becomes full and with false when a send request
     * begins.
     */
    public LoadingListener loadingListener;
    /**
     * Null until the first load result arrives; the timer and the notifications change this same
     * object in place.
     */
    UserFlowerInfo flowerInfo;
    List<FlowerPanel> views = new ArrayList<FlowerPanel>();
    /**
     * Set to true only after a new countdown starts, and to false on cancel or when the timer
     * finishes.
     */
    boolean timerRunning;
    private CountDownTimer countDownTimer;
    private final long tickInterval = 1000L;
    /**
     * Shared with FlowerCountDownTimer, which formats every tick with it.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat(BrivoViaClientApplication.getInstance().getString(R.string.time_format_min_second));
    Date currentDate = new Date();

    /**
     * The request is asynchronous, so flowerInfo stays null until the result comes back; a failed
     * result leaves it null and no countdown starts.
     */
    public FlowerDisplayPresenter() {
        Framework.getInstance().getNavigator().sendMessageForResult("get_user_flower_info", new Bundle(), new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                if (resultData.getBoolean("result")) {
                    UserFlowerInfo temp = (UserFlowerInfo) resultData.getParcelable("bundle_data");
                    FlowerDisplayPresenter.this.updateFlowerInfo(temp);
                }
            }
        });
    }

    /**
     * Does nothing unless both arguments are non-null. A panel already in the list is not added
     * twice, but each call restarts its animation, gives it a new listener and refreshes it with
     * the current info.
     */
    public final void attachView(final BaseFragmentWrapper parent, final FlowerPanel view) {
        if (parent != null && view != null) {
            if (!this.views.contains(view)) {
                this.views.add(view);
            }
            view.startAnimation();
            view.setListener(new FlowerPanelListener(this, view));
            updateFlowerInfo(this.flowerInfo);
        }
    }

    /**
     * Ignores null. Otherwise it stores the info and cancels any running countdown, then shows the
     * count on every panel. A full panel gets the full state and no timer; any other count starts
     * a fresh countdown.
     */
    public final void updateFlowerInfo(UserFlowerInfo userFlowerInfo) {
        if (userFlowerInfo != null) {
            this.flowerInfo = userFlowerInfo;
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
                this.timerRunning = false;
            }
            for (FlowerPanel view : this.views) {
                if (view != null) {
                    view.setFlowerCount(this.flowerInfo.getFlowerCount());
                }
            }
            if (isFlowerFull()) {
                for (FlowerPanel view3 : this.views) {
                    if (view3 != null) {
                        view3.showFlowerFull();
                    }
                }
                if (this.loadingListener != null) {
                    this.loadingListener.setLoading(true);
                    return;
                }
                return;
            }
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }
            // A wait of zero or less is replaced by the full interval, so the new countdown always
            // has a positive length to run.
            if (this.flowerInfo.getAutoGetFlowerTime() <= 0) {
                this.flowerInfo.setAutoGetFlowerTime(this.flowerInfo.getAutoFlowerInternal());
            }
            if (this.views != null) {
                for (FlowerPanel view2 : this.views) {
                    if (view2 != null) {
                        // Passes the wait time to each panel's listener; FlowerPanelListener
                        // forwards it only for HotEventFragment panels.
                        view2.getListener().onBuyFlower(this.flowerInfo.getAutoGetFlowerTime());
                    }
                }
            }
            // Count down until the next free flower arrives
            this.countDownTimer = new FlowerCountDownTimer(this, this.flowerInfo.getAutoGetFlowerTime());
            this.countDownTimer.start();
            this.timerRunning = true;
        }
    }

    /**
     * Full means exactly 3 flowers; a null info is never full.
     */
    public final boolean isFlowerFull() {
        return this.flowerInfo != null && this.flowerInfo.getFlowerCount() == 3;
    }

    /**
     * Both notifications copy server values into the existing flowerInfo and then refresh it. They
     * are ignored if the payload is missing or no info has loaded yet.
     */
    @Override
    public final void onNotify(Notification2 notification) {
        UserFlowerInfoEx redMax;
        if ("notify_buy_flower_success".equals(notification.id)) {
            redMax = (UserFlowerInfoEx) notification.bundle.getParcelable("bundle_data");
            if (redMax != null && this.flowerInfo != null) {
                this.flowerInfo.setFlowerCount(redMax.getData().getFlowerCount());
                this.flowerInfo.setGoldCoin(redMax.getData().getGoldCoin());
                this.flowerInfo.setAutoGetFlowerTime(redMax.getData().getAutoGetFlowerTime());
                updateFlowerInfo(this.flowerInfo);
            }
        } else if ("notify_handsel_flower_success".equals(notification.id)) {
            redMax = (UserFlowerInfoEx) notification.bundle.getParcelable("bundle_data");
            if (redMax != null && this.flowerInfo != null) {
                this.flowerInfo.setFlowerCount(redMax.getData().getFlowerCount());
                this.flowerInfo.setAutoGetFlowerTime(redMax.getData().getAutoGetFlowerTime());
                // Gold coins change on a send only when the send went through a purchase (flag 1,
                // as passed by sendFlower's store path).
                if (notification.bundle.getInt("bundle_needBuyFlower") == 1) {
                    this.flowerInfo.setGoldCoin(redMax.getData().getGoldCoin());
                }
                updateFlowerInfo(this.flowerInfo);
            }
        }
    }

    /**
     * needBuyFlower is 0 for a send that uses flowers already owned and 1 after a store purchase.
     * The request result is forwarded unchanged to the caller's listener, if one is given.
     */
    final void handselFlower(long ucid, int count, int needBuyFlower, final IResultListener listener) {
        if (this.loadingListener != null) {
            this.loadingListener.setLoading(false);
        }
        Bundle args = new Bundle();
        args.putLong("ucid", ucid);
        args.putInt("count", count);
        args.putInt("bundle_needBuyFlower", needBuyFlower);
        Framework.getInstance().getNavigator().sendMessageForResult("handsel_flower", args, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                if (listener != null) {
                    listener.onResult(resultData);
                }
            }
        });
    }

    /**
     * When there is no info or the coin count is negative, it shows a toast and reports result
     * false at once. In this case listener is called directly and must not be null. sendFlower
     * passes from = 1 and onBuyClick passes 0.
     */
    final void openFlowerStore(int from, IResultListener listener) {
        if (this.flowerInfo == null || this.flowerInfo.getGoldCoin() < 0) {
            ToastUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.coin_get_fail));
            Bundle result = new Bundle();
            result.putBoolean("result", false);
            listener.onResult(result);
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("bundle_data", this.flowerInfo);
        args.putInt("from", from);
        Framework.getInstance().getNavigator().openDialogWithListener(FlowerStoreFragment.class.getName(), args, listener);
    }

    /**
     * A signed-out user gets a login prompt and listener is never called. The same is true when
     * ucid or count is not positive, or no info has loaded. With enough flowers the send goes out
     * at once.
     */
    public final void sendFlower(final long ucid, final int count, final IResultListener listener) {
        AccountManager.getInstance();
        if (!AccountManager.isLoggedIn()) {
            SendFlowerLoginCallback sendFlowerLoginCallback = new SendFlowerLoginCallback(this, buildLoginInfo());
            AccountManager.getInstance().login(sendFlowerLoginCallback);
        } else if (ucid > 0 && count > 0 && this.flowerInfo != null) {
            if (this.flowerInfo.getFlowerCount() >= count) {
                handselFlower(ucid, count, 0, listener);
                StatReporter.reportMxbdAll("btn_sendflower", String.valueOf(ucid), "yh");
                return;
            }
            // Not enough flowers: buy them in the store first, then send the bought ones
            openFlowerStore(1, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    if (resultData.getBoolean("result")) {
                        int freeFlowerCount = resultData.getInt("count");
                        FlowerDisplayPresenter.this.handselFlower(ucid, freeFlowerCount, 1, listener);
                        StatReporter.reportMxbdGmtc("btn_buyflowercnt", ucid + "", String.valueOf(freeFlowerCount));
                    } else if (listener != null) {
                        listener.onResult(resultData);
                    }
                }
            });
            StatReporter.reportMxbdAll("btn_sendflower", String.valueOf(ucid), "mh");
            StatReporter.reportMxbdAll("dlg_buyflower", String.valueOf(ucid), "sh");
        }
    }

    /**
     * Writes the four rank keys into the given bundle and returns that same bundle, so calls can
     * be chained.
     */
    public static Bundle putRankArgs(Bundle data, long starUcid, int rankPosition, int starFlowerCount, String rankType) {
        data.putLong("star_ucid", starUcid);
        data.putInt("rank_position", rankPosition);
        data.putInt("star_flower_count", starFlowerCount);
        data.putString("rank_type", rankType);
        return data;
    }

    /**
     * Shared by both login callbacks, so the send and buy paths build the same login parameters.
     */
    static LoginParams buildLoginInfo() {
        LoginParams loginInfo = new LoginParams(1);
        loginInfo.title = BrivoViaClientApplication.getInstance().getString(R.string.login);
        loginInfo.token = "";
        loginInfo.password = "floatview";
        loginInfo.statInfo = new StatInfo();
        return loginInfo;
    }
}
