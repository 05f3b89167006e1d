/*
 * Shows a list of search keyword strings, one text row each, and recycles rows through a holder
 * kept in the view tag.
 */
package com.zalmetia.stadium.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmetia.stadium.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter{

	
	ArrayList<String> keywords;
	
	Context context;
	
	public SearchHistoryAdapter(Context context,ArrayList<String> keywords){
		this.keywords = keywords;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryHolder holder;
		if(convertView == null){
			holder = new SearchHistoryHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, null);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.search_history_item_name);
			
			convertView.setTag(holder);
			
		}else{
			holder = (SearchHistoryHolder) convertView.getTag();
		}
		
		// The text comes from whichever list setKeywords last installed, indexed by position.
		holder.nameView.setText(keywords.get(position));
		
		return convertView;
	}

	/**
	 * Only swaps the list reference and does not notify the view. The caller has to trigger a
	 * rebind, for example with notifyDataSetChanged, before the new keywords and count appear.
	 */
	public void setKeywords(ArrayList<String> keywords){
		this.keywords = keywords;
	}
	
	class SearchHistoryHolder {
		TextView nameView;
	}
}
