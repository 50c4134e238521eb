/*
 * Applies a category tag chosen in the fragment. onTagSelected only stores the tag. onClick
 * switches the fragment to that tag when it differs from cateTag or when gameType is not 0. It
 * then unchecks both tabs, clears the list and paging, and requests data again. Every click posts
 * a redraw of the tag and rank views.
 */
package cn.brivovia.gamemanager.home.category;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * 排行榜标签按钮
 *
 */
final class TagClickListener implements CategoryRankFragment.TagSelectListener {
	
	String tag;

	final /* synthetic */ CategoryRankFragment fragment;
	
	TagClickListener(CategoryRankFragment fragment) {
		this.fragment = fragment;
	}
	
    public final void onTagSelected(String tag) {
        this.tag = tag;
    }  
    
   /**
    * onTagSelected must run first: a null tag makes the equals call throw NullPointerException.
    */
   public final void onClick(View v) {
       
        if (!tag.equals(fragment.cateTag) || fragment.gameType != 0) {
            fragment.cateTag = tag;
            fragment.onSelectionChanged();
    		fragment.firstTab.setChecked(false);
    		fragment.secondTab.setChecked(false);
    		
    		StatAggregator.getInstance().addStatWithExtras("tab_categorylist", "flbd_fl_" + fragment.cateTag, "", "");
            
            fragment.itemList.clear();
        	fragment.pageInfo = null;
        	fragment.adapter.notifyDataSetChanged();
        	// The footer view is added back only when it exists and the list has no footer, so it
        	// is never added twice.
        	if(fragment.listHolder.listView.getFooterViewsCount() == 0 && fragment.listHolder.listView.footerView != null)
        	{
        		fragment.listHolder.listView.addFooterView(fragment.listHolder.listView.footerView);
        	}
        	fragment.prepareRefresh();
        	fragment.requestData();
        }
        
        // The redraw is posted to the view's queue, so it runs after the current click handling
        // instead of inside it.
        fragment.rootView.post(new RefreshRunnable(TagClickListener.this));
    }
}
