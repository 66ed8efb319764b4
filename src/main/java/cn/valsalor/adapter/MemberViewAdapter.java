/*
 * Builds rows of member information from a list of maps, each showing an icon, a name and a value.
 * A row also gets a trailing image when its map has a "selectIn" entry. getView inflates the row
 * layout, stripes even positions and copies the map's values into the row's views. Count, item and
 * id come directly from the list.
 */
package cn.valsalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valsalor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String,Object>> listItem;

	private TextView nickNameView;
	public MemberViewAdapter(Context context,ArrayList<HashMap<String,Object>> listItem, TextView nickNameView) {
		this.context = context;
		this.listItem = listItem;
		this.nickNameView = nickNameView;
	}
	@Override
	public int getCount() {
		return listItem.size();
	}
	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
			convertView = LayoutInflater.from(context).inflate(R.layout.member_info_list_item, null);
			if(convertView != null){
				// Positions 0, 2, 4… get the textViewBG colour, so rows alternate.
				if(position % 2 == 0){
					convertView.setBackgroundColor(context.getResources().getColor(R.color.textViewBG));
				}
				final HashMap<String,Object> item = listItem.get(position);
				final ImageView iv = (ImageView)convertView.findViewById(R.id.ItemImage);
				final TextView infoName = (TextView)convertView.findViewById(R.id.infoName);
				final TextView infoValue = (TextView)convertView.findViewById(R.id.infoValue);
				ImageView selectIn = (ImageView) convertView.findViewById(R.id.selectIn);
				
				// The "ItemImage" entry must be an Integer resource id, or the cast and unboxing
				// throw.
				iv.setBackgroundResource((Integer)item.get("ItemImage"));
				infoName.setText(String.valueOf(item.get("infoName")));
				// String.valueOf turns an absent key into the text "null" instead of failing.
				infoValue.setText(String.valueOf(item.get("infoValue")));
				// Rows without a "selectIn" entry leave that image as the layout defines it.
				if(item.get("selectIn") != null){
					selectIn.setBackgroundResource((Integer)item.get("selectIn"));
				}
			}
		return convertView;
	}

}
