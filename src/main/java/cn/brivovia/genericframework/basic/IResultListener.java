package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * 消息或页面的结果回调
 */
public abstract class IResultListener {
    /** 页面关闭时交回的结果 */
    Bundle resultBundle;

    public abstract void onResult(Bundle bundle);

    public final void setResultBundle(Bundle bundle) {
        this.resultBundle = bundle;
    }

    /**
     * Hands the stored result to onResult; nothing happens while no result was set.
     */
    public final void performOnResult() {
        if (resultBundle != null) {
            onResult(resultBundle);
        }
    }
}
