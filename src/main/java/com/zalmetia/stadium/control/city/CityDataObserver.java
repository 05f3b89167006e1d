/*
 * Recounts the owning CityListAdapter's sections on every change or invalidation the wrapped
 * CityArrayAdapter reports, so section names, sizes and the indexer follow the data.
 */
package com.zalmetia.stadium.control.city;

import android.database.DataSetObserver;

/**
 * @ClassName: CityDataObserver
 * @Description: 数据变化时重新统计段落
 */
class CityDataObserver extends DataSetObserver{

	final CityListAdapter owner;
	
	CityDataObserver(CityListAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onChanged() {
		super.onChanged();
		owner.countSections();
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
		owner.countSections();
	}
}
