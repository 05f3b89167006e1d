/*
 * Builds the rows of a stadium list from StadiumItem objects: an image, a name shortened to fit,
 * the address, the introduction, and either price fields or a phone icon. Whether prices show
 * depends on the item's booking flag and on which price strings are non-empty. Rows are recycled,
 * so every branch sets the visibility of each price view it touches. Images go through one
 * ImageLoader owned by the adapter, whose cache releaseImages clears, and setItems swaps the
 * backing list.
 */
package com.zalmetia.stadium.control.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.StadiumItem;
import com.zalmetia.stadium.utils.ImageLoader;
import com.zalmetia.stadium.utils.NetworkUtils;

import java.util.ArrayList;

public class StadiumMapAdapter extends BaseAdapter{
	private Activity activity;
	private ArrayList<StadiumItem> items;
	private ImageLoader imageLoader;
	public StadiumMapAdapter(Activity activity,ArrayList<StadiumItem> items){
		this.activity = activity;
		this.items = items;
		// One loader serves all rows of this adapter, so its cache lasts as long as the adapter or
		// until releaseImages is called.
		imageLoader = new ImageLoader(activity, "listitem");
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StadiumItem item = items.get(position);
		StadiumItemViewHolder holder;
		// Inflation and the findViewById lookups happen only for new rows; recycled rows carry
		// their StadiumItemViewHolder in the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.stadiummaplist_item, null);
			
			holder = new StadiumItemViewHolder();
			//场馆图
			holder.image = (ImageView)convertView.findViewById(R.id.stadiummaplist_item_img);
			//场馆名字
			holder.nameText = (TextView)convertView.findViewById(R.id.stadiummaplist_item_name);
			//场馆地址
			holder.addressText = (TextView)convertView.findViewById(R.id.stadiummaplist_item_address);
			//最低价 数字
			holder.priceText = (TextView)convertView.findViewById(R.id.stadiummaplist_item_money);
			//最低价 ¥
			holder.priceSymbolText = (TextView)convertView.findViewById(R.id.stadiummaplist_item_moneyfuhao);
			holder.priceSuffixText = (TextView)convertView.findViewById(R.id.stadiummaplist_item_moneyqi);
			//场馆简介
			holder.introText = (TextView)convertView.findViewById(R.id.stadiummaplist_item_jieshao);
			//场馆距离
			holder.distanceText = (TextView)convertView.findViewById(R.id.stadiummaplist_item_distance);
			holder.originPriceText = (TextView)convertView.findViewById(R.id.stadiummaplist_item_originprice);
			holder.originPriceSymbolText = (TextView)convertView.findViewById(R.id.stadiummaplist_item_originpricefuhao);
			holder.originPriceSuffixText = (TextView)convertView.findViewById(R.id.stadiummaplist_item_originpriceqi);
			holder.telImage = (ImageView)convertView.findViewById(R.id.stadiummaplist_item_tel);
			holder.priceImage = (ImageView)convertView.findViewById(R.id.stadiummaplist_item_moneyimg);
			convertView.setTag(holder);
		}else{
			holder = (StadiumItemViewHolder)convertView.getTag();
		}
		
