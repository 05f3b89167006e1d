/*
 * Renders sport rows with a name and an icon chosen from the sport's code. getView fills the
 * shared holder field and then calls loadSportIcon, which reads that same field, so the two steps
 * must stay in this order within one bind. The code is compared against constants from the
 * AppConfig singleton, and a match sets a fixed drawable as the icon's background.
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

public class SportItemAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<SportItem> sports;

	/**
	 * Not one holder per row: it points at the holder of the row currently being bound. It is
	 * overwritten at the start of each getView and read by loadSportIcon.
	 */
	SportItemHolder holder = null;

	public SportItemAdapter(Context context, ArrayList<SportItem> sports) {

		this.context = context;

		this.sports = sports;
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

		// Inflates and looks up views only when no recycled row is offered; otherwise the holder
		// saved in the tag is reused.
		if (convertView == null) {

			holder = new SportItemHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.sport_item, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.stadiummaplist_sport_item_name);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.stadiummaplist_sport_item_img);

			convertView.setTag(holder);

		} else {

			holder = (SportItemHolder) convertView.getTag();
		}

		String name = sports.get(position).getName();

		String code = sports.get(position).getCode();

		holder.nameView.setText(name);

		// Runs after holder was set above, so the icon goes to this row's image view rather than
		// to a previously bound one.
		loadSportIcon(code);

		return convertView;
	}

	class SportItemHolder {

		TextView nameView;

		ImageView iconView;
	}

	/**
	 * Must run right after getView assigns holder, and code must not be null. A code matching none
	 * of the constants clears the icon, so a recycled row shows no previous sport's icon.
	 */
	private void loadSportIcon(String code) {

		// The checks run in a fixed order and the first match returns, so if two constants held
		// equal values the earlier branch would win. Each check fetches the AppConfig instance
		// again.
		if (code.equals(AppConfig.getInstance().codeEight)) {

			holder.iconView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.main_iv_golf));

			return;
		}

		if (code.equals(AppConfig.getInstance().codeTwenty)) {

			holder.iconView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.main_iv_golfrange));

			return;
		}

		if (code.equals(AppConfig.getInstance().codeOne)) {

			holder.iconView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.main_iv_tennis));

			return;
		}

		if (code.equals(AppConfig.getInstance().codeNineteen)) {

			holder.iconView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.main_iv_badminton));

			return;
		}

		if (code.equals(AppConfig.getInstance().codeEleven)) {

			holder.iconView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.main_iv_basketball));

			return;
		}

		if (code.equals(AppConfig.getInstance().codeTwentyTwo)) {

			holder.iconView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.main_iv_swim));

			return;
		}

		if (code.equals(AppConfig.getInstance().codeTwentyOne)) {

			holder.iconView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.main_iv_fitness));

			return;
		}

		if (code.equals(AppConfig.getInstance().codeEighteen)) {

			holder.iconView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.main_iv_pingpang));

			return;
		}

		// The codeZero constant maps to the user center drawable rather than to a sport icon.
		if (code.equals(AppConfig.getInstance().codeZero)) {

			holder.iconView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.main_iv_usercenter));

			return;
		}

		holder.iconView.setBackgroundDrawable(null);
	}

}
