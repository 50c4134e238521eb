/*
 * Shows a web page as a box over a colored full-screen background, with the box's size and
 * position taken from the "options" JSON argument. onCreateView converts width, height, left and
 * top from dp to pixels, clamps them to the screen and turns them into RelativeLayout parameters
 * for the container that holds the web view. A click on the root view calls onBackPressed, and
 * each pause sets the arguments, including the "callbackParam" string, as the result bundle.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.activity.WebDialogActivity;
import cn.brivovia.library.component.browser.DefaultWebView;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页弹窗：(窗口显示在 Activty 上)
 *
 */
public class WebDialogPage extends SingleWebPageFragment implements View.OnClickListener {

    /**
     * 页面div的布局变化，根据options参数
     * {width,height,left,top}
     */
    private ViewGroup contentContainer;
    /**
     * Serialized into the "callbackParam" argument in onCreateView; nothing is added to it in this
     * class, so the argument holds "{}".
     */
    private JSONObject callbackParams = new JSONObject();

    private String url;
    private String callbackId;
    /**
     * Dialog geometry in pixels, where -1 means not given; after onCreateView, width and height
     * hold pixels or MATCH_PARENT, and left and top hold pixel offsets or -1.
     */
    private int dialogWidth = -1;
    private int dialogHeight = -1;

    private int dialogLeft = -1;
    private int dialogTop = -1;

    private boolean closed = false;

    @Override
    public Class getHostActivity() {
        return WebDialogActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // The root is a RelativeLayout built in code with this page as its click listener, so
            // clicks on it reach onClick.
            mRootView = new RelativeLayout(getActivity());
            mRootView.setBackgroundColor(getResources().getColor(R.color.dialog_page_background));
            mRootView.setOnClickListener(this);

            webView = new DefaultWebView(getActivity());
            webView.notifyStateChanges = false;
            bindWebView(webView);

            if ("HTC Sensation XE with Beats Audio".equals(Build.MODEL)) {
                webView.setErrorLayoutResId(0xFFFFFF);
            } else {
                webView.setErrorLayoutResId(0);
            }

            url = getBundleArguments().getString("url");
            webView.dispatchJsEvent(url, null);

            contentContainer = new LinearLayout(getActivity());
            ((RelativeLayout) mRootView).addView(contentContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            contentContainer.addView(webView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getBundleArguments().putString("callbackParam", callbackParams.toString());
            StatLogger.debug("H5Page#callbackId:%s, %s", callbackId, url);

            callbackId = getBundleArguments().getString("callbackId");

            // An absent or malformed "options" string leaves obj null, and every dimension stays
            // -1.
            JSONObject obj = null;
            try {
                String options = getBundleArguments().getString("options");
                obj = (options != null) ? new JSONObject(options) : null;
            } catch (JSONException e) {
            }

            if (obj != null) {
                try {
                    // Each key is read separately, so a missing one is logged and leaves only that
                    // value at -1.
                    dialogWidth = ToastUtil.dpToPx(mApp, obj.getInt("width"));
                } catch (JSONException e) {
                    StatLogger.error(e);
                }

                try {
                    dialogHeight = ToastUtil.dpToPx(mApp, obj.getInt("height"));
                } catch (JSONException e) {
                    StatLogger.error(e);
                }

                try {
                    dialogLeft = ToastUtil.dpToPx(mApp, obj.getInt("left"));
                } catch (JSONException e) {
                    StatLogger.error(e);
                }

                try {
                    dialogTop = ToastUtil.dpToPx(mApp, obj.getInt("top"));
                } catch (JSONException e) {
                    StatLogger.error(e);
                }
            }

            int paramRight;
            int paramBottom;

            paramRight = dialogLeft;
            paramBottom = dialogTop;

            int width = dialogWidth;
            int height = dialogHeight;

            // A missing, non-positive or wider-than-screen width becomes MATCH_PARENT at left 0;
            // otherwise left is pulled back so the box fits, e.g. left 400 and width 900 on a
            // 1080-pixel screen give left 180.
            if (width > 0) {
                int maxWidth = ToastUtil.getScreenWidth(mApp);
                if (width > maxWidth) {
                    paramRight = 0;
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (paramRight + width > maxWidth) {
                    paramRight = maxWidth - width;
                }
            } else {
                paramRight = 0;
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            // Height follows the same rules against the screen height, adjusting the top offset.
            if (height > 0) {
                int maxHeight = ToastUtil.getScreenHeight(mApp);
                if (height > maxHeight) {
                    paramBottom = 0;
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (paramBottom + height > maxHeight) {
                    paramBottom = maxHeight - height;
                }
            } else {
                paramBottom = 0;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            dialogLeft = paramRight;
            dialogTop = paramBottom;
            dialogHeight = height;
            dialogWidth = width;

            StatLogger.debug("H5Page#dialog width:%d, height:%d, left:%d , top:%d", dialogWidth, dialogHeight, dialogLeft, dialogTop);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);

            // An offset stays -1 only when its size was given and fits; then the box is centered
            // on that axis, e.g. width 900 and height 600 with no left or top on a 1080 by 1920
            // screen give CENTER_IN_PARENT.
            if ((dialogLeft == -1) && (dialogTop == -1)) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (dialogLeft == -1) {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (dialogTop == -1) {
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
            }

            lp.setMargins(dialogLeft, dialogTop, 0, 0);

            contentContainer.setLayoutParams(lp);
            contentContainer.requestLayout();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the root view itself call onBackPressed.
        if (mRootView == v) {
            onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The arguments, with "callbackParam" added in onCreateView, become the result bundle each
        // time the page pauses.
        setResultBundle(getBundleArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.onRetry();
        }
    }

}
