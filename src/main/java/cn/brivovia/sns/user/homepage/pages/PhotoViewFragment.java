package cn.brivovia.sns.user.homepage.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.guild.biz.common.widget.dialog.menu.ActionDialog;
import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a user's photos one per page, starting at "param_photo_index", with "i/n" as the title.
 * With "param_is_edit_mode" the toolbar offers setting the shown photo as the cover (first) or
 * deleting it; both send the new list with "update_user_photo_request", and the changed photos
 * go back to the caller under "photos". A tap on a photo closes the page.
 */
@StatTag(value = "\u67e5\u770b\u7167\u7247")
public class PhotoViewFragment extends BizSubFragmentWraper {

    /** The clickType of PhotoViewResultListener for a delete and for a new cover. */
    final int deleteType = 1;
    final int setCoverType = 2;

    UserPhotoInfo photoInfo;
    boolean editMode;
    /** The page shown now; kept equal to pager.currentPhoto. */
    int position;
    PhotoPager pager;
    PhotoAdapter adapter;
    LoadingDialog loadingDialog;
    private ToolBarController titleBar;

    /** The pager, which remembers the photo it shows. */
    public static class PhotoPager extends ViewPager {
        public int currentPhoto;

        public PhotoPager(Context context) {
            super(context);
        }

        public PhotoPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /** One page: the photo, its load progress and the fragment it belongs to. */
    static final class PhotoViewHost {
        final PhotoViewFragment fragment;
        final NGImageView imageView;
        final RoundProgressBar progressBar;

        PhotoViewHost(PhotoViewFragment fragment, NGImageView imageView, RoundProgressBar progressBar) {
            this.fragment = fragment;
            this.imageView = imageView;
            this.progressBar = progressBar;
        }
    }

    /** Sets "position/count" as the title, e.g. "2/5". */
    static void setTitle(PhotoViewFragment fragment) {
        if (fragment.titleBar == null) {
            return;
        }
        int count = fragment.photoCount();
        fragment.titleBar.setTitle(count == 0 ? "" : (fragment.position + 1) + "/" + count);
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.photo_view_fragment);

        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            bundle.setClassLoader(UserPhotoInfo.class.getClassLoader());
            photoInfo = bundle.getParcelable("param_photo_info");
            editMode = bundle.getBoolean("param_is_edit_mode", false);
            position = bundle.getInt("param_photo_index", 0);
        }
        if (photoInfo == null) {
            photoInfo = new UserPhotoInfo();
        }
        if (photoInfo.userPhotoList == null) {
            photoInfo.userPhotoList = new ArrayList<>();
        }
        loadingDialog = LoadingDialogs.create(getActivity(), null);

