/*
 * Feeds a list of sport classifications, one row per SportItem, and highlights the row whose code
 * equals the code given to the constructor with a visible check image and blue title text, while
 * other rows get black text and no check. getView inflates a row layout only when no recycled view
 * is passed in, and otherwise reuses the holder stored in the view tag.
 */
package com.zalmetia.stadium.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.SportItem;

import java.util.ArrayList;

public class CollectClassifyAdapter extends BaseAdapter{
	ArrayList<SportItem> classifies;
	Context context;
	/**
	 * Holds a code that is compared with each item's getCode(), while the item's name is what the
	 * row displays.
	 */
	String selectedName = "";
	public CollectClassifyAdapter(Context context,ArrayList<SportItem> classifies,String sportType){
		this.classifies = classifies;
		this.context = context;
		this.selectedName = sportType;
	}
	@Override
	public int getCount() {
		return classifies.size();
	}

	@Override
	public Object getItem(int position) {
		return classifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassifyViewHolder holder ;
		if(convertView == null){
			holder = new ClassifyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_collect_classify_item, null);
			holder.titleText = (TextView)convertView.findViewById(R.id.title);
			holder.checkImage = (ImageView)convertView.findViewById(R.id.usercollect_classify_right);
			holder.lineImage = (ImageView)convertView.findViewById(R.id.usercollect_classify_line);
			convertView.setTag(holder);
		}else
			holder = (ClassifyViewHolder)convertView.getTag();
		String name = classifies.get(position).getName();
		String type = classifies.get(position).getCode();
		// An empty selection also matches an item whose code is empty or null, so with a selection
		// of "" an entry with an empty code gets the check.
		if(selectedName.equals(type) || (TextUtils.isEmpty(selectedName) && TextUtils.isEmpty(type))){
			holder.checkImage.setVisibility(View.VISIBLE);
			holder.titleText.setTextColor(context.getResources().getColor(R.color.blue));
		}else{
			holder.checkImage.setVisibility(View.GONE);
			holder.titleText.setTextColor(context.getResources().getColor(R.color.blacktext));
		}
		
		// Only the first row hides its divider; the else branch is needed because a recycled row
		// from position 0 would otherwise keep the divider hidden.
		if(position == 0){
			holder.lineImage.setVisibility(View.GONE);
		}
		else
			holder.lineImage.setVisibility(View.VISIBLE);
		holder.titleText.setText(name);
		
		return convertView;
	}
	class ClassifyViewHolder{
		TextView titleText;
		ImageView checkImage;
		ImageView lineImage;
	}

}
