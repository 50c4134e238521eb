/*
 * A panel view that implements FlowerPanel by inflating one layout holding a FlowerView row of
 * flower images, a countdown text, a tips icon and a buy button, and by forwarding clicks on the
 * icon and button to a single FlowerPanelListener. Callers push state in through setFlowerCount,
 * setCountDownText and showFlowerFull, and those two count methods are what enable or disable
 * buying. startAnimations and stopAnimations start or rewind the frame animation behind each
 * flower image, and PanelAnimationListener calls stopAnimations when an animator ends or is
 * cancelled.
 */
package cn.brivovia.star.rank;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.generic.NGBorderButton;

import jiuyou.lt.R;

public final class FlowStatusPanelView extends RelativeLayout implements View.OnClickListener, FlowerPanel {
    FlowerView flowerView;
    TextView explainText;
    private TextView countDownText;
    private NGBorderButton buyButton;
    ImageView flowerIcon;
    com.nineoldandroids.animation.AnimatorSet animator;

    private FlowerPanel.FlowerPanelListener listener;

    private View tipsIcon;

    public FlowStatusPanelView(Context context) {
        // The layout is inflated into this view with a null attribute set and -1 as the style
        // attribute, so every findViewById below relies on IDs defined in flow_status_panel_view.
        super(context, null, -1);
        LayoutInflater.from(getContext()).inflate(R.layout.flow_status_panel_view, this);
        this.tipsIcon = findViewById(R.id.iv_tips);
        this.explainText = (TextView) findViewById(R.id.tv_explain);
        this.flowerView = (FlowerView) this.findViewById(R.id.flower_container);
        this.countDownText = (TextView) findViewById(R.id.tv_count_down_time);
        this.buyButton = (NGBorderButton) findViewById(R.id.cpb_buy_flower);
        // flowerIcon is not a view of its own but the light image already held by FlowerView.
        this.flowerIcon = flowerView.lightImage;
        this.tipsIcon.setOnClickListener(this);
        this.buyButton.setOnClickListener(this);
    }

    private void setBuyEnabled(boolean enable) {
        this.buyButton.setEnabled(enable);
    }

    @Override
    public final void startAnimation() {
        // Only sets FlowerView's total to three and starts no drawable animation, unlike
        // startAnimations below.
        flowerView.setTotalCount(3);
    }

    @Override
    public final void setFlowerCount(int count) {
        this.flowerView.setSelectedCount(count);
        // Buying stays enabled only while the selected count is below the total; with a total of
        // 3, a count of 2 enables the button and 3 disables it.
        this.setBuyEnabled(!(this.flowerView.selectedCount >= this.flowerView.totalCount));
    }

    @Override
    public final void setCountDownText(String countDownText) {
        // The raw countdown string becomes the format argument of the countdown resource text.
        this.countDownText.setText(getContext().getString(R.string.get_flower_count_down_time_text, countDownText));
    }

    @Override
    public final void showFlowerFull() {
        // Selecting the total count fills every slot, then the countdown is replaced by the full
        // text and buying is disabled.
        this.flowerView.setSelectedCount(this.flowerView.totalCount);
        this.countDownText.setText(R.string.flower_has_fulled_text);
        this.setBuyEnabled(false);
    }

    @Override
    public final void setListener(FlowerPanel.FlowerPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public final FlowerPanel.FlowerPanelListener getListener() {
        return this.listener;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, both cases fall through to break and the click is ignored.
        switch (view.getId()) {
            case R.id.iv_tips:
                if (this.listener != null) {
                    this.listener.onTipsClick();
                    return;
                }
                break;
            case R.id.cpb_buy_flower:
                if (this.listener != null) {
                    this.listener.onBuyClick();
                    return;
                }
                break;
        }
    }

    /**
     * Ignores its byte argument and delegates to the public constructor.
     */
    private FlowStatusPanelView(Context context, byte b) {
        this(context);
    }

    final void startAnimations() {
        // Walks every child index of FlowerView's container, and indexes for which getFlowerImage
        // returns null are skipped.
        int n = flowerView.container.getChildCount();
        for (int i = 0; i < n; i++) {
            ImageView flowerImageView = flowerView.getFlowerImage(i);
            if (flowerImageView != null) {
                AnimationDrawable animationDrawable = ((AnimationDrawable) flowerImageView.getBackground());

                // Images with no frame animation, or whose animation is already running, are
                // skipped so a repeated call does not restart them; others rewind to frame 0 and
                // start.
                if (animationDrawable == null || animationDrawable.isRunning()) {
                    continue;
                }

                animationDrawable.selectDrawable(0);
                animationDrawable.start();
            }
        }
    }

    final void stopAnimations() {
        int n = flowerView.container.getChildCount();
        for (int i = 0; i < n; i++) {
            ImageView flowerImageView = flowerView.getFlowerImage(i);
            if (flowerImageView != null) {
                AnimationDrawable animationDrawable = ((AnimationDrawable) flowerImageView.getBackground());

                // Stopping and then selecting frame 0 leaves each flower resting on its first
                // frame.
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
            }
        }
    }
}
