/*
 * Handles the result of the bind sent from the search page's confirm dialog.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

class SearchBindResultListener extends IResultListener {
    final StarSearchBindFragment fragment;

    SearchBindResultListener(StarSearchBindFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
	public void onResult(Bundle data) {
        // On success, the page sets a result bundle with result true, and SearchPageResultListener
        // receives it when the page pops. On failure the page stays open, shows the server's
        // message and logs the error code as text; for example, code 5 is logged as "5".
        if (data.getBoolean("result")) {
            StatAggregator.getInstance().addStat("bindstarsuccess", "ghgl_bdmx-ss");
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", true);
            this.fragment.setResultBundle(bundle);
            this.fragment.popCurrentFragment();
            return;
        }
        ToastUtil.showToast(data.getString("result_failed_error_msg"));
        int errorCode = data.getInt("result_failed_error_code");
        StatAggregator.getInstance().addStatWithExtra("bindstarfail", "ghgl_bdmx-ss", String.valueOf(errorCode));
    }
}
