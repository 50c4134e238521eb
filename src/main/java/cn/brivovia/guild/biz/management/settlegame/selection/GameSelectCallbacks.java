package cn.brivovia.guild.biz.management.settlegame.selection;

import android.view.View;

public interface GameSelectCallbacks<T> {



    /**
     * item被选择时的回调
     */
    public interface ItemCheckCallback {
        /**
         * @param item     the item view
         * @param position index in the adapter
         * @param checked  is it checked
         */
        void onItemChecked(View item, int position, boolean checked);
    }

    /**
     * Anyone implementing this must handle both the check callback and the position callback.
     */
    public interface PositionCallback extends ItemCheckCallback {

        void onPositionSelected(int position);
    }

}
