/*
 * Lists order-status filter entries, each row showing the entry's name and an icon. Selected
 * entries get white text, a highlighted background and a selected icon. Icons are matched to
 * entries by position. Deselected icons come from the caller, while selected ones are loaded once
 * in the constructor from eight fixed drawables. Rows are recycled through a view holder kept in
 * the row's tag.
 */
package com.zalmetia.stadium.control.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.bean.StatusFilterItem;

import java.util.ArrayList;

public class StatusFilterAdapter extends BaseAdapter {
    /**
     * Filter entries; each entry's isSelected flag picks the style of its row.
     */
    ArrayList<StatusFilterItem> items;
    /**
     * Icons for unselected rows, indexed by the same position as items.
     */
    ArrayList<Drawable> deselectedIcons;
    /**
     * Built by loadIcons with eight entries, so positions 0 to 7 have a selected icon.
     */
    ArrayList<Drawable> selectedIcons;
    Context context;

    /**
     * Caches a row's three child views so a recycled row skips the findViewById lookups.
     */
    class StatusViewHolder {
        TextView label;
        ImageView icon;
        LinearLayout container;
    }

    public StatusFilterAdapter(Context context, ArrayList<StatusFilterItem> items, ArrayList<Drawable> deselectedIcons) {
        this.context = context;
        this.items = items;
        this.deselectedIcons = deselectedIcons;
        loadIcons();
    }

    /**
     * Each drawable's index is the item position it is drawn for, so the order of these adds must
     * follow the order of items: the first icon goes with item 0.
     */
    private void loadIcons() {
        selectedIcons = new ArrayList<Drawable>();
        selectedIcons.add(context.getResources().getDrawable(R.drawable.all_orders_check_img1));
        selectedIcons.add(context.getResources().getDrawable(R.drawable.off_orders_check_img2));
        selectedIcons.add(context.getResources().getDrawable(R.drawable.tuidingzhong_orders_check_img3));
        selectedIcons.add(context.getResources().getDrawable(R.drawable.finishtuiding_orders_check_img4));
        selectedIcons.add(context.getResources().getDrawable(R.drawable.finish_orders_check_img5));
        selectedIcons.add(context.getResources().getDrawable(R.drawable.waitpay_orders_check_img6));
        selectedIcons.add(context.getResources().getDrawable(R.drawable.querenzhong_orders_check_img7));
        selectedIcons.add(context.getResources().getDrawable(R.drawable.waitdo_orders_check_img8));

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
        StatusViewHolder holder = null;
        // A new row is inflated and its holder stored as the tag; a recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            holder = new StatusViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.select_status_listview_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.select_status_listview_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.select_status_listview_img);
            holder.container = (LinearLayout) convertView.findViewById(R.id.select_status_listview_linear);
            convertView.setTag(holder);
        } else {
            holder = (StatusViewHolder) convertView.getTag();
        }
        holder.label.setText(items.get(position).getName());
        // Both branches set the text color, the icon and the container background, so a recycled
        // row keeps no styling from the item it showed before. For example, unselected rows get a
        // null container background.
        if (items.get(position).isSelected()) {
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
            holder.icon.setBackgroundDrawable(selectedIcons.get(position));
            holder.container.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.select_status_popwindow_bg2));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.gray));
            holder.icon.setBackgroundDrawable(deselectedIcons.get(position));
            holder.container.setBackgroundDrawable(null);
        }
        return convertView;
    }

}
