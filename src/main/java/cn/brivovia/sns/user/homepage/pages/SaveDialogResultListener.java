/*
 * Acts on the save-or-discard dialog shown when leaving the tag editor with changes. A bundle_data
 * of 1 saves the tags; any other value restores the starting selection and closes the page.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;

class SaveDialogResultListener extends IResultListener {
    final UserInfoEditTagFragment fragment;

    SaveDialogResultListener(UserInfoEditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getInt("bundle_data") == 1) {
            UserInfoEditTagFragment.saveTags(fragment);
            StatAggregator.getInstance().addStat("btn_cfmsave", "all_wdxq");
            return;
        }
        fragment.selectedTags.clear();
        fragment.selectedTags.addAll(fragment.originalTags);
        fragment.popCurrentFragment();
    }
}
