/*
 * Lets a user pick a province and then one of its cities from two side-by-side lists, and writes
 * each pick straight into the UserInfo held in locationInfo. GsonManager turns the bundled area
 * text into a province list and a map from province code to cities. areaItems and cityItems are
 * the lists the two AreaAdapter instances show, so the screen changes when those lists are filled
 * and notifyDataSetChanged is called. onCreateContent must run first: it sets up locationInfo, the
 * adapters and the click handlers, then queues LoadAreaDataTask. onAreaLoaded opens the saved
 * province's cities once areaItems holds the provinces, and the toolbar's Save returns
 * locationInfo.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

/**
 * The city picker of the profile editor: provinces on the left, the chosen province's cities on
 * the right. Arguments: "location_info" (a UserInfo with province, city and their ids) and
 * "stat_source"; "Save" hands the choice back under "location_info".
 */
public class LocationBizFragment extends BizSubFragmentWraper {

    /** Reads the bundled area text (unquoted keys, single-quoted strings). */
    static final class GsonManager {
        /** area0: code to province name, in the text's order. */
        List<CityInfo> parseList(String json, String key) {
            // The value under key must be an object. Each entry becomes one CityInfo, with the key
            // as the id and the value's string form as the name: an entry "11": 'Beijing' gives
            // cityId "11" and cityName "Beijing".
            JSONObject area = JSON.parseObject(json, Feature.OrderedField).getJSONObject(key);
            List<CityInfo> list = new ArrayList<CityInfo>();
            for (Map.Entry<String, Object> e : area.entrySet()) {
                CityInfo info = new CityInfo();
                info.cityId = e.getKey();
                info.cityName = String.valueOf(e.getValue());
                list.add(info);
            }
            return list;
        }

        /** area1: province code to its cities as [name, code] pairs. */
        Map<String, List<CityInfo>> parseMap(String json, String key) {
            JSONObject area = JSON.parseObject(json, Feature.OrderedField).getJSONObject(key);
            // LinkedHashMap keeps the provinces in parsed order for anyone iterating the map.
            Map<String, List<CityInfo>> map = new LinkedHashMap<String, List<CityInfo>>();
            for (Map.Entry<String, Object> e : area.entrySet()) {
                List<CityInfo> cities = new ArrayList<CityInfo>();
                // Each value must be an array of two-element arrays, or the casts throw
                // ClassCastException. Index 0 is the name and index 1 the code, so the roles are
                // the reverse of parseList's key and value.
                for (Object pair : (JSONArray) e.getValue()) {
                    CityInfo info = new CityInfo();
                    info.cityName = ((JSONArray) pair).getString(0);
                    info.cityId = ((JSONArray) pair).getString(1);
                    cities.add(info);
                }
                map.put(e.getKey(), cities);
            }
            return map;
        }
    }

    /** The list of names shown on either side; the selected row is marked. */
    final class AreaAdapter extends BaseAdapter {
        /**
         * The adapter holds the given list itself, not a copy. The fragment changes the rows by
         * editing areaItems or cityItems and then calling notifyDataSetChanged.
         */
        final List<CityInfo> items;
        /**
         * Chooses which id of locationInfo marks the selected row: provinceId for the left list,
         * cityId for the right.
         */
        final boolean provinces;

