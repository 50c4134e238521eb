/*
 * Edits the tags of one hobby category. The category and the home-page data arrive as arguments,
 * and the chosen tags go into an editable tag layout. The category's recommended tags are fetched
 * and shown with the chosen ones marked. originalTags keeps a copy of the starting selection, so
 * leaving with a changed selection opens a save-or-discard dialog. Saving sends the tags of every
 * category as one JSON list, with this category's tags replaced by the current selection.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.api.UpdateProfileTagTask;
import cn.brivovia.library.network.net.api.UserRecommendTagRequest;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.homepage.widget.EditTagLayout;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserRecommendTagInfo;

import java.util.ArrayList;
import java.util.Iterator;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The subscription is what delivers network-state notifications to onNotify, which retries the
 * recommendation request.
 */
@EventSubscriber(value = "base_biz_network_state_changed")
@StatTag(value = "用户标签编辑页")
public class UserInfoEditTagFragment extends BizSubFragmentWraper implements NormalTagLayout.TagSelectionListener {
    public static int pageId = 5006550;
    TextView tagCountView;
    int tagCount;
    UserHomePageInfo homePageInfo;
    UserHobbyCategory currentCategory;
    private EditTagLayout editTagLayout;
    NormalTagLayout recommendTagLayout;
    View recommendTagContainer;
    /**
     * Stays 0 when no category argument is given.
     */
    int categoryType;
    LoadingDialog waitDialog;
    /**
     * onCreateContent replaces this list with the category's own list, so edits land in that list.
     * originalTags then holds a shallow clone of it for comparison.
     */
    ArrayList<UserHobbyTag> selectedTags = new ArrayList<>();
    ArrayList<UserHobbyTag> originalTags = new ArrayList<>();
    ArrayList<UserHobbyCategory> hobbyCategories = new ArrayList<>();

    /**
     * Static so SaveDialogResultListener can call it. The wait dialog is shown before the JSON is
     * built as the request argument, and TagSaveCallback handles the reply.
     */
    static void saveTags(UserInfoEditTagFragment fragment) {
        try {
            LoadingDialogs.show(fragment.waitDialog);
            NetworkDispatcher.getInstance()
                    .execute(new UpdateProfileTagTask(fragment.buildTagsJson()), new TagSaveCallback(fragment));
        } catch (JSONException e) {
        }
    }

