/*
 * Shows each DetailItem's ball name as a blue text cell in a GridView and makes the cells
 * clickable. The constructor registers a BallItemClickListener on the grid. That listener reads
 * this adapter's activity and balls fields at tap time, so it always passes on the list currently
 * held in balls.
 */
package com.zalmetia.stadium.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.DetailItem;

import java.util.ArrayList;

public class StadiumBallAdapter extends BaseAdapter{
	
	Activity activity;
	
	ArrayList<DetailItem> balls;
	
	GridView grid;
	
	/**
	 * Created during field initialization, which runs before the constructor body, so the listener
	 * exists by the time the constructor attaches it to the grid.
	 */
	private AdapterView.OnItemClickListener clickListener = new BallItemClickListener(this);

	public StadiumBallAdapter(Activity activity,ArrayList<DetailItem> balls,GridView grid){
		this.activity = activity;
		this.balls = balls;
		this.grid = grid;
		this.grid.setOnItemClickListener(clickListener);
	}
	
	@Override
	public int getCount() {
		return balls.size();
	}
	
	@Override
	public Object getItem(int position) {
		return balls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DetailItem ball = balls.get(position);
		
		BallItemHolder holder;
		
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_more_ball_item, null);
			holder = new BallItemHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.stadium_detail_more_ball_itemimg);
			
			convertView.setTag(holder);
			
		}else{
			holder = (BallItemHolder) convertView.getTag();
		}
		
		String name = ball.getBallName();
		
		// Text color and background are reapplied on every bind, so recycled cells all look the
		// same whatever their earlier state.
		holder.nameView.setText(name);
		
		holder.nameView.setTextColor(activity.getResources().getColor(R.color.blue));
		
		holder.nameView.setBackgroundResource(R.drawable.stadium_detail_more_ball_itemimg);
		
		return convertView;
	}

	class BallItemHolder {
		public TextView nameView;
	}

}
