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

/**
 * Lists a user's cards. Row labels and units depend on whether the card type is "1" or any other
 * value, and row colours depend on the card status.
 */
public class UserCardsAdapter extends BaseAdapter{
	private Activity activity;
	private ArrayList<UserCard> cards;
	/**
	 * The list is kept by reference, not copied, so changes the caller makes to it show up in the
	 * rows.
	 */
	public UserCardsAdapter(Activity activity,ArrayList<UserCard> cards){
		this.activity = activity;
		this.cards = cards;
	}
	/**
	 * This only swaps the reference. The adapter never calls notifyDataSetChanged itself, so the
	 * caller must.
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
		// Ids are just positions, so they are not stable after setCards or any reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserCard card = cards.get(position);
		CardViewHolder hodler;
		// Rows are recycled. Every field written below must be set on each path, or a reused row
		// keeps values from the card it showed before.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.user_cards_list_item, null);
			hodler = new CardViewHolder();
			hodler.nameText = (TextView)convertView.findViewById(R.id.user_cards_card_name_txt);
			hodler.enabledText = (TextView)convertView.findViewById(R.id.user_cards_card_enabled_txt);
			hodler.numText = (TextView)convertView.findViewById(R.id.user_cards_card_num);
			hodler.numNameText = (TextView)convertView.findViewById(R.id.user_cards_card_num_name);
			hodler.timeText = (TextView)convertView.findViewById(R.id.user_cards_card_time);
			hodler.balanceText = (TextView)convertView.findViewById(R.id.user_cards_card_balance);
			hodler.outLayout = (LinearLayout)convertView.findViewById(R.id.user_card_list_item_out_lin);
			hodler.topLayout = (LinearLayout)convertView.findViewById(R.id.user_card_list_item_top_lin);
			hodler.bottomLayout = (LinearLayout)convertView.findViewById(R.id.user_card_list_item_botoom_lin);
			hodler.balanceNameText = (TextView)convertView.findViewById(R.id.user_cards_card_balance_name);
			hodler.moneySymbolText = (TextView)convertView.findViewById(R.id.user_cards_card_balance_fuhao);
			hodler.countUnitText = (TextView)convertView.findViewById(R.id.user_cards_card_balance_fuhao2);
			// The holder is cached in the view's tag, so findViewById runs only once per inflated
			// row.
			convertView.setTag(hodler);
		}else{
			hodler = (CardViewHolder)convertView.getTag();
		}
		
		String name = card.getName();
		String num = card.getCardNumber();
		String star_time = card.getStartTime();
		String end_time = card.getEndTime();
		String balotin = card.getBalance();
		String enabled = card.getCardType();
		String card_status = card.getStatus();
		
		hodler.nameText.setText(name);
		hodler.numText.setText(num);
		// The date range reads start, " 至 ", end. A null date prints as "null".
		hodler.timeText.setText(star_time+" 至 "+end_time);
		// The status must be non-null, because applyStatusStyle calls equals on it directly.
		applyStatusStyle(hodler,card_status);
		// The card type must be non-null. Type "1" shows the balance with the money symbol, and
		// any other type shows a count with the unit "次".
		if(enabled.equals("1")){
			hodler.countUnitText.setText("");
			hodler.numNameText.setText(activity.getResources().getString(R.string.user_cards_card_num_name));
			hodler.balanceNameText.setText(activity.getResources().getString(R.string.user_cards_card_balance_name));
			// A null or empty balance hides both the amount and its label.
			if(!TextUtils.isEmpty(balotin)){
				hodler.balanceText.setText(balotin);
				hodler.moneySymbolText.setText(activity.getResources().getString(R.string.unit_fuhao_money));
				hodler.balanceText.setVisibility(View.VISIBLE);
				hodler.balanceNameText.setVisibility(View.VISIBLE);
			}else{
				hodler.balanceText.setVisibility(View.GONE);
				hodler.balanceNameText.setVisibility(View.GONE);
				hodler.moneySymbolText.setText("");
			}
		}else{
			hodler.numNameText.setText(activity.getResources().getString(R.string.user_cards_card_num_name2));
			hodler.balanceNameText.setText(activity.getResources().getString(R.string.user_cards_card_balance_name2));
			hodler.moneySymbolText.setText("");
			if(!TextUtils.isEmpty(balotin)){
				hodler.balanceText.setText(balotin);
				hodler.countUnitText.setText("次");
				hodler.balanceText.setVisibility(View.VISIBLE);
				hodler.balanceNameText.setVisibility(View.VISIBLE);
			}else{
				hodler.balanceText.setVisibility(View.GONE);
				hodler.balanceNameText.setVisibility(View.GONE);
				hodler.countUnitText.setText("");
			}
		}
		
		return convertView;
	}
	
	// Statuses 205, 206 and 207 are shown grayed out; any other status uses the active style
	private void applyStatusStyle(CardViewHolder holder,String status){
		if(status.equals("206") ||
		   status.equals("207") ||
		   status.equals("205")){
			// The three codes differ only in the label. The gray backgrounds and gray text colours
			// below apply to all of them.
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
			holder.enabledText.setText("");
			if(status.equals("204")){
				holder.enabledText.setText("可使用");
			}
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
