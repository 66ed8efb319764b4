/*
 * Builds the left sliding menu. onCreateView inflates the layout, shows the member id, and wires
 * each entry to onClick. initView then highlights the entry whose position equals
 * ConstantData.currentMenuIndex, shows the version notice, and loads a head picture from external
 * storage. Each navigation click starts another activity, records that entry's position in the
 * shared ConstantData.currentMenuIndex so the next menu can highlight it, and finishes the current
 * activity. The update entry starts a version check instead of navigating.
 */
package cn.valsalor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.valsalor.activity.AboutUsActivity;
import cn.valsalor.activity.CourseActivity;
import cn.valsalor.activity.FeedBackActivity;
import cn.valsalor.activity.GongGuActivity;
import cn.valsalor.activity.MemberActivity;
import cn.valsalor.activity.MyTeamActivity;
import cn.valsalor.activity.NoteActivity;
import cn.valsalor.activity.StudySetActivity;
import cn.valsalor.util.AppUtil;
import cn.valsalor.util.ConstantData;
import cn.valsalor.util.URLConstant;
import cn.valsalor.view.UpdateVer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LeftSlidingMenuFragment extends Fragment implements View.OnClickListener {
	private String userName;
	private Context context;
	private View homepageBtnLayout;
	private View strengthen;
	private View noteBtnLayout;
	private View courseBtnLayout;
	private View updateBtnLayout;
	private View aboutusBtnLayout;
	private View studySettingBtn;
	private View studyProgressLayout;
	private View backInfoBtnLayout;
	private View myTeamLayout;

	private TextView proTextView;
	private TextView gongguTextView;
	private TextView noteTextView;
	private TextView setTextView;
	private TextView advTextView;
	private TextView teamTextView;
	private TextView feedTextView;
	private TextView aboutTextView;

	private ImageView proImageView;
	private ImageView gongguImageView;
	private ImageView noteImageView;
	private ImageView setImageView;
	private ImageView advImageView;
	private ImageView teamImageView;
	private ImageView feedImageView;
	private ImageView aboutImageView;

	private TextView verMessage;

	private ImageView headImageView;
	
	/**
	 * Filled by initView in the same order as highlightedIcons, so position i-1 in both lists and
	 * in the icon array always refers to menu index i.
	 */
	private List<TextView> textViewList = new ArrayList<TextView>();
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	private final String fileVer = "ver.cfg";
	/**
	 * Evaluated once when the fragment object is built, so a later change to
	 * ConstantData.MEMBER_ID does not change which file is read.
	 */
	private String IMAGE_FILE_NAME = ConstantData.MEMBER_ID + ".jpg";
	
	/**
	 * One highlighted icon per menu entry, in the same order as textViewList and imageViewList.
	 */
	private int[] highlightedIcons =
	{
			R.drawable.process1, R.drawable.gonggu1, R.drawable.note1, R.drawable.setting1, R.drawable.advance1,
			R.drawable.team1, R.drawable.feedback1, R.drawable.aboutus1
	};

	public LeftSlidingMenuFragment()
	{
		super();
	}

	/**
	 * This constructor sets context, which load() and the update check both use; onCreate sets it
	 * again for a fragment the system recreates with the constructor above.
	 */
	public LeftSlidingMenuFragment(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		// getArguments() returns null when no arguments bundle was set, so whoever creates this
		// fragment must supply one, and it should carry "userName".
		userName = getArguments().getString("userName");
	}
	

	/**
	 * Called from onCreateView after inflation. load() runs only after verMessage is found,
	 * because load() changes its visibility.
	 */
	@SuppressLint("NewApi")
	private void initView(View view)
	{
		this.proTextView = (TextView) view.findViewById(R.id.processTitle);
		this.proImageView = (ImageView) view.findViewById(R.id.processImage);
		this.headImageView = (ImageView) view.findViewById(R.id.headImageView);
		verMessage = (TextView) view.findViewById(R.id.versionMessage);
		load();
		this.gongguTextView = (TextView) view.findViewById(R.id.gongguTitle);
		this.gongguImageView = (ImageView) view.findViewById(R.id.gongguImage);

		this.noteTextView = (TextView) view.findViewById(R.id.noteTitle);
		this.noteImageView = (ImageView) view.findViewById(R.id.noteImage);

		this.setTextView = (TextView) view.findViewById(R.id.setTitle);
		this.setImageView = (ImageView) view.findViewById(R.id.setImage);

		this.advTextView = (TextView) view.findViewById(R.id.advTitle);
		this.advImageView = (ImageView) view.findViewById(R.id.advImage);

		this.teamTextView = (TextView) view.findViewById(R.id.teamTitle);
		this.teamImageView = (ImageView) view.findViewById(R.id.teamImage);

		this.feedTextView = (TextView) view.findViewById(R.id.feedTitle);
		this.feedImageView = (ImageView) view.findViewById(R.id.feedImage);

		this.aboutTextView = (TextView) view.findViewById(R.id.aboutTitle);
		this.aboutImageView = (ImageView) view.findViewById(R.id.aboutImage);

		this.textViewList.add(proTextView);
		this.textViewList.add(gongguTextView);
		this.textViewList.add(noteTextView);
		this.textViewList.add(setTextView);
		this.textViewList.add(advTextView);
		this.textViewList.add(teamTextView);
		this.textViewList.add(feedTextView);
		this.textViewList.add(aboutTextView);

		this.imageViewList.add(proImageView);
		this.imageViewList.add(gongguImageView);
		this.imageViewList.add(noteImageView);
		this.imageViewList.add(setImageView);
		this.imageViewList.add(advImageView);
		this.imageViewList.add(teamImageView);
		this.imageViewList.add(feedImageView);
		this.imageViewList.add(aboutImageView);


		// Menu indices are 1-based. For example, currentMenuIndex 3 matches i = 3, so the note
		// entry gets highlightedIcons[2] and white text. A value of 0 or above 8 highlights
		// nothing.
		for (int i = 1; i <= this.textViewList.size(); i++)
		{
			if (ConstantData.currentMenuIndex == i)
			{
				this.imageViewList.get(i - 1).setImageResource(highlightedIcons[i - 1]);
				this.textViewList.get(i - 1).setTextColor(getResources().getColor(R.color.white));
			}
		}
		// The picture file is named after the member id at the root of external storage. If it is
		// missing, FileNotFoundException is swallowed and headImageView keeps its layout image.
		FileInputStream fis = null;
		try
		{

			File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
			if (file != null)
			{
				fis = new FileInputStream(file);
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				Drawable drawable = new BitmapDrawable(bitmap);
				headImageView.setImageDrawable(drawable);
			}

		}
		catch (FileNotFoundException e)
		{
		}
		finally
		{
			// The stream is closed on every path once it has been opened, and a failing close is
			// ignored.
			if (fis != null) try
			{
				fis.close();
			}
			catch (IOException e)
			{

			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.main_left_fragment, container, false);
		this.homepageBtnLayout = view.findViewById(R.id.homepageBtnLayout);
		this.homepageBtnLayout.setOnClickListener(this);
		TextView userText = (TextView)homepageBtnLayout.findViewById(R.id.nickNameTextView);
		// Ids longer than 11 characters show only their first 10 characters plus "...". A
		// 12-character id shows 10 characters then the dots, while an 11-character id is shown
		// whole.
		if(ConstantData.MEMBER_ID.length() > 11){
			userText.setText(ConstantData.MEMBER_ID.substring(0, 10) + "...");
		}else
		userText.setText(ConstantData.MEMBER_ID);
		

		this.studyProgressLayout = view.findViewById(R.id.studyProgress);
		this.studyProgressLayout.setOnClickListener(this);

		 this.strengthen = view.findViewById(R.id.strenthenBtnLayout);
		 this.strengthen.setOnClickListener(this);

		this.studySettingBtn = view.findViewById(R.id.study_setting_btn);
		this.studySettingBtn.setOnClickListener(this);

		this.courseBtnLayout = view.findViewById(R.id.courseBtnLayout);
		this.courseBtnLayout.setOnClickListener(this);

		this.myTeamLayout = view.findViewById(R.id.myTeamLayout);
		this.myTeamLayout.setOnClickListener(this);

		this.aboutusBtnLayout = view.findViewById(R.id.aboutusBtnLayout);
		this.aboutusBtnLayout.setOnClickListener(this);

		this.backInfoBtnLayout = view.findViewById(R.id.feedBack);
		this.backInfoBtnLayout.setOnClickListener(this);

		this.noteBtnLayout = view.findViewById(R.id.noteBtnLayout);
		this.noteBtnLayout.setOnClickListener(this);

		this.updateBtnLayout = view.findViewById(R.id.updateLayout);
		this.updateBtnLayout.setOnClickListener(this);
		// initView runs last, so the highlight, version notice and head picture are applied to the
		// fully wired view before it is returned.
		initView(view);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		// Each navigation case sets currentMenuIndex to its entry's 1-based position, matching
		// initView's loop, before finishing the host activity. The member page case changes
		// neither the index nor the highlight.
		switch (v.getId())
		{
			case R.id.studyProgress:
				Intent studyProgressIntent = new Intent(getActivity(), MainActivity.class);
				startActivity(studyProgressIntent);
				ConstantData.currentMenuIndex = 1;
				getActivity().finish();
				break;
			case R.id.homepageBtnLayout:
				Intent memberIntent = new Intent(getActivity(), MemberActivity.class);
				startActivity(memberIntent);
				getActivity().finish();
				break;
			case R.id.strenthenBtnLayout:
				Intent strengthenStudy = new Intent(getActivity(), GongGuActivity.class);
				startActivity(strengthenStudy);
				ConstantData.currentMenuIndex = 2;
				getActivity().finish();
				break;
			case R.id.noteBtnLayout:
				Intent noteBtnIntent = new Intent(getActivity(), NoteActivity.class);
				startActivity(noteBtnIntent);
				ConstantData.currentMenuIndex = 3;
				getActivity().finish();
				break;
			case R.id.study_setting_btn:
				Intent intent = new Intent(getActivity(), StudySetActivity.class);
				startActivity(intent);
				ConstantData.currentMenuIndex = 4;
				getActivity().finish();
				break;
			case R.id.courseBtnLayout:
				Intent courseIntent = new Intent(getActivity(), CourseActivity.class);
				startActivity(courseIntent);
				ConstantData.currentMenuIndex = 5;
				getActivity().finish();
				break;
			case R.id.myTeamLayout:
				Intent intentMyTeam = new Intent(getActivity(), MyTeamActivity.class);
				startActivity(intentMyTeam);
				ConstantData.currentMenuIndex = 6;
				getActivity().finish();
				break;
			case R.id.feedBack:
				Intent backInfoIntent = new Intent(getActivity(), FeedBackActivity.class);
				startActivity(backInfoIntent);
				ConstantData.currentMenuIndex = 7;
				getActivity().finish();
				break;
			case R.id.aboutusBtnLayout:
				Intent intentAboutUs = new Intent(getActivity(), AboutUsActivity.class);
				startActivity(intentAboutUs);
				ConstantData.currentMenuIndex = 8;
				getActivity().finish();
				break;
			// Uses the context field rather than getActivity(). The toast appears right after
			// checkVer() is called, without waiting for the check to finish.
			case R.id.updateLayout:
				final String urlApk = URLConstant.APK_URL;
				final String urlVer = URLConstant.VERSION;
				UpdateVer uv = new UpdateVer(urlApk, urlVer, context);
				uv.checkVer();
				Toast.makeText(context, "正在检测，请稍等.", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * 检查版本信息，如需更新则通知用户
	 */
	private void load()
	{
		// The trimmed strings are compared for equality only. Any difference, not only an older
		// installed version, makes the notice visible, and nothing here hides it again.
		String nowVersion = AppUtil.getVersionCode(context);
		if (!nowVersion.trim().equals(ConstantData.latestVersion.trim()))
		{
			verMessage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns null until onCreateView has run initView.
	 */
	public ImageView getHeadImageView()
	{
		return headImageView;
	}
}
