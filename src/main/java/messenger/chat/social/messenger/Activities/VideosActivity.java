/*
 * Lists video files from the public Downloads folder in a RecyclerView through VideosAdapter.
 * ButterKnife.bind fills recyclerView, so binding must come before the list is set up. back
 * finishes the screen and deleteVideo removes a file by path.
 */
package messenger.chat.social.messenger.Activities;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import messenger.chat.social.messenger.R;
import messenger.chat.social.messenger.VideoItem;
import messenger.chat.social.messenger.VideosAdapter;

/**
 * The downloaded videos: every video file of the public Downloads folder, newest first.
 */
public class VideosActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    final List<VideoItem> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        // Fills recyclerView from the layout. Without this call the setLayoutManager call below
        // would hit a null field.
        ButterKnife.bind(this);
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (files != null) {
            // Files are sorted newest first by modification time because b is compared before a. A
            // file changed at 2000 ms comes before one changed at 1000 ms.
            java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                // The name is lowercased, so extensions match in any case, for example CLIP.MP4.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".webm") || name.endsWith(".mkv")) {
                    videos.add(new VideoItem(file.getAbsolutePath()));
                }
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideosAdapter(this, videos));
    }

    public void back() {
        finish();
    }

    public void deleteVideo(String filePath) {
        // Only the file on disk is touched. The videos list and the adapter are left as they are.
        new File(filePath).delete();
    }
}
