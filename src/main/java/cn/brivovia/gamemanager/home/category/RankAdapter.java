/*
 * Backs the left-hand list of rank titles. Each row shows a RankInfo name, coloured by whether its
 * position equals selectedIndex. A click reads the row position from the view tag, makes it the
 * selection and redraws the list. It then reports the row's RankInfo tag and the clicked view to
 * the fragment's listener.
 */
package cn.brivovia.gamemanager.home.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 左侧排行榜title列表
 */
public final class RankAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     *  点击事件的回掉接口，通知fragment
     */
    private CategoryRankFragment.RankSelectListener listener = null;

    /**
     *  当前上下文
     */
    private Context context = null;

    /**
     * 列表项的标题
     */
    List<RankInfo> rankList = new ArrayList<RankInfo>();

    /**
     * 列表渲染的实例
     */
    LayoutInflater inflater;

    /**
     *  当前选中的位置
     */
    int selectedIndex = 0;

    /**
     *  标题正常状态的颜色
     */
    private int normalColor = R.color.main_category_rank_text_category_normal;
    
    /**
     *  标题选中状态的颜色
     */
    private int selectedColor = R.color.main_category_rank_text_category_selected;

    /**
     * The listener may be null; clicks then only move the selection highlight.
     */
    public RankAdapter(Context context, CategoryRankFragment.RankSelectListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
    }

    public final int getCount() {
        return rankList.size();
    }

    public final Object getItem(int position) {
        return rankList.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
	public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The click listener is attached only when a row is first inflated. Recycled rows keep
            // it, so it is not added again on each bind.
            convertView = inflater.inflate(R.layout.category_page__items_rank, null);
            convertView.setOnClickListener(this);
        }
        RankInfo info = (RankInfo) getItem(position);
        TextView tvRankName = (TextView) convertView.findViewById(R.id.tvRank);

        tvRankName.setText(info.name);
        // The position must be re-tagged on every bind, because a recycled view can move to
        // another position and onClick relies on this tag.
        convertView.setTag(position);
        // Both branches set a colour, since a recycled row may still carry the colour from its
        // previous position.
        if(selectedIndex == position){
        	tvRankName.setTextColor(context.getResources().getColor(selectedColor));
        }else{
        	tvRankName.setTextColor(context.getResources().getColor(normalColor));
        }
        

        return convertView;
    }

    public final void onClick(View v) {
        // The Integer tag was set in getView.
        Integer position = (Integer) v.getTag();        
        selectedIndex = position;
        notifyDataSetChanged();

        if (listener != null) {
            RankInfo info = (RankInfo) getItem(position);
            // The tag is reported before the click, so the listener already holds the new tag when
            // onClick runs.
            listener.onTabSelected(info.tag);
            listener.onClick(v);
        }
    }
}
