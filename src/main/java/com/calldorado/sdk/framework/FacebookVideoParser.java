/*
 * Finds a direct .mp4 link in a video page's HTML. findVideoUrl gets the page through the
 * inherited getPageContent and ignores it if it is null or shorter than 100 characters. It then
 * tries the source key for the chosen quality, followed by a quoted https URL, and falls back to
 * the og:video meta tag. Any match is passed through unescapeUrl. A quality other than QUALITY_SD
 * or QUALITY_HD skips the keyed search and uses only the meta tag.
 */
package com.calldorado.sdk.framework;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FacebookVideoParser extends UrlResolver {

    private static final String VIDEO_BASE_URL = "https://www.facebook.com/facebook/videos/";
    private static final String HD_SOURCE_KEY = "hd_src";
    private static final String SD_SOURCE_KEY = "sd_src";


    final String jsonVideoPattern = ":\"(https:\\/\\/.*?.mp4.*?)\",";
    final String metaVideoPattern = "<meta\\sproperty=\"og:video\"\\scontent=\"(https:\\/\\/.*?.mp4.*?)\"\\s/>";


    /**
     * Returns the first match only, and returns null when nothing matches or when compiling or
     * matching throws.
     */
    private String findFirstMatch(String html, String pattern) {
        String result = null;

        try {
            Pattern p = Pattern.compile(pattern);
            Matcher matcher = p.matcher(html);

            if (matcher.find()) {
                result = unescapeUrl(matcher.group(1));
            }

        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    FacebookVideoParser(String videoId, int quality) {
        super(VIDEO_BASE_URL, videoId);
        this.quality = quality;

    }
    static final int QUALITY_SD = 0;
    static final int QUALITY_HD = 1;

    private final int quality;

    /**
     * Applied to every captured URL, so an HTML-escaped &amp; becomes & and query parameters
     * separate correctly.
     */
    @Override
    String unescapeUrl(String url){
        url = url.replace("&amp;", "&");
        url = url.replace("\\x3C", "\"");

        return url;
    }

    @Override
    String findVideoUrl(){
        String result = null;

        String html = getPageContent();

        // A null page or one under 100 characters returns null without any matching.
        if ((html != null) && (html.length() >= 100)) {

            if (quality == QUALITY_SD) {
                result = findFirstMatch(html, SD_SOURCE_KEY + jsonVideoPattern);
            } else if (quality == QUALITY_HD) {
                result = findFirstMatch(html, HD_SOURCE_KEY + jsonVideoPattern);
            }

            // The meta tag is also the fallback when the quality-specific key is missing from the
            // page.
            if (result == null) {
                result = findFirstMatch(html, metaVideoPattern);
            }
        }

        return result;
    }



}
