/*
 * Finds a playable stream URL for a video id. The superclass is given the info URL prefix and the
 * id. findVideoUrl URL-decodes the fetched page content, splits it on the stream host prefix, and
 * returns the first googlevideo playback URL whose itag parameter equals the requested quality and
 * which passes isUrlValid. It returns null when decoding fails, when the content is shorter than
 * 100 characters, or when nothing matches.
 */
package com.calldorado.sdk.framework;

import java.net.URLDecoder;

class YoutubeUrlResolver extends UrlResolver
{
    private static final String YOUTUBE_INFO_URL = "https://www.youtube.com/get_video_info?video_id=";
    private static final String ENCODING = "UTF-8";
    private static final String TAG = "TUYoutubeURLResolver";
    private final int itag;

    YoutubeUrlResolver(String videoId, int videoQuality)
    {
        super(YOUTUBE_INFO_URL, videoId);
        this.itag = videoQuality;
    }

    private static boolean matchesItag(String streamUrl, int itag)
    {
        boolean parsedQuality = false;
        try
        {
            if (streamUrl.contains("itag"))
            {
                // Takes the text between "itag=" and the next '&': "...&itag=22&..." matches 22. A
                // non-numeric value or a missing '=' throws, which is logged and gives false.
                parsedQuality = Integer.parseInt(streamUrl.split("itag=")[1].split("&")[0]) == itag;
            }
        }
        catch (Exception e)
        {
            LoggerRegistry.report(LogLevel.WARNING.minCode, TAG, "Error parsing quality from youtube link", e);
        }
        return parsedQuality;
    }

    @Override
    String unescapeUrl(String videoInfo) {
        if(videoInfo != null){
            try {
                videoInfo = URLDecoder.decode(videoInfo, ENCODING);
            } catch (Exception e) {
                LoggerRegistry.report(LogLevel.ERROR.minCode, TAG, "Ex while decoding URL", e);
                // Null tells findVideoUrl to give up.
                return null;
            }
        }
        return videoInfo;
    }
    @Override
    String findVideoUrl(){
        String videoInfo = unescapeUrl(getPageContent());
        if (videoInfo == null || videoInfo.length() < 100) return null;
        videoInfo = videoInfo.replaceAll("\\\\u0026", "&");
        String[] streams = videoInfo.split("https://r");

        for (int i = 0; i < streams.length; i++)
        {
            String type = streams[i];
            if (type.contains("googlevideo.com/videoplayback?"))
            {
                type = "https://r" + type.split(";")[0];
                type = type.split("\"")[0];
                if (matchesItag(type, itag) && isUrlValid(type))
                    return type;
            }
        }
        return null;
    }
}
