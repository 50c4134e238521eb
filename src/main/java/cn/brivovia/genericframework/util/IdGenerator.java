package cn.brivovia.genericframework.util;

import android.view.View;

/**
 * 生成不与 aapt 资源 id 冲突的 View id
 */
public final class IdGenerator {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
