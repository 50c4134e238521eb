/*
 * Full-screen gallery of a game's vendor screenshots. Arguments arrive either as a JSON string
 * holding URLs and a start index, or as a URL list with an index, and onActivityCreated turns them
 * into gallery models. The tap, close, page and switch listeners all act on the fields shared
 * here. Back handling returns to the game detail page or the player image list depending on the
 * source page. onCreateView must run before onActivityCreated, which uses the gallery view found
 * there.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.model.PlayerGameImgInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.HorizontalSwitchView;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.slidingmenu.SlidingMenuModel;
import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@StatTag(value = "游戏厂家游戏截图")
public class VendorImageGalleryFragment extends BrivoviaBizFragment implements PageScalableGalleryView.OnCloseListener {

    /**
     * URL strings shown in the gallery; the arguments refill or replace them, and the switch
     * listener passes them on.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();

    /**
     * Player image records carried through so they can be handed back to the player gallery on a
     * switch.
     */
    ArrayList<PlayerGameImgInfo> imageInfos = new ArrayList<>();

    ViewPager viewPager;
    HorizontalSwitchView switchView;

    private FrameLayout galleryContainer;
    PageScalableGalleryView gallery;

    /**
     * Source page from the "from" argument: 0 returns to the game detail page, 1 to the player
     * image list, and any other value uses the default back handling.
     */
    int fromPage = -1;

    int gameId = 0;

    /**
     * Read from the "bool" argument; it decides whether the last page allows switching to the
     * player gallery.
     */
    boolean hasForum;
    /* ============================ Android Life methods ============================ */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatLogger.debug("GalleryFragment# onCreateView");
        // Views are built and wired only once; later calls reuse the cached root view and its
        // listeners.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.game_detail_page_gallery, null);
            switchView = (HorizontalSwitchView) findViewById(R.id.horizontal_switch_view);
            galleryContainer = (FrameLayout) findViewById(R.id.fl_container_gallery);
            gallery = (PageScalableGalleryView) findViewById(R.id.view_gallery);

            // Colour 0 gives a fully transparent background.
            galleryContainer.setBackgroundDrawable(new ColorDrawable(0));

            gallery.tapListener = new VendorGalleryBackListener(this);
            gallery.closeListener = this;

            // The page listener is attached to the gallery's own pager, so swipe permissions
            // follow the gallery's page selection.
            viewPager = gallery.viewPager;
            viewPager.addOnPageChangeListener(new VendorGalleryPageListener(this));

            switchView.switchListener = new VendorGallerySwitchListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Stores the arguments passed when the back stack is popped to this fragment.
     */
    public void beforePopBackStackTo(Bundle bundleArgs) {
        setBundleArguments(bundleArgs);
    }

    @Override
    public boolean goBack() {
        // A zoomed gallery is reset first, so that back press only restores the scale and still
        // returns true.
        boolean canBack = true;
        if (!gallery.isOriginalScale) {
            this.gallery.resetScale();
        } else {
            // Sources 0 and 1 start the matching page and return true without calling the default
            // handling.
            if (fromPage == 0) {
                getEnvironment().startFragment(GameDetailNativePage.class.getName(), null, false, 2);
            } else if (fromPage == 1) {
                getEnvironment().startFragment(PlayerImageListFragment.class.getName(), null, false, 2);
            } else {
                canBack = super.goBack();
            }
        }
        return canBack;
    }

    @Override
    public final void onClose() {
        // Closing the gallery takes the same route as the back button.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (fromPage == 0) {
            getEnvironment().startFragment(GameDetailNativePage.class.getName(), null, false, 2);
        } else if (fromPage == 1) {
            getEnvironment().startFragment(PlayerImageListFragment.class.getName(), null, false, 2);
        } else {
            // Only the default path applies the gallery slide animations, and only while the
            // fragment is still attached.
            super.onBackPressed();
            if (isAdded()) getActivity().overridePendingTransition(R.anim.open_gallery_slide_in, R.anim.open_gallery_slide_out);
        }
    }

    @Override
    public void onDestroy() {
        // The gallery is null if onCreateView never ran, so release is guarded.
        if (gallery != null) {
            gallery.release();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Two argument formats are accepted: a JSON string under "args_jsonobject", or a URL list
        // under "args_url_list" with an index.
        String jsonString = getBundleArguments().getString("args_jsonobject");
        hasForum = getBundleArguments().getBoolean("bool");

        int startIndex;
        if (!TextUtils.isEmpty(jsonString)) {
            // The start index defaults to 0 and is replaced by the JSON "index" key when it is
            // present.
            startIndex = 0;
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("index")) {
                    startIndex = jsonObject.getInt("index");
                }
                // "imageUrl" holds a JSON array encoded as a string, so it is parsed a second
                // time.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("imageUrl"));
                imageUrls.clear();
                for (int j = 0; j < jsonArray.length(); j++) {
                    imageUrls.add(jsonArray.getString(j));
                    StatLogger.verbose("mVendorList>>>>>>>" + imageUrls.get(j));
                }
                gallery.setImageUrls(imageUrls);
                gallery.setCurrentItem(startIndex);
            } catch (JSONException e) {
                StatLogger.error("SlidMenu#SlideShowPage onShown cause exception: " + e.toString());
            }
        } else {
            // A missing list keeps the current URLs, and a missing index reads as 0.
            ArrayList<String> urlList = getBundleArguments().getStringArrayList("args_url_list");
            if (urlList != null) {
                imageUrls = urlList;
            }
            startIndex = getBundleArguments().getInt("args_index");
        }
        // Image records, source page and game id are read in both formats.
        ArrayList parcelableArrayList = getBundleArguments().getParcelableArrayList("list");
        if (parcelableArrayList != null) {
            this.imageInfos = parcelableArrayList;
        }
        // A missing "from" key reads as 0, which selects the game detail route on back.
        this.fromPage = getBundleArguments().getInt("from");
        this.gameId = getBundleArguments().getInt("game_id");
        // Each URL becomes a SlidingMenuModel with only its url set.
        List<SlidingMenuModel> imageList = new ArrayList<SlidingMenuModel>();
        Iterator it = imageUrls.iterator();
        while (it.hasNext()) {
            SlidingMenuModel infos = new SlidingMenuModel();
            infos.url = (String) it.next();
            imageList.add(infos);
        }
        // With no URLs, falls back to a single serialized model under "args_url".
        if (imageList.size() == 0) {
            SlidingMenuModel infos = (SlidingMenuModel) getBundleArguments().getSerializable("args_url");
            imageList.add(infos);
        }
        // In the JSON path the gallery was already filled by setImageUrls; here it is loaded again
        // from the models and the start index is applied again.
        if (!imageList.isEmpty()) {
            this.gallery.setImages(imageList, 0);
            this.gallery.setCurrentItem(startIndex);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setCustomAnimations(int enter, int nextIn, int exit, int nextOut) {
        // The enter animation is forced to a left slide-in and the last one to a fade-out, while
        // the other two pass through unchanged.
        super.setCustomAnimations(android.R.anim.slide_in_left, nextIn, exit, android.R.anim.fade_out);
    }
}
