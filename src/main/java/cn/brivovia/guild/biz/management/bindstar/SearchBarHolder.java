/*
 * Holds the views of the search area in the bind page header and makes that area visible when it
 * is built. BindStarFragment attaches its search click listener to searchBox.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.security.InvalidParameterException;

import jiuyou.lt.R;

/**
 * View Holder : 顶部搜索区域
 */
public final class SearchBarHolder {
    /* 点击搜索 */
    View searchBox;
    /* 搜索按钮 */
    private ImageButton searchButton;
    public TextView searchText;
    private View rootView;

    public SearchBarHolder(View view) {
        // A null root is rejected before any lookup, because every findViewById call below needs
        // it.
        if (view == null) {
            throw new InvalidParameterException("rootView can not be null");
        }
        rootView = view;
        rootView.setVisibility(View.VISIBLE);
        searchBox = rootView.findViewById(R.id.search_box);
        searchText = (TextView) rootView.findViewById(R.id.search_text);
        searchButton = (ImageButton) rootView.findViewById(R.id.search_btn);
    }
}
