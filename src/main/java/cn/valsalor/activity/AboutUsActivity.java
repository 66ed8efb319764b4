/*
 * Shows a titled screen that renders the about_us string resource as HTML in a WebView. onCreate
 * registers the activity with SysApplication, then finds the views, configures the WebView and
 * loads the content in that order, because the later steps use the views that initView finds.
 */
package cn.valsalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.TextView;

import cn.valsalor.R;
import cn.valsalor.entity.SysApplication;

public class AboutUsActivity extends BaseActivity implements OnClickListener {

	private TextView title;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_about_us);
		SysApplication.getInstance().addActivity(this);
		initView();
		initWebView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.titleCommon);
		webView = (WebView) findViewById(R.id.aboutUsInfo);
	}

	private void initData() {
		title.setText("关于我们");
		// The empty base URL and history URL load the HTML string directly as UTF-8 text.
		webView.loadDataWithBaseURL("", getString(R.string.about_us),
				"text/html", "utf-8", "");
	}
	private void initWebView() {
		 WebSettings webSettings = webView.getSettings();
		    webSettings.setJavaScriptEnabled(true);
		    // The single-column layout and disabled zoom keep the text fitted to the screen width.
		    webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		    webSettings.setSupportZoom(false);
		    webSettings.setBuiltInZoomControls(false);
		    webSettings.setFixedFontFamily("sans-serif-light");
		    webView.getSettings().setDefaultFontSize(16);
	}

	@Override
	public void onClick(View view) {
		// A click on the submit view opens BackInfoActivity; any other id is ignored.
		switch (view.getId()) {
		case R.id.submit:
			Intent intent = new Intent(this, BackInfoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
