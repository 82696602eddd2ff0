/*
 * Tests the update flow from the welcome screen's check. WelcomeJobsTest.launch starts the app,
 * the update screen's intent is taken from the application's started-activity queue, and
 * CheckUpdateActivity is built from it, waiting until its version text fills. The tests then press
 * download or cancel and check the saved file, progress bar and install intent, or, with the
 * installed versionCode raised, that no screen is started. Native graphics mode lets the screen be
 * drawn into a PNG.
 */
package cn.ac.galrazo.sysemapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The update job: the welcome screen's check finds the stub server's newer version and opens the update
 * screen, which downloads the APK and asks the system to install it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckUpdateTest extends StubServerSetup {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Starts the app and opens the update screen the welcome screen asks for, once it shows the version. */
	private CheckUpdateActivity openUpdateScreen() throws Exception {
		WelcomeJobsTest.launch();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CheckUpdateActivity.class.getName(), next.getComponent().getClassName());
		CheckUpdateActivity update = Robolectric.buildActivity(CheckUpdateActivity.class, next).setup().get();
		TextView version = update.findViewById(R.id.versioncode);
		// The version text fills only once the screen's own request returns, so this wait marks
		// the screen as ready.
		WelcomeJobsTest.waitFor(() -> version.getText().length() > 0);
		return update;
	}

	@Test
	public void newerVersionIsShownDownloadedAndInstalled() throws Exception {
		CheckUpdateActivity update = openUpdateScreen();
		assertEquals("1.1", ((TextView) update.findViewById(R.id.versioncode)).getText().toString());
		assertEquals("1.新增污染源超标提醒\n2.优化水质站点列表\n3.修复部分已知问题",
				((TextView) update.findViewById(R.id.updateContentText)).getText().toString());
		View root = update.getWindow().getDecorView();
		// The decor view is already laid out after setup, so it has a size to draw into. The image
		// goes to target/checkupdate.png for viewing.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/checkupdate.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		update.findViewById(R.id.downloadBt).performClick();
		// The screen finishes once the download completes, and idling afterwards runs the steps it
		// posted on the way out.
		WelcomeJobsTest.waitFor(update::isFinishing);
		ShadowLooper.idleMainLooper();

		File apk = new File(Environment.getExternalStorageDirectory(), "sysem-1.1.apk");
		// The saved file must be byte-for-byte as long as the file the server serves.
		assertEquals(new File("stubs/server/data/sysem-1.1.apk").length(), apk.length());
		ProgressBar pb = update.findViewById(R.id.down_pb);
		// The bar's maximum equals the file length, and a full bar shows the whole body was
		// counted.
		assertEquals(apk.length(), pb.getMax());
		assertEquals(pb.getMax(), pb.getProgress());
		// The install request is started from the activity, so it is read from the activity's
		// shadow.
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void cancelClosesTheUpdateScreen() throws Exception {
		CheckUpdateActivity update = openUpdateScreen();
		update.findViewById(R.id.cancelBt).performClick();
		assertTrue(update.isFinishing());
	}

	@Test
	public void noNewerVersionOpensNothing() throws Exception {
		// With the installed versionCode equal to the server's, the welcome check finds nothing
		// newer.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionCode = 2;
		WelcomeJobsTest.launch();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void downloadWithoutLengthIsReportedAndInstallsNothing() throws Exception {
		CheckUpdateActivity update = openUpdateScreen();
		// a server that sends the file chunked, without a Content-Length
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", exchange -> {
			// A response length of 0 makes HttpServer send the body chunked, so no Content-Length
			// header is sent.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(new byte[2048]);
			}
		});
		chunked.start();
		try {
			// The screen's Url field is replaced before the click so the download goes to this
			// local server.
			update.Url = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/sysem-1.1.apk";
			update.findViewById(R.id.downloadBt).performClick();
			WelcomeJobsTest.waitFor(() -> "网络数据异常！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Stopping in finally frees the port even when the wait fails.
			chunked.stop(0);
		}
		// A failed download leaves the screen open and starts no install.
		assertTrue(!update.isFinishing());
		assertNull(shadowOf(update).getNextStartedActivity());
	}
}
