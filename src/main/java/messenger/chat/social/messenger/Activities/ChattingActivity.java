/*
 * Runs one chat room. onCreate signs in anonymously, fetches remote config, loads an interstitial
 * and a native ad unless ads were removed, and shows the messages list through MessageAdapter.
 * Three database listeners are attached: ChatChildListener on the room's node, and
 * ChattingDataListener and ChattingExitListener on the online reference. The exit listener also
 * gets this user's "commands/{uuid}" reference. The handles of all three listeners are kept in
 * fields so that onDestroy can detach them. The send button pushes a new MessageData under the
 * room, and back asks for confirmation before anything happens.
 */
package messenger.chat.social.messenger.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

import messenger.chat.social.messenger.AppPreferences;
import messenger.chat.social.messenger.Models.MessageData;
import messenger.chat.social.messenger.Models2.References;
import messenger.chat.social.messenger.R;
import messenger.chat.social.messenger.adapter.MessageAdapter;

/**
 * A random-chat room: the messages live under "{roomId}/{chatid}" in the realtime database.
 */
public class ChattingActivity extends AppCompatActivity {
    Activity activity;
    FirebaseAuth auth;
    String uuid;
    String roomId;
    DatabaseReference dbRef;
    /**
     * These are the objects returned by the add*Listener calls. Removal needs these exact
     * instances, so they must not be replaced after onCreate.
     */
    ChildEventListener chatListener;
    ValueEventListener onlineListener;
    ValueEventListener exitListener;
    /**
     * The native ad now on screen. populateNativeAd destroys the previous ad before storing a new
     * one, and onDestroy destroys the last one.
     */
    UnifiedNativeAd nativeAd;
    /**
     * This list is passed to MessageAdapter in onCreate, and the adapter shows it.
     */
    ArrayList<MessageData> messages = new ArrayList<>();
    RecyclerView messageList;
    MessageAdapter adapter;
    /**
     * Only isAdsRemoved is read from it, and that decides whether any ad is requested at all.
     */
    AppPreferences consent;
    InterstitialAd interstitialAd;
    FirebaseAnalytics analytics;
    FirebaseRemoteConfig remoteConfig;
    FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        activity = this;
        roomId = getIntent().getStringExtra("roomId");
        auth = FirebaseAuth.getInstance();
        uuid = auth.getUid();
        auth.signInAnonymously().addOnCompleteListener(new ChatSignInListener(this));
        consent = new AppPreferences(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetch with a cache expiration of 3600 seconds, so values fetched within the last hour
        // are reused. ChattingTaskCompleteListener receives the outcome.
        remoteConfig.fetch(3600).addOnCompleteListener(new ChattingTaskCompleteListener(this));

        adContainer = findViewById(R.id.adContainer);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.int_ad_struct));
        interstitialAd.setAdListener(new ChattingInterstitialAdListener(this));
        // The interstitial gets its unit and listener in every case, but it is only loaded when
        // ads are not removed. The native ad is handled the same way.
        if (!consent.isAdsRemoved()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                    .forUnifiedNativeAd(new ChattingNativeAdLoadedListener(this))
                    .withAdListener(new ChattingAdListener(this))
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }

        messageList = findViewById(R.id.recycler);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same uuid that outgoing messages carry as their sender.
        adapter = new MessageAdapter(messages, this, uuid);
        messageList.setAdapter(adapter);

        dbRef = References.getDbRef();
        // The child listener sits only under this room's key, so children of other rooms never
        // reach ChatChildListener.
        chatListener = dbRef.child(roomId).addChildEventListener(new ChatChildListener(this));
        onlineListener = References.getOnlineDbRef().addValueEventListener(new ChattingDataListener(this));
        // Both presence listeners watch the same online reference. The exit listener is also given
        // "commands/" plus uuid, for example "commands/abc" for uuid "abc".
        exitListener = References.getOnlineDbRef().addValueEventListener(
                new ChattingExitListener(this, FirebaseDatabase.getInstance().getReference("commands/" + uuid)));

        EditText input = findViewById(R.id.sendEdit);
        Button send = findViewById(R.id.sendBtn);
        send.setOnClickListener(v -> {
            // Surrounding whitespace is dropped, so input of only spaces trims to empty and
            // nothing is sent.
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            // push() makes a new time-ordered child key on the client before anything is written.
            // That key is then stored as chatid, so each message records its own key.
            DatabaseReference message = dbRef.child(roomId).push();
            // The message is type 0 and carries the sender's clock. The constructor sets
            // readstatus to 1 and leaves timestamp2 unset.
            MessageData data = new MessageData(uuid, roomId, text, 0, System.currentTimeMillis());
            data.setChatid(message.getKey());
            message.setValue(data);
            // setValue returns at once, so the field is cleared without waiting for the write to
            // reach the server.
            input.setText("");
        });
    }

    /**
     * The scroll is posted to the list's queue, so ScrollToBottomTask runs later on the UI thread
     * rather than inside the caller.
     */
    void scrollToBottom() {
        messageList.post(new ScrollToBottomTask(this));
    }

    @Override
    protected void onDestroy() {
        // Each listener is detached from the reference it was added to: the room's node, or the
        // online reference.
        if (chatListener != null) dbRef.child(roomId).removeEventListener(chatListener);
        if (onlineListener != null) References.getOnlineDbRef().removeEventListener(onlineListener);
        if (exitListener != null) References.getOnlineDbRef().removeEventListener(exitListener);
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity here. ChatCloseClickListener and
        // ChatCancelClickListener decide what Leave and Stay do.
        new AlertDialog.Builder(this)
                .setMessage("Do you want to leave this chat?")
                .setPositiveButton("Leave", new ChatCloseClickListener(this))
                .setNegativeButton("Stay", new ChatCancelClickListener(this))
                .show();
    }

    /**
     * Only one native ad is kept alive: the old one is destroyed before the new one is stored. The
     * asset views are registered and filled first.
     */
    void populateNativeAd(UnifiedNativeAd ad, UnifiedNativeAdView layout) {
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = ad;
        layout.setHeadlineView(layout.findViewById(R.id.ad_headline));
        layout.setBodyView(layout.findViewById(R.id.ad_body));
        layout.setCallToActionView(layout.findViewById(R.id.ad_call_to_action));
        ((TextView) layout.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) layout.getBodyView()).setText(ad.getBody());
        ((TextView) layout.getCallToActionView()).setText(ad.getCallToAction());
        // setNativeAd comes last, after every asset view is registered and filled.
        layout.setNativeAd(ad);
    }
}
