/*
 * Builds the chat input's grid of extra actions, with one entry to pick a photo and one to take a
 * photo, and routes taps on them. Each cell's tag holds its label, and onClick matches that label.
 * A match starts either the system camera, writing to a temporary file in the image cache
 * directory, or the local album fragment with a ChatAlbumResultListener built around this menu.
 * PhotoResultTask, which holds such a listener, calls notifyImageSelected, and that hands the
 * picked URI to the listener if one has been set.
 */
package cn.brivovia.im.biz.chat;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.im.biz.common.storage.cache.CacheDirectories;
import cn.brivovia.im.biz.common.util.FragmentHolder;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class ChatExtendMenu {

	/**
	 * 回调接口，在选择完图片后确认时调用
	 */
	public interface ImageSelectListener {

		/**
		 * 返回照片的Uri路径
		 * @param data 照片URI
		 */
		public void onImageSelected(Uri data);
	}

	private final GridView menuGrid;
	Context context;
	/**
	 * Set from outside the class; while it is null, notifyImageSelected drops picked images.
	 */
	ImageSelectListener listener;
	/**
	 * Wraps the same fragment; the camera branch reads its context and fragment from here and
	 * stores the output URI on it.
	 */
	FragmentHolder helper;
	BaseFragmentWrapper fragment;


	public ChatExtendMenu(BaseFragmentWrapper fragment, GridView menuGrid) {
		this.menuGrid = menuGrid;
		// The fragment must be attached when the menu is built, because getActivity() is
		// dereferenced here; the menu keeps the application context, not the activity.
		this.context = fragment.getActivity().getApplicationContext();
		this.helper = new FragmentHolder(fragment);
		this.fragment = fragment;

		List<MenuItem> data = new ArrayList<MenuItem>();
		data.add(new MenuItem(context.getString(R.string.im_chat_ex_menu_photo), R.drawable.im_chat_btn_select_picture_selector));
		data.add(new MenuItem(context.getString(R.string.im_chat_ex_menu_take_photo), R.drawable.im_chat_btn_take_photo_selector));

		// Centers the grid only when it holds more than four items.
		if(data.size() > 4) {
			this.menuGrid.setGravity(Gravity.CENTER);
		}
		this.menuGrid.setAdapter(new MenuAdapter(data));
	}

	/**
	 * 通知图片选择回调
	 * @param data 照片URI
	 */
	final void notifyImageSelected(Uri data) {
		// PhotoResultTask calls this with the first picked URI; with no listener set, the
		// selection is silently dropped.
		if(listener != null) {
			listener.onImageSelected(data);
		}
	}

	final class MenuItem {
        String text;
        int iconResId;
        
        MenuItem(String text, int iconResId) {
            this.text = text;
            this.iconResId = iconResId;
        }
        
    }
    
    final class MenuAdapter extends BaseAdapter implements View.OnClickListener {
    	
    	/**
    	 * The empty list created here is replaced in the constructor by the caller's list, so the
    	 * adapter shares that list.
    	 */
    	List<MenuItem> items = new ArrayList<MenuItem>(4);
    	final Resources resources;
    	
    	MenuAdapter(List<MenuItem> items) {
            this.items = items;
            this.resources = context.getResources();
        }
    	
        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return getItemAt(position);
        }
        
        private MenuItem getItemAt(int position) {
            return items.get(position);
        } 
        
        @Override
        public final long getItemId(int position) {
            // Every item reports id 0, so only the position tells cells apart.
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            TextView convertedView;
            
            MenuItem item = getItemAt(position);
            // Styling and the click listener are applied only when a new TextView is created,
            // because a recycled view already carries them.
            if (convertView == null) {
                convertView = convertedView = new TextView(context);
                convertedView.setTextColor(resources.getColor(R.color.color_66));
                convertedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.im_chat_text_small));
                convertedView.setGravity(Gravity.CENTER);
                convertedView.setCompoundDrawablePadding(8);

                convertedView.setOnClickListener(this);
            }
            // Text, tag and icon are rebound on every call, since a recycled view may have shown
            // the other item; the tag is the label that onClick matches against.
            convertView.setTag(item.text);
            ((TextView)convertView).setText(item.text);
            ((TextView)convertView).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(item.iconResId), null, null);
            
            return convertView;
        }

		@Override
		public final void onClick(View v) {
			// String.valueOf turns a missing tag into "null", which matches neither label, so such
			// a click does nothing.
			String tag = String.valueOf(v.getTag());
			if (tag.equals(context.getString(R.string.im_chat_ex_menu_take_photo))) {
				FragmentHolder holder = helper;
				// With no SD card it shows a toast and returns before any intent is built or any
				// statistic is counted.
				if (!ToastUtil.hasSdCard()) {
					ToastUtil.showToast("SD\u5361\u672a\u5b89\u88c5");
					return;
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The photo is written to tmp_ plus the current time in milliseconds plus .jpg in
				// the image cache directory. The URI is stored on the shared holder rather than in
				// a local, and is passed as the capture's output extra.
				String dirPath = CacheDirectories.getCacheDir(holder.context, "image").getAbsolutePath();
				holder.uri = Uri.fromFile(new File(dirPath + File.separator + "tmp_" + System.currentTimeMillis()
						+ ".jpg"));
				intent.putExtra("output", holder.uri);
				// Only launch the camera when some activity can handle the intent
				if (holder.context.getPackageManager().queryIntentActivities(intent, 1).size() > 0) {
					// The capture result comes back to that fragment's onActivityResult under
					// request code 162.
					holder.fragment.startActivityForResult(intent, 162);
				} else {
					ToastUtil.showToast("\u8be5\u624b\u673a\u529f\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
				}
				// Counted whenever the camera entry is tapped with an SD card present, even if no
				// camera app was found.
				StatAggregator.getInstance().incrementCount("btn_imcamera`imltxqy_all``");
			} else if (tag.equals(context.getString(R.string.im_chat_ex_menu_photo))) {
				Bundle bundle = new Bundle();

				// This menu's hashCode serves as the request id, tying the album request to this
				// instance.
				bundle.putInt(LocalAlbumFragment.KEY_REQUEST_ID, ChatExtendMenu.this.hashCode());
				bundle.putInt(LocalAlbumFragment.KEY_MODE, 1);
				// No pictures are preselected.
				bundle.putParcelableArrayList(LocalAlbumFragment.KEY_SELECTED, null);
				// The album's confirm button shows the localized send label.
				bundle.putString(LocalAlbumFragment.KEY_BUTTON_TEXT, context.getString(R.string.send));
				bundle.putBoolean(LocalAlbumFragment.KEY_FROM_CHAT, true);

				// The chosen pictures come back through ChatAlbumResultListener, which is built
				// around this menu.
				fragment.startFragmentForResult(LocalAlbumFragment.class.getName(), bundle, new ChatAlbumResultListener(ChatExtendMenu.this));
				StatAggregator.getInstance().incrementCount("btn_impicture`imltxqy_all``");
			}
		}
    }
}
