/*
 * Carries the city list plus the current-city id, located-city and status-flag strings that
 * CityListAdapter reads straight from these fields when it binds rows and places the check mark.
 */
package com.zalmetia.stadium.control.city;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalmetia.stadium.bean.CityItem;

import java.util.ArrayList;

/**
 * @ClassName: CityArrayAdapter
 */
public class CityArrayAdapter extends ArrayAdapter<CityItem> {

	ArrayList<CityItem> cities;
	String currentCity;
	String statusFlag;
	String locatedCity;

	public CityArrayAdapter(Context context, int resource,
			ArrayList<CityItem> cities,String currentCity,String locatedCity,String statusFlag) {
		super(context, resource, cities);
		this.cities = cities;
		this.currentCity=currentCity;
		this.statusFlag=statusFlag;
		this.locatedCity=locatedCity;
	}
}
