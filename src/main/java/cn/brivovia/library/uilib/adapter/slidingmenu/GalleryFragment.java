/*
 * Full-screen picture viewer that builds its gallery view once, then fills it from fragment
 * arguments in one of two formats, with a single picture as the last fallback. Back handling has
 * two steps. While an image is zoomed, back only resets the scale. Otherwise the fragment closes
 * and plays the gallery slide animations. A tap at original scale, or the gallery's close event,
 * takes the same closing path. The gallery is released when the fragment is destroyed.
 */
package cn.brivovia.library.uilib.adapter.slidingmenu;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片查看器
 */
@StatTag(value = "游戏查看大图页")
public class GalleryFragment extends BaseFragmentWrapper implements PageScalableGalleryView.OnCloseListener {

    /**
     * Written through this.container in onCreateView, because the parameter of the same name hides
     * the field there.
     */
    private FrameLayout container;
    /**
     * GalleryBackListener reads isOriginalScale from this view to decide whether a tap closes the
     * screen.
     */
    public PageScalableGalleryView galleryView;

    /**
     * Collects the image URLs from whichever argument format was supplied; each URL becomes one
     * gallery item.
     */
    private ArrayList<String> uriList = new ArrayList<String>();

    @Override
    public Class getHostActivity() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatLogger.info("GalleryFragment# onCreateView");
        // The layout is inflated and the listeners wired only on the first call; later calls keep
        // the existing root view and listeners.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.page_gallery, null);

            mApp = BrivoViaClientApplication.getInstance();

            this.container = (FrameLayout) findViewById(R.id.fl_container_gallery);
            galleryView = (PageScalableGalleryView) findViewById(R.id.view_gallery);

            // Color value 0 gives a fully transparent background behind the gallery.
            this.container.setBackgroundDrawable(new ColorDrawable(0));

            galleryView.tapListener = new GalleryBackListener(this);
            galleryView.closeListener = this;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean goBack() {
        // A zoomed image consumes the back press: the scale is reset and true is returned, so a
        // second back press is needed to leave.
        if (!galleryView.isOriginalScale) {
            galleryView.resetScale();
            return true;
        } else {
            return super.goBack();
        }
    }

    @Override
    public final void onClose() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // getActivity is null once the fragment is detached, so the transition override is applied
        // only while it is still added.
        if (isAdded()) {
            getActivity().overridePendingTransition(R.anim.open_gallery_slide_in, R.anim.open_gallery_slide_out);
        }
    }

    @Override
    public void onDestroy() {
        // galleryView is assigned only in onCreateView, so it is null if the view was never
        // created.
        if (galleryView != null) {
            galleryView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Stays 0 on the JSON path; only the list format supplies it.
        int from = 0;
        int index = 0;
        String args_jsonobject = getBundleArguments().getString("args_jsonobject");
        if (!TextUtils.isEmpty(args_jsonobject)) {
            try {
                JSONObject jsonObject = new JSONObject(args_jsonobject);
                // "index" is optional; without it the gallery opens at item 0.
                if (jsonObject.has("index")) {
                    index = jsonObject.getInt("index");
                }
                // "imageUrl" is read as text and parsed as a JSON array. If it is missing or
                // malformed, the JSONException is logged, and an index read earlier is kept with
                // no URLs added. Example: {"index":2,"imageUrl":"[\"a\",\"b\",\"c\"]"} yields
                // uriList [a, b, c] and index 2.
                JSONArray imageUrl = new JSONArray(jsonObject.getString("imageUrl"));
                for (int i = 0; i < imageUrl.length(); i++) {
                    uriList.add(imageUrl.getString(i));
                    StatLogger.debug("mUriList>>>>>>>" + uriList.get(i));
                }
                // The JSON path hands the URL list and index to the gallery here as well as
                // through setImages below.
                galleryView.setImageUrls(uriList);
                galleryView.setCurrentItem(index);
            } catch (JSONException e) {
                StatLogger.error("SlidMenu#SlideShowPage onShown cause exception: " + e.toString());
            }
        } else {
            ArrayList<String> args_url_list = getBundleArguments().getStringArrayList("args_url_list");
            if (args_url_list != null) {
                uriList.addAll(args_url_list);
            }
            // Bundle.getInt returns 0 for a missing key, so absent index or source values start at
            // item 0 with from 0.
            index = getBundleArguments().getInt("args_index");
            from = getBundleArguments().getInt("args_from");
        }
        List<SlidingMenuModel> dataList = new ArrayList<SlidingMenuModel>();
        // Each URL is wrapped in a model that has only its url field set.
        for (String uri : uriList) {
            SlidingMenuModel info = new SlidingMenuModel();
            info.url = uri;
            dataList.add(info);
        }
        // With no URLs from either format, a single picture passed under "args_url" is shown
        // instead.
        if (dataList.size() == 0) {
            Serializable object = getBundleArguments().getSerializable("args_url");
            dataList.add((SlidingMenuModel) object);
        }
        galleryView.setImages(dataList, from);
        galleryView.setCurrentItem(index);
        // The arguments are emptied once read, so any later read of these keys finds nothing.
        getBundleArguments().clear();
        super.onActivityCreated(savedInstanceState);
    }


}
