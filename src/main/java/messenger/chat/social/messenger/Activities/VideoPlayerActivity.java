/*
 * Plays the file whose path comes in the "VIDEO" extra in a VideoView, with a MediaController for
 * pause and seek. Playback starts as soon as onCreate runs.
 */
package messenger.chat.social.messenger.Activities;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import messenger.chat.social.messenger.R;

/**
 * Plays the video file given under the "VIDEO" extra.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("VIDEO"));
        videoView.start();
    }
}
