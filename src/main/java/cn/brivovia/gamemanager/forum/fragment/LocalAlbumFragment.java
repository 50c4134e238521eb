/*
 * Lets the user tick pictures in a grid of the device's images and returns them to the page that
 * opened it. onCreateView reads the arguments once, seeds the grid with the paths of Uris already
 * chosen, and wires an album menu whose choice goes to LocalAlbumSelectListener, while ticks in
 * the grid go to LocalAlbumChooserListener. The done button turns the grid's selected paths back
 * into file Uris and passes them to LocalAlbumFinishRunnable. deliverResult packs a list of Uris
 * into the result bundle together with the caller's request id, mode and chat flag.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.model.image.LocalImageProvider;
import cn.brivovia.gamemanager.forum.view.AlbumLoadTask;
import cn.brivovia.gamemanager.forum.view.AlbumMenu;
import cn.brivovia.gamemanager.forum.view.AlbumMenuDismissListener;
import cn.brivovia.gamemanager.forum.view.AlbumMenuItemClickListener;
import cn.brivovia.library.uilib.generic.MultiImageChooser;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Picks pictures from the device's albums. Arguments: KEY_MAX_COUNT (how many at most),
 * KEY_MULTI_SELECT, KEY_SELECTED (Uris already chosen), KEY_BUTTON_TEXT, KEY_REQUEST_ID,
 * KEY_MODE, KEY_FROM_CHAT. The result holds the chosen Uris under KEY_SELECTED_URIS (array) and
 * KEY_ALBUM_PICTURES (list), with the request id and mode given.
 */
public class LocalAlbumFragment extends ForumBaseFragment {

    public static final String KEY_MAX_COUNT = "album_max_count";
    public static final String KEY_MULTI_SELECT = "album_multi_select";
    public static final String KEY_SELECTED = "album_selected";
    public static final String KEY_BUTTON_TEXT = "album_button_text";
    public static final String KEY_REQUEST_ID = "album_request_id";
    public static final String KEY_MODE = "album_mode";
    public static final String KEY_FROM_CHAT = "album_from_chat";
    public static final String KEY_SELECTED_URIS = "album_selected_uris";
    public static final String KEY_ALBUM_PICTURES = "select_album_pictures";