        AreaAdapter(List<CityInfo> items, boolean provinces) {
            this.items = items;
            this.provinces = provinces;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        CityInfo getCity(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list hands one back; the root of the row layout must be
            // a TextView for the cast to hold.
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.location_area_item, parent, false));
            CityInfo info = items.get(position);
            view.setText(info.cityName);
            // The int id is turned into text and compared with the row's string code. With
            // provinceId 11, the row whose cityId is "11" shows as selected; a cityId of 0 marks
            // no city row unless some code is "0".
            String selected = provinces ? String.valueOf(locationInfo.provinceId) : String.valueOf(locationInfo.cityId);
            view.setSelected(selected.equals(info.cityId));
            return view;
        }
    }

    /** The progress shown while the areas are read. */
    static final class LoadingView {
        final View view;

        LoadingView(View view) {
            this.view = view;
        }

        void hide() {
            view.setVisibility(View.GONE);
        }
    }

    /** The provinces, as parsed. */
    List<CityInfo> cityList;
    /** The cities of each province code. */
    Map<String, List<CityInfo>> areaCityMap;
    /** The province codes and provinces of the last parse, index for index. */
    final ArrayList<String> cityIdList = new ArrayList<String>();
    final ArrayList<CityInfo> cityInfoList = new ArrayList<CityInfo>();

    final ArrayList<CityInfo> areaItems = new ArrayList<CityInfo>();
    private final ArrayList<CityInfo> cityItems = new ArrayList<CityInfo>();
    AreaAdapter areaAdapter;
    AreaAdapter cityAdapter;
    UserInfo locationInfo;
    String statSource;
    LoadingView loadingView;
    View contentView;
    private TextView locationText;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.location_biz_fragment);
        Bundle args = getBundleArguments();
        if (args != null) {
            // Without the app's class loader, the bundle may fail to recreate the parcelled
            // UserInfo.
            args.setClassLoader(UserInfo.class.getClassLoader());
            locationInfo = args.getParcelable("location_info");
            statSource = args.getString("stat_source");
        }
        if (locationInfo == null) {
            // A blank UserInfo stands in when no location was passed, so the rest of the fragment
            // reads locationInfo without null checks.
            locationInfo = new UserInfo();
        }
        locationText = (TextView) findViewById(R.id.tv_location);
        contentView = findViewById(R.id.ll_location_content);
        loadingView = new LoadingView(findViewById(R.id.pb_location_loading));
        ListView areaList = (ListView) findViewById(R.id.lv_province);
        ListView cityListView = (ListView) findViewById(R.id.lv_city);
        // The adapters wrap the same lists that selectProvince, showCities and onAreaLoaded
        // change.
        areaAdapter = new AreaAdapter(areaItems, true);
        cityAdapter = new AreaAdapter(cityItems, false);
        areaList.setAdapter(areaAdapter);
        cityListView.setAdapter(cityAdapter);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(areaAdapter.getCity(position));
                updateLocationText();
            }
        });
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        // The area data is read off the main thread at background priority, and both lists stay
        // empty until it arrives. The label is filled now from the location that was passed in.
        contentView.setVisibility(View.INVISIBLE);
        updateLocationText();
        TaskExecutor.execute(new LoadAreaDataTask(this, TaskPriority.BACKGROUND, TaskPriorityLevel.NORMAL));
    }

    @Override
    public void bindToolBar(ToolBarController toolBar) {
        toolBar.setTitle(getString(R.string.location_title));
        toolBar.hideMenu();
        toolBar.setSubTitle(getString(R.string.save));
        toolBar.setClickListener(new SubFragmentWrapper.ToolBarClickHandler() {
            @Override
            public void onBackClick() {
                popCurrentFragment();
            }

            @Override
            public void onOptionTextRightClick() {
                // Save hands back the same locationInfo object the picks were written into; the
                // back button pops without setting a result.
                Bundle result = new Bundle();
                result.putParcelable("location_info", locationInfo);
                setResultBundle(result);
                popCurrentFragment();
            }
        });
    }

    /** The provinces are listed: the current province shows its cities. */
    final void onAreaLoaded() {
        // Looks for the row whose code equals the saved provinceId. When none matches, for example
        // provinceId 0 on an unset location, the city list is left as it is.
        String current = String.valueOf(locationInfo.provinceId);
        for (CityInfo info : areaItems) {
            if (current.equals(info.cityId)) {
                showCities(info);
                return;
            }
        }
    }

    /**
     * Runs when a province row is tapped. Province codes must be decimal integer text, since
     * Integer.valueOf parses them into provinceId. When the province has cities, city and cityId
     * are cleared, so no city stays chosen from the former province until the user taps one.
     * areaAdapter is refreshed so the new province row shows as selected.
     */
    final void selectProvince(CityInfo province) {
        locationInfo.province = province.cityName;
        locationInfo.provinceId = Integer.valueOf(province.cityId);
        // Before the map is parsed it is null, and every province then counts as having no cities.
        List<CityInfo> cities = areaCityMap == null ? null : areaCityMap.get(province.cityId);
        // A municipality has no cities of its own: the province is the city.
        if (cities == null || cities.isEmpty()) {
            locationInfo.city = province.cityName;
            locationInfo.cityId = locationInfo.provinceId;
        } else {
            locationInfo.city = "";
            locationInfo.cityId = 0;
        }
        showCities(province);
        areaAdapter.notifyDataSetChanged();
    }

    private void showCities(CityInfo province) {
        // Clearing first means a former province's cities never linger. A province with no entry
        // in the map, or a null map, leaves the right list empty.
        cityItems.clear();
        List<CityInfo> cities = areaCityMap == null ? null : areaCityMap.get(province.cityId);
        if (cities != null) {
            cityItems.addAll(cities);
        }
        cityAdapter.notifyDataSetChanged();
    }

    final void updateLocationText() {
        // Worked example: province "Guangdong" with city "Shenzhen" gives "Guangdong Shenzhen".
        // For a municipality whose city equals the province, only the province shows. With no
        // province set, the not-set string shows whatever the city is.
        String province = locationInfo.province == null ? "" : locationInfo.province;
        String city = locationInfo.city == null || locationInfo.city.equals(province) ? "" : " " + locationInfo.city;
        locationText.setText(province.length() == 0 ? getString(R.string.location_not_set) : province + city);
    }
}
