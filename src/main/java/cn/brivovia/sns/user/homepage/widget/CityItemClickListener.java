/*
 * Applies a tapped city row to the LocationBizFragment's location info: it copies the city name
 * and id, refreshes the location text and the list, then records a stat carrying the fragment's
 * source and the province followed by the city.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class CityItemClickListener implements AdapterView.OnItemClickListener {

    final LocationBizFragment fragment;

    CityItemClickListener(LocationBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityInfo cityInfo = this.fragment.cityAdapter.getCity(position);
        this.fragment.locationInfo.city = cityInfo.cityName;
        // The id is parsed from a string, so a cityId that is not a decimal integer throws
        // NumberFormatException here.
        this.fragment.locationInfo.cityId = Integer.valueOf(cityInfo.cityId);
        this.fragment.updateLocationText();
        // Refreshing the adapter after the id changes lets the rows redraw against the new
        // selection.
        this.fragment.cityAdapter.notifyDataSetChanged();
        StatAggregator.getInstance().addStatWithExtras("btn_manuallyarea", "bjzl_jbzl", this.fragment.statSource, this.fragment.locationInfo.province + this.fragment.locationInfo.city);
    }

}
