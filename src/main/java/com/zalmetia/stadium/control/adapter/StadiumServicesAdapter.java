/*
 * Lists a stadium's services as rows with a name and an icon. Each bind sets the service name and
 * asks an ImageLoader, created with an empty label, to load the icon URL into the row's image
 * view. Rows are recycled through a holder kept in the view tag.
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

public class StadiumServicesAdapter extends BaseAdapter {
	private Activity activity;

	private ArrayList<DetailItem> services;
	
	private ImageLoader imageLoader;

	public StadiumServicesAdapter(Activity activity,
			ArrayList<DetailItem> services) {
		this.activity = activity;
		this.services = services;
		this.imageLoader = new ImageLoader(activity, "");
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public Object getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DetailItem service = services.get(position);
		
		ServicesHolder holder;

		// Inflation and view lookups happen only for new rows; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(activity).inflate(R.layout.stadium_detail_more_services, null);
			
			holder = new ServicesHolder();
			
			holder.nameView = (TextView) convertView
					.findViewById(R.id.stadium_detail_services_name);
			
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.stadium_detail_services_img);

			convertView.setTag(holder);
		} else {
			
			holder = (ServicesHolder) convertView.getTag();
		}
		
		String name = service.getServiceName();
		
		String imgPath = service.getServiceIconUrl();

		holder.nameView.setText(name);
		
		// The load is requested on every bind, recycled or not, so each bind asks for this row's
		// own icon URL.
		imageLoader.loadImage(imgPath, holder.iconView);
		
		return convertView;
	}
	
	class ServicesHolder {
		
		public TextView nameView;
		
		public ImageView iconView;
	}

}
