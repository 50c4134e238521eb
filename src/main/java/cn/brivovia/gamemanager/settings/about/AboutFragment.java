/*
 * Builds the about page: it sets the layout, shows the version name with a "V" in front, then adds
 * one TextView per about item kept in preferences under "prefs_key_about_data_list". Each item
 * shows its title and content joined by two spaces. The list is not fetched here; whatever is
 * stored when the page is created is shown, and with no stored list the items area stays empty.
 */
package cn.brivovia.gamemanager.settings.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.PackageUtils;
import jiuyou.lt.R;

/**
 * About the app: its version, and the about items that the settings page keeps from the server
 * (prefs "prefs_key_about_data_list", a JSON list of {"title", "content"}).
 */
public class AboutFragment extends BizSubFragmentWraper {

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The findViewById calls below look up views of this layout, so this comes first.
        setContentLayoutId(R.layout.settings_about);
        ((TextView) findViewById(R.id.about_version)).setText("V" + PackageUtils.getVersionName(mApp));
        LinearLayout items = (LinearLayout) findViewById(R.id.about_items);
        String list = PrefManager.getInstance().getPrefs().getString("prefs_key_about_data_list", null);
        if (list == null) {
            return;
        }
        try {
            // Only this constructor can throw; after it succeeds the loop uses opt lookups, so a
            // stored list shows either all of its valid items or none.
            JSONArray array = new JSONArray(list);
            for (int i = 0; i < array.length(); i++) {
                // Null for entries that are not objects, such as strings or numbers; they are
                // skipped so one bad entry does not hide the rest.
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                TextView text = new TextView(getActivity());
                // Padding values are in pixels, not dp, so the spacing looks different across
                // screen densities.
                text.setPadding(0, 12, 0, 12);
                // A missing key gives "", so {"title":"Email"} shows "Email" followed by two
                // spaces.
                text.setText(item.optString("title") + "  " + item.optString("content"));
                items.addView(text);
            }
        } catch (JSONException e) {
            // Kept data that is not a list shows no items.
        }
    }

    @Override
    public void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(getString(R.string.settings_about));
    }
}
