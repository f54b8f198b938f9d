package com.calldorado.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import qosserver.QosTestServer;

/** The video test's first step: the video page, fetched from the local server, names the video to load. */
public class VideoUrlTest {
    private final QosTestServer server = new QosTestServer();
    private String base;

    @Before
    public void start() throws Exception {
        base = server.start(0);
        System.setProperty("qos.video.server", base.substring(0, base.length() - 1));
    }

    @After
    public void stop() {
        System.clearProperty("qos.video.server");
        server.stop();
    }

    @Test
    public void facebookPageGivesItsVideoInEitherQuality() {
        String media = base.replaceFirst("^http:", "https:") + "media/clip7.mp4";
        assertEquals(media, new FacebookVideoParser("clip7", FacebookVideoParser.QUALITY_SD).findVideoUrl());
        // no hd source on the page: the og:video tag is read
        assertEquals(media, new FacebookVideoParser("clip7", FacebookVideoParser.QUALITY_HD).findVideoUrl());
        // a page that cannot be had gives none
        System.setProperty("qos.video.server", "http://localhost:1");
        assertNull(new FacebookVideoParser("clip7", FacebookVideoParser.QUALITY_SD).findVideoUrl());
    }
}
