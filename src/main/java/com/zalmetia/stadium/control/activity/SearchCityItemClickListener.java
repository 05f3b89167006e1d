/*
 * Applies a tapped city from SearchCityActivity's cityList: it stores the city's name, id and area
 * type on the activity, records the city in the history store, then calls finishSelection.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.bean.CityItem;

class SearchCityItemClickListener implements AdapterView.OnItemClickListener {

    private final SearchCityActivity activity;

    SearchCityItemClickListener(SearchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.itemSelected = true;
        // position indexes cityList directly, so the rows of the list must line up one to one with
        // cityList.
        activity.cityName = activity.cityList.get(position).getName();
        activity.cityId = activity.cityList.get(position).getId();
        String itemAreaType = activity.cityList.get(position).getAreaType();
        // areaType keeps the area label only on an exact match; any other type, or an empty one,
        // becomes an empty string.
        if (!TextUtils.isEmpty(itemAreaType) && itemAreaType.equals(activity.getString(R.string.search_city_area))) {
            activity.areaType = activity.getString(R.string.search_city_area);
        } else {
            activity.areaType = "";
        }
        String pinyin = activity.cityList.get(position).getPinyin();
        String keystring = activity.cityList.get(position).getKeyString();
        // The city name fills two constructor slots; the last two arguments are fixed strings from
        // resources.
        CityItem item = new CityItem(activity.cityId, activity.cityName, activity.cityName, pinyin, keystring, activity.getString(R.string.unit_fuhao_jinghao), activity.getString(R.string.search_city_history));
        activity.historyStore.addHistory(item);
        activity.finishSelection();
    }
}
