/*
 * Holds plain public view references with no logic of its own. The adapter assigns them once from
 * the inflated row and reads them on every bind. Any field the adapter never assigns stays null.
 */
package cn.brivovia.gamemanager.forum.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.picture.PictureBrowseListener;
import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;

/**
 * The views of a reply row of a thread (forum_native_reply_list_item), looked up once by
 * PostListAdapter.
 */
public final class PostItemHolder {
    public View lineView;
    public NGImageView logo;
    public TextView authorNameView;
    public TextView authorJobView;
    public TextView timeView;
    public TextView titleView;
    public TextView contentView;
    public TextView picsAmountView;
    public TextView commentView;
    public View replyTriangle;
    public LinearLayout replyLayout;
    public View authorLayout;
    public LinearLayout picsLayout;
    public RelativeLayout lastPicLayout;
    public NGImageView pic1;
    public NGImageView pic2;
    public NGImageView pic3;
    /**
     * The only non-view field. It carries a listener along with the row, so that the bind code can
     * reach it through the holder.
     */
    public PictureBrowseListener pictureListener;
    public NGImageView singlePic;
    public ExpandableTextLayout expandContent;
    public View replyContainer;
    public TextView toggleComments;
    public View commentLayout;
    public TextView catalogView;
    public HorizontalPostAuthorView authorView;
    public LinearLayout commentManagerContainer;
    public TextView deleteCommentView;
    public TextView banUserView;
}
