/*
 * Feeds a list of School objects into a two-line row layout showing each school's name and region;
 * count, item and id come directly from the list, with the position as the id.
 */
package cn.valsalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valsalor.R;
import cn.valsalor.schoolenexam.model.School;

import java.util.List;

public class TeamAdapter extends BaseAdapter{
	
	private List<School> listSchool;
	private Context context;
	public TeamAdapter(Context context,List<School> listSchool){
		this.context=context;
		this.listSchool=listSchool;
	}

	@Override
	public int getCount() {
		return listSchool.size();
	}

	@Override
	public Object getItem(int position) {
		return listSchool.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh school_spin_layout row is inflated on each call, replacing the convertView
		// passed in.
		convertView = LayoutInflater.from(context).inflate(R.layout.school_spin_layout, null);
		if(convertView != null){
			// The position must be within the list; getCount bounds the positions the AdapterView
			// asks for.
			School school=listSchool.get(position);
			TextView tName = (TextView)convertView.findViewById(R.id.textView1);
			TextView tRegion = (TextView)convertView.findViewById(R.id.textView2);
			// Name and region go to textView1 and textView2 as the School getters return them.
			tName.setText(school.getSchoolname());
			tRegion.setText(school.getRegion());
		}
		return convertView;
	}

}
