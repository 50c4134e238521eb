/*
 * Opens the photo viewer in edit mode for a tapped photo in the edit fragment's grid, and waits
 * for its result through a PhotoEditResultCallback built on this listener.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final UserInfoEditFragment fragment;

    PhotoItemClickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Every tap is counted, even when no photo is selected and nothing opens.
        StatAggregator.getInstance().addStatWithExtras("btn_photo", "bjzl_xxz", "", "");
        UserPhotoInfo photoInfo = this.fragment.getSelectedPhoto();
        if (photoInfo != null) {
            Bundle args = new Bundle();
            args.putParcelable("param_photo_info", photoInfo);
            args.putBoolean("param_is_edit_mode", true);
            // The photo comes from getSelectedPhoto, while the index passed along is the tapped
            // grid position.
            args.putInt("param_photo_index", position);
            this.fragment.startFragmentForResult(PhotoViewFragment.class.getName(), args, new PhotoEditResultCallback(this));
        }
    }
}
