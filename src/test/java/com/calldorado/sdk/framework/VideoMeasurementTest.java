/*
 * Runs BundleFactory.runVideoTest against a local QosTestServer, whose address reaches the parser
 * through the qos.video.server property. The player and extractor shadows are keyed to the exact
 * https URL that the served page names. run drives the main looper from the test thread while the
 * video test runs on its own thread, since playback callbacks arrive on that looper.
 */
package com.calldorado.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import qosserver.QosTestServer;

/**
 * The video test as VideoTestTask runs it: the configured Facebook video's page, on the local server, names
 * the media, which VideoMeasurement plays (Robolectric's player) until it completes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMeasurementTest {
    private final QosTestServer server = new QosTestServer();
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 takes a free port; the returned base ends in a slash, which the property drops.
        base = server.start(0);
        System.setProperty("qos.video.server", base.substring(0, base.length() - 1));
        SdkState.setAppContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        System.clearProperty("qos.video.server");
        server.stop();
    }

    private Bundle run(VideoConfig config) throws Exception {
        FutureTask<Bundle> test = new FutureTask<>(() -> BundleFactory.runVideoTest(config, true));
        new Thread(test).start();
        // At most 200 rounds of 100 ms looper time; get then returns the bundle or rethrows the
        // video test's failure.
        for (int i = 0; i < 200 && !test.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return test.get();
    }

    @Test
    public void configuredVideoIsFoundPlayedAndMeasured() throws Exception {
        String media = base.replaceFirst("^http:", "https:") + "media/clip7.mp4";
        // a healthy playback: a video track, buffered to the end while it plays
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(media), MediaFormat.createVideoFormat("video/avc", 640, 360), new byte[0]);
        // A 3000 ms clip with a 200 ms preparation delay, reporting 100% buffered at 1000 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 200);
        info.scheduleEventAtOffset(1000, (player, shadow) ->
                ((MediaPlayer.OnBufferingUpdateListener) shadow.getOnPreparedListener()).onBufferingUpdate(player, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), info);
        Bundle result = run(new VideoConfig(2, "clip7", 10, 1 << 20, 0, FacebookVideoParser.QUALITY_SD));
        assertEquals(0, result.getInt(BundleKeys.getVideoKey1()));
        // The bound matches the preparation delay given to the player above.
        assertTrue(result.getInt(BundleKeys.getVideoKey3()) >= 200);
        assertTrue(result.getLong(BundleKeys.getVideoKey20()) > 0);

        // a video whose page cannot be had is not played
        result = run(new VideoConfig(2, "missing/none", 10, 1 << 20, 0, FacebookVideoParser.QUALITY_SD));
        // A page the server cannot give ends with code 9 in the same field where the healthy run
        // gave 0.
        assertEquals(9, result.getInt(BundleKeys.getVideoKey1()));
    }
}
