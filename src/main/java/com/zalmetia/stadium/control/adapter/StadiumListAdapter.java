/*
 * Binds StadiumItem entries to rows showing image, name, address, introduction, distance and, for
 * bookable stadiums, the original and discounted prices. Both branches set the visibility of every
 * price view and of the phone icon, because a recycled row would otherwise keep the previous
 * stadium's state. Images go through an ImageLoader created with the "listitem" label, and
 * clearCache empties it.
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

public class StadiumListAdapter extends BaseAdapter {

	private Activity activity;

	private ArrayList<StadiumItem> stadiums;

	/**
	 * Owned by this adapter; the default bitmap shown for a missing URL also comes from it.
	 */
	private ImageLoader imageLoader;

	public StadiumListAdapter(Activity activity,
			ArrayList<StadiumItem> stadiums) {

		this.activity = activity;

		this.stadiums = stadiums;

		imageLoader = new ImageLoader(activity, "listitem");

	}

	@Override
	public int getCount() {

		return stadiums.size();

	}

	@Override
	public Object getItem(int position) {

		return stadiums.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StadiumListHolder holder;

		StadiumItem stadium = stadiums.get(position);

		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.stadiummaplist_item, null);

			holder = new StadiumListHolder();

			holder.image = (ImageView) convertView
					.findViewById(R.id.stadiummaplist_item_img);

			holder.name = (TextView) convertView
					.findViewById(R.id.stadiummaplist_item_name);

			holder.address = (TextView) convertView
					.findViewById(R.id.stadiummaplist_item_address);

			holder.money = (TextView) convertView
					.findViewById(R.id.stadiummaplist_item_money);

			holder.moneySymbol = (TextView) convertView
					.findViewById(R.id.stadiummaplist_item_moneyfuhao);

			holder.moneySuffix = (TextView) convertView
					.findViewById(R.id.stadiummaplist_item_moneyqi);

			holder.intro = (TextView) convertView
					.findViewById(R.id.stadiummaplist_item_jieshao);

			holder.distance = (TextView) convertView
					.findViewById(R.id.stadiummaplist_item_distance);

			holder.originPrice = (TextView) convertView
					.findViewById(R.id.stadiummaplist_item_originprice);

			holder.originPriceSymbol = (TextView) convertView
					.findViewById(R.id.stadiummaplist_item_originpricefuhao);

			holder.originPriceSuffix = (TextView) convertView
					.findViewById(R.id.stadiummaplist_item_originpriceqi);

			holder.telIcon = (ImageView) convertView
					.findViewById(R.id.stadiummaplist_item_tel);

			holder.moneyIcon = (ImageView) convertView
					.findViewById(R.id.stadiummaplist_item_moneyimg);

			convertView.setTag(holder);

		} else {

			holder = (StadiumListHolder) convertView.getTag();

		}

		String name = stadium.getName();

		// 场馆外部别名
		String shortName = stadium.getShortName();

		String price = stadium.getPrice();

		String address = stadium.getAddress();

		String imgUrl = stadium.getImageUrl();

		String canBook = stadium.getIsBook();

		String intro = stadium.getIntroduction();

		// A non-empty short name replaces the full name before truncation.
		if (!TextUtils.isEmpty(shortName)) {

			name = shortName;

		}

		// A name longer than 9 characters keeps its first 8 and gains "...". A 10-character name
		// becomes 8 characters plus the dots, while a 9-character name is shown whole.
		if (!TextUtils.isEmpty(name) && name.length() > 9) {

			name = name.substring(0, 8) + "...";

		}

		// 场馆名称
		holder.name.setText(name);

		// 场馆地址
		holder.address.setText(address);

		// 场馆介绍
		holder.intro.setText(intro);

		// 原价
		String original = stadium.getOriginPrice();

		// 距离
		String distance = stadium.getDistance();

		// An empty or null distance clears the text, so a recycled row never shows an old
		// distance.
		if (!TextUtils.isEmpty(distance)) {

			holder.distance.setText(distance + "km");

		} else {

			holder.distance.setText("");

		}

		// Only the exact string "1" counts as bookable; null, empty or any other value takes the
		// other branch. A bookable row hides the phone icon and shows each price group only when
		// its string is non-empty.
		if (!TextUtils.isEmpty(canBook) && canBook.equals("1")) {

			// 可以预订

			holder.telIcon.setVisibility(View.INVISIBLE);

			// 原价
			if (!TextUtils.isEmpty(original)) {

				// Symbol, value and suffix are toggled together, so a price never appears without
				// its labels, nor the labels without a price.
				holder.originPriceSuffix.setVisibility(View.VISIBLE);

				holder.originPriceSymbol.setVisibility(View.VISIBLE);

				holder.originPrice.setVisibility(View.VISIBLE);

				// 原价
				holder.originPrice.setText(original);

			} else {

				// INVISIBLE, unlike GONE, keeps the views' space, so rows with and without an
				// original price keep the same arrangement.
				holder.originPriceSuffix.setVisibility(View.INVISIBLE);

				holder.originPriceSymbol.setVisibility(View.INVISIBLE);

				holder.originPrice.setVisibility(View.INVISIBLE);
			}

			// 优惠/惠后价格
			if (!TextUtils.isEmpty(price)) {

				holder.moneyIcon.setVisibility(View.VISIBLE);

				holder.moneySymbol.setVisibility(View.VISIBLE);

				holder.money.setVisibility(View.VISIBLE);

				holder.money.setText(price);

				holder.moneySuffix.setVisibility(View.VISIBLE);

			} else {

				holder.moneyIcon.setVisibility(View.INVISIBLE);

				holder.moneySymbol.setVisibility(View.INVISIBLE);

				holder.money.setVisibility(View.INVISIBLE);

				holder.moneySuffix.setVisibility(View.INVISIBLE);
			}

		} else {

			// 不可预订
			holder.originPriceSuffix.setVisibility(View.INVISIBLE);

			// Every price view is hidden here, including any that a recycled bookable row had
			// shown. The phone icon is shown, and its drawable is set again on each bind.
			holder.originPriceSymbol.setVisibility(View.INVISIBLE);

			holder.moneyIcon.setVisibility(View.INVISIBLE);

			holder.originPrice.setVisibility(View.INVISIBLE);

			holder.moneySymbol.setVisibility(View.INVISIBLE);

			holder.moneySuffix.setVisibility(View.INVISIBLE);

			holder.money.setVisibility(View.INVISIBLE);

			holder.telIcon.setVisibility(View.VISIBLE);

			holder.telIcon.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.stadiummaplist_item_yudingtel));

		}

		// The image is forced to a square whose side is dip2px of 70, replacing the inflated
		// layout params on every bind.
		int wh = NetworkUtils.getInstance().dip2px(activity, 70.0f);

		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(wh, wh);

		holder.image.setLayoutParams(lps);

		// An empty URL sets the loader's default bitmap directly, so a recycled row does not keep
		// the previous stadium's image.
		if (!TextUtils.isEmpty(imgUrl)) {

			imageLoader.loadImage(imgUrl, holder.image);

		} else {

			holder.image.setImageBitmap(imageLoader.defaultBitmap);
		}

		return convertView;
	}

	class StadiumListHolder {

		public ImageView image;

		public TextView name;

		public TextView address;

		public TextView money;

		public TextView moneySymbol;

		public TextView moneySuffix;

		public TextView intro;

		public TextView distance;

		public TextView originPriceSymbol;

		public TextView originPriceSuffix;

		public TextView originPrice;

		public ImageView telIcon;

		public ImageView moneyIcon;
	}

	/**
	 * Replaces the list reference only. The view must be told to rebind before getCount and
	 * getView reflect the new list.
	 */
	public void setStadiums(ArrayList<StadiumItem> stadiums) {

		this.stadiums = stadiums;
	}

	/**
	 * Delegates to the ImageLoader this adapter created.
	 */
	public void clearCache() {

		imageLoader.clearCache();
	}

}
