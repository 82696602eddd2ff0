/*
 * Shows an update screen for the package address passed in the "download" extra, looks up the
 * latest version details off the UI thread, and lets the user download and install the new
 * package. onCreate starts WSAsyncTask, which calls getVersion in the background and hands its
 * results to runOnUiThread. That fills the version and description text, or closes the screen when
 * the first entry is "#". The download button runs down_file on its own thread, and down_file
 * reports through handler messages 0 (set maximum), 1 (progress), 2 (done) and -1 (error).
 * installNewApk then opens the file through the filename field that down_file set, so down_file
 * must finish first.
 */
package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

import sict.basicClass.WebServiceHelper;
import sict.util.Tools;

public class CheckUpdateActivity extends Activity {

	Button ibupstw;
	Button ibcl;
	TextView decovertext;
	TextView updateContentText;
	TextView versioncode;
	LinearLayout checkUpatepage;
	ProgressBar pb;

	String Url = "";
	String VC;
	String VersionDescribe;
	String VersionName;
	int VersionCodeid;
	List<String> lt;
	Tools tls = new Tools();

	int flag = 1;

	int downLoadFileSize;
	int fileSize;
	String filename;// 下载apk文件的名称
	String fileEx, fileNa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_checkupdate);
		
		if (this.getIntent().hasExtra("download")) {
			Url = this.getIntent().getStringExtra("download");
		}else {
			this.finish();
		}

		ibupstw = (Button) findViewById(R.id.downloadBt);
		ibcl = (Button) findViewById(R.id.cancelBt);
		decovertext = (TextView) findViewById(R.id.latest_version);
		updateContentText = (TextView) findViewById(R.id.updateContentText);
		versioncode = (TextView) findViewById(R.id.versioncode);
		checkUpatepage = (LinearLayout) findViewById(R.id.checkUpatepage);
		pb = (ProgressBar) findViewById(R.id.down_pb);

		// The background task sends this code to getVersion, so it is read before the task starts.
		VersionCodeid = tls.getVersionCode(CheckUpdateActivity.this);
		WSAsyncTask wt = new WSAsyncTask();
		wt.execute();

		ibupstw.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Network and file I/O run on a plain thread. The views change only through
				// handler messages.
				new Thread() {
					public void run() {
						try {
							// The file is written to the root of external storage. installNewApk
							// builds the same location from getExternalStorageDirectory and
							// filename.
							down_file(Url, Environment
									.getExternalStorageDirectory().getPath()
									+ "/");

							// Install and finish run only when down_file returned without
							// throwing.
							installNewApk();
							CheckUpdateActivity.this.finish();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							// Only an IOException is reported to the user: it becomes message -1,
							// with the text in the "error" bundle entry.
							Message msg = new Message();
							msg.what = -1;
							msg.getData().putString("error", "网络数据异常！");
							handler.sendMessage(msg);
						}

					}
				}.start();
			}
		});

		ibcl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CheckUpdateActivity.this.finish();
			}
		});
	}

	/**
	 * Does the same lookup as WSAsyncTask but inline, calling the web service and touching views
	 * on the calling thread. Any failure, including a list shorter than three entries, lands in
	 * the catch, which disables download and closes the screen.
	 */
	public void initpage() {
		VersionCodeid = tls.getVersionCode(CheckUpdateActivity.this);
		try {

			lt = new ArrayList<String>();
			// The list holds, at index 0, the version text or "#" for no update; at 1, the
			// download address; at 2, the description.
			lt = new WebServiceHelper().getVersion(VersionCodeid + "");
			VC = lt.get(0);
			if (!VC.equals("#")) {

				// 将下载地址赋辅助变量值
				Url = lt.get(1);
				VersionDescribe = lt.get(2);
				// Turns each two-character backslash-n sequence from the service into a real line
				// break, so "a\nb" shows on two lines.
				VersionDescribe = VersionDescribe.replace("\\n", "\n");

				versioncode.setText(VC);
				updateContentText.setText(VersionDescribe);
			} else {
				ibupstw.setEnabled(false);
				decovertext.setText("未发现新版本");
				pb.setVisibility(View.INVISIBLE);
				Toast.makeText(CheckUpdateActivity.this, "未发现新版本",
						Toast.LENGTH_LONG).show();
				this.finish();
			}
		} catch (Exception e) {
			Toast.makeText(CheckUpdateActivity.this, "获取版本参数失败",
					Toast.LENGTH_LONG).show();
			ibupstw.setEnabled(false);
			decovertext.setText("版本");
			this.finish();
		}

	}

	public void down_file(String url, String path) throws IOException {

		// 截取url字符串中最后一个斜杠之后的字符串作为文件名
		filename = url.substring(url.lastIndexOf("/") + 1);

		// 利用java里面的URL类的实例本身会有访问网络的功能
		URL myURL = new URL(url);

		URLConnection conn = myURL.openConnection();

		conn.connect();// 开始连接
		InputStream is = conn.getInputStream();// 得到输入流
		FileOutputStream fos = null;
		try {
			// getContentLength gives -1 when the size is unknown. Rejecting anything <= 0 keeps
			// the handler's division by fileSize away from zero.
			fileSize = conn.getContentLength(); // 获取文件大小

			if (fileSize <= 0)
				throw new IOException("无法获知文件大小 ");
			if (is == null)
				throw new RuntimeException("stream is null");

			fos = new FileOutputStream(path + filename);

			byte buf[] = new byte[1024];
			downLoadFileSize = 0;
			// Sent only after fileSize is set, because the handler reads the fields, not the
			// message, when it runs.
			sendMsg(0);// 这里发消息将fileSize发给handler来改变进度条的最大值

			do {
				int numread = is.read(buf);// 从输入流中读取数据，循环获取
				if (numread == -1) {
					break;
				}

				fos.write(buf, 0, numread);// 将文件内容写入fos输出流并保存到SD卡中
				// A 2500-byte file arrives as reads of 1024, 1024 and 452, so the total goes 1024,
				// 2048, 2500.
				downLoadFileSize += numread;// 累加，记录下载大小,以便于更新进度条
				sendMsg(1);// 调用方法发消息更新进度条
			} while (true);
		} finally {
			// Both streams are closed even when a write throws. The exception then propagates, so
			// message 2 is never sent.
			if (fos != null) {
				fos.close();
			}
			// 关闭打开过的连接
			try {
				is.close();
			} catch (Exception ex) {
				Log.e("tag", "error: " + ex.getMessage(), ex);
			}
		}
		// Only after the file is closed, so the install reads all of it.
		sendMsg(2);// 消息：文件下载完毕
	}

	/**
	 * 发送消息给handler
	 * 
	 * @param flag 消息类型
	 */
	private void sendMsg(int flag) {
		// The message carries only the type. The handler reads fileSize and downLoadFileSize at
		// the moment it handles the message, so progress may be ahead of the read that sent it.
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	/**
	 * 当捕获到消息时，这个方法被执行，将根据接收到的消息来更新下载进度条
	 */
	private Handler handler = new Handler() {
		// The handler is built with the activity on the UI thread, so these cases run there and
		// may touch views.
		public void handleMessage(Message msg) {
			// 线程没有被关闭，则继续执行
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:// 显示进度条
					pb.setMax(fileSize);
					pb.setProgress(downLoadFileSize);
					// For example, 512 of 2048 bytes gives 512*100/2048 = 25.
					int result = downLoadFileSize * 100 / fileSize;

					break;
				case 1:// 更新进度条
					pb.setProgress(downLoadFileSize);
					int result1 = downLoadFileSize * 100 / fileSize;

					break;
				case 2:// 下载完毕

					Toast.makeText(CheckUpdateActivity.this, "文件下载完成",
							Toast.LENGTH_LONG).show();
					break;
				case -1:// 异常
					String error = msg.getData().getString("error");
					Toast.makeText(CheckUpdateActivity.this, error,
							Toast.LENGTH_LONG).show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	// 安装新的apk
	protected void installNewApk() {
		// ACTION_VIEW with the package-archive MIME type hands the saved file to the system
		// installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						filename)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Runs the version lookup on a worker thread. Every view change is sent to the UI thread
	 * through runOnUiThread.
	 */
	class WSAsyncTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			try {
				if (!new Tools().isNetworkConnected(CheckUpdateActivity.this)) {
					// flag stays 1 unless no network is found. Then the UI runnable takes its else
					// branch and asks the user to turn on the network.
					flag = 0;
					return null;
				}
				lt = new ArrayList<String>();
				lt = new WebServiceHelper().getVersion(VersionCodeid + "");
				VC = lt.get(0);

			} catch (Exception e) {
				// Toast只能在UI线程中显示
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(CheckUpdateActivity.this, "网络数据异常！",
								Toast.LENGTH_SHORT).show();
					}
				});
				return null;
			}
			// Through the activity, not a view: the task can end while the view is being attached, and
			// a view's post from another thread at that moment is lost.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (flag > 0) {
						if (!VC.equals("#")) {

							// 将下载地址赋辅助变量值
							Url = lt.get(1);
							VersionDescribe = lt.get(2);
							VersionDescribe = VersionDescribe.replace("\\n",
									"\n");

							versioncode.setText(VC);
							updateContentText.setText(VersionDescribe);
						} else {
							ibupstw.setEnabled(false);
							decovertext.setText("未发现新版本");
							pb.setVisibility(View.INVISIBLE);
							Toast.makeText(CheckUpdateActivity.this, "未发现新版本",
									Toast.LENGTH_LONG).show();
							finish();
						}
					} else {
						Toast.makeText(CheckUpdateActivity.this, "请开启网络",
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			return null;
		}

	}

}
