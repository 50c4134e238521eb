/*
 * Contract for a flower panel view, where callers push count, countdown and full state in and
 * FlowerPanelListener carries tips, buy and buy-flower events back.
 */
package cn.brivovia.star.rank;

public interface FlowerPanel {
    void setListener(FlowerPanelListener flowerPanelListener);

    void setCountDownText(String countDownText);

    void showFlowerFull();

    FlowerPanelListener getListener();

    void setFlowerCount(int count);

    void startAnimation();

    interface FlowerPanelListener {
        void onTipsClick();

        void onBuyClick();

        void onBuyFlower(long flowerId);
    }
}
