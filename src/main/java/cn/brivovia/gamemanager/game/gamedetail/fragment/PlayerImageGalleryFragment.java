/*
 * Shows player screenshots in a paged gallery and sends the back action to the page that opened
 * it. onCreateView builds the views and their listeners once; onActivityCreated reads the image
 * list, start index, origin and game id from the arguments and passes them to showImages. When no
 * list was passed, it shows only the single args_url image and requests page 1 of the game's
 * screenshots through NetworkDispatcher. goBack and onBackPressed use fromType to open the game
 * detail page or the screenshot list instead of the default back step, and onDestroy has the
 * gallery adapter release its views and images.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.model.PlayerGameImgInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.SlidingMenuItem;
import cn.brivovia.gamemanager.game.gamedetail.PlayerImageListRequest;
import cn.brivovia.gamemanager.game.gamedetail.view.HorizontalSwitchView;
import cn.brivovia.gamemanager.game.gamedetail.view.PlayerPageScalableGalleryView;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

@StatTag("游戏玩家截图")
public class PlayerImageGalleryFragment extends BrivoviaBizFragment {
    /**
     * Origin of the gallery: 0 returns to GameDetailNativePage, 1 to PlayerImageListFragment, any
     * other value uses the default back behaviour. The -1 start is replaced in onActivityCreated,
     * where a missing from key yields 0.
     */
    int fromType = -1;
    int gameId = 0;
    PlayerPageScalableGalleryView galleryView;
    /**
     * Starts as an empty list and is only replaced by a non-null one, so onActivityCreated never
     * passes null to toGalleryInfos.
     */
    ArrayList<PlayerGameImgInfo> imageInfos = new ArrayList();
    ArrayList<String> imageUrls = new ArrayList();
    private int currentIndex = -1;
    private FrameLayout gallery;
    HorizontalSwitchView switchView;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatLogger.debug("GalleryFragment# onCreateView");
        // The root view and its listeners are built only once; a later onCreateView reuses them.
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.game_detail_page_player_gallery, null);
            this.switchView = (HorizontalSwitchView) findViewById(R.id.horizontal_switch_view);
            this.gallery = (FrameLayout) findViewById(R.id.fl_container_gallery);
            this.galleryView = (PlayerPageScalableGalleryView) findViewById(R.id.view_gallery);
            // A color of 0 gives the container a fully transparent background.
            this.gallery.setBackgroundDrawable(new ColorDrawable(0));
            this.galleryView.galleryListener = new PlayerGalleryBackListener(this);
            this.viewPager = this.galleryView.pager;
            this.viewPager.addOnPageChangeListener(new PlayerGalleryPageListener(this));
            this.switchView.switchListener = new PlayerGallerySwitchListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Replaces the arguments, so later reads of getBundleArguments see the bundle passed in.
     */
    public void beforePopBackStackTo(Bundle bundle) {
        setBundleArguments(bundle);
    }

    /**
     * Returns true after opening the origin page itself; otherwise it returns whatever the base
     * class decides.
     */
    @Override
    public boolean goBack() {
        if (this.fromType == 0) {
            getEnvironment().startFragment(GameDetailNativePage.class.getName(), null, false, 2);
            return true;
        } else if (this.fromType == 1) {
            getEnvironment().startFragment(PlayerImageListFragment.class.getName(), null, false, 2);
            return true;
        } else {
            boolean goBack = super.goBack();
            return goBack;
        }
    }

    @Override
    public void onBackPressed() {
        if (this.fromType == 0) {
            getEnvironment().startFragment(GameDetailNativePage.class.getName(), null, false, 2);
        } else if (this.fromType == 1) {
            getEnvironment().startFragment(PlayerImageListFragment.class.getName(), null, false, 2);
        } else {
            super.onBackPressed();
            // The gallery slide animation is set only on the default path and only while the
            // fragment is still added, since getActivity can be null once it is detached.
            if (isAdded()) {
                getActivity().overridePendingTransition(R.anim.open_gallery_slide_in, R.anim.open_gallery_slide_out);
            }
        }
    }

    @Override
    public void onDestroy() {
        // galleryView is null when onCreateView never ran, and then there is nothing to release.
        if (this.galleryView != null) {
            PlayerPageScalableGalleryView view = this.galleryView;
            // Let the gallery adapter release what it holds
            if (view.pager.getAdapter() instanceof PlayerPageScalableGalleryView.GalleryAdapter && view.pager.getAdapter() != null) {
                ((PlayerPageScalableGalleryView.GalleryAdapter) view.pager.getAdapter()).recycleViews();
                ((PlayerPageScalableGalleryView.GalleryAdapter) view.pager.getAdapter()).clearImages();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getInt returns 0 when args_index is missing, so the gallery then starts at the first
        // image.
        int currentIndex = getBundleArguments().getInt("args_index");
        ArrayList<PlayerGameImgInfo> imageInfos = getBundleArguments().getParcelableArrayList("args_url_list");
        if (imageInfos != null) {
            this.imageInfos = imageInfos;
        }
        this.imageUrls = getBundleArguments().getStringArrayList("list");
        this.fromType = getBundleArguments().getInt("from");
        this.gameId = getBundleArguments().getInt("game_id");
        List<SlidingMenuItem> galleryInfos = toGalleryInfos(this.imageInfos);
        // An empty list is the cue to fall back to the single image stored under args_url and ask
        // for page 1 of this game's screenshots; PlayerGalleryRequestListener handles the reply.
        if (galleryInfos.size() == 0) {
            galleryInfos.add((SlidingMenuItem) getBundleArguments().getSerializable("args_url"));
            NetworkDispatcher.getInstance().sendRequest(new PlayerImageListRequest(1, this.gameId), new PlayerGalleryRequestListener(this));
        }
        showImages(galleryInfos, currentIndex);
        // Only an index of 0 changes the swipe flags, allowing right swipes and blocking left
        // ones; any other index leaves switchView's flags as they were.
        this.currentIndex = currentIndex;
        if (this.currentIndex == 0) {
            this.switchView.allowRightSwipe = true;
            this.switchView.allowLeftSwipe = false;
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Copies only url and name into new SlidingMenuItem objects in the same order; an empty input
     * gives an empty list.
     */
    static List<SlidingMenuItem> toGalleryInfos(ArrayList<PlayerGameImgInfo> infos) {
        List<SlidingMenuItem> tmpList = new ArrayList();
        for (PlayerGameImgInfo imgInfo : infos) {
            SlidingMenuItem info = new SlidingMenuItem();
            info.url = imgInfo.url;
            info.name = imgInfo.name;
            tmpList.add(info);
        }
        return tmpList;
    }

    public final void showImages(List<SlidingMenuItem> infos, int currentInfo) {
        if (!infos.isEmpty()) {
            PlayerPageScalableGalleryView view = this.galleryView;
            if (infos != null) {
                // Create the adapter on first use, otherwise swap in the new data
                PlayerPageScalableGalleryView.GalleryAdapter adapter;
                if (view.pager.getAdapter() == null) {
                    adapter = view.new GalleryAdapter(infos);
                    view.pager.setAdapter(adapter);
                } else {
                    adapter = (PlayerPageScalableGalleryView.GalleryAdapter) view.pager.getAdapter();
                    adapter.items = infos;
                    adapter.notifyDataSetChanged();
                }
                adapter.mode = 0;
                // Paging is enabled only with more than one item, so a single fallback image
                // cannot be swiped.
                view.pager.pagingEnabled = adapter.getCount() > 1;
                // Page info is first set for page 0 and corrected below when the requested index
                // is valid.
                view.updatePageInfo(0);
            }
            // Out-of-range indices are ignored: with 3 images, index 5 or -1 leaves the pager on
            // page 0, while index 2 jumps there without a smooth scroll.
            if (currentInfo >= 0 && view.pager.getAdapter() != null && currentInfo < view.pager.getAdapter().getCount()) {
                view.pager.setCurrentItem(currentInfo, false);
                view.updatePageInfo(currentInfo);
            }
        }
    }

    /**
     * The enter animation is always slide_in_right and the pop-exit always fade_out; the given
     * exit and pop-enter are passed through unchanged.
     */
    @Override
    public void setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        super.setCustomAnimations(R.anim.slide_in_right, exit, popEnter, android.R.anim.fade_out);
    }
}
