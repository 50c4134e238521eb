/*
 * List adapter that shows pickable games grouped under category headers. Each item's section
 * number is the hash code of its categoryTypeId. getView shows a header with title and intro only
 * on the first row of a section, finding both texts in categoryTitles and categoryIntros by that
 * same hash. Row and checkbox clicks go to the inherited onItemClick through RowClickListener and
 * CheckClickListener, and each checkbox shows the adapter's checked state for its position.
 */
package cn.brivovia.guild.biz.management.settlegame.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.adapter.SelectableListAdapter;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.management.settlegame.model.CategoryListItem;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

/**
 * Sectioned adapter for picking games, grouped by category
 */
public final class CategoryPickAdapter<T extends CategoryListItem> extends SelectableListAdapter<T> implements SectionIndexer {

    /**
     * Header titles keyed by category id; the title for key 0 is a format string that receives the
     * total item count.
     */
    public HashMap<String, String> categoryTitles;

    /**
     * Header intros keyed by category id; a missing key gives an empty intro.
     */
    public HashMap<String, String> categoryIntros;

    public CategoryPickAdapter(List<T> items, Context context, int initialSelection) {
        super(context);

        this.mode = initialSelection;
        setItems(items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PickViewHolder vh;
        if (convertView == null) {
            vh = new PickViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.guild_settle_game_pick_listview_item_layout, null);
            vh.blankView = convertView.findViewById(R.id.v_blank);
            vh.catalogLayout = convertView.findViewById(R.id.ll_catalog);
            vh.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog);
            vh.catalogIntroView = (TextView) convertView.findViewById(R.id.tv_catalog_intro);
            vh.iconView = (NGImageView) convertView.findViewById(R.id.iv_icon);
            vh.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            vh.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(vh);
        } else {
            vh = (PickViewHolder) convertView.getTag();
        }
        T item = items.get(position);
        if (item != null) {
            // Only the first item of a category gets the header, so a category split into several
            // runs shows its header above the first run only.
            int section = getSectionForPosition(position);
            // 每个section的第一行
            if (position == getPositionForSection(section)) {
                vh.blankView.setVisibility(View.VISIBLE);
                vh.catalogLayout.setVisibility(View.VISIBLE);
                // The spacer above a header is hidden only on the very first row.
                if (position == 0) {
                    vh.blankView.setVisibility(View.GONE);
                }
                vh.catalogView.setText(getSectionTitle(section));
                vh.catalogIntroView.setText(getSectionIntro(section));

            } else {
                vh.blankView.setVisibility(View.GONE);
                vh.catalogLayout.setVisibility(View.GONE);
            }
            // In multi-select mode, items with state 1 show a state label instead of a checkbox,
            // and the row's click listener is cleared.
            if (item.state == 1 && !isSingleMode()) {
                vh.stateView.setVisibility(View.VISIBLE);
                vh.checkBox.setVisibility(View.GONE);
                convertView.setOnClickListener(null);
            } else {
                vh.stateView.setVisibility(View.GONE);
                vh.checkBox.setVisibility(View.VISIBLE);
                CheckBox checkBox = vh.checkBox;
                // Listeners are set on each bind with the current position, so a recycled row
                // never keeps an old position; the row listener forwards the checkbox, so
                // onItemClick gets the same view from both paths.
                convertView.setOnClickListener(new RowClickListener(this, position, checkBox));
                vh.checkBox.setOnClickListener(new CheckClickListener(this, position));
                // The check state is restored from the adapter because a recycled view keeps the
                // previous row's checkbox state.
                vh.checkBox.setChecked(isChecked(position));
            }
            vh.nameView.setText(item.name);
            vh.iconView.displayImageWithOptions(item.logoUrl, ImageOptions.defaultIconOptionsTiled());
            CopyableTextHelper.bindLinkedText(vh.nameView);
        }
        return convertView;
    }


    @Override
    public final Object[] getSections() {
        // An empty label array is returned; the section numbers serve only for the headers in
        // getView.
        return new Object[0];
    }

    @Override
    public final int getPositionForSection(int section) {
        // Linear scan for the first item whose category hash equals section, -1 if none; getView
        // calls it for each row, so one bind costs time in proportion to the list length.
        for (int i = 0; i < getCount(); i++) {
            T obj = items.get(i);
            if (obj.categoryTypeId.hashCode() == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Two category ids with equal hash codes fall into one section.
        return items.get(position).categoryTypeId.hashCode();
    }

    private String getSectionTitle(int section) {
        // A null map is replaced by an empty one, so the lookup then yields an empty title.
        if (categoryTitles == null) {
            categoryTitles = new HashMap<String, String>(3);
        }

        for (Map.Entry<String, String> entry : categoryTitles.entrySet()) {
            if (entry.getKey().hashCode() == section) {
                // For key 0 the title is formatted with getCount(), the count of all items rather
                // than of this section; with 12 items a title such as "%d games" becomes "12
                // games".
                return entry.getKey().equals("0") ? String.format(entry.getValue(), getCount()) : entry.getValue();
            }
        }
        return "";
    }

    private String getSectionIntro(int section) {
        if (categoryIntros == null) {
            categoryIntros = new HashMap<String, String>(3);
        }
        for (Map.Entry<String, String> entry : categoryIntros.entrySet()) {
            if (entry.getKey().hashCode() == section) {
                return entry.getValue();
            }
        }
        return "";
    }

    protected final class PickViewHolder {
        View blankView;
        View catalogLayout;
        TextView catalogView, catalogIntroView;
        NGImageView iconView;
        TextView nameView, stateView;
        CheckBox checkBox;
    }


}
