/*
 * Opens PhotoViewFragment in view-only mode at the clicked index. It uses the home page's photo
 * list when that has entries, otherwise the fragment's separate photoInfo. If neither exists, the
 * click does nothing.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

/*package*/ final class PhotoClickListener implements View.OnClickListener {
    private final UserHomePageFragment owner;

    PhotoClickListener(UserHomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        if (owner.homePageInfo.userPhotoInfo != null && owner.homePageInfo.userPhotoInfo.userPhotoList.size() > 0) {
            StatAggregator.getInstance().addStatWithExtras("btn_photo", "wdzy_xxz", "", "");
            bundle.putParcelable("param_photo_info", owner.homePageInfo.userPhotoInfo);
            bundle.putBoolean("param_is_edit_mode", false);
            // The clicked view's tag must hold the index as decimal text; a tag of "2" passes
            // index 2.
            bundle.putInt("param_photo_index", Integer.parseInt(v.getTag().toString()));
            owner.startFragment(PhotoViewFragment.class, bundle);
        } else {
            // Fallback source when the page's own photo list is missing or empty.
            if (owner.photoInfo == null) {
                return;
            }
            StatAggregator.getInstance().addStatWithExtras("btn_photo", "wdzy_xxz", "", "");
            bundle.putParcelable("param_photo_info", owner.photoInfo);
            bundle.putBoolean("param_is_edit_mode", false);
            bundle.putInt("param_photo_index", Integer.parseInt(v.getTag().toString()));
            owner.startFragment(PhotoViewFragment.class, bundle);
        }

    }
}
