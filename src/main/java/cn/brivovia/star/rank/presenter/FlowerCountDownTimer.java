/*
 * Countdown to the next free flower, run by FlowerDisplayPresenter. Each second it writes the
 * remaining time to every attached panel, and when time runs out it grants a flower and hands the
 * updated info back to the presenter.
 */
package cn.brivovia.star.rank.presenter;

import android.os.CountDownTimer;

import cn.brivovia.star.rank.FlowerPanel;

final class FlowerCountDownTimer extends CountDownTimer {
    final FlowerDisplayPresenter presenter;

    FlowerCountDownTimer(FlowerDisplayPresenter flowerDisplayPresenter, long millisInFuture) {
        // Ticks once per second; the total length is the remaining auto-flower time at the moment
        // the presenter starts the timer.
        super(millisInFuture, 1000);
        this.presenter = flowerDisplayPresenter;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        FlowerDisplayPresenter flowerDisplayPresenter = this.presenter;
        for (FlowerPanel view : flowerDisplayPresenter.views) {
            if (view != null) {
                // Reuses the presenter's shared Date and format, so the remaining milliseconds are
                // shown as a clock-style time, not as a date.
                flowerDisplayPresenter.currentDate.setTime(millisUntilFinished);
                view.setCountDownText(flowerDisplayPresenter.timeFormat.format(flowerDisplayPresenter.currentDate));
            }
        }
    }

    @Override
    public final void onFinish() {
        this.presenter.timerRunning = false;
        // Adds one flower and resets the wait to the full interval, then lets updateFlowerInfo
        // decide what comes next: for example, going from 2 to 3 flowers makes the info full, so
        // no new countdown starts.
        this.presenter.flowerInfo.setFlowerCount(this.presenter.flowerInfo.getFlowerCount() + 1);
        this.presenter.flowerInfo.setAutoGetFlowerTime(this.presenter.flowerInfo.getAutoFlowerInternal());
        this.presenter.updateFlowerInfo(this.presenter.flowerInfo);
    }
}