    MultiImageChooser imageChooser;
    LocalImageProvider albumLoader;
    int maxCount;
    /**
     * Uris chosen before the page opened; never null after onCreateView, so the done button can
     * call isEmpty on it.
     */
    ArrayList<Uri> originalUris;
    final ArrayList<Uri> addedUris = new ArrayList<Uri>();
    final ArrayList<Uri> removedUris = new ArrayList<Uri>();
    private AlbumMenu albumMenu;
    private TextView titleView;
    private Bundle args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and all state are built once; later calls return the same root view, so the
        // grid keeps its ticks.
        if (mRootView == null) {
            // An empty bundle stands in when no arguments were given, so every getter below falls
            // back to its default.
            args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
            // Multi-select is on by default unless KEY_MODE is 1, and the cap then defaults to 9
            // or 1: KEY_MODE 1 with neither key set gives single select and maxCount 1, and
            // KEY_MODE 0 gives multi-select and maxCount 9. An explicit KEY_MULTI_SELECT or
            // KEY_MAX_COUNT overrides either default.
            boolean multi = args.getBoolean(KEY_MULTI_SELECT, args.getInt(KEY_MODE) != 1);
            maxCount = args.getInt(KEY_MAX_COUNT, multi ? 9 : 1);
            originalUris = args.getParcelableArrayList(KEY_SELECTED);
            if (originalUris == null) {
                originalUris = new ArrayList<Uri>();
            }
            mRootView = inflater.inflate(R.layout.forum_local_album_page, container, false);
            titleView = (TextView) mRootView.findViewById(R.id.album_title);
            mRootView.findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            albumLoader = new LocalImageProvider(getActivity());
            imageChooser = (MultiImageChooser) mRootView.findViewById(R.id.album_grid);
            imageChooser.dataProvider = albumLoader;
            // Only the path of each earlier Uri is kept, which marks it as ticked in the grid;
            // null Uris and Uris without a path are skipped.
            for (Uri uri : originalUris) {
                if (uri != null && uri.getPath() != null) {
                    imageChooser.selectedPaths.add(uri.getPath());
                }
            }
            imageChooser.toggleListener = new LocalAlbumChooserListener(this);
            // reload runs after dataProvider, selectedPaths and toggleListener are set, so the
            // first load sees all three.
            imageChooser.reload();

            albumMenu = new AlbumMenu();
            albumMenu.albumModel = albumLoader;
            albumMenu.menuView = mRootView.findViewById(R.id.album_menu_layout);
            albumMenu.menuView.setOnClickListener(new AlbumMenuDismissListener(albumMenu));
            ListView menuList = (ListView) mRootView.findViewById(R.id.album_menu_list);
            albumMenu.adapter = albumMenu.new AlbumMenuAdapter(getActivity());
            menuList.setAdapter(albumMenu.adapter);
            menuList.setOnItemClickListener(new AlbumMenuItemClickListener(albumMenu, menuList));
            albumMenu.itemSelectedListener = new LocalAlbumSelectListener(this);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title toggles the album menu; each time the menu opens, a new
                    // AlbumLoadTask is created and run to fill its list.
                    if (albumMenu.menuView.getVisibility() == View.VISIBLE) {
                        albumMenu.hide();
                    } else {
                        albumMenu.menuView.setVisibility(View.VISIBLE);
                        albumMenu.loadTask = new AlbumLoadTask(albumMenu);
                        albumMenu.loadTask.execute();
                    }
                }
            });
            setAlbumTitle(getString(R.string.album_all_pictures));

            Button done = (Button) mRootView.findViewById(R.id.album_done);
            String text = args.getString(KEY_BUTTON_TEXT);
            if (!TextUtils.isEmpty(text)) {
                done.setText(text);
            }
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each selected path becomes a file Uri, so the result holds file Uris
                    // whatever form the earlier Uris had.
                    List<Uri> chosen = new ArrayList<Uri>();
                    for (String path : imageChooser.selectedPaths) {
                        chosen.add(Uri.fromFile(new File(path)));
                    }
                    // An empty selection is refused only when nothing was chosen before either; if
                    // all earlier pictures were unticked, the empty list is still delivered, which
                    // lets the caller drop them.
                    if (chosen.isEmpty() && originalUris.isEmpty()) {
                        ToastUtil.showToast(getString(R.string.album_choose_one));
                        return;
                    }
                    // The finish work is posted to the root view's queue, so it runs after this
                    // click handler returns.
                    mRootView.post(new LocalAlbumFinishRunnable(LocalAlbumFragment.this, chosen));
                }
            });
        }
        return mRootView;
    }

    /** True when count pictures are as many as may be chosen. */
    boolean isSelectionLimitReached(int count) {
        return count > maxCount;
    }

    void setAlbumTitle(String title) {
        titleView.setText(title);
    }

    /** Hands the chosen Uris to the page that opened the album. */
    void deliverResult(List<Uri> uris) {
        Bundle result = new Bundle();
        // The same Uris go out twice, as an array under KEY_SELECTED_URIS and as a list under
        // KEY_ALBUM_PICTURES, so a reader of either key gets them.
        result.putParcelableArray(KEY_SELECTED_URIS, uris.toArray(new Parcelable[uris.size()]));
        result.putParcelableArrayList(KEY_ALBUM_PICTURES, new ArrayList<Uri>(uris));
        // Request id, mode and chat flag are echoed from the arguments; absent ones go out as 0
        // and false.
        result.putInt(KEY_REQUEST_ID, args.getInt(KEY_REQUEST_ID));
        result.putInt(KEY_MODE, args.getInt(KEY_MODE));
        result.putBoolean(KEY_FROM_CHAT, args.getBoolean(KEY_FROM_CHAT));
        setResultBundle(result);
    }
}
