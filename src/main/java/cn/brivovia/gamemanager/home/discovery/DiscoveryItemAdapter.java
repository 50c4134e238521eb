/*
 * Binds a list of discovery items to list rows, reusing row views through a ViewHolder kept in
 * each view's tag. Each row shows an icon, a name and an optional summary line. It also shows
 * either a number badge, a red dot or a "new" mark, chosen from the item's flag type, count, code
 * and clicked state. Rows are grouped by the hash of the item's group code, and a row gets the
 * group header look only when it is the first row with that hash, so each group's items must be
 * adjacent in the list.
 */
package cn.brivovia.gamemanager.home.discovery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.List;

import jiuyou.lt.R;

/**
 * 探索Item适配器
 */
public final class DiscoveryItemAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater inflater;

    /**
     * Kept as the reference passed in and read directly by getCount and getView, so it must not be
     * null.
     */
    List<DiscoveryItemModel> items;

    /**
     * Icon size in pixels, read once from a dimension resource and used as both width and height
     * of every icon request.
     */
    private int itemIconSize = 0;

    public DiscoveryItemAdapter(Context context, List<DiscoveryItemModel> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        itemIconSize = context.getResources().getDimensionPixelSize(R.dimen.discovery_icon_size);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row root's layout parameters from the XML are
            // not applied against the list.
            convertView = inflater.inflate(R.layout.discovery_page_item, null);
            holder.viewCatalog = convertView.findViewById(R.id.viewCatalog);
            holder.rlItem = convertView.findViewById(R.id.rlItem);
            holder.icon = (NGImageView) convertView.findViewById(R.id.tvIcon);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.flagNum = (TextView) convertView.findViewById(R.id.tvFlagNum);
            holder.flagPoint = (NGImageView) convertView.findViewById(R.id.imgFlagPoint);
            holder.flagNew = (ImageView) convertView.findViewById(R.id.imgFlagNew);
            holder.guideText = (TextView) convertView.findViewById(R.id.tvGuideText);
            holder.gotoIcon = (ImageView) convertView.findViewById(R.id.ivGoto);
            convertView.setTag(holder);
            // Rows are kept non-clickable and non-focusable so taps are not taken by the row and
            // reach the list's item-click listener.
            convertView.setClickable(false);
            convertView.setFocusable(false);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example with groups A, A, B: at position 1 the section is hash("A"), whose first
        // position is 0, not 1, so the header is hidden. Both branches set visibility and
        // background because a recycled view keeps whatever the previous row set.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.viewCatalog.setVisibility(View.VISIBLE);
            holder.rlItem.setBackgroundResource(R.drawable.discovery_page_item_bg_selector);
        } else {
            holder.viewCatalog.setVisibility(View.GONE);
            holder.rlItem.setBackgroundResource(R.drawable.discovery_page_item_bg_blank_top_selector);
        }
        DiscoveryItemModel item = items.get(position);
        // render icon.
        String iconUrl = item.getIconUrl();
        ImageLoader.DisplayOptions iconOptions = ImageOptions.defaultIconOptions(itemIconSize, itemIconSize, 0);
        holder.icon.displayImageWithOptions(iconUrl, iconOptions);

        // render name.
        String name = item.getName();
        holder.name.setText(name);

        // render flag.
        int flagType = item.getFlagType();
        int flagNum = item.getFlagNum();

        // Every branch sets each badge view it touches, because a recycled row may still show a
        // badge from the item it held before.
        switch (flagType) {
            case DiscoveryItemModel.FLAG_TYPE_NO:
                holder.flagNum.setVisibility(View.GONE);
                holder.flagPoint.setVisibility(View.GONE);
                holder.flagNew.setVisibility(View.GONE);
                break;
            case DiscoveryItemModel.FLAG_TYPE_NUM:
                holder.flagPoint.setVisibility(View.GONE);
                String flag = "";
                // A count of 150 shows "99+" and 42 shows "42". A count of zero or below shows no
                // number.
                if (flagNum > 99) {
                    flag = "99+";
                } else {
                    flag = String.valueOf(flagNum);
                }

                if (flagNum > 0) {
                    holder.flagNum.setVisibility(View.VISIBLE);
                    holder.flagNew.setVisibility(View.GONE);
                    holder.flagNum.setText(flag);
                } else {
                    // A "feed" item with no count that has never been clicked shows the "new" mark
                    // instead.
                    if ("feed".equals(item.getCode()) && !item.isClicked()) {
                        holder.flagNew.setVisibility(View.VISIBLE);
                        holder.flagNum.setVisibility(View.GONE);
                    } else {
                        holder.flagNum.setVisibility(View.GONE);
                        holder.flagNew.setVisibility(View.GONE);
                    }

                }
                break;
            case DiscoveryItemModel.FLAG_TYPE_POINT:
                if (flagNum > 0) {
                    holder.flagNum.setVisibility(View.GONE);
                    holder.flagNew.setVisibility(View.GONE);
                    holder.flagPoint.setVisibility(View.VISIBLE);
                } else {
                    // An "mxlm" item with no count that has never been clicked shows the "new"
                    // mark, but only while no account is logged in.
                    if ("mxlm".equals(item.getCode()) && !item.isClicked()) {
                        // 已登录时不显示“新”标记
                        AccountManager.getInstance();
                        if (AccountManager.isLoggedIn()) {
                            holder.flagNew.setVisibility(View.GONE);
                        } else {
                            holder.flagNew.setVisibility(View.VISIBLE);
                        }
                        holder.flagNum.setVisibility(View.GONE);
                        holder.flagPoint.setVisibility(View.GONE);
                    } else {
                        holder.flagNum.setVisibility(View.GONE);
                        holder.flagNew.setVisibility(View.GONE);
                        holder.flagPoint.setVisibility(View.GONE);
                    }
                }
                break;
            case DiscoveryItemModel.FLAG_TYPE_NEW:
                holder.flagNew.setVisibility(View.VISIBLE);
                holder.flagNum.setVisibility(View.GONE);
                holder.flagPoint.setVisibility(View.GONE);
                break;
            default:
                holder.flagNum.setVisibility(View.GONE);
                holder.flagPoint.setVisibility(View.GONE);
                holder.flagNew.setVisibility(View.GONE);
                break;
        }

        // 有摘要时显示提示文字
        if (!TextUtils.isEmpty(item.getSummary())) {
            String summary = item.getSummary();
            holder.guideText.setText(summary);
            holder.guideText.setVisibility(View.VISIBLE);
        } else {
            holder.guideText.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public final Object[] getSections() {
        return new Object[0];
    }

    @Override
    public final int getSectionForPosition(int position) {
        // A section is the hash of the item's group code, so rows with equal group codes share one
        // section.
        return items.get(position).getGroupCode().hashCode();
    }

    @Override
    public final int getPositionForSection(int sec) {
        // Linear scan that returns the first index whose group code hash equals sec, or -1 when
        // none matches, so each getView call costs a pass over the list.
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getGroupCode().hashCode() == sec) {
                return i;
            }
        }
        return -1;
    }

   /**
    * Caches the views of one inflated row so that findViewById runs only when a row is first
    * created.
    */
   public final class ViewHolder {

        /**
         * 分组的第一行
         */
        View viewCatalog;

        /**
         * 条目容器
         */
        View rlItem;

        /**
         * 探索项Icon
         */
        NGImageView icon;

        /**
         * 探索项名称
         */
        TextView name;

        /**
         * 探索项标记NEW
         */
        ImageView flagNew;

        /**
         * 探索项标记数字
         */
        TextView flagNum;

        /**
         * 探索项标记小红点
         */
        NGImageView flagPoint;

        /**
         * 探索项提示文字
         */
        TextView guideText;

        /**
         * 探索项的跳转图标
         */
        ImageView gotoIcon;
    }
}
