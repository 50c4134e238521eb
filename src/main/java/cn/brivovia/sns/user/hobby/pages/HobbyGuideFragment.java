/*
 * Shows a hobby-tag picker. On view creation it asks the server for recommended tag categories and
 * builds a title and a checkable tag layout for each category, then tracks which tags the user has
 * checked. HobbyGuideRequestCallback fills categories and calls showHobbyCategories, or closes the
 * page when nothing comes back, and HobbyGuideRetryListener reloads after an error. Saving posts
 * the selected tags as a JSON list through HobbySaveRequestCallback, which closes the page via
 * finishWithResult and puts the tags in the result bundle on success. Closing with tags checked
 * first asks through TipsDialogFragment whether to save.
 */
package cn.brivovia.sns.user.hobby.pages;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.UpdateProfileTagTask;
import cn.brivovia.library.network.net.api.UserRecommendTagRequest;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewController;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.widget.HobbyTagLayout;
import cn.brivovia.sns.user.homepage.pages.TipsDialogFragment;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

import java.util.ArrayList;
import java.util.Iterator;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@StatTag(value = "用户兴趣引导页")
public class HobbyGuideFragment extends BizSubFragmentWraper implements
        View.OnClickListener, HobbyTagLayout.OnTagCheckListener {
    /**
     * Parent that receives a header view and a HobbyTagLayout for each category; views are only
     * appended here, and nothing in this class removes them.
     */
    LinearLayout tagContainer;
    /**
     * Tags currently checked, in the order they were checked. toggleTag adds and removes them,
     * buildHobbyParams serialises them, and HobbySaveRequestCallback hands this same list back as
     * the result.
     */
    ArrayList<UserHobbyTag> selectedTags = new ArrayList();
    private TextView saveButton;
    /**
     * Replaced as a whole by HobbyGuideRequestCallback with the server's list before
     * showHobbyCategories reads it.
     */
    ArrayList<UserHobbyCategory> categories = new ArrayList();
    /**
     * Counts request errors seen while a network is available; HobbyGuideRequestCallback closes
     * the page on the third one and resets the count to zero. Errors with no network do not count.
     */
    int failCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutMode = 1;
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentLayoutId(R.layout.hobby_guide_layout);

        this.tagContainer = ((LinearLayout) findViewById(R.id.ll_normal_tag_container));
        findViewById(R.id.btn_fling).setOnClickListener(this);
        this.saveButton = ((TextView) findViewById(R.id.btn_save));
        this.saveButton.setOnClickListener(this);
        // Save stays disabled until toggleTag sees at least one checked tag.
        this.saveButton.setEnabled(false);
    }

    @Override
    public void onStateViewCreated(StateViewController stateViewController) {
        // The error view's retry action reruns loadRecommendTags.
        stateViewController.setRetryListener(new HobbyGuideRetryListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The tag request is sent before the base class handles onViewCreated, and
        // loadRecommendTags shows the loading state right away.
        loadRecommendTags();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void bindToolBar(ToolBarController toolBarController) {
    }

    /**
     * Shows the loading state and fetches recommended tag categories; the callback later switches
     * to content or error. Runs on first view creation and on each retry.
     */
    final void loadRecommendTags()
    {
    	stateView.showLoading();
        NetworkDispatcher.getInstance().sendRequest(new UserRecommendTagRequest(0), new HobbyGuideRequestCallback(this));
    }

    /**
     * Hands resultInfo (null when nothing was saved) to whoever started this fragment for a
     * result, then removes this fragment from the stack.
     */
    void finishWithResult(Bundle resultInfo)
    {
        setResultBundle(resultInfo);
        popCurrentFragment();
    }

    // Adds a title and a tag layout for every loaded hobby category
    void showHobbyCategories()
    {
        // Categories are rendered in server order. Each header gets the margin_15dp bottom margin,
        // and each tag layout is centered with margin_10dp sides and a margin_22dp bottom.
        for (UserHobbyCategory category : categories)
        {
            String text = category.categoryName;
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_tag_title, null);
            ((TextView) headerView.findViewById(R.id.tv_normal_tag_title)).setText(text);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the container width
            // and wraps its height.
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, -2);
            headerParams.bottomMargin = mApp.getResources().getDimensionPixelSize(R.dimen.margin_15dp);
            tagContainer.addView(headerView, headerParams);

            HobbyTagLayout tagLayout = new HobbyTagLayout(getActivity());
            tagLayout.gravity = Gravity.CENTER;
            LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            tagLayoutParams.setMargins(mApp.getResources().getDimensionPixelSize(R.dimen.margin_10dp), 0,
                                       mApp.getResources().getDimensionPixelSize(R.dimen.margin_10dp),
                                       mApp.getResources().getDimensionPixelSize(R.dimen.margin_22dp));
            tagLayout.setTags(category.categoryTags);
            // Registering this fragment makes every check change in this layout reach toggleTag,
            // which keeps selectedTags and the save button in step.
            tagLayout.onTagCheckListener = this;
            tagContainer.addView(tagLayout, tagLayoutParams);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_fling:
                // With tags checked, closing first asks whether to save; with none, the page
                // closes straight away with a null result.
                if (hasSelectedTags()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_data", getResources().getString(R.string.text_is_need_save));
                    getEnvironment().startFragmentForResult(TipsDialogFragment.class.getName(), bundle, new IResultListener()
                    {
                        @Override
                        public void onResult(Bundle resultData)
                        {
                            // The dialog returns 1 under bundle_data to choose saving;
                            // saveHobbies(false) marks the save as coming from the close flow for
                            // the stat event. Any other answer closes without saving.
                            if (resultData.getInt("bundle_data") == 1)
                                HobbyGuideFragment.this.saveHobbies(false);
                            else {
                                HobbyGuideFragment.this.finishWithResult(null);
                            }
                        }
                    });
                    StatAggregator.getInstance().addStatWithExtras("dlg_closeguild", "grzx_all-xqyd", "", "");
                } else {
                    finishWithResult(null);
                }
                // Logged for every close tap, whether or not the dialog is shown.
                StatAggregator.getInstance().addStatWithExtras("btn_closeguild", "grzx_all-xqyd", "", "");
                break;
            case R.id.btn_save:
                // true tells HobbySaveRequestCallback the save came from this button, which picks
                // the stat page name it logs.
                saveHobbies(true);
                break;
        }
    }

    /**
     * Called by each HobbyTagLayout after a tag's isChecked flag changes; keeps selectedTags in
     * step and rewrites the save button. Example: checking a second tag makes the size 2, so the
     * button is enabled and its text is text_hobby_guide_save formatted with 2. Unchecking both
     * returns the button to the disabled text and color.
     */
    @Override
    public final void toggleTag(UserHobbyTag tag) {
        if (tag.isChecked) {
            this.selectedTags.add(tag);
            StatAggregator.getInstance().addStatWithExtras("btn_recommendinterest", "grzx_all-xqyd", tag.tag, "");
        } else {
            // ArrayList.remove uses UserHobbyTag equality and removes only the first match.
            this.selectedTags.remove(tag);
        }

        String saveText = null;
        int saveTextColor = -1;
        if (hasSelectedTags()) {
            this.saveButton.setEnabled(true);
            saveText = this.mApp.getResources().getString(R.string.text_hobby_guide_save, new Object[]{Integer.valueOf(this.selectedTags.size())});
            saveTextColor = this.mApp.getResources().getColor(R.color.mygame_upgrade_btn_stroke);
        } else {
            this.saveButton.setEnabled(false);
            saveText = this.mApp.getResources().getString(R.string.text_hobby_guide_save_disable);
            saveTextColor = this.mApp.getResources().getColor(R.color.disable_txt_color);
        }
        this.saveButton.setText(saveText);
        this.saveButton.setTextColor(saveTextColor);
    }

    /**
     * Sends the selected tags and shows loading; the callback closes the page on both success and
     * error. If building the JSON throws, no request is sent and no loading is shown.
     */
    private void saveHobbies(boolean isSaveButton)
    {
        JSONObject jsonObject;
        try
        {
            jsonObject = buildHobbyParams();
            NetworkDispatcher.getInstance().sendRequest(new UpdateProfileTagTask(jsonObject), new HobbySaveRequestCallback(this, isSaveButton));
            stateView.showLoading();
        } catch (JSONException e) {
        }
    }

    /**
     * Builds {"list":[{content key: tag, type key: type}, ...]} with the key names from
     * UserHobbyTag, in selection order. With no tags the list is an empty array.
     */
    private JSONObject buildHobbyParams() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        Iterator iter = this.selectedTags.iterator();
        while (iter.hasNext())
        {
            UserHobbyTag tag= (UserHobbyTag) iter.next();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UserHobbyTag.PARAM_KEY_CONTENT, tag.tag);
            jsonObject.put(UserHobbyTag.PARAM_KEY_TYPE, tag.type);
            jsonArray.put(jsonObject);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("list", jsonArray);
        return jsonObject;
    }

    private boolean hasSelectedTags() {
        return this.selectedTags.size() > 0;
    }

    /**
     * Back finishes the whole hosting activity instead of popping this fragment; finishWithResult
     * is not called on this path.
     */
    @Override
    public boolean goBack() {
        getActivity().finish();

        return true;
    }
}
