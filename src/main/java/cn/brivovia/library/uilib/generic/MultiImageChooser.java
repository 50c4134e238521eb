/*
 * Shows local image paths in a three-column grid and lets the user pick several of them, numbering
 * each pick. reload starts a MultiImageLoadTask on this chooser, and the inner adapter's
 * imagePaths list is what the grid shows. A click goes through onItemClick to toggleItem, which
 * edits selectedPaths, redraws the grid and tells toggleListener. While binding each cell, the
 * adapter reads selectedPaths to show the path's 1-based place in the pick order.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;

/**
 * 多选图片的宫格：从 ImageSource 读出本地图片路径，点一下选中/取消，选中的路径按点选顺序记录。
 */
public class MultiImageChooser extends GridView implements AdapterView.OnItemClickListener {

    /** Where the pictures come from (read off the main thread). */
    public interface ImageSource {
        List<String> getImagePaths();
    }

    public interface OnImageToggleListener {
        void onImageToggled(int position, boolean selected);
    }

    public ImageSource dataProvider;
    public OnImageToggleListener toggleListener;
    /** Chosen paths in the order they were picked. */
    public final List<String> selectedPaths = new ArrayList<String>();
    /**
     * Created with the view and bound in the constructor. Its imagePaths stays null, and the grid
     * stays empty, until something fills it.
     */
    public final ImageListAdapter imageAdapter = new ImageListAdapter();

    public MultiImageChooser(Context context) {
        this(context, null);
    }

    public MultiImageChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three columns, so getView sizes new cells to a third of the grid width.
        setNumColumns(3);
        setAdapter(imageAdapter);
        setOnItemClickListener(this);
    }

    /** Reads the pictures again from the source. */
    public void reload() {
        new MultiImageLoadTask(this).execute();
    }

    /** Selects or unselects the picture at position. */
    public void toggleItem(int position) {
        // getItem returns null for a position outside the list, so a stale or bad index ends here
        // with no effect.
        String path = (String) imageAdapter.getItem(position);
        if (path == null) {
            return;
        }
        // remove returns true when the path was already chosen, so a chosen path is dropped and an
        // unchosen one is appended at the end. For example, with [a, b, c] chosen, toggling b
        // leaves [a, c] and c's badge goes from 3 to 2; toggling d then gives [a, c, d].
        boolean selected = !selectedPaths.remove(path);
        if (selected) {
            selectedPaths.add(path);
        }
        // Redraws all visible cells, since removing one path renumbers every later badge.
        imageAdapter.notifyDataSetChanged();
        if (toggleListener != null) {
            toggleListener.onImageToggled(position, selected);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleItem(position);
    }

    public final class ImageListAdapter extends BaseAdapter {

        public List<String> imagePaths;

        @Override
        public int getCount() {
            return imagePaths == null ? 0 : imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return position >= 0 && position < getCount() ? imagePaths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                Context context = parent.getContext();
                cell = new FrameLayout(context);
                // Square cells: a grid 1080 px wide gives 360 px tall cells. If the grid has no
                // width yet, the height wraps its content, and a recycled cell keeps the height it
                // was created with.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : LayoutParams.WRAP_CONTENT;
                cell.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, size));
                NGImageView image = new NGImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Child 0 is the image and child 1 the badge in the top right corner; the binding
                // code below finds them by these indexes.
                cell.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(context);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xCC2E7DD7);
                cell.addView(mark, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            String path = imagePaths.get(position);
            ((NGImageView) cell.getChildAt(0)).displayImageWithOptions(ImageLoaderProxy.toFileUri(path), ImageOptions.plainNoRoundOptions());
            // indexOf gives the first match, so the badge shows the path's place in pick order
            // counted from 1, and is hidden when the path is not chosen.
            int order = selectedPaths.indexOf(path);
            TextView mark = (TextView) cell.getChildAt(1);
            mark.setText(order >= 0 ? String.valueOf(order + 1) : "");
            mark.setVisibility(order >= 0 ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
