/*
 * Handles taps on the post screen's image grid. It hides the keyboard if it is open. It then
 * either opens a preview with delete for an existing image, or, for any other cell, hides the
 * bottom bar and shows the add-image dialog. The preview receives every image URI as a string, the
 * tapped index and the image count.
 */
package cn.brivovia.sns.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.base.Checks;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.feed.actions.HideKeyboardTask;

import java.util.List;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final TopicPostFragment fragment;

    ImageItemClickListener(TopicPostFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 图片点击事件
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Posted onto the edit text, so the keyboard is hidden on a later UI-thread pass.
        if (fragment.emotionPanel.keyboardVisible) {
            BrivoViaClientApplication application = fragment.mApp;
            EditText text = fragment.contentEditText;
            Checks.checkNotNull(text, "EditText == null");
            Checks.checkNotNull(application, "Context == null");
            text.post(new HideKeyboardTask(application, text));
        }

        // 点击已选图片时进入带删除图片预览页
        if (fragment.imageAdapter.getImages().size() > 0 && pos != fragment.imageAdapter.getImages().size()) {
            // Positions below the image count name an existing image, for example 0 to 2 when
            // there are 3 images.
            TopicPostFragment fragment = this.fragment;

            List paths = fragment.imageAdapter.getImages();
            Checks.checkNotNull(paths, "uris == null");
            int size = paths.size();
            // The array is sized from the count read once, and each PublishImage uri is converted
            // to its string form.
            String[] uris = new String[size];

            for (int i = 0; i < paths.size(); i++) {
                uris[i] = ((PublishImage)paths.get(i)).uri.toString();
            }

            fragment.hideKeyboard();

            if (fragment.emotionPanel != null) {
                // show() here hides the bottom bar before the preview opens.
                fragment.emotionPanel.show();
            }
            Bundle args = new Bundle();
            // The viewer JSON carries the URIs and the tapped position; total_count passes the
            // number of images alongside it.
            args.putString("args_jsonobject", FeedUtils.buildImageViewerJson(uris, pos).toString());

            args.putInt("total_count", size);
            fragment.startFragment(PreviewImageWithDeleteFragment.class, args);
        } else {
            // Reached when there are no images at all, or when pos equals the image count, for
            // example position 3 with 3 images.
            this.fragment.emotionPanel.show();
            this.fragment.showAddImageDialog();
        }
    }
}
