package cn.brivovia.im.biz.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The recommended groups of a game (RecommendGroupView): logo, name, members and a join button.
 * The logo area carries the name view as its tag and the name view the group; both are clicked
 * through the given listener. A touch on the list reports the first visible row.
 */
public class RecommendGroupScrollAdapter extends BaseAdapter {

    /** Told which row is first on screen after a touch. */
    public interface OnScrollPositionListener {
        void onPositionChanged(int index);
    }

    public List<RecommendGameGroupInfo> groups = new ArrayList<RecommendGameGroupInfo>();
    private final Context context;
    private final View.OnClickListener clickListener;
    private final OnScrollPositionListener positionListener;

    public RecommendGroupScrollAdapter(Context context, View.OnClickListener clickListener, OnScrollPositionListener positionListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.positionListener = positionListener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return groups.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.im_recommend_group_scroll_item, parent, false);
        RecommendGameGroupInfo group = groups.get(position);
        TextView name = (TextView) view.findViewById(R.id.tv_group_name);
        name.setText(group.groupName);
        name.setTag(group);
        ((TextView) view.findViewById(R.id.tv_number)).setText(context.getString(R.string.ren, group.totalMember));
        ((NGImageView) view.findViewById(R.id.iv_logo)).displayAvatar(group.groupLogoUrl);
        View logo = view.findViewById(R.id.rl_logo);
        logo.setTag(name);
        logo.setOnClickListener(clickListener);
        View join = view.findViewById(R.id.btn_group_join);
        join.setTag(name);
        join.setOnClickListener(clickListener);
        return view;
    }

    /** A touch on the list: reports the first visible row to the position listener. */
    public void onTouch(View v, MotionEvent event) {
        if (positionListener != null && v instanceof ListView) {
            positionListener.onPositionChanged(((ListView) v).getFirstVisiblePosition());
        }
    }
}
