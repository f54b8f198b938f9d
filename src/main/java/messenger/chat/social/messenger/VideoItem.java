package messenger.chat.social.messenger;

/**
 * A downloaded video file; its thumbnail is drawn from the file itself.
 */
public class VideoItem {
    private final String filePath;

    public VideoItem(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getThumbnailPath() {
        return filePath;
    }
}
