/*
 * Shows two ranking tabs, "subject" and "point", in a TabHost whose own tab contents are
 * DummyTabContent views; the visible page is a fragment in R.id.realtabcontent. Each tab change
 * opens a transaction, detaches whichever of the two fragments exist, then attaches or adds the
 * one matching the tag and commits. The transaction lives in the ft field, so isTabHome and
 * isTabPoint only work while onTabChanged has one open. The tab tag doubles as the fragment tag,
 * which is how existing fragments are found again.
 */
package cn.valsalor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.valsalor.R;
import cn.valsalor.entity.SysApplication;
import cn.valsalor.view.DummyTabContent;
import cn.valsalor.view.PointFragment;
import cn.valsalor.view.SubjectFragment;

public class MyTeamActivity extends BaseActivity {

    private RelativeLayout tabIndicator1,tabIndicator2;
    private TabHost tabHost;
    private PointFragment pointFragment;
    private SubjectFragment subFragment;
    private TabWidget tabWidget;
    private FragmentTransaction ft;
    /**
     * 当前tab的id
     */
    private int CURRENT_TAB = 0;
    private TextView title;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_tabhost);
        SysApplication.getInstance().addActivity(this);  
        initView();
    }

    private void initView() {
        title = (TextView)findViewById(R.id.titleCommon);
        title.setText("板报墙");
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        // Reaches the TabWidget through the TabHost's first child and then that child's first
        // child, so the layout must keep this nesting. Indicators inflate against it with
        // attachToRoot false: they get its layout params but are only added later, by addTab.
        LinearLayout layout = (LinearLayout) tabHost.getChildAt(0);
        TabWidget tw = (TabWidget) layout.getChildAt(0);
        tabIndicator1 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tw, false);
        TextView tab1_title = (TextView) tabIndicator1.getChildAt(0);
        tab1_title.setText("题数排名");

        tabIndicator2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tw, false);
        TextView tab2_title = (TextView) tabIndicator2.getChildAt(0);
        tab2_title.setText("知识点排名");
        
        tabHost.setup();
        TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // tabId对应TabSpec的tag，也用作fragment的tag
                FragmentManager fm = getSupportFragmentManager();
                // Both fragments are looked up again on every change, so these fields stay null
                // until a fragment with that tag has been added.
                subFragment = (SubjectFragment) fm.findFragmentByTag("subject");
                pointFragment = (PointFragment) fm.findFragmentByTag("point");
                ft = fm.beginTransaction();
                
                // Detach keeps each fragment in the manager but tears down its view, so switching
                // back reattaches the same instance instead of building a new one.
                if ( subFragment != null ) {
                    ft.detach(subFragment);
                }
                if ( pointFragment != null ) {
                    ft.detach(pointFragment);
                }
                
				if ( tabId.equalsIgnoreCase("subject")) {
					isTabHome();
					CURRENT_TAB = 1;
				} else if ( tabId.equalsIgnoreCase("point") ) {
					isTabPoint();
					CURRENT_TAB = 2;
				} else {
					// An unknown tabId reuses the last known tab: 1 gives subject, 2 gives point,
					// and the initial 0 falls back to subject.
					switch (CURRENT_TAB){
						case 1:{
							isTabHome();
						}
						break;
						case 2:{
							isTabPoint();
						}
						break;
                        default: {
                            isTabHome();
                        } break;
					}
				}
                ft.commit();
            }
        };

        /**
         * 添加tab必须在setup后执行
         */
        tabHost.setCurrentTab(0);
        // The listener is set before initTab adds the tabs, and the last setCurrentTab(0) selects
        // the "subject" tab.
        tabHost.setOnTabChangedListener(tabChangeListener);
        initTab();
        tabHost.setCurrentTab(0);
    }

    /**
     * Adds a new SubjectFragment tagged "subject" on first use and otherwise reattaches the
     * detached one; it needs the ft opened in onTabChanged and leaves the commit to it.
     */
    public void isTabHome(){
        if ( subFragment == null ) {
            ft.add(R.id.realtabcontent,new SubjectFragment(), "subject");
        } else {
            ft.attach(subFragment);
        }
    }

    /**
     * Same as isTabHome for the "point" tag, with the same need for an open ft.
     */
    public void isTabPoint(){
        if ( pointFragment == null ) {
            ft.add(R.id.realtabcontent,new PointFragment(), "point");
        } else {
            ft.attach(pointFragment);
        }
    }

    /**
     * The tags "subject" and "point" must match the fragment tags that onTabChanged looks up and
     * compares.
     */
    public void initTab() {
       //add1
        TabHost.TabSpec tSpecHome = tabHost.newTabSpec("subject");
        tSpecHome.setIndicator(tabIndicator1);
        tSpecHome.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(tSpecHome);
        //add2
        TabHost.TabSpec tSpecWall = tabHost.newTabSpec("point");
        tSpecWall.setIndicator(tabIndicator2);
        tSpecWall.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(tSpecWall);
    }
  
}
