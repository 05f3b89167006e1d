/*
 * Binds a list of DetailItem entries to rows that show only an image. Each row's image view is
 * filled from the item's content string through an ImageLoader created with the "listdetail"
 * label. Rows are recycled through a holder kept in the view tag.
 */
package com.zalmetia.stadium.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.DetailItem;
import com.zalmetia.stadium.utils.ImageLoader;

import java.util.ArrayList;

public class BallSelectAdapter extends BaseAdapter{
	private Activity activity;
	
	private ArrayList<DetailItem> balls;
	
	private ImageLoader imageLoader;
	
	public BallSelectAdapter(Activity activity,ArrayList<DetailItem> balls){
		this.activity = activity;
		this.balls = balls;
		this.imageLoader = new ImageLoader(activity, "listdetail");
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
		
		BallSelectHolder holder;
		
		// A row is inflated only when no recycled view is offered. The holder stored in the tag
		// spares later binds the findViewById lookups.
		if(convertView == null){
			
			convertView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_more_ball_item, null);
			
			holder = new BallSelectHolder();
			
			holder.nameView = (TextView) convertView.findViewById(R.id.stadium_detail_more_ball_itemimg);
			
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.stadium_detail_more_ball_chadian);
			
			convertView.setTag(holder);
			
		}else{
			
			holder = (BallSelectHolder) convertView.getTag();
		}
		
		// Both visibilities are set on every bind, so a recycled row always hides the text and
		// shows the image.
		holder.nameView.setVisibility(View.GONE);
		
		holder.checkIcon.setVisibility(View.VISIBLE);
		
		String imgPath = ball.getContent();
		
		imageLoader.loadImage(imgPath, holder.checkIcon);
		
		return convertView;
	}

	class BallSelectHolder {
		public TextView nameView;
		public ImageView checkIcon;
	}
}
