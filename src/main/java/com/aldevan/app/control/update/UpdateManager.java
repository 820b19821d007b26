/*
 * Checks the server for a newer app build, asks the user, then downloads the APK and launches the
 * installer. checkVersion runs the HTTP request on a background thread with mHandler as reply
 * target; the version message fills the static versionCode, versionCodeClient, saveFileName and
 * apkUrl, then opens showUpdateDialog. Confirming a newer build opens the progress dialog and
 * starts mdownApkRunnable, which posts DOWN_UPDATE per buffer and DOWN_OVER at the end, leading to
 * installApk. The download relies on that version message having been handled first, since apkUrl
 * and saveFileName are only set there.
 */
package com.aldevan.app.control.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldevan.app.R;
import com.aldevan.app.https.HttpConst;
import com.aldevan.app.https.UserHttp;
import com.aldevan.app.model.versionBean;
import com.aldevan.app.shareference.MyShareference;
import com.aldevan.app.utils.toastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 自动更新的处理类
 */
public class UpdateManager {

	/**
	 * Static, so each new UpdateManager replaces the context used by every instance and by the
	 * static handler class.
	 */
	private static Context mContext;

	public  UpdateManager(Context context) {
		mContext = context;
	}

	private ProgressBar mProgress;
	private AlertDialog alg;
	/**
	 * Evaluated once at class load; it ends with a slash so installApk's string concatenation and
	 * the download's File(parent, name) name the same file.
	 */
	private static final String savePath = Environment
			.getExternalStorageDirectory() + "/ALDEVAN_DATA/";
	private static String saveFileName;
	private static int versionCode;
	private static int versionCodeClient;
	private int progress;
	/**
	 * Set by the download dialog's cancel button and polled by the download loop after each buffer
	 * is written.
	 */
	private boolean interceptFlag = false;
	private static final int NO_VERSION = 0, DOWN_UPDATE = 1, DOWN_OVER = 2,
			NEW_VERSION = 3, NO_NEW_VERSION = 4;
	private static String apkUrl;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread
     * constructing UpdateManager; that thread needs a Looper, and all handleMessage work (dialogs,
     * progress, install) runs on it.
     */
    MHandler mHandler=new MHandler(this);

    private static class MHandler extends Handler{
		private WeakReference<UpdateManager> updatemanager;
		public MHandler(UpdateManager activity){
			updatemanager=new WeakReference<UpdateManager>(activity);
		}
		@Override
		@SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            UpdateManager theClass = updatemanager.get();
            switch (msg.what) {
            case NO_VERSION:
                try {
                    String message;
                    message = "{\"status\":1,\"msg\":{\"versionSize\":\"1.6M\"}}";
                    JSONObject json = new JSONObject(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case DOWN_UPDATE:
            	theClass.showProgress();
                break;
            case DOWN_OVER:
                theClass.installApk();
                break;
            case NEW_VERSION:
            	theClass.showUpdateDialog((versionBean) msg.obj);
                break;
            case HttpConst.MSG_WHAT_VERSION_UPDTAE:
            {
            	// msg.obj is either the string "NoNet", which only shows a toast, or a versionBean
            	// from the server reply.
            	if(msg.obj!=null){
                	if(msg.obj.equals("NoNet")){
                		 toastUtils.showToast(mContext.getResources().getString(R.string.nonet), mContext);
                	}else{
                    	if (msg.obj != null && !msg.obj.equals("NoNet")) {
                             versionBean ver = (versionBean) msg.obj;
                             versionCode = Integer.parseInt(ver.getVersionNumber());// 服务器返回的版本号
                             String versionName = ver.getVersionName();
                             saveFileName = "aldevan" + versionName + ".apk";
                             apkUrl = ver.getVersionPath();
                             versionCodeClient = VersionUtils
                                     .getversionCode(mContext);
                             // When the server build is not newer an empty versionBean is passed,
                             // since the dialog's not-newer branch never reads it.
                             if (versionCode <= versionCodeClient) {
                                 versionBean data = new versionBean();
                                 theClass.showUpdateDialog(data);
                             } else {
                                 theClass.showUpdateDialog((versionBean) msg.obj);
                             }
                         }
                	}
                	
                }
            }
                break;

            }
        }
	}

