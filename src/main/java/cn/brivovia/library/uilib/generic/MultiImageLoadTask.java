/*
 * Gets the image paths from the chooser's dataProvider in doInBackground, and in onPostExecute
 * gives them to the chooser's adapter and refreshes it. When there is no provider the result is
 * null and nothing changes. When the list is empty and the empty view is a ViewGroup, that view's
 * first child is hidden.
 */
package cn.brivovia.library.uilib.generic;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.brivovia.library.task.NgAsyncTask;

final class MultiImageLoadTask extends NgAsyncTask {

    final MultiImageChooser chooser;

    MultiImageLoadTask(MultiImageChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return chooser.dataProvider != null ? chooser.dataProvider.getImagePaths() : null;
    }

    @Override
    public final void onPostExecute(Object result) {
        List images = (List) result;
        if (images != null) {
            // Applies only to an empty, non-null list. A null list skips this block and the
            // adapter update as well.
            if (images.size() == 0 && chooser.getEmptyView() instanceof ViewGroup) {
                ViewGroup emptyLayout = (ViewGroup) chooser.getEmptyView();
                if (emptyLayout.getChildAt(0) != null) {
                    emptyLayout.getChildAt(0).setVisibility(View.GONE);
                }
            }

            if (chooser.imageAdapter != null) {
                chooser.imageAdapter.imagePaths = images;
                chooser.imageAdapter.notifyDataSetChanged();
            }
        }
    }

}
