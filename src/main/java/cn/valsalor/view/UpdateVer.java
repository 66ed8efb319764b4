/*
 * Fetches the latest version on a worker thread, compares it with the installed code on the main
 * thread and, if they differ, offers a download. The download streams the package to external
 * storage on a second worker thread and posts progress, completion and failure back through the
 * main-looper Handler, which also makes every Toast and dialog call.
 */
package cn.valsalor.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.valsalor.util.AppUtil;
import cn.valsalor.util.NetWorkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 检查新版本：与服务器的最新版本不同时询问用户，下载安装包并交给系统安装
 */
public class UpdateVer {
	private String urlApk;
	private String urlVer;
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog progressDialog;

	public UpdateVer(String urlApk, String urlVer, Context context) {
		this.urlApk = urlApk;
		this.urlVer = urlVer;
		this.context = context;
	}

	public void checkVer() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The reply must be JSON with a field ret; a missing field, a parse error or
					// an HTTP failure all end in the catch.
					final String latest = new JSONObject(NetWorkUtil.httpPost(urlVer, null))
							.getString("ret");
					handler.post(new Runnable() {
						public void run() {
							// Plain trimmed string equality: any difference, including the empty
							// string from a failed local lookup, shows the update prompt.
							if (latest.trim().equals(AppUtil.getVersionCode(context).trim())) {
								Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
							} else {
								showUpdateDialog(latest);
							}
						}
					});
				} catch (Exception e) {
					toast("检查更新失败，请稍后再试");
				}
			}
		}).start();
	}

	private void showUpdateDialog(String latest) {
		new AlertDialog.Builder(context).setTitle("版本更新")
				.setMessage("发现新版本" + latest + "，是否下载更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new Runnable() {
			public void run() {
				// A fixed file name, so each download overwrites the previous one.
				final File file = new File(Environment.getExternalStorageDirectory(),
						"zst_english.apk");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(urlApk).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// This is -1 when the server sends no length, and the percent then stays 0 for
					// the whole download.
					final int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int count = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						// The long multiply avoids int overflow past about 21 MB; 250,000 of
						// 1,000,000 bytes gives 25.
						final int percent = length > 0 ? (int) (count * 100L / length) : 0;
						// One post per chunk read, so the dialog updates on the main thread as
						// data arrives.
						handler.post(new Runnable() {
							public void run() {
								progressDialog.setProgress(percent);
							}
						});
					}
					out.close();
					in.close();
					conn.disconnect();
					handler.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file),
									"application/vnd.android.package-archive");
							// NEW_TASK lets the start succeed when the context is not an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
						}
					});
					toast("下载失败，请稍后再试");
				}
			}
		}).start();
	}

	private void toast(final String text) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