    // Shows the recommended tags of the current category and marks the already selected ones.
    static void showRecommendTags(UserInfoEditTagFragment fragment) {
        // Finds the category of categoryType in hobbyCategories. If there is no match, or the
        // match has no tags, the recommendation layout is left as it is.
        fragment.currentCategory = UserRecommendTagInfo.getHobbyCategoryByType(fragment.categoryType, fragment.hobbyCategories);
        if (fragment.currentCategory != null && fragment.currentCategory.categoryTags != null) {
            fragment.recommendTagLayout.setTags(fragment.currentCategory.categoryTags);
            fragment.recommendTagLayout.tagSelectionListener = fragment;
            for (UserHobbyTag tag : fragment.selectedTags) {
                // Only selected tags that also appear among the recommendations are marked, by
                // their index there. For example, a selected "chess" at position 2 of the
                // recommendations marks index 2.
                int index = indexOfTag(fragment.currentCategory, tag);
                if (index != -1) {
                    fragment.recommendTagLayout.setTagSelected(tag, false, index);
                }
            }
        }
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.homepage_user_info_edit_tag);
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            this.homePageInfo = (UserHomePageInfo) bundle.getParcelable("user_homepage_info");
            if (this.homePageInfo != null) {
                // The category is read only when home-page data is present. Without it,
                // selectedTags stays the initial empty list.
                UserHobbyCategory category = (UserHobbyCategory) bundle.getParcelable("bundle_data");
                if (category != null) {
                    this.categoryType = category.type;
                    this.selectedTags = category.categoryTags;
                    // The clone is taken before any edit. It is the baseline for hasUnsavedChanges
                    // and for the discard path, which copies it back.
                    this.originalTags = (ArrayList) this.selectedTags.clone();
                }
            }
        }
        this.recommendTagContainer = findViewById(R.id.recommend_tag_container);
        this.waitDialog = LoadingDialogs.create(getActivity(), getString(R.string.wait_check_post));
        this.tagCountView = (TextView) findViewById(R.id.tv_edit_tag_count);
        this.editTagLayout = (EditTagLayout) findViewById(R.id.edit_tag_layout);
        this.recommendTagLayout = (NormalTagLayout) findViewById(R.id.recommend_tag_layout);
        this.editTagLayout.categoryType = this.categoryType;
        this.editTagLayout.setOnTagChangeListener(new TagSelectListener(this));
        this.editTagLayout.setTags(this.selectedTags);
        this.tagCount = this.editTagLayout.getTagCount();
        this.tagCountView.setText(getTagCountText());
        // At the limit (for example 10 tags with a maxTagCount of 10), both ways of adding are
        // shut. Recommended tags are disabled, and the edit field stops accepting input with the
        // keyboard hidden.
        if (this.tagCount >= EditTagLayout.maxTagCount) {
            this.recommendTagLayout.setTagsEnabled(false);
            this.editTagLayout.disableEditing();
            this.editTagLayout.hideSoftInput();
        }
        loadRecommendTags();
    }

    @Override
    public void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(this.mApp.getString(R.string.text_user_hobby));
        toolBar.setSubTitle(this.mApp.getString(R.string.save));
        toolBar.setCloseVisible(true);
        toolBar.setMenuVisible(false);
        toolBar.hideMenu();
        toolBar.setClickListener(new OptionRightClickListener(this));
    }

    private void loadRecommendTags() {
        NetworkDispatcher.getInstance().execute(new UserRecommendTagRequest(this.categoryType, (byte) 0), new TagRecommendCallback(this));
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Retries only while the recommended container is hidden.
        if (notification.id.equals("base_biz_network_state_changed") && this.recommendTagContainer.getVisibility() == View.GONE) {
            loadRecommendTags();
        }
    }

    /**
     * Returns the position of the first category tag whose text equals the given tag's text. It
     * returns -1 when either argument is null, the tag's text is null, or nothing matches. For
     * example, "go" in ["chess", "go"] gives 1.
     */
    static int indexOfTag(UserHobbyCategory category, UserHobbyTag tag) {
        if (!(category == null || tag == null)) {
            ArrayList<UserHobbyTag> categoryTags = category.categoryTags;
            int count = categoryTags.size();
            for (int i = 0; i < count; i++) {
                if (tag.tag != null && tag.tag.equals(categoryTags.get(i).tag)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean goBack() {
        StatAggregator.getInstance().addStat("btn_back", "all_wdxq");
        if (hasUnsavedChanges()) {
            // The message, OK and cancel texts are passed to TipsDialogFragment, and its answer
            // goes to SaveDialogResultListener.
            Bundle bundle = new Bundle();
            bundle.putString("bundle_data", getResources().getString(R.string.text_is_need_save));
            bundle.putString(TipsDialogFragment.OK_TEXT_KEY, getResources().getString(R.string.save));
            bundle.putString(TipsDialogFragment.CANCEL_TEXT_KEY, getResources().getString(R.string.forum_draft_not_save));
            getEnvironment().startFragmentForResult(TipsDialogFragment.class.getName(), bundle, new SaveDialogResultListener(this));
            StatAggregator.getInstance().addStat("dlg_back", "all_wdxq");
        } else {
            popCurrentFragment();
        }
        return true;
    }

    final String getTagCountText() {
        return String.valueOf(this.tagCount) + "/" + EditTagLayout.maxTagCount;
    }

    @Override
    public final void addRecommendTag(UserHobbyTag tag) {
        // Only the tag text is handed to the edit layout. The same text is logged as the stat's
        // extra value.
        this.editTagLayout.addTag(tag.tag);
        StatAggregator.getInstance().addStatWithExtra("btn_recommendinterest", "all_wdxq", tag.tag);
    }

    /**
     * Order counts: the same tags in a different order are treated as a change, so [a, b] against
     * [b, a] differs at index 0. Sizes are compared first so the index loop never runs past the
     * shorter list.
     */
    final boolean hasUnsavedChanges() {
        if (this.selectedTags.size() != this.originalTags.size()) {
            return true;
        }
        for (int i = 0; i < this.selectedTags.size(); i++) {
            if (!((UserHobbyTag) this.selectedTags.get(i)).tag.equals(((UserHobbyTag) this.originalTags.get(i)).tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the whole tag list across every category of homePageInfo, in category order. It
     * substitutes selectedTags for the category whose type equals categoryType and gives {"list":
     * [...]}, with one object per tag holding its text and type under UserHobbyTag's key
     * constants. With no home-page data or categories, the list is empty.
     */
    final JSONObject buildTagsJson() throws JSONException {
        JSONArray array = new JSONArray();
        if (!(this.homePageInfo == null || this.homePageInfo.userHobbyCategories == null)) {
            Iterator iterator = this.homePageInfo.userHobbyCategories.iterator();
            while (iterator.hasNext()) {
                UserHobbyCategory tagCategory = (UserHobbyCategory) iterator.next();
                // If no category has this type, the current selection is left out of the JSON
                // entirely.
                if (tagCategory.type == this.categoryType) {
                    for (UserHobbyTag userHobbyTag : this.selectedTags) {
                        JSONObject jo = new JSONObject();
                        jo.put(UserHobbyTag.PARAM_KEY_CONTENT, userHobbyTag.tag);
                        jo.put(UserHobbyTag.PARAM_KEY_TYPE, userHobbyTag.type);
                        array.put(jo);
                    }
                } else {
                    for (UserHobbyTag userHobbyTag : tagCategory.categoryTags) {
                        JSONObject jo = new JSONObject();
                        jo.put(UserHobbyTag.PARAM_KEY_CONTENT, userHobbyTag.tag);
                        jo.put(UserHobbyTag.PARAM_KEY_TYPE, userHobbyTag.type);
                        array.put(jo);
                    }
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("list", array);
        return jsonObject;
    }
}
