/*
 * Turns a list of maps into course rows for an AdapterView, with an image, a course name and a
 * score per row. getView fills one inflated row from the map at that position, reading the
 * "imageSrc", "courseName" and "score" keys. Count, item and id all come straight from the list.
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

public class CourseViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String,Object>> listItem;

	
	public CourseViewAdapter(Context context,ArrayList<HashMap<String,Object>> listItem) {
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
		// The position doubles as the row id.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
			convertView = LayoutInflater.from(context).inflate(R.layout.my_course_list_item, null);
			
			if(convertView != null){
				// Even positions (0, 2, 4…) get the textViewBG colour and odd ones keep the
				// layout's background, which stripes the list.
				if(position % 2 == 0){
					convertView.setBackgroundColor(context.getResources().getColor(R.color.textViewBG));
				}
				HashMap<String,Object> item = listItem.get(position);
				final ImageView iv = (ImageView)convertView.findViewById(R.id.ItemImage);
				final TextView courseTitle = (TextView)convertView.findViewById(R.id.corseTitle);
				final TextView courseScore = (TextView)convertView.findViewById(R.id.courseScore);
				
				
				
				// The "imageSrc" value must be an Integer resource id, or the cast and unboxing
				// throw.
				iv.setBackgroundResource((Integer)item.get("imageSrc"));
				// String.valueOf shows a missing key as the text "null" rather than throwing.
				courseTitle.setText(String.valueOf(item.get("courseName")));
				courseScore.setText(String.valueOf(item.get("score")));
				
				
			}
		return convertView;
	
	}

}
