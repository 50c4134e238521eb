/*
 * Backs a list of categories with one text Button per entry and keeps a single highlighted
 * position. A tap records that position and repaints. It then clears the highlight in every other
 * adapter in siblings and reports the category's mark and the tapped view to the listener.
 * Adapters that share one siblings list therefore act as a single selection group.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jiuyou.lt.R;

public class CategoryRankAdapter extends BaseAdapter implements View.OnClickListener {

	public int selectedPosition = -1;
	public Context context = null;
	private CategoryRankFragment.TagSelectListener selectionListener = null;
	public List<CategoryInfo> categories = new ArrayList<CategoryInfo>();
	public List<CategoryRankAdapter> siblings = new LinkedList<CategoryRankAdapter>();
	public int buttonBackground = R.drawable.main_category_rank_button_corner_selector;
	public int textSize = 16;
	public int textColor = Color.rgb(103, 103, 103);
	/**
	 * This is a color resource id resolved through getColor, unlike textColor, which is a packed
	 * color value.
	 */
	public int selectedTextColor = R.color.category_rank_text_category_selected;

	public CategoryRankAdapter(Context context) {
		this.context = context;
	}

	public CategoryRankAdapter(Context context, CategoryRankFragment.TagSelectListener listener) {
		this.context = context;
		this.selectionListener = listener;
	}

	/**
	 * The entries are copied into the existing list, so later changes to the caller's list do not
	 * reach the adapter until this is called again.
	 */
	public final void setCategories(List<CategoryInfo> categories) {
		this.categories.clear();
		this.categories.addAll(categories);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Button button = null;
		if (view == null) {
			button = new Button(context);
			button.setGravity(Gravity.CENTER);
			// 35 dip is converted to pixels for the screen; at a density of 2.0 this is 70 px.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
			button.setMinHeight(height);
			button.setFocusable(false);
			button.setOnClickListener(this);
			// Size, background and click wiring are set only on new buttons, so changing textSize
			// or buttonBackground later affects only buttons created afterwards.
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			button.setBackgroundResource(buttonBackground);
			button.setPadding(0, 0, 0, 0);
		} else {
			button = (Button) view;
		}

		CategoryInfo item = (CategoryInfo) getItem(position);
		button.setText(item.name);
		// The tag carries the row position, which onClick reads back to find the category.
		button.setTag(position);

		if (selectedPosition == position) {
			button.setTextColor(context.getResources().getColor(selectedTextColor));
		} else {
			button.setTextColor(textColor);
		}

		return button;

	}

	public final void setSelectedPosition(final int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		// Without a listener, a tap changes nothing, not even the highlight.
		if (selectionListener != null) {
			int position = (Integer) view.getTag();
			selectedPosition = position;
			CategoryInfo item = (CategoryInfo) this.getItem(position);
			notifyDataSetChanged();
			for (CategoryRankAdapter adapter : siblings) {
				// siblings may hold this adapter too; it is skipped so that its new selection
				// survives.
				if (!adapter.equals(this)) {
					adapter.setSelectedPosition(-1);
				}
			}
			selectionListener.onTagSelected(item.mark);
			selectionListener.onClick(view);
		}
	}
}
