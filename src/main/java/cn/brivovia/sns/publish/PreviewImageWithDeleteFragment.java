/*
 * Extends the gallery fragment with a delete button placed over its top right corner. Pressing the
 * button sends a notification with the index of the picture on screen and then pops this fragment,
 * so whoever receives that notification gets the position to remove.
 */
package cn.brivovia.sns.publish;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;

import jiuyou.lt.R;

/**
 * The picture viewer of the post page with a delete button: deleting the picture shown removes it
 * from the post (notification "sns_topic_post_image_deleted" with its index) and closes the viewer.
 */
public class PreviewImageWithDeleteFragment extends GalleryFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The button is added only when the gallery's root is a ViewGroup that holds no view with
        // this id yet, so building the view again does not stack a second button.
        if (root instanceof ViewGroup && root.findViewById(R.id.btn_delete_image) == null) {
            TextView delete = new TextView(root.getContext());
            delete.setId(R.id.btn_delete_image);
            delete.setText(R.string.delete);
            delete.setTextColor(0xffffffff);
            delete.setTextSize(16);
            // setPadding takes raw pixels, while setTextSize uses sp by default.
            delete.setPadding(32, 32, 32, 32);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The index is the ViewPager's current page, read at click time, so it still
                    // matches the picture on screen after swiping.
                    bundle.putInt("index", galleryView.viewPager.getCurrentItem());
                    sendNotification(new Notification2("sns_topic_post_image_deleted", bundle));
                    // The notification is sent before the fragment is popped.
                    popCurrentFragment();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            ((ViewGroup) root).addView(delete, params);
        }
        return root;
    }
}
