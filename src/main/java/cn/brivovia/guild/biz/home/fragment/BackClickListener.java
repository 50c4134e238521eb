/*
 * Click handler that sends any tap on its view to the beauty-setting fragment's onBackPressed, so
 * the tap acts as a back press.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PageBeautySettingFragment fragment;

    BackClickListener(PageBeautySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onBackPressed();
    }
}
