/*
 * Stateless static helpers for date formatting and day arithmetic in the default time zone, pixel
 * and screen measurements, version and network checks, a form-encoded HTTP POST, WebView setup and
 * dialogs. Each date method builds its own SimpleDateFormat, so no formatter state is shared
 * between calls. httpPost and readInputStream together turn a parameter list into the server's
 * reply text.
 */
package cn.valsalor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.valsalor.R;
import cn.valsalor.entity.Parameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 工具类：日期、尺寸、网络、对话框等
 */
public class AppUtil {

	/**
	 * One day in milliseconds, 86,400,000, which still fits in the int product before it is
	 * widened to long.
	 */
	private static final long DAY = 1000 * 60 * 60 * 24;

	/**
	 * 按给定格式返回当前时间
	 */
	public static String getNowFormatTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5 px rather than 4.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * 计划日期的格式 yyyyMMdd
	 */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/**
	 * 解析 yyyyMMdd，得到当天零点
	 */
	public static Date str2Date(String s) {
		return str2Date(s, "yyyyMMdd");
	}

	public static Date str2Date(String s, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(s);
		} catch (ParseException e) {
			// Unparseable text yields null rather than an exception, so callers must check the
			// result.
			return null;
		}
	}

	public static String format2YYYY_MM_DD(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 从 from 当天到 to 当天相隔的天数
	 */
	public static int getDays(Date from, Date to) {
		Calendar start = Calendar.getInstance();
		start.setTime(from);
		// The start is moved to midnight of its own day, and the difference is then rounded, so a
		// 23-hour span across a daylight-saving change still counts as one day (23/24 ≈ 0.96 → 1);
		// a to before from gives a negative count.
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		return Math.round((to.getTime() - start.getTimeInMillis()) / (float) DAY);
	}

	/**
	 * 当前安装的版本号，与服务器返回的最新版本比较
	 */
	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			// Any lookup failure returns an empty string, which never equals a non-empty server
			// version.
			return "";
		}
	}

	/**
	 * 11位手机号码
	 */
	public static boolean isMobile(String s) {
		// Eleven digits: a 1, then 3–9, then nine more; 13812345678 matches, 12812345678 does not.
		return s != null && s.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 表单方式POST参数（可为null），返回服务器的回复；连接失败或HTTP错误时抛出异常
	 */
	public static String httpPost(String url, List<? extends Parameter> params,
			Context context) throws Exception {
		StringBuilder body = new StringBuilder();
		// A null or empty list sends an empty body; pairs are joined with '&', each name and value
		// URL-encoded as UTF-8, so name "a b" with value "c" becomes a+b=c.
		if (params != null) {
			for (Parameter param : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as an empty value, not as the text null.
				String value = param.getValue() == null ? "" : param.getValue();
				body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Integer division by 100 keeps only the status class: 200 or 204 pass, while 302, 404
			// or 500 throw.
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			return new String(readInputStream(conn.getInputStream()), "UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is always released.
			conn.disconnect();
		}
	}

	public static byte[] readInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * 题目页面WebView的通用设置
	 */
	public static void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDefaultFontSize(20);
		webView.setBackgroundResource(R.color.transparent);
	}

	/**
	 * WebView占满宽度，高度随内容
	 */
	public static void setWebViewLayout(WebView webView) {
		// Edits the view's existing layout params, so the view must already have them, for example
		// from being inflated into a parent.
		ViewGroup.LayoutParams params = webView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		webView.setLayoutParams(params);
	}

	/**
	 * 全角字符转为半角，使文字排列整齐
	 */
	public static String toDBC(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space becomes an ASCII space, and characters 65281–65374 shift down
			// by 65248 into 33–126; for example 65313 becomes 65.
			if (c[i] == 12288) {
				c[i] = ' ';
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public static Dialog showRoundProcessDialog(Context context, int layoutResId) {
		return showRoundProcessDialog(context,
				View.inflate(context, layoutResId, null));
	}

	/**
	 * 显示并返回一个以 contentView 为内容的对话框
	 */
	public static Dialog showRoundProcessDialog(Context context, View contentView) {
		Dialog dialog = new Dialog(context, R.style.HKDialogLoading);
		dialog.setContentView(contentView);
		dialog.show();
		return dialog;
	}
}
