/*
 * Tests the media bridge modules: foreground and background audio played through AudioService,
 * image and video picking, video and audio recording, and the inline video player. Fields run in
 * order for each test: the first started service is taken, then the service is created and
 * MainActivity set up, then the block below registers fake media data. page sends a bridge call
 * with id 1 and checks the latest evaluated script, and progress waits for a later event, since
 * players report from other threads. Time moves only through seconds or looper calls, so events
 * tied to playback time appear only after it advances.
 */
package com.alvono.kxy.view.activity;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_OK;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.VideoView;

import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.modules.audio.AudioService;
import com.alvono.kxy.BackendRule;
import com.alvono.kxy.R;
import com.alvono.kxy.bean.UserBean;
import com.alvono.kxy.widget.dialog.AudioRecordDialog;
import com.blankj.utilcode.util.FileIOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/** Audio through AudioService, and the pickers, recorders and video player, from the page. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Audio URL used by most tests; ShadowMediaPlayer is told below that it lasts 10,000 ms.
     */
    static final String URL = "{\"url\":\"http://127.0.0.1:1/a.mp3\"}";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Read before the activity is built, so this is a service the application started on its own.
     */
    Intent started = shadowOf(app).getNextStartedService();
    ServiceController<AudioService> s = Robolectric.buildService(AudioService.class).create();
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("user", new UserBean())).setup();
    MainActivity a = c.get();
    ShadowWebView w = shadowOf(a.webView);

    {
        // Registers 10,000 ms of media with no preparation delay, so play starts at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/a.mp3"), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @After public void end() {
        // The service and activity are destroyed after each test so players do not run on into the
        // next.
        s.destroy();
        c.destroy();
    }

    /** Calls m from the page (if set), then checks that the page's latest call contains ev. */
    String page(String m, String data, String ev) {
        if (m != null) ((DWebView.JsBridge) w.getJavascriptInterface("AppBridge")).call(m, "{\"id\":1,\"data\":" + data + "}");
        // valueOf turns a missing script into "null" so the check fails with a message instead of
        // a NullPointerException.
        String js = String.valueOf(w.getLastEvaluatedJavascript());
        assertTrue(js, js.contains(ev));
        return js;
    }

    void progress(String ev) {
        // Waits for a matching event, since time updates are posted from a progress thread.
        BackendRule.await(() -> w.getLastEvaluatedJavascript().contains(ev));
    }

    void seconds(int n) {
        // Advances one second at a time so tasks that repeat each second fire once per step.
        for (int k = 0; k < n; k++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    Intent next() {
        BackendRule.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    Uri doc(String n) {
        Uri u = Uri.parse("content://com.android.providers.media.documents/document/" + n);
        // The stream holds the name's bytes, so a copied file can be matched to its source by
        // content.
        shadowOf(app.getContentResolver()).registerInputStream(u, new ByteArrayInputStream(n.getBytes()));
        return u;
    }

    String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test public void foregroundAudioFollowsTheScreen() {
        assertEquals(AudioService.class.getName(), started.getComponent().getClassName());
        // A null data field is answered with "data is null" instead of starting playback.
        page("audio.play", "null", "data is null");
        page("audio.play", URL, ",\"audio.onPlay\"");
        // The first time update: progress 0.0, playTime 0, playDuration 10,000.
        progress("audio.onTimeUpdate\",[\"{\\\"progress\\\":0.0,\\\"playTime\\\":0,\\\"playDuration\\\":10000}");
        c.pause();
        // Pausing the activity pauses foreground audio.
        page(null, null, ",\"audio.onPause\"");
        c.resume();
        page(null, null, ",\"audio.onPlay\"");
        page("audio.seek", "{\"position\":4000}", "");
        // Seeking to 4,000 of 10,000 ms gives progress 0.4.
        progress("\\\"progress\\\":0.4,\\\"playTime\\\":4000");
        page("audio.pause", "{}", ",\"audio.onPause\"");
        page("audio.resume", "{}", ",\"audio.onPlay\"");
        page("audio.pause", "{}", ",\"audio.onPause\"");
        page("audio.stop", "{}", ",\"audio.onStop\"");
        // After stop, resume does not restart playback; the latest event stays onStop.
        page("audio.resume", "{}", ",\"audio.onStop\"");
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:1/b.mp3"), new IOException());
        // A source that fails to open is reported as audio.onError.
        page("audio.play", "{\"url\":\"http://127.0.0.1:1/b.mp3\"}", ",\"audio.onError\"");
    }

    @Test public void backgroundAudioIgnoresForegroundCommands() {
        page("backgroundAudio.play", "null", "data is null");
        page("backgroundAudio.play", URL, ",\"backgroundAudio.onPlay\"");
        // Foreground commands leave background audio alone: the latest event is still its onPlay.
        page("audio.pause", "{}", ",\"backgroundAudio.onPlay\"");
        c.pause();
        seconds(1);
        // Background audio keeps playing while the activity is paused: one second gives progress
        // 0.1 and playTime 1,000.
        progress(",\"backgroundAudio.onTimeUpdate\",[\"{\\\"progress\\\":0.1,\\\"playTime\\\":1000");
        page("backgroundAudio.pause", "{}", ",\"backgroundAudio.onPause\"");
        page("backgroundAudio.resume", "{}", ",\"backgroundAudio.onPlay\"");
        page("backgroundAudio.seek", "{\"position\":9000}", "");
        // With playTime at 9,000 ms, 1,000 ms remain before the end.
        progress("\\\"playTime\\\":9000");
        // One task at a time: the progress thread may still send a time update after onEnded.
        for (int k = 0; k < 1000 && !w.getLastEvaluatedJavascript().contains(",\"backgroundAudio.onEnded\""); k++) shadowOf(Looper.getMainLooper()).runOneTask();
        // The loop above has stopped at the end event, so it is still the latest script here.
        page(null, null, ",\"backgroundAudio.onEnded\"");
        page("backgroundAudio.play", URL, ",\"backgroundAudio.onPlay\"");
        // Background audio can be played again after it ended, then stopped.
        page("backgroundAudio.stop", "{}", ",\"backgroundAudio.onStop\"");
    }

    @Test public void pickImagesAndVideoAfterCameraPermission() {
        // The album is the only source and max_count is 1.
        page("image.chooseImage", "{\"max_count\":1,\"source_type\":[\"album\"]}", "");
        Intent i = next(), d = new Intent();
        ClipData clip = ClipData.newRawUri(null, doc("a"));
        clip.addItem(new ClipData.Item(doc("b")));
        d.setClipData(clip);
        shadowOf(a).receiveResult(i, RESULT_OK, d);
        File[] f = new File(app.getCacheDir(), "media").listFiles();
        assertEquals("a", FileIOUtils.readFile2String(f[0]));
        // Two documents come back but only the first is copied into cache/media, as max_count is
        // 1.
        assertEquals(1, f.length);
        // The answer lists the copied file's path.
        page(null, null, "answer(1,\"{\\\"error\\\":false,\\\"data\\\":[{\\\"path\\\":\\\"" + f[0]);

        page("video.chooseVideo", "{\"duration\":5}", "");
        // Without camera permission, choosing a video first goes through the permission library's
        // bridge activity.
        assertTrue(next().getComponent().getClassName().endsWith("BridgeActivity"));
        app.sendBroadcast(new Intent("com.yanzhenjie.permission.bridge"));
        // The bridge broadcast ends the request without the permission, which gives the
        // camera-denied toast.
        BackendRule.await(() -> a.getString(R.string.permission_denied_by_camera_text).equals(toast()));

        shadowOf(app).grantPermissions(CAMERA);
        // Two rounds: a 4,000 ms clip fits the 5 s limit, and a 6,000 ms clip does not.
        for (String ms : new String[]{"4000", "6000"}) {
            page("video.chooseVideo", "{\"duration\":5}", "");
            i = next();
            // The first initial intent is the camera capture, carrying the 5 s limit and the
            // output file.
            Intent cap = (Intent) i.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            assertEquals(5, cap.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
            // The capture writes to a file in the same media folder as the copied image, named by
            // the output URI's last segment.
            File v = new File(f[0].getParent(), ((Uri) cap.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
            FileIOUtils.writeFileFromString(v, ms);
            ShadowMediaMetadataRetriever.addMetadata(v.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
            shadowOf(a).receiveResult(i, RESULT_OK, null);
            // Only the 4,000 ms clip is answered, with duration 4 seconds.
            assertEquals(ms.equals("4000"), page(null, null, "").contains(v + "\\\",\\\"duration\\\":4}]"));
        }
        page(null, null, "data\\\":[]");
        // The 6,000 ms clip gets empty data and a toast naming the 5 s limit.
        assertEquals(a.getString(R.string.media_video_too_long_text, 5), toast());
    }

    @Test public void recordVideoAndAudio() {
        // Both permissions are granted so recording needs no permission step.
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
        page("video.recordVideo", "{\"duration\":2}", "");
        Intent i = next();
        VideoRecordActivity r = Robolectric.buildActivity(VideoRecordActivity.class, i).setup().get();
        r.tvRecord.performClick();
        // Recording has started once the button shows the stop text.
        BackendRule.await(() -> r.tvRecord.getText().equals(r.getString(R.string.media_record_stop_text)));
        seconds(2);
        // The recorder's result intent is handed back to MainActivity as the activity result.
        shadowOf(a).receiveResult(i, RESULT_OK, shadowOf(r).getResultIntent());
        // The answer names an .mp4 file with duration 2.
        page(null, null, ".mp4\\\",\\\"duration\\\":2}");

        page("recorder.recordAudio", "{\"duration\":1}", "");
        // Recording audio opens AudioRecordDialog.
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof AudioRecordDialog);
        seconds(1);
        // After the 1 s limit passes, the page gets an .m4a file with duration 1.
        page(null, null, ".m4a\\\",\\\"duration\\\":1}");
    }

    @Test public void playVideoAndClose() {
        // History is made available so the tests can see which close goes back.
        w.setCanGoBack(true);
        String url = "{\"url\":\"http://127.0.0.1:1/v.mp4\"}";
        page("mediaPlay.play", url, "data\\\":true");
        assertEquals("http://127.0.0.1:1/v.mp4", shadowOf((VideoView) a.findViewById(R.id.video_view)).getVideoURIString());
        // Playing shows the VideoView with the URL and hides the title bar.
        assertEquals(GONE, a.titleBar.getVisibility());
        page("mediaPlay.close", "{}", "data\\\":true");
        assertEquals(GONE, a.findViewById(R.id.ml_player).getVisibility());
        assertEquals(VISIBLE, a.titleBar.getVisibility());
        // Closing from the page hides the player, restores the title bar and does not go back.
        assertEquals(0, w.getGoBackInvocations());
        page("mediaPlay.play", url, "");
        assertEquals(VISIBLE, a.findViewById(R.id.ml_player).getVisibility());
        a.findViewById(R.id.iv_close).performClick();
        assertEquals(GONE, a.findViewById(R.id.ml_player).getVisibility());
        // The close icon hides the player and also goes back once.
        assertEquals(1, w.getGoBackInvocations());
    }
}
