/*
 * Drives automatic banner paging. Each message 0 moves the owner one item forward and reposts
 * itself three seconds later, so the loop runs until the owner's handler field is null or the
 * message is removed.
 */
package cn.brivovia.gamemanager.home.main.common;

import android.os.Handler;
import android.os.Message;

/**
 * 处理轮播的自动滑动
 */
final class AutoSlideHandler extends Handler {
    /** 所属的轮播视图 **/
    final BannerView owner;

    AutoSlideHandler(BannerView slideContentOwner) {
        owner = slideContentOwner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // 循环消息处理
        case 0:
            if (owner.handler != null) {
                // 有内容，循环轮播
                if (owner.getCount() != 0) {
                    BannerView.BannerPage currentPage = (BannerView.BannerPage) owner.viewSwitcher.getCurrentView();
                    // A negative distance makes slideBy pick the following item, wrapping from the
                    // last item to the first.
                    currentPage.slideBy(-100);
                    // An offset of 0 gives a drag ratio of 0, so the slide animation runs its full
                    // 400 ms.
                    owner.startSlideAnimation(true, 0.0f, owner.viewSwitcher.getWidth());
                }

                // 轮播频率为三秒一页
                owner.handler.sendEmptyMessageDelayed(0, 3 * 1000);
            }
            break;
        }
    }
}
