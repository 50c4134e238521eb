/*
 * List item holder for a player's game image and its name. The constructor may resize the image
 * height from a digit tag on the image view. onBindData fills the name and image for the given
 * position and attaches a click listener holding that position and the list.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.PlayerGameImgInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.PlayerGameImgList;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public class PlayerGameImageListViewHolder extends ItemViewHolder<PlayerGameImgList> {

    public NGImageView imageView;

    public TextView nameView;

    public void onBindData(ListDataModel model, int position) {
        PlayerGameImgList imgList = (PlayerGameImgList) model;
        PlayerGameImgInfo imgInfo = imgList.getItem(position);
        nameView.setText(imgInfo.name);
        imageView.displayImage(imgInfo.url, R.drawable.default_pic_9patch);

        // A new listener is attached on every bind so that it carries the current position.
        imageView.setOnClickListener(new PlayerImageClickListener(this, position, imgList));
    }

    public PlayerGameImageListViewHolder(View view) {
        super(view);
        imageView = (NGImageView) view.findViewById(R.id.player_image_iv);
        nameView = (TextView) view.findViewById(R.id.player_image_tv);
        // Without a tag, or with a non-digit tag, the layout height stays as inflated.
        if (imageView.getTag() != null) {
            String flag = (String) imageView.getTag();
            if (TextUtils.isDigitsOnly(flag)) {
                boolean threeColumn = Integer.parseInt(flag) == 1;
                int itemWidth;
                if (threeColumn) {
                    // Tag 1 means three columns; any other number means two. With a screen width
                    // of 1080, three columns give a width of (1080-80)/3 = 333 and a height of
                    // 333*3/2 = 499. Two columns give (1080-60)/2 = 510 and 510*2/3 = 340.
                    itemWidth = (ToastUtil.getScreenWidth(getContext()) - 80) / 3;
                } else {
                    itemWidth = (ToastUtil.getScreenWidth(getContext()) - 60) / 2;
                }
                int itemHeight;
                if (threeColumn) {
                    itemHeight = itemWidth * 3 / 2;
                } else {
                    itemHeight = itemWidth * 2 / 3;
                }

                // Only the height is applied; the width is used just to derive it.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = itemHeight;
                imageView.setLayoutParams(layoutParams);
            }
        }
    }
}
