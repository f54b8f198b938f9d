/*
 * Shows a horizontal strip of three banners with captions and a match button wired to
 * MatchingClickListener. onMatchClick pairs the user through the "waiting" node of the realtime
 * database. It either claims a room where someone else waits or creates a room and waits in it.
 * Both ways open ChattingActivity with the room key as the "roomId" extra. A native ad is
 * requested unless ads were removed, and the current ad is held in nativeAd so it can be destroyed
 * when replaced or when the activity ends.
 */
package messenger.chat.social.messenger.Activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import messenger.chat.social.messenger.AppPreferences;
import messenger.chat.social.messenger.R;
import messenger.chat.social.messenger.adapter.BannerAdapter;

/**
 * Random chat: finds a stranger who waits under "waiting/{roomId}", or waits there itself, and
 * opens the chat room.
 */
public class MatchingActivity extends AppCompatActivity {
    /**
     * The native ad now shown. populateNativeAdView destroys the previous ad, and onDestroy
     * destroys the last one.
     */
    UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching);
        RecyclerView banners = findViewById(R.id.recycler);
        banners.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<Drawable> drawables = Arrays.asList(ContextCompat.getDrawable(this, R.drawable.app_telegram),
                ContextCompat.getDrawable(this, R.drawable.app_whatsapp), ContextCompat.getDrawable(this, R.drawable.app_instagram));
        banners.setAdapter(new BannerAdapter(this, drawables,
                Arrays.asList("Talk to strangers", "Make new friends", "Stay anonymous"), new MatchingViewClickListener(this)));
        Button matchButton = findViewById(R.id.randomChat);
        matchButton.setOnClickListener(new MatchingClickListener(this));
        if (!new AppPreferences(this).isAdsRemoved()) {
            new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                    .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    /**
     * A signed-in user is required. Without one, the method signs in anonymously and calls itself
     * again only on success, so a failed sign-in just ends. The completion listener is tied to
     * this activity and is dropped if the activity stops first.
     */
    void onMatchClick() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null) {
            auth.signInAnonymously().addOnCompleteListener(this, task -> {
                if (task.isSuccessful()) onMatchClick();
            });
            return;
        }
        String uuid = auth.getUid();
        DatabaseReference waiting = FirebaseDatabase.getInstance().getReference("waiting");
        // The waiting rooms are read once, not watched, so a room added after this read is not
        // seen on this attempt.
        waiting.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String roomId = null;
                Object rooms = snapshot.getValue();
                // The value is a map from room key to the uuid waiting there, as the else branch
                // below writes. A missing node is not a Map and skips the loop, which leads to
                // creating a room.
                if (rooms instanceof Map) {
                    for (Map.Entry<?, ?> room : ((Map<?, ?>) rooms).entrySet()) {
                        // The first room in iteration order whose waiting uuid is not this user's
                        // is chosen. With {r1: me, r2: other}, r2 is picked.
                        if (!uuid.equals(room.getValue())) {
                            roomId = (String) room.getKey();
                            break;
                        }
                    }
                }
                if (roomId != null) {
                    // A stranger waits in this room: take it, unless someone else took it first.
                    String taken = roomId;
                    // A one-element array, because the anonymous handler can only change
                    // effectively final locals. It keeps what the last run of doTransaction saw.
                    boolean[] took = new boolean[1];
                    waiting.child(taken).runTransaction(new Transaction.Handler() {
                        @Override
                        public Transaction.Result doTransaction(MutableData data) {
                            // doTransaction may run more than once, first on a cached value, and
                            // its last run decides took. Writing null deletes the room. Because
                            // the transaction applies atomically, a second client claiming the
                            // same room sees null and gets took false.
                            took[0] = data.getValue() != null;
                            data.setValue(null);
                            return Transaction.success(data);
                        }

                        @Override
                        public void onComplete(DatabaseError error, boolean committed, DataSnapshot current) {
                            // A transaction that did not commit ends this attempt with no retry
                            // and no chat.
                            if (!committed) return;
                            // took is false when the room had already vanished. In that case the
                            // search starts over with a fresh read of "waiting".
                            if (took[0]) {
                                startActivity(new Intent(MatchingActivity.this, ChattingActivity.class).putExtra("roomId", taken));
                            } else {
                                onMatchClick();
                            }
                        }
                    });
                    // Returning here keeps the shared code below from also opening a chat. In this
                    // branch the chat opens from onComplete.
                    return;
                } else {
                    // No partner was found. A room is created under a push key and this user waits
                    // in it by storing their own uuid.
                    DatabaseReference room = waiting.push();
                    roomId = room.getKey();
                    room.setValue(uuid);
                }
                // The creator enters the chat room at once with the new key, before anyone has
                // joined.
                startActivity(new Intent(MatchingActivity.this, ChattingActivity.class).putExtra("roomId", roomId));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Besides the text assets, this sets the icon, which stays empty when the ad has none, and
     * registers MatchingVideoCallback for the ad's video events.
     */
    void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if (this.nativeAd != null) this.nativeAd.destroy();
        this.nativeAd = nativeAd;
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() != null) ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new MatchingVideoCallback(this));
        adView.setNativeAd(nativeAd);
    }
}
