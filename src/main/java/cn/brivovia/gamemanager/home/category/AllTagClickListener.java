/*
 * Handles a click on the "all" tag when the fragment has a tag listener. It clears the selection
 * in every category adapter, passes the tag "qb" to the listener and then forwards the click.
 */
package cn.brivovia.gamemanager.home.category;

import android.view.View;

import cn.brivovia.library.uilib.generic.CategoryRankAdapter;

/**
 * “全部”按钮
 *
 */
final class AllTagClickListener implements View.OnClickListener {

	final /* synthetic */ CategoryRankFragment fragment;
    
	AllTagClickListener(CategoryRankFragment fragment) {
		this.fragment = fragment;
	}
	
    public final void onClick(View v) {
    	if (fragment.tagClickListener != null) {
    	    for (CategoryRankAdapter adapter : fragment.categoryAdapters) {
    		adapter.setSelectedPosition(-1);
    	    }
            // The tag is handed over before the click. When the listener is a TagClickListener,
            // its onClick compares the tag stored by onTagSelected.
            fragment.tagClickListener.onTagSelected("qb");
            fragment.tagClickListener.onClick(v);
        }
        
    }
}
