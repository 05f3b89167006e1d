/*
 * Wraps a CityArrayAdapter whose cities are already ordered by section, grouping adjacent items
 * with equal section names into sections for SectionIndexer lookups and for PinnedHeaderListView's
 * floating header. countSections counts the runs, computeSections records each run's name and
 * size, and a CitySectionIndexer built from those arrays answers position and section queries. A
 * CityDataObserver registered on the wrapped adapter reruns this after each notified change until
 * release() unregisters it. getView binds search_city_item rows with a section title or a divider,
 * plus a check mark.
 */
package com.zalmetia.stadium.control.city;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.bean.CityItem;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: CityListAdapter
 */
public class CityListAdapter implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListAdapter, SectionIndexer ,
        PinnedHeaderListView.PinnedHeaderAdapter {
	
	protected LayoutInflater inflater;
    private CityArrayAdapter cityAdapter;
    /**
     * Null once release() runs. After that getPositionForSection and getSectionForPosition return
     * -1 and getHeaderState returns PINNED_HEADER_GONE.
     */
    private SectionIndexer indexer;
	/**
	 * 段落总数量
	 */
    private int sectionCount = 0;
    /**
     * view类型数量
     */
    private int viewTypeCount;
    private DataSetObserver observer = new CityDataObserver(this);
    /** 
     * 各段落名称数组 
     */  
    private String[] sectionNames;  
    /** 
     * 各段落数量数组 
     */  
    private int[] sectionSizes;  
    private Map<String, View> viewCache = new HashMap<String, View>();
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Undoes the constructor's observer registration and drops the section data, after which the
     * indexer-based methods fall back to their null cases.
     */
    public void release() {  
        indexer = null;  
        sectionNames = null;  
        sectionSizes = null;  
        cityAdapter.unregisterDataSetObserver(observer);
        observer = null;  
        if (viewCache != null) {  
            viewCache.clear();  
            viewCache = null;  
        }  
    } 
    
    /**
     * 封装的适配类
     * @param inflater
     * @param cityAdapter
     */
    public CityListAdapter(LayoutInflater inflater, CityArrayAdapter cityAdapter) {
        this.cityAdapter = cityAdapter;
        this.inflater = inflater;
        // Registered before the first count so later notifyDataSetChanged calls on cityAdapter
        // rebuild the sections; the count here is what first creates indexer.
        cityAdapter.registerDataSetObserver(observer);
        countSections();  //统计段落，并放入sectionNames数组中
    }  
    
	/**
	 * 比较两个段落名称是否相等（可为null）
	 * @param one
	 * @param another
	 * @return
	 */
    private boolean equalsNullSafe(final String one, final String another) {  
        // Two nulls are equal and null never equals a name, so a null section name does not throw.
        if (one == null) {  
            return another == null;  
        }  
        return one.equals(another);  
    }  
    
    /**
     * 测量出每个段落对应的有多少个item 例如a的有5个，放入sectionSizes[]数组中，0的位置就是5
     * 前提就是数据是按字母顺序排好序的
     */
    private void computeSections() {

		// Relies on sectionCount from countSections and on equal section names being adjacent.
		// With an empty adapter both arrays are empty and the loop does not run.
		sectionNames = new String[sectionCount];
		sectionSizes = new int[sectionCount];

		int adapterSize = cityAdapter.getCount();
		String prevSection = null;
		int sectionNameSeq = 0;  
		int sectionSizeSeq = 0;
		int itemSeq = 0; //记数每段中的元素数，一旦段落与前一个不相等，就重置计数  
		// For names A, A, B, C, C, C this fills sectionNames with A, B, C and sectionSizes with 2,
		// 1, 3. Each new name writes itemSeq - 1 into the previous slot, and the last position
		// writes the running count into the final slot.
		for (int position = 0; position < adapterSize; position++) {
			// Incremented before the comparison, so at a section start itemSeq - 1 is exactly the
			// previous section's size.
			itemSeq++;
			CityItem cityItem = cityAdapter.cities.get(position);
			String sectionName = cityItem.getSectionName();
			// 与前一个段落名称不相同，则是新段落的开始
			if (!equalsNullSafe(prevSection, sectionName)) {
				sectionNames[sectionNameSeq] = sectionName;
				//当调用到sectionName后,把上一个段落的数量进行计数
				if (sectionSizeSeq == 0) {
					// 0 就 1
					sectionSizes[0] = 1;
				} else if (sectionSizeSeq != 0) {
					// 一旦本段落改变，则把上一个段落的元素数量放进sectionSizes数组中  
					sectionSizes[sectionSizeSeq - 1] = itemSeq - 1;
				}
				// 指针后移，重新计算下一个段落有多少个sectionSizes[sectionSizeSeq]
				sectionNameSeq++;
				sectionSizeSeq++;
				if (position > 0) {
					// 重置段中元素(item)的数量计数  
					itemSeq = 1;
				} 
			}else{
				sectionName = prevSection;
			}
			//最后一次循环，把最后的计数放入sectionSizes  
			if (position == adapterSize - 1) {
				// Runs after a section start on the same position, so a one-item final section
				// stores 1.
				sectionSizes[sectionSizeSeq - 1] = itemSeq;
			}  
			prevSection = sectionName;			
		}
	}
    
    /**
     * Counts runs of equal adjacent names rather than distinct names, matching how computeSections
     * sizes and fills its arrays.
     */
    final void countSections() {//统计有几个段落
    	String currentSection = null;  
		this.viewTypeCount = cityAdapter.getViewTypeCount() + 1;
		int count = cityAdapter.getCount();  
		// A rerun after a data change counts afresh.
		sectionCount = 0;
		//对item依次判断是否段落的第一次出现  
		for (int itemSeq = 0; itemSeq < count; itemSeq++) {
			CityItem item = cityAdapter.getItem(itemSeq);
			String sectionName = item.getSectionName();  
			//本段落的首次出现  
			if (!equalsNullSafe(currentSection, sectionName)) {  
				sectionCount++;  
				currentSection = item.getSectionName();
			}  
		}
		computeSections();  
		// A new indexer is built on each count. CitySectionIndexer trims the entries of
		// sectionNames in place and replaces nulls with empty strings.
		indexer = new CitySectionIndexer(sectionNames, sectionSizes);
    }  

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        return cityAdapter.getCount();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
    	Integer translatedPosition = translatePosition(position);
    	return cityAdapter.getItem(translatedPosition);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
    	Integer translatedPosition = translatePosition(position);
    	return cityAdapter.getItemId(translatedPosition);
    }

    /**
     * Identity mapping. getItem, getItemId, getItemViewType, isEnabled and onItemClick go through
     * it, so overriding it remaps those, while getView and the section methods index cities by the
     * raw position.
     */
    protected Integer translatePosition(int position) {
		return Integer.valueOf(position);
	}

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemViewType(int)
     */
    public int getItemViewType(int position) {
    	int translatedPosition = translatePosition(position);
    	return cityAdapter.getItemViewType(translatedPosition);
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	final CityItem cityItem = cityAdapter.cities.get(position);
    	ViewHolder holder;
    	// The ViewHolder rides in the row's tag, so the four findViewById lookups happen only when
    	// a row is inflated.
    	if (convertView == null) {  
            holder = new ViewHolder();  
            convertView = inflater.inflate(R.layout.search_city_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.stadiumsearchcity_item_tv_name);
            holder.sectionView = (TextView)convertView.findViewById(R.id.stadiumsearchcity_item_tv_catalog);
            holder.dividerView = (ImageView)convertView.findViewById(R.id.stadiumsearchcity_item_ivtopname_line);
            holder.checkView = (ImageView) convertView.findViewById(R.id.stadiumsearchcity_item_iv_right);
            convertView.setTag(holder);    
        }else {  
            holder = (ViewHolder)convertView.getTag();  
        }
    	// The title shows only on the first row whose upper-cased sort-key first character equals
    	// this row's first character; every other row shows the divider. Keys A, Ab, B put titles
    	// on rows 0 and 2. Both branches set both views because recycled rows keep the previous
    	// row's visibility.
    	int section = getSectionLetter(position);
    	int firstPosition = getPositionForLetter(section);
    	if (position == firstPosition){
    		holder.dividerView.setVisibility(View.GONE);
    		holder.sectionView.setVisibility(View.VISIBLE);
    		holder.sectionView.setText(cityItem.getSectionName());
    		
    	}else{
    		holder.dividerView.setVisibility(View.VISIBLE);
    		holder.sectionView.setVisibility(View.GONE);
    	}
    	holder.nameView.setText(cityItem.getCityName());
		String cityId = cityAdapter.cities.get(position).getId();
		// With a located city set, row 0 alone gets the check mark. Otherwise the row whose id
		// equals currentCity gets it, unless that row is row 0 and statusFlag is "have". Every
		// path sets the visibility, since recycled rows keep the old state.
		if (!TextUtils.isEmpty(cityAdapter.locatedCity)) {
			if (position == 0) {
				// 第一个item显示选中标记
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.checkView.setVisibility(View.GONE);
			}
		} else if (!TextUtils.isEmpty(cityAdapter.currentCity) && cityAdapter.currentCity.equals(cityId)) {
			holder.checkView.setVisibility(View.VISIBLE);
			if (position == 0) {
				if (!TextUtils.isEmpty(cityAdapter.statusFlag) && cityAdapter.statusFlag.equals("have")) {
					holder.checkView.setVisibility(View.GONE);
				}
			}
		} else {
			holder.checkView.setVisibility(View.GONE);
		}

		return convertView;
	}
    
	class ViewHolder {
		TextView sectionView;
		TextView nameView;
		ImageView dividerView;
		ImageView checkView;
	}
    
    /** 
     * 根据position获取段落字母对应的Unicode
     * @param position 
     * @return 
     */
    public int getSectionLetter(int position) {
		CityItem cityItem = cityAdapter.cities.get(position);
		return cityItem.getSortKey().charAt(0);
	}  
    
    /**
     * Scans the rows from the top and returns the first index whose upper-cased sort key starts
     * with sectionLetter, or -1 when none does.
     */
    public int getPositionForLetter(int sectionLetter) {
		for (int i = 0; i < getCount(); i++) {
			CityItem cityItem = cityAdapter.cities.get(i);
			int letter = cityItem.getSortKey().toUpperCase().charAt(0);
			if (letter == sectionLetter) {
				return i;
			}
		}
		return -1;
	}
    

    /* (non-Javadoc) 
	 * @see android.widget.SectionIndexer#getPositionForSection(int) 
	 */
    public int getPositionForSection(int section) {  
        if (indexer == null) {  
            return -1;  
        }  
		return indexer.getPositionForSection(section);
    }  

    /* (non-Javadoc) 
	 * @see android.widget.SectionIndexer#getSectionForPosition(int) 
	 */
    public int getSectionForPosition(int position) {
		if (indexer == null) {
			return -1;
		}
		return indexer.getSectionForPosition(position);
	}  

    /* (non-Javadoc)
     * @see android.widget.Adapter#getViewTypeCount()
     */
    public int getViewTypeCount() {
    	return viewTypeCount;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#hasStableIds()
     */
    public boolean hasStableIds() {
        return cityAdapter.hasStableIds();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#isEmpty()
     */
    public boolean isEmpty() {
        return cityAdapter.isEmpty();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#registerDataSetObserver(android.database.DataSetObserver)
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        cityAdapter.registerDataSetObserver(observer);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#unregisterDataSetObserver(android.database.DataSetObserver)
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        cityAdapter.unregisterDataSetObserver(observer);
    }

    /* (non-Javadoc)
     * @see android.widget.ListAdapter#areAllItemsEnabled()
     */
    public boolean areAllItemsEnabled() {
        return cityAdapter.areAllItemsEnabled();
    }

    /* (non-Javadoc)
     * @see android.widget.ListAdapter#isEnabled(int)
     */
    public boolean isEnabled(int position) {
    	int translatedPosition = translatePosition(position);
        return cityAdapter.isEnabled(translatedPosition);
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
        	itemClickListener.onItemClick(parent, view, translatePosition(position), id);
        }
    }

	/* (non-Javadoc)
	 * @see com.zalmetia.stadium.control.city.PinnedHeaderListView.PinnedHeaderAdapter#getHeaderState(int)
	 */
	@Override
	public int getHeaderState(int position) {
		if(indexer == null || position < 0){
			return PINNED_HEADER_GONE;
		}
		int nSection = getSectionForPosition(position);
		int nSectionPos = getPositionForSection(nSection + 1);
		// The last row of each section reports PUSHED_UP so the next title can push the header up.
		// In the final section the next start is -1 and the header stays VISIBLE. With sizes 2, 1,
		// 3 (starts 0, 2, 3), positions 1 and 2 are pushed up and 0, 3, 4, 5 stay visible.
		if(nSectionPos != -1 && position == nSectionPos -1){
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	/* (non-Javadoc)
	 * @see com.zalmetia.stadium.control.city.PinnedHeaderListView.PinnedHeaderAdapter#configureHeader(android.view.View, int, int)
	 */
	@Override
	public void configureHeader(View header, int position, int alpha) {
		// Uses indexer without a null check. PinnedHeaderListView calls this only for VISIBLE or
		// PUSHED_UP states, which getHeaderState returns only while indexer is set.
		int section = getSectionForPosition(position);
		String title = (String) indexer.getSections()[section];
		((TextView)header.findViewById(R.id.search_city_listsectioin_header)).setText(title);
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getSections()
	 */
	@Override
	public Object[] getSections() {
		return (indexer == null) ? new String[]{""} : indexer.getSections();
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The header follows scrolling through this method only when this adapter is also set as
		// the list's OnScrollListener.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
}