		//场馆名称
		String sta_name = item.getName();
		String sta_short_name = item.getShortName();
		String sta_price = item.getPrice();
		String sta_address = item.getAddress();
		String sta_pic = item.getImageUrl();
		String matchModel = item.getIsBook();
		// A non-empty short name replaces the full name before truncation.
		if(!TextUtils.isEmpty(sta_short_name)){
			sta_name = sta_short_name;
		}
		// Names longer than nine characters are cut to their first eight plus "...": a
		// 12-character name becomes 11 characters, while a name of exactly nine is shown whole.
		if (!TextUtils.isEmpty(sta_name) && sta_name.length()>9) {
			sta_name =  new StringBuilder(sta_name.substring(0, 8)).append("...").toString();
		}
		holder.nameText.setText(sta_name);
		holder.addressText.setText(sta_address);
		//场馆简介
		holder.introText.setText(item.getIntroduction());
		String origin_price = item.getOriginPrice();
		// Only a booking flag of "1" shows the price fields and hides the phone icon with
		// INVISIBLE, which keeps its space. Any other value, null or empty included, takes the
		// else branch, which hides all price views and shows the phone icon.
		if(!TextUtils.isEmpty(matchModel) && matchModel.equals("1")){
			holder.telImage.setVisibility(View.INVISIBLE);
			// The original price and its symbol and suffix views are shown or hidden as a group,
			// so a row never shows a symbol without a number.
			if (!TextUtils.isEmpty(origin_price)) {
				holder.originPriceSuffixText.setVisibility(View.VISIBLE);
				holder.originPriceSymbolText.setVisibility(View.VISIBLE);
				holder.originPriceText.setVisibility(View.VISIBLE);
				holder.originPriceText.setText(origin_price);
			}else{
				holder.originPriceSuffixText.setVisibility(View.INVISIBLE);
				holder.originPriceSymbolText.setVisibility(View.INVISIBLE);
				holder.originPriceText.setVisibility(View.INVISIBLE);
			}
			// The current-price group also includes priceImage; an empty price hides all four
			// views, and INVISIBLE keeps the row layout from shifting.
			if(!TextUtils.isEmpty(sta_price)){
				holder.priceImage.setVisibility(View.VISIBLE);
				holder.priceSymbolText.setVisibility(View.VISIBLE);
				holder.priceText.setVisibility(View.VISIBLE);
				holder.priceText.setText(sta_price);
				holder.priceSuffixText.setVisibility(View.VISIBLE);
			}else{
				holder.priceImage.setVisibility(View.INVISIBLE);
				holder.priceSymbolText.setVisibility(View.INVISIBLE);
				holder.priceText.setVisibility(View.INVISIBLE);
				holder.priceSuffixText.setVisibility(View.INVISIBLE);
			}
		}else{
			// This branch hides all seven price views explicitly, since a recycled row may come
			// from a bookable item with prices visible.
			holder.originPriceSuffixText.setVisibility(View.INVISIBLE);
			holder.originPriceSymbolText.setVisibility(View.INVISIBLE);
			holder.priceImage.setVisibility(View.INVISIBLE);
			holder.originPriceText.setVisibility(View.INVISIBLE);
			holder.priceSymbolText.setVisibility(View.INVISIBLE);
			holder.priceSuffixText.setVisibility(View.INVISIBLE);
			holder.priceText.setVisibility(View.INVISIBLE);
			holder.telImage.setVisibility(View.VISIBLE);
			holder.telImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.stadiummaplist_item_yudingtel));
		}
		
		// The image height is fixed at 70 dp converted to pixels for this device, and the width
		// fills the parent; the params are rebuilt on every bind.
		int height = NetworkUtils.getInstance().dip2px(activity, 70.0F);
		LinearLayout.LayoutParams item_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		holder.image.setLayoutParams(item_param);
		imageLoader.loadImage(sta_pic,holder.image);
		
		return convertView;
	}
	class StadiumItemViewHolder{
		public ImageView image;
		public TextView nameText;
		public TextView addressText;
		/**
		 * 最低价
		 */
		public TextView priceText;
		public TextView priceSymbolText;
		public TextView priceSuffixText;
		public TextView introText;
		public TextView distanceText;
		public TextView originPriceSymbolText;
		public TextView originPriceSuffixText;
		/**
		 *  原价
		 */
		public TextView originPriceText;
		public ImageView telImage;
		public ImageView priceImage;
	}
	/**
	 * Only replaces the list reference; the caller has to call notifyDataSetChanged for the list
	 * to redraw with the new items.
	 */
	public void setItems(ArrayList<StadiumItem> items){
		this.items = items;
	}
	
	/**
	 * Clears the cache of the single loader shared by all rows.
	 */
	public void releaseImages(){
		imageLoader.clearCache();
	}

}
