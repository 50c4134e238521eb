package cn.brivovia.guild.biz.management.bindstar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.bindstar.SearchBarHolder;

import jiuyou.lt.R;

/**
 * The head of the bind-star page: the search bar, the star the guild has bound (hidden until
 * known) and the server's notice.
 */
public class BindStarWidget extends LinearLayout {

    public final SearchBarHolder searchBar;
    public final BindStarItemView starItemView;
    public final TextView noticeText;

    public BindStarWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.bind_star_widget, this, true);
        searchBar = new SearchBarHolder(findViewById(R.id.bind_star_search_bar));
        starItemView = new BindStarItemView(context);
        starItemView.setVisibility(GONE);
        addView(starItemView, 1);
        noticeText = (TextView) findViewById(R.id.bind_star_notice);
    }
}