	public void checkVersion() {
		Log.i("UpdateManager", "checkVersion");
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserHttp.newInstance().Update(mContext, mHandler);
			}
		}).start();
	}

	/**
	 * 更新进度条进度
	 */
	public void showProgress() {
		// Runs on the handler thread; progress is written by the download thread, and mProgress
		// exists only after showDownloadDialog has built the progress view.
		mProgress.setProgress(progress);

	}

	/**
	 * 发现有新版本，就询问是否立即更新
	 */
    @SuppressWarnings("deprecation")
    private void showUpdateDialog(final versionBean newVersionInfo) {
    	// This local alg shadows the field, so the field only ever holds the download dialog that
    	// the download thread dismisses.
    	final AlertDialog alg=new android.app.AlertDialog.Builder(mContext).create();
		alg.show();
        Window win = alg.getWindow();
        win.setContentView(R.layout.common_dialog_update);
        TextView title_update = (TextView) win
                .findViewById(R.id.title_update);
        TextView title_date = (TextView) win
                .findViewById(R.id.title_date);
        TextView title_size = (TextView) win.findViewById(R.id.title_size);
        TextView versionDesc1 = (TextView) win.findViewById(R.id.versionDesc1);
        TextView versionDesc2 = (TextView) win.findViewById(R.id.versionDesc2);
        TextView versionDesc3 = (TextView) win.findViewById(R.id.versionDesc3);
        Button positiveButton = (Button) win
                .findViewById(R.id.PositiveButton);
        Button negativeButton = (Button) win
                .findViewById(R.id.NegativeButton);

		// The condition reduces to versionCode <= versionCodeClient, using the static values
		// stored by the handler before this call.
		if ((versionCode != versionCodeClient && versionCode < versionCodeClient)
				|| (versionCode == versionCodeClient)) {
			// When MyShareference getUpdate returns "noCheck" in any case, the dialog is shown and
			// cancelled at once, so nothing stays on screen.
			if (MyShareference.getInstance(mContext).getUpdate()
					.equalsIgnoreCase("noCheck")) {
				alg.cancel();
			} else {
				title_update.setText(mContext.getResources().getString(
						R.string.no_upd));// 标题
				title_date.setVisibility(View.GONE);
				title_size.setVisibility(View.GONE);// 设置或者取消显示
				String desc = mContext.getResources().getString(R.string.have_upd);

				versionDesc1.setVisibility(View.GONE);
				versionDesc2.setVisibility(View.VISIBLE);
				versionDesc2.setText(desc);
				versionDesc3.setVisibility(View.GONE);
				positiveButton.setText(R.string.ok);
				negativeButton.setText(R.string.Cansel);
				positiveButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alg.dismiss();
					}
				});

				negativeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						alg.dismiss();
					}
				});
			}

		} else if (versionCode > versionCodeClient) {
			try {
				title_update.setText(newVersionInfo.getVersionName()
						+ mContext.getResources().getString(R.string.tishi_upd));// 标题

				title_date.setText(mContext.getResources().getString(
						R.string.date_upd)
						+ newVersionInfo.getVersionDate());
				title_size.setVisibility(View.GONE);// 设置或者取消显示

				String desc = newVersionInfo.getVersionDate();

				versionDesc1.setVisibility(View.GONE);
				versionDesc2.setVisibility(View.VISIBLE);
				versionDesc2.setText(desc);
				versionDesc3.setVisibility(View.GONE);
				positiveButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alg.dismiss();
						showDownloadDialog();
					}
				});

				negativeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						alg.dismiss();
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 展示下载对话框
	 */
	private void showDownloadDialog() {
		// Stored in the field so both the cancel button and the download thread can dismiss it;
		// the download starts only after the view is built, so mProgress is set before any
		// DOWN_UPDATE arrives.
		alg = new AlertDialog.Builder(mContext).create();
		alg.show();
		Window win = alg.getWindow();
		win.setContentView(R.layout.common_dialog_progress);
		mProgress = (ProgressBar) win.findViewById(R.id.update_progress);
		Button negativeButton = (Button) win.findViewById(R.id.NegativeButton);

		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alg.dismiss();
				// The loop sees this only after its current read and write, then exits without
				// posting DOWN_OVER, leaving the partial file on disk.
				interceptFlag = true;
			}
		});
		downloadApk();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// getContentLength returns -1 when the server sends no length, which makes the
				// computed progress negative.
				int length = conn.getContentLength();// 返回该连接URL的内容长度
				InputStream is = conn.getInputStream();
				File file = new File(savePath);
				file.mkdirs();
				File ApkFile = new File(file, saveFileName);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					// InputStream.read returns -1 at end of stream; that path dismisses the
					// progress dialog and posts DOWN_OVER so installation runs on the handler
					// thread.
					if (numread <= 0) {
						alg.dismiss();
						mHandler.sendEmptyMessage(DOWN_OVER);// 开始安装
						break;
					}
					count += numread;
					// Percentage from bytes so far, e.g. 512000 of 1024000 bytes gives 50; the
					// float division keeps it from truncating to 0 before the end.
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);// 刷新更新进度条
					fos.write(buf, 0, numread);
				} while (!interceptFlag);
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				Log.i("MalformedURLException", e.toString());
			} catch (IOException e) {
				Log.i("IOException", e.toString());
			}
		}
	};

	/**
	 * 开启线程下载APK
	 */
	@SuppressLint("ResourceAsColor")
	private void downloadApk() {
		new Thread(mdownApkRunnable).start();
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		File apkfile = new File(savePath + saveFileName);
		// If no file exists under the expected name, no installer is launched and nothing is
		// reported.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
		// The app's own process is killed right after the installer activity is requested, so
		// nothing after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
