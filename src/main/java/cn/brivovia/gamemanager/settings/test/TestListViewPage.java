/*
 * Shows each notification returned by the notification DAO as one text row in a list, with a
 * header back button. onCreateView fills the shared notifyItems field from the DAO once, before
 * the adapter is attached, and the inner adapter reads that list for its count, its items and its
 * rows. Rows are recycled, and each recycled row finds its views again through a holder stored as
 * the view's tag.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.notify.NotificationDao;
import cn.brivovia.gamemanager.notify.NotificationInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.storage.db.InstanceCache;

import java.text.SimpleDateFormat;
import java.util.List;

import jiuyou.lt.R;

/**
 * 测试页面
 */
@StatTag(value = "disable_autodisplay")
public class TestListViewPage extends BrivoviaBizFragment {
    private ListView listView;
    private List<NotificationInfo> notifyItems;

    /**
     * One formatter is shared by all rows and uses 24-hour hours (HH) in the default locale and
     * time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.settings_test_listview, container, false);
            listView = (ListView) findViewById(R.id.listview);

            RelativeLayout topbarLinearLayout = (RelativeLayout) findViewById(R.id.top_bar_linearlayout);
            ImageButton backButton = (ImageButton) topbarLinearLayout.findViewById(R.id.btnHeaderBarBack);
            backButton.setOnClickListener(new BackPressedClickListener(this));

            // The DAO is fetched from InstanceCache and queried on this thread; getCount depends
            // on notifyItems being filled here before the list asks for rows.
            NotificationDao dao = InstanceCache.getOrCreate(NotificationDao.class);
            notifyItems = dao.queryAllNotifications();

            NotifyListAdapter adapter = new NotifyListAdapter();
            listView.setAdapter(adapter);
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }


    final class NotifyListAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return notifyItems.size();
        }

        @Override
        public final Object getItem(int position) {
            return notifyItems.get(position);
        }

        /**
         * The position is used as the id, which stays consistent because notifyItems is not
         * replaced after the adapter is attached.
         */
        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list passes one, taking its holder from the tag; otherwise
         * it inflates a new row and stores a fresh holder as the tag. The row text is then rebuilt
         * from the item at this position.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.settings_test_listview_item, null);
                holder = new ViewHolder();
                holder.contentText = (TextView) convertView.findViewById(R.id.tvContent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 偶数行设置灰色背景
            if (position % 2 == 0) {
                convertView.setBackgroundDrawable(mApp.getResources().getDrawable(R.color.gray));
            } else {
                // Clearing the background is needed because a recycled view may still carry the
                // gray set for an earlier even position, for example row 2 reused as row 5.
                convertView.setBackgroundDrawable(null);
            }
            holder.itemView = convertView;
            holder.position = position;

            // 绑定数据到视图
            NotificationInfo item = (NotificationInfo) getItem(position);
            // Builds four lines: code | targetId | type, then title, then content, then showTime in the
            // yyyy-MM-dd HH:mm:ss pattern. DateFormat.format accepts a Date or a millisecond
            // Number here.
            String content = item.code + " | " + item.targetId + " | " + item.type + "\n" +
                    item.title + "\n" +
                    item.content + "\n" +
                    dateFormat.format(item.showTime);

            holder.contentText.setText(content);
            return convertView;
        }

        /**
         * Caches the row's text view so that findViewById runs only when a row is first inflated.
         */
        public final class ViewHolder {
            View itemView;
            TextView contentText;
            int position;
        }

    }

}
