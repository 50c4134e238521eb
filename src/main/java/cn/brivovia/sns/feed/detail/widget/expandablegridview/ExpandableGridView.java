package cn.brivovia.sns.feed.detail.widget.expandablegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

import java.util.List;

/**
 * Avatar grid that first shows a few users; its last visible cell expands it to all of them.
 */
public class ExpandableGridView extends GridView {

    /** Told once the grid has laid out again after expanding. */
    public interface OnExpandListener {
        void onExpand(boolean expanded);
    }

    /** Told which user was tapped (null past the end of the list). */
    public interface OnUserClickListener {
        void onUserClick(GuildUserInfo user);
    }

    public OnExpandListener onExpandListener;
    public OnUserClickListener onUserClickListener;
    ExpandableGridAdapter adapter;
    private int expandedCount = -1;

    public ExpandableGridView(Context context) {
        this(context, null);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ExpandableGridAdapter(context, this, null);
        setAdapter(adapter);
        setOnItemClickListener(new GridItemClickListener(this));
    }

    /** Shows the users, at first only collapsedCount of them (-1 shows all). */
    public final void setUsers(List<GuildUserInfo> users, int collapsedCount) {
        adapter.items.clear();
        adapter.setItems(users);
        adapter.setCount(collapsedCount);
    }

    /** The count the grid shows once expanded (-1: all). */
    public final int getExpandedCount() {
        return expandedCount;
    }

    public final void setExpandedCount(int count) {
        this.expandedCount = count;
    }
}
