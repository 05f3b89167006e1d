/*
 * Builds the rows of a user's card list from UserCard objects. getView fills in the name, number
 * and validity period, then calls applyStatusStyle to set the status label, border drawables and
 * text colors from the status code. It then sets the labels, unit text and balance visibility
 * according to whether the card type is "1" or anything else. Rows are recycled through a
 * CardViewHolder in the view tag, so each branch resets the texts and visibilities that the other
 * branch sets.
 */
package com.zalmetia.stadium.control.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.UserCard;

import java.util.ArrayList;

public class UserCardsAdapter extends BaseAdapter{
	private Activity activity;
	private ArrayList<UserCard> cards;
	public UserCardsAdapter(Activity activity,ArrayList<UserCard> cards){
		this.activity = activity;
		this.cards = cards;
	}
	/**
	 * Swaps the backing list without notifying the list view; the caller triggers the refresh.
	 */
	public void setCards(ArrayList<UserCard> cards){
		this.cards = cards;
	}
	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserCard card = cards.get(position);
		CardViewHolder holder;
		// A new row is inflated and its views are looked up once; recycled rows reuse the holder
		// from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.user_cards_list_item, null);
			holder = new CardViewHolder();
			holder.nameText = (TextView)convertView.findViewById(R.id.user_cards_card_name_txt);
			holder.enabledText = (TextView)convertView.findViewById(R.id.user_cards_card_enabled_txt);
			holder.numText = (TextView)convertView.findViewById(R.id.user_cards_card_num);
			holder.numNameText = (TextView)convertView.findViewById(R.id.user_cards_card_num_name);
			holder.timeText = (TextView)convertView.findViewById(R.id.user_cards_card_time);
			holder.balanceText = (TextView)convertView.findViewById(R.id.user_cards_card_balance);
			holder.outLayout = (LinearLayout)convertView.findViewById(R.id.user_card_list_item_out_lin);
			holder.topLayout = (LinearLayout)convertView.findViewById(R.id.user_card_list_item_top_lin);
			holder.bottomLayout = (LinearLayout)convertView.findViewById(R.id.user_card_list_item_botoom_lin);
			holder.balanceNameText = (TextView)convertView.findViewById(R.id.user_cards_card_balance_name);
			holder.moneySymbolText = (TextView)convertView.findViewById(R.id.user_cards_card_balance_fuhao);
			holder.countUnitText = (TextView)convertView.findViewById(R.id.user_cards_card_balance_fuhao2);
			convertView.setTag(holder);
		}else{
			holder = (CardViewHolder)convertView.getTag();
		}
		
		String name = card.getName();
		String num = card.getCardNumber();
		String start_time = card.getStartTime();
		String end_time = card.getEndTime();
		String balance = card.getBalance();
		String cardType = card.getCardType();
		String card_status = card.getStatus();
		
		holder.nameText.setText(name);
		holder.numText.setText(num);
		// The period is shown as the start and end strings joined by " 至 ", so two empty times
		// leave just that separator.
		holder.timeText.setText(start_time+" 至 "+end_time);
		// Status styling handles colors, borders and the status label only, while the card-type
		// code below handles the other texts and visibility, so the two do not overwrite each
		// other.
		applyStatusStyle(holder,card_status);
		// Type "1" cards show a money balance with a currency symbol and clear the count unit;
		// every other type shows a count with the unit "次" and clears the currency symbol.
		if(cardType.equals("1")){
			holder.countUnitText.setText("");
			holder.numNameText.setText(activity.getResources().getString(R.string.user_cards_card_num_name));
			holder.balanceNameText.setText(activity.getResources().getString(R.string.user_cards_card_balance_name));
			// An empty balance hides the balance and its label and blanks the symbol, so the
			// symbol view stays visible but empty.
			if(!TextUtils.isEmpty(balance)){
				holder.balanceText.setText(balance);
				holder.moneySymbolText.setText(activity.getResources().getString(R.string.unit_fuhao_money));
				holder.balanceText.setVisibility(View.VISIBLE);
				holder.balanceNameText.setVisibility(View.VISIBLE);
			}else{
				holder.balanceText.setVisibility(View.GONE);
				holder.balanceNameText.setVisibility(View.GONE);
				holder.moneySymbolText.setText("");
			}
		}else{
			holder.numNameText.setText(activity.getResources().getString(R.string.user_cards_card_num_name2));
			holder.balanceNameText.setText(activity.getResources().getString(R.string.user_cards_card_balance_name2));
			holder.moneySymbolText.setText("");
			// The same rule applies to count cards: with a balance of "3" the row shows 3 followed
			// by "次", and an empty balance hides the value and its label.
			if(!TextUtils.isEmpty(balance)){
				holder.balanceText.setText(balance);
				holder.countUnitText.setText("次");
				holder.balanceText.setVisibility(View.VISIBLE);
				holder.balanceNameText.setVisibility(View.VISIBLE);
			}else{
				holder.balanceText.setVisibility(View.GONE);
				holder.balanceNameText.setVisibility(View.GONE);
				holder.countUnitText.setText("");
			}
		}
		
		return convertView;
	}
	
	// Statuses 205, 206 and 207 are shown grayed out; any other status uses the active style
	private void applyStatusStyle(CardViewHolder holder,String status){
		if(status.equals("206") ||
		   status.equals("207") ||
		   status.equals("205")){
			if(status.equals("206"))
				holder.enabledText.setText("已过期");
			if(status.equals("205"))
				holder.enabledText.setText("未启用");
			if(status.equals("207"))
				holder.enabledText.setText("已禁用");
			holder.topLayout.setBackgroundResource(R.drawable.user_card_list_top_corner_gray_line);
			holder.bottomLayout.setBackgroundResource(R.drawable.user_card_list_bottom_corner_gray_line);
			holder.numText.setTextColor(activity.getResources().getColor(R.color.gray));
			holder.balanceText.setTextColor(activity.getResources().getColor(R.color.gray));
			holder.moneySymbolText.setTextColor(activity.getResources().getColor(R.color.gray));
			holder.countUnitText.setTextColor(activity.getResources().getColor(R.color.gray));
		}else{
			holder.topLayout.setBackgroundResource(R.drawable.user_card_list_top_corner_yellow_line);
			holder.bottomLayout.setBackgroundResource(R.drawable.user_card_list_bottom_corner_yellow_line);
			// The label is cleared first so that a recycled row does not keep an old status; only
			// "204" then gets a label, so status "300" shows yellow borders and no label.
			holder.enabledText.setText("");
			if(status.equals("204")){
				holder.enabledText.setText("可使用");
			}
			// Active rows use black for the number and red for the balance and units, which undoes
			// the gray a recycled row may carry.
			holder.numText.setTextColor(activity.getResources().getColor(R.color.blacktext));
			holder.balanceText.setTextColor(activity.getResources().getColor(R.color.red));
			holder.moneySymbolText.setTextColor(activity.getResources().getColor(R.color.red));
			holder.countUnitText.setTextColor(activity.getResources().getColor(R.color.red));
		}
	}
	class CardViewHolder{
		public TextView nameText;
		public TextView enabledText;
		public TextView numText;
		public TextView timeText;
		public TextView balanceText;
		public LinearLayout outLayout;
		public LinearLayout topLayout;
		public LinearLayout bottomLayout;
		public TextView numNameText;
		public TextView balanceNameText;
		public TextView moneySymbolText;
		public TextView countUnitText;
	}
}
