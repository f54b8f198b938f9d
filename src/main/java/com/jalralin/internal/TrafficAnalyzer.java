package com.jalralin.internal;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalralin.InsightCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The traffic analyzer that InsightCore switches on: once a minute it adds the mobile bytes moved
 * since the last sample to the {@link TrafficStore}, under the current carrier, network and
 * generation, and keeps the store in a file, from which it is read back at the next start.
 */
public class TrafficAnalyzer {

    private static final String TAG = "TrafficAnalyzer";
    static final long SAMPLE_INTERVAL_MS = 60 * 1000;

    private final File storeFile;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationTracker locationTracker;
    TrafficStore store;
    private boolean running;
    private long lastRxBytes = -1;
    private long lastTxBytes = -1;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            sample();
            handler.postDelayed(this, SAMPLE_INTERVAL_MS);
        }
    };

    public TrafficAnalyzer(Context context) {
        storeFile = new File(context.getFilesDir(), "p3traffic");
        locationTracker = new LocationTracker(context);
        store = load();
    }

    public void start() {
        if (!running) {
            running = true;
            locationTracker.start(LocationTracker.ProviderMode.GpsAndNetwork);
            handler.post(sampler);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(sampler);
        locationTracker.stop();
        lastRxBytes = -1;
        lastTxBytes = -1;
    }

    /** The first sample only sets the counters; a counter that went back (reboot) or is unsupported adds nothing. */
    private void sample() {
        long rx = TrafficStats.getMobileRxBytes();
        long tx = TrafficStats.getMobileTxBytes();
        long down = rx - lastRxBytes;
        long up = tx - lastTxBytes;
        if (lastRxBytes >= 0 && lastTxBytes >= 0 && down >= 0 && up >= 0 && (down > 0 || up > 0)) {
            RadioInfo radio = InsightCore.getRadioController().getRadioInfo();
            store.addSample(radio.OperatorName, radio.NetworkOperator, down, up,
                    NetworkTypeUtils.getGeneration(radio.NetworkType), down, up,
                    locationTracker.getLocationInfo(), InsightCore.getWifiController().getWifiInfo(),
                    radio, TimeServer.getTimeInfo());
            save();
        }
        lastRxBytes = rx;
        lastTxBytes = tx;
    }

    private TrafficStore load() {
        if (storeFile.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(storeFile))) {
                return (TrafficStore) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                Log.w(TAG, "traffic store unreadable, starting a new one", e);
            }
        }
        return new TrafficStore();
    }

    private void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(storeFile))) {
            out.writeObject(store);
        } catch (IOException e) {
            Log.w(TAG, "traffic store not saved", e);
        }
    }
}
