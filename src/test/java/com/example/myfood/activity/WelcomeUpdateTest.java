/*
 * Checks the welcome screen's version check and UpdateService's download. welcome writes code,
 * name and force into Db.version before the activity is built, so the check reads those values. A
 * code of 2 leads to an update and a code of 1 does not. Depending on force and on the user's
 * answer, the app either asks in an AlertDialog, starts UpdateService at once, or goes on to
 * GetLocationActivity. The service is then driven by hand until it stops itself, and the result is
 * read from the installer intent and from the title of its notification.
 */
package com.example.myfood.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.TestSupport;
import com.example.myfood.entity.ReceivingAddress;
import com.example.myfood.service.UpdateService;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Welcome's update check against the server's latest version, and UpdateService's download. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeUpdateTest {
    @Before
    public void setUp() throws Exception {
        backend.Server.start();
        backend.Db.reset();
        DataSupport.deleteAll(ReceivingAddress.class);
    }

    /**
     * The version fields are written before setup() so they are in place when the activity asks
     * the server during its start.
     */
    private WelcomeActivity welcome(int code, boolean force) {
        backend.Db.version.put("code", code);
        backend.Db.version.put("name", "1.1");
        backend.Db.version.put("force", force);
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * Waits for the dialog to appear, because the version reply arrives asynchronously.
     */
    private AlertDialog dialog() throws Exception {
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateDownloadsThePackageWithANotification() throws Exception {
        WelcomeActivity welcome = welcome(2, false);
        AlertDialog dialog = dialog();
        assertEquals("当前版本：1.0，最新版本：1.1，是否更新？", shadowOf(dialog).getMessage().toString());
        // The positive button accepts the update; idling the main looper runs the work it posts,
        // after which the welcome screen is finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());

        // Robolectric only records started services, so the recorded intent is used to build
        // UpdateService and run create and startCommand (flags 0, startId 1) by hand.
        Intent start = shadowOf(welcome).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        // isStoppedBySelf turns true once the service calls stopSelf, which is taken as the end of
        // the download.
        TestSupport.await(() -> shadowOf(service).isStoppedBySelf());
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent's data path points at the downloaded file, whose bytes must equal
        // the server's MyFood.apk.
        assertArrayEquals(backend.Core.file("MyFood.apk"), Files.readAllBytes(Paths.get(install.getData().getPath())));

        assertEquals("MyFood下载完成", notificationTitle(service));
    }

    @Test
    public void failedDownloadSaysSoInTheNotification() throws Exception {
        // The download address names Old.apk instead of MyFood.apk, and the download is expected
        // to fail.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
                .putExtra("Key_App_Name", "MyFood").putExtra("Key_Down_Url", "http://127.0.0.1:8780/files/Old.apk");
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        TestSupport.await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("MyFood下载失败，请稍后重试", notificationTitle(service));
        // A failed download opens no installer.
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    /**
     * Reads the first notification the service posted, inflates its custom content view against
     * the service and returns the title text; with no notification, get(0) throws.
     */
    private static String notificationTitle(UpdateService service) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        TextView title = notification.contentView.apply(service, null).findViewById(R.id.notificationTitle);
        return title.getText().toString();
    }

    @Test
    public void notUpdateGoesOn() throws Exception {
        WelcomeActivity welcome = welcome(2, false);
        // Declining goes on to the location screen and starts no download service.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GetLocationActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(welcome).getNextStartedService());
    }

    @Test
    public void forcedVersionDownloadsWithoutAsking() throws Exception {
        WelcomeActivity welcome = welcome(2, true);
        // With force set, no dialog is shown; a toast is shown and the download service starts
        // with the server's package address, and the welcome screen finishes.
        TestSupport.await(() -> shadowOf(welcome).peekNextStartedService() != null);
        assertEquals("正在下载新版本…", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:8780/files/MyFood.apk", shadowOf(welcome).getNextStartedService().getStringExtra("Key_Down_Url"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void currentVersionGoesStraightOn() throws Exception {
        // When the server's code is 1, the app goes straight on, with no dialog and no service.
        WelcomeActivity welcome = welcome(1, false);
        TestSupport.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(GetLocationActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(welcome).getNextStartedService());
    }
}