        pager = new PhotoPager(getActivity());
        ((FrameLayout) findViewById(R.id.photo_container)).addView(pager,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new PhotoAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new PhotoViewPageChangeListener(this));
        if (position < 0 || position >= photoCount()) {
            position = 0;
        }
        pager.setCurrentItem(position, false);
        selectPhoto(position);
    }

    @Override
    public void bindToolBar(ToolBarController toolBarView) {
        titleBar = toolBarView;
        toolBarView.hideMenu();
        if (editMode) {
            toolBarView.setSubTitle(getString(R.string.more));
        }
        toolBarView.setClickListener(new ToolBarClickAdapter() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onOptionTextRightClick() {
                showEditMenu();
            }
        });
        setTitle(this);
    }

    int photoCount() {
        return photoInfo == null || photoInfo.userPhotoList == null ? 0 : photoInfo.userPhotoList.size();
    }

    /** The page at index became the shown one. */
    final void selectPhoto(int index) {
        position = index;
        pager.currentPhoto = index;
        setTitle(this);
    }

    /** Shows the page at index (clamped to the list) after the list changed. */
    final void showPhoto(int index) {
        int count = photoCount();
        if (count == 0) {
            onBackPressed();
            return;
        }
        int target = Math.max(0, Math.min(index, count - 1));
        pager.setCurrentItem(target, false);
        selectPhoto(target);
    }

    final void showEditMenu() {
        if (!editMode || photoCount() == 0 || getActivity() == null) {
            return;
        }
        List<MenuItem> items = new ArrayList<>();
        if (position > 0) {
            items.add(new MenuItem(R.string.photo_set_cover, R.color.copy_dialog_text_color, position, new MenuItem.MenuItemListener() {
                @Override
                public void onItemClick(MenuItem menuItem) {
                    setCover(position);
                }
            }));
        }
        items.add(new MenuItem(R.string.delete, R.color.copy_dialog_text_color, position, new MenuItem.MenuItemListener() {
            @Override
            public void onItemClick(MenuItem menuItem) {
                MessageBoxDialog dialog = new MessageBoxDialog(getActivity());
                dialog.setTitleText(getString(R.string.tips));
                dialog.setMessageHtml(getString(R.string.photo_delete_confirm));
                dialog.callback = new PhotoViewConfirmListener(PhotoViewFragment.this);
                dialog.showWithOptions(true, false);
            }
        }));
        items.add(new MenuItem(R.string.cancel, R.color.menu_cancel_color, null, null));
        ActionDialog.show(getActivity(), items);
    }

    /** Sends the list without the photo at index; the shown list changes when the server agrees. */
    final void deletePhotos(List<UserPhoto> photos, int index) {
        if (photos == null || index < 0 || index >= photos.size()) {
            return;
        }
        List<UserPhoto> remaining = new ArrayList<>(photos);
        remaining.remove(index);
        sendPhotoList(remaining, deleteType);
    }

    /** Moves the photo at index to the front, then sends the new order. */
    final void setCover(int index) {
        List<UserPhoto> photos = photoInfo.userPhotoList;
        if (index <= 0 || index >= photos.size()) {
            return;
        }
        photos.add(0, photos.remove(index));
        adapter.notifyDataSetChanged();
        sendPhotoList(photos, setCoverType);
    }

    private void sendPhotoList(List<UserPhoto> photos, int clickType) {
        JSONArray list = new JSONArray();
        try {
            for (UserPhoto photo : photos) {
                list.put(new JSONObject().put("photoUrl", photo.photoUrl).put("thumbnailsUrl", photo.thumbnailsUrl));
            }
        } catch (JSONException e) {
            // Only string values are put, so this does not happen.
        }
        Bundle args = new Bundle();
        args.putString("photo_list", list.toString());
        LoadingDialogs.show(loadingDialog);
        sendMessageForResult("update_user_photo_request", args, new PhotoViewResultListener(this, clickType));
        changed = true;
    }

    private boolean changed;

    @Override
    public void onBackPressed() {
        // In edit mode the caller gets the photos as they are now.
        if (editMode && changed) {
            Bundle result = new Bundle();
            result.putParcelable("photos", photoInfo);
            setResultBundle(result);
        }
        super.onBackPressed();
    }

    /** One page per photo: the large picture with a round progress until it is loaded. */
    final class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a delete or a new cover.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);
            // A zoomable view: pinch and double tap zoom, a single tap closes the viewer.
            final ImageViewTouch imageView = new ImageViewTouch(context);
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            RoundProgressBar progressBar = new RoundProgressBar(context);
            page.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

            PhotoViewHost host = new PhotoViewHost(PhotoViewFragment.this, imageView, progressBar);
            page.setTag(host);
            final PhotoViewBackHandler backHandler = new PhotoViewBackHandler(host);
            page.setOnClickListener(backHandler);
            imageView.singleTapListener = new ImageViewTouch.OnSingleTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    backHandler.onClick(imageView);
                }
            };

            UserPhoto photo = photoInfo.userPhotoList.get(index);
            String url = photo.photoUrl != null ? photo.photoUrl : photo.thumbnailsUrl;
            imageView.displayImageFull(url, ImageOptions.defaultNoCacheOptions(), null,
                    new ImageProgressHandler(host, progressBar));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            container.removeView((View) object);
        }
    }
}
