/*
 * Lists the current member's notes from ExercisesAccess in a ListView. Each row is a map whose
 * "img", "udpate_time" and "times" entries fill the image, time and content views. Tapping a row
 * opens CheckNoteActivity with that row's "udpate_time" value passed as "note_time".
 */
package cn.valsalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.valsalor.R;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.schoolenexam.database.ExercisesAccess;
import cn.valsalor.util.ConstantData;

import java.util.ArrayList;
import java.util.HashMap;

public class NoteActivity extends BaseActivity {
	private ListView list;
	private TextView title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_note_list);
		SysApplication.getInstance().addActivity(this);
		initView();
		// initView must run first because initData writes to title and list.
		initData();
	}
	
	private void initView() {
		list = (ListView) findViewById(R.id.noteListView);
		title = (TextView)findViewById(R.id.titleCommon);
	}
	
	
	private void initData() {
		title.setText("笔记题目");
		ExercisesAccess exerciseAccess = new ExercisesAccess(this);
		final ArrayList<HashMap<String, Object>> listItem = exerciseAccess.getNoteListInfo(ConstantData.MEMBER_ID);
		// An empty result only shows a hint; the adapter is still set, so the list simply has no
		// rows.
		if (listItem.size() == 0) {
			Toast.makeText(this, "您还没有添加过笔记，请先在做题的时候添加笔记", Toast.LENGTH_SHORT).show();
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,listItem,//数据源 
		        R.layout.my_note_list_item,//ListItem的XML实现
		        //动态数组与ImageItem对应的子项        
		        new String[] {"img", "udpate_time", "times"}, 
		        //ImageItem的XML文件里面的一个ImageView,两个TextView ID
		        new int[] {R.id.ItemImage,R.id.noteTime,R.id.noteContent}
		    );
		
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					Intent intent = new Intent(NoteActivity.this,CheckNoteActivity.class);
					// listItem is final, so the listener reads the same list the adapter shows and
					// position indexes it directly. String.valueOf turns a missing value into the
					// text "null" rather than throwing.
					intent.putExtra("note_time", String.valueOf(listItem.get(position).get("udpate_time")));
					startActivity(intent);
			}
		});
		  list.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

	            @Override
	            public void onCreateContextMenu(ContextMenu menu, View v,
	                    ContextMenu.ContextMenuInfo menuInfo) {
	            }
	        });
	}
}
