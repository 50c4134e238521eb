package cn.brivovia.gamemanager.forum.picture;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

/**
 * 图片浏览Listener
 */

public final class PictureItemClickListener implements View.OnClickListener {
    ArrayList<String> imageList;
    String[] images;
    private int tabId;

    public PictureItemClickListener(ArrayList<String> list, int tabId) {
        imageList = list;
        this.tabId = tabId;
    }

    public String statPrefix = "";

    @Override
    public final void onClick(View view) {
        try {

            String url = (String) view.getTag();
            if (imageList != null && !TextUtils.isEmpty(url)) {
                int len = imageList.size();
                if (len > 0) {

                    int initPosition = 0;
                    for (int i = 0; i < len; i++) {
                        if (url.equals(imageList.get(i))) {
                            initPosition = i;
                            break;
                        }
                    }

                    images = new String[len];
                    imageList.toArray(images);
                    ToastUtil.openImageBrowser(images, initPosition);
                }

                StatAggregator.getInstance().addStat("btn_picture", statPrefix + "tzxqy_all", "" + tabId, "");

            } else if (images != null && !TextUtils.isEmpty(url)) {
                int len = images.length;
                if (len > 0) {

                    int initPosition = 0;
                    for (int i = 0; i < len; i++) {
                        if (url.equals(images[i])) {
                            initPosition = i;
                            break;
                        }
                    }

                    ToastUtil.openImageBrowser(images, initPosition);
                }
                StatAggregator.getInstance().addStat("btn_picture", statPrefix + "tzxqy_all", "" + tabId, "");
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }
}
