package cn.brivovia.im.biz.chat;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * Provide a reference holder to the alert view
 */
public final class AlertViewHolder implements View.OnClickListener {

    View alertView;

    TextView alertText;

    ImageView closeButton;

    boolean alertVisible;

    boolean alertPinned;

    boolean alertDismissed;

    private final ViewStub alertStub;

    protected AlertViewHolder(ViewStub alertStub) {
        this.alertStub = alertStub;
    }

    /**
     * Inflates the stub only on the first call. Later calls reuse the cached views, since a
     * ViewStub can be inflated only once.
     */
    final void inflateAlertView() {
        if (this.alertView == null) {
            this.alertStub.setLayoutResource(R.layout.im_chat_fragment_alert_view);
            this.alertStub.setInflatedId(R.id.layout_alert_view);
            this.alertView = this.alertStub.inflate();
            this.alertText = (TextView) this.alertView.findViewById(R.id.tv_alert_text);
            this.closeButton = (ImageView) this.alertView.findViewById(R.id.iv_close);
        }
    }

    /**
     * Resets all three flags even if the view was never inflated. The views are changed only when
     * they exist.
     */
    protected final void hideAlertView() {
        this.alertVisible = false;
        this.alertDismissed = false;
        this.alertPinned = false;

        if (this.alertView != null) {
            this.closeButton.setVisibility(View.GONE);
            this.closeButton.setOnClickListener(null);
            this.alertText.setVisibility(View.GONE);
            this.alertText.setOnClickListener(null);
            this.alertView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides only the container and leaves the flags as they are, unlike hideAlertView.
     */
    @Override
    public final void onClick(View v) {
        if (v == this.closeButton) {
            this.alertView.setVisibility(View.GONE);
        }
    }
}
