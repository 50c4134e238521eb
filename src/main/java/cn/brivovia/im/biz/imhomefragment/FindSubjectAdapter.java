/*
 * Feeds the find page's subjects to an AdapterView. Each row inflates a new subject item view or
 * reuses a recycled one, then fills its picture and title from the subject at that position.
 */
package cn.brivovia.im.biz.imhomefragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.im.biz.find.model.FindSubjectInfo;
import cn.brivovia.library.imageloader.NGImageView;
import jiuyou.lt.R;

/**
 * The subject grid of the find page: picture and title.
 */
final class FindSubjectAdapter extends BaseAdapter {

    final Context context;

    /**
     * Starts as the empty list, so getCount is 0 until a list is assigned. The adapter never
     * changes this field itself, so whoever assigns a new list has to call notifyDataSetChanged.
     */
    List<FindSubjectInfo> subjects = Collections.emptyList();

    FindSubjectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, because both the picture and the title are set again
        // below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.im_find_subject_item, parent, false);
        FindSubjectInfo info = subjects.get(position);
        ImageLoadHelper.displayImage((NGImageView) view.findViewById(R.id.iv_subject), info.getImageSrc());
        ((TextView) view.findViewById(R.id.tv_subject_title)).setText(info.getTitle());
        return view;
    }
}
