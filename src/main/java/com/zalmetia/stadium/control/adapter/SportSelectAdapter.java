/*
 * Renders sport rows whose icon switches between an "on" and a plain drawable, depending on
 * whether the row's code equals the selected code. setSelectedSport stores that code, and each
 * later getView compares against it. getView writes the shared holder field and the icon method
 * reads it right after, so their order within one bind matters.
 */
package com.zalmetia.stadium.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.SportItem;
import com.zalmetia.stadium.utils.AppConfig;

import java.util.ArrayList;

public class SportSelectAdapter extends BaseAdapter {

	
	ArrayList<SportItem> sports;
	
	Context context;
	
	/**
	 * Starts empty, so no row counts as selected until setSelectedSport is called, unless a row's
	 * code is itself the empty string.
	 */
	String selectedSport = "";
	
	/**
	 * Shared by getView and setSportIconOnOrOffWhenSelected. It points at the holder of the row
	 * being bound at that moment.
	 */
	SportSelectHolder holder = null;
	
	public SportSelectAdapter(Context context,ArrayList<SportItem> sports){
		
		this.sports = sports;
	
		this.context = context;
	}
	
	@Override
	public int getCount() {
		
		return sports.size();
	}

	@Override
	public Object getItem(int position) {
		
		return sports.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		if (convertView == null) {
			
			holder = new SportSelectHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.stadiummaplist_sport_item, null);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.stadiummaplist_sport_item_name);
			
			holder.iconView = (ImageView) convertView.findViewById(R.id.stadiummaplist_sport_item_img);

			convertView.setTag(holder);
			
		} else {
			
			holder = (SportSelectHolder) convertView.getTag();
		}
		
		String name = sports.get(position).getName();
		
		holder.nameView.setText(name);

		String code = sports.get(position).getCode();
		
		// Must follow the holder assignment above, because the icon method writes through the
		// holder field.
		setSportIconOnOrOffWhenSelected(code);
		
		return convertView;
	}
		
	class SportSelectHolder {
		
		TextView nameView;
		
		ImageView iconView; 
	}

	private boolean isSelected(String code){
		
		return selectedSport.equals(code);
	}
	
	private void setSportIconOnOrOffWhenSelected(String code){
		
		// Used when the code matches none of the constants below: the plain golf drawable, even if
		// that code is the selected one.
		int drawableId = R.drawable.stadiummaplist_sport_iv_golf;
		
		// Each branch pairs one AppConfig code with its two drawables. For example, if the row's
		// code equals codeOne and selectedSport holds the same value, the tennis "on" drawable is
		// chosen; otherwise the plain tennis one is.
		if(code.equals(AppConfig.getInstance().codeEight)){
			
			drawableId = isSelected(code) ? 
					
					R.drawable.stadiummaplist_sport_iv_golfon : R.drawable.stadiummaplist_sport_iv_golf;			
			
		}else if(code.equals(AppConfig.getInstance().codeTwenty)){
			
			drawableId = isSelected(code) ? 
					
					R.drawable.stadiummaplist_sport_iv_golfrangeon : R.drawable.stadiummaplist_sport_iv_golfrange;
			
		}else if(code.equals(AppConfig.getInstance().codeOne)){
			
			drawableId = isSelected(code) ? 
					
					R.drawable.stadiummaplist_sport_iv_tennison : R.drawable.stadiummaplist_sport_iv_tennis;
		
		}else if(code.equals(AppConfig.getInstance().codeNineteen)){
			
			drawableId = isSelected(code) ? 
					
					R.drawable.stadiummaplist_sport_iv_shuttlecockon : R.drawable.stadiummaplist_sport_iv_shuttlecock;
			
		}else if(code.equals(AppConfig.getInstance().codeEleven)){
			
			drawableId = isSelected(code) ? 
					
					R.drawable.stadiummaplist_sport_iv_basketballon : R.drawable.stadiummaplist_sport_iv_basketball;
			
		}else if(code.equals(AppConfig.getInstance().codeTwentyTwo)){
			
			drawableId = isSelected(code) ? 
					
					R.drawable.stadiummaplist_sport_iv_swimmingon : R.drawable.stadiummaplist_sport_iv_swimming;
					
		}else if(code.equals(AppConfig.getInstance().codeTwentyOne)){
			
			drawableId = isSelected(code) ? 
					
					R.drawable.stadiummaplist_sport_iv_fitnesson : R.drawable.stadiummaplist_sport_iv_fitness;
			
		}else if(code.equals(AppConfig.getInstance().codeEighteen)){
			
			drawableId = isSelected(code) ? 
					R.drawable.stadiummaplist_sport_iv_pingpangon : R.drawable.stadiummaplist_sport_iv_pingpang;
		}
		
		holder.iconView.setBackgroundDrawable(context.getResources().getDrawable(drawableId));
	}
	
	
	/**
	 * Does not notify the adapter, so rows show the new selection only after they are bound again.
	 */
	public void setSelectedSport(String code){
		this.selectedSport = code;
	}

}
