/*
 * Turns a list of maps that describe video courses into striped rows showing a title, content text
 * and a price. getView reads the "videoName", "videoContent" and "videoPrice" keys from the map at
 * the given position. It puts them into the three text views of the item_video layout. Count, item
 * and id come straight from the list.
 */
package cn.valsalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valsalor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoCourseViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String,Object>> listItem;

	
	public VideoCourseViewAdapter(Context context,ArrayList<HashMap<String,Object>> listItem) {
		this.context = context;
		this.listItem = listItem;
	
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
	
			// Each call inflates a new item_video row instead of using the convertView passed in.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
			
			if(convertView != null){
				// Even positions (0, 2, 4…) take the textViewBG colour, so rows alternate.
				if(position % 2 == 0){
					convertView.setBackgroundColor(context.getResources().getColor(R.color.textViewBG));
				}
				HashMap<String,Object> item = listItem.get(position);
				final TextView courseName = (TextView)convertView.findViewById(R.id.tvTitle);
				final TextView videoContent = (TextView)convertView.findViewById(R.id.tvContent);
				// The price is shown in the view whose id is tvReview.
				final TextView videoPrice = (TextView)convertView.findViewById(R.id.tvReview);
		
				
				// String.valueOf writes "null" for a key that is absent from the map.
				courseName.setText(String.valueOf(item.get("videoName")));
				videoContent.setText(String.valueOf(item.get("videoContent")));
				videoPrice.setText(String.valueOf(item.get("videoPrice")));	
	
			}
		return convertView;
	
	}

}
