/*
 * List model of PlayerGameImgInfo items that also carries an image URL list, which starts empty, a
 * total count and a class-wide counter.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import cn.brivovia.library.component.adapter.model.ListDataModel;

import java.util.ArrayList;

public final class PlayerGameImgList extends ListDataModel<PlayerGameImgInfo> {
    public ArrayList<String> imageUrls;

    public int totalCount;

    public PlayerGameImgList() {
        imageUrls = new ArrayList<String>();
    }

    /**
     * Static, so one value is shared by every instance; it starts at 0.
     */
    public static int sequence = 0;

}
