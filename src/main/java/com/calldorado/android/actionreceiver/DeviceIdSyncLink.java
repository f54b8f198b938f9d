/*
 * The first link in the receiver chain, handling the two device-ID sync actions and forwarding
 * every other action to the next link. It reads the sender's ID, the caller tag and the app
 * package from prefixed extras, with unprefixed keys as a fallback. It compares the app package
 * with its own, obtained through reflection as in the receiver. If the intent comes from this app,
 * it either creates a random ID after a delay or resumes the paused chain. If it comes from
 * another app, it broadcasts its own ID back, adopts the other app's ID, or replaces its own. For
 * handled actions this link does not forward the intent; the chain continues only through
 * resumeDeviceIdSetup.
 */
package com.calldorado.android.actionreceiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import core.DeviceIdBroadcaster;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.actionreceiver.chain.PackageCheckLink;
import com.calldorado.android.actionreceiver.chain.SdkPackageLink;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The table and decode here use different offsets from ActionReceiver's, so keys cannot be shared
 * between the two classes.
 */
public class DeviceIdSyncLink extends com.calldorado.android.actionreceiver.chain.ActionChainLink {

    // Table from which the names for the reflective lookups are rebuilt
    private static byte[] encoded;
    private static int stringSeed;
    private static final String TAG = DeviceIdSyncLink.class.getSimpleName();
    /**
     * Tag of the component that sent the ID broadcast; it is compared with link and service tags
     * to choose a branch.
     */
    String callerPackage;
    private String deviceId;
    private String appPackage;

    public DeviceIdSyncLink(Context context) {
        super(context);
    }

    /**
     * Does nothing unless the config reports location as enabled. When it acts, it clears the
     * resume-sync flag and continues the chain. Senders tagged as the package-check link go
     * through resumeFromPackageCheck, and all others through resumeChain.
     */
    final void resumeDeviceIdSetup(String s) {
        ClientConfig config = CalldoradoApplication.getInstance(this.context).getClientConfig();
        if (config.isLocationEnabled()) {
            Logger.info(TAG, s);
            config.setResumeSync(false);
            if (PackageCheckLink.TAG.equals(callerPackage)) {
                resumeFromPackageCheck();
            } else {
                resumeChain();
            }
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.CDOID")
                || intent.getAction().equals("WHITELABEL_ID")) {

            Logger.info(TAG, "Processing intent ..." + intent.getAction());

            // The intent is stored in the inherited field because the resume methods run later on
            // a timer thread, after this call has returned.
            this.intent = intent;

            deviceId = this.intent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_4");
            callerPackage = this.intent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_5");
            appPackage = this.intent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_6");

            // Each of the three values falls back to its unprefixed key on its own, so a sender
            // may mix the two key styles.
            if (deviceId == null) {
                deviceId = this.intent.getStringExtra("PACKAGES_EXTRA_4");
            }

            if (callerPackage == null) {
                callerPackage = this.intent.getStringExtra("PACKAGES_EXTRA_5");
            }

            if (appPackage == null) {
                appPackage = this.intent.getStringExtra("PACKAGES_EXTRA_6");
            }

            ComponentName component = this.intent.getComponent();

            if (component != null) {
                Logger.info(TAG, "Received component = " + component.toString());
            }

            final ClientConfig config = CalldoradoApplication.getInstance(this.context).getClientConfig();

            // When no app package is supplied, the intent is consumed with no further effect.
            if (appPackage != null) {

                Object packageName;
                try {
                    // Looks up the class and method names from the encoded table and calls the method on the context
                    byte classKey = encoded[38];
                    Class<?> contextClass = Class.forName(decode(classKey, classKey, classKey));
                    // The class lookup uses one table byte for all three decode keys; the method
                    // lookup uses the byte at index 8 minus one.
                    byte methodKey = (byte) (encoded[8] - 1);
                    packageName = contextClass.getMethod(decode(methodKey, methodKey, methodKey),
                            (Class<?>[]) null).invoke(this.context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(e);
                }

                if (appPackage.equals(packageName)) {

                    Logger.debug(TAG, "From ITSELF... " + callerPackage);

                    // With no stored ID, it waits 3000 ms and checks again, so an ID that arrives
                    // meanwhile from another app takes priority. Only if the ID is still null does
                    // it store a random UUID and resume.
                    if (config.getApid() == null) {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public final void run() {
                                if (config.getApid() == null) {
                                    config.setAdidString(UUID.randomUUID().toString());
                                    resumeDeviceIdSetup("INIT - deviceId ORIGINAL " + config.getApid());
                                }
                            }
                        }, 3000);
                    } else {
                        // When an ID already exists, only senders tagged as the SDK-package link
                        // or the job service resume the chain, after the same 3000 ms delay. Any
                        // other sender tag stops here.
                        if (SdkPackageLink.TAG.equals(callerPackage)
                                || CalldoradoJobSchedulerService.logTag.equals(callerPackage)) {
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public final void run() {
                                    resumeDeviceIdSetup("Resuming UPGRADE " + callerPackage);
                                }
                            }, 3000);
                        }
                    }
                } else {

                    Logger.debug(TAG, "From OTHER app = " + appPackage + ", called from = " + callerPackage);

                    // The other app has no ID, so this app broadcasts back to that caller's tag
                    // with the same action.
                    if (deviceId == null) {
                        Logger.info(TAG, "App with NULL deviceId " + callerPackage);
                        new DeviceIdBroadcaster(this.context, callerPackage, this.intent.getAction());
                    } else {
                        if (SdkPackageLink.TAG.equals(callerPackage)
                                || CalldoradoJobSchedulerService.logTag.equals(callerPackage)) {
                            // For SDK-link or job-service senders, a different ID triggers a
                            // broadcast tagged with this link. A matching ID does nothing, and the
                            // local ID is never overwritten in this branch.
                            if (!deviceId.equals(config.getApid())) {
                                Logger.info(TAG, "Apps with DIFFERENT deviceIds " + callerPackage);
                                new DeviceIdBroadcaster(this.context, TAG, this.intent.getAction());
                            } else {
                                Logger.info(TAG, "Apps with SAME deviceId " + callerPackage);
                            }
                        } else {
                            // For other senders, a missing local ID is copied and the chain
                            // resumes. A differing ID is replaced without resuming, and an equal
                            // ID is left alone.
                            if (config.getApid() == null) {
                                config.setAdidString(deviceId);
                                resumeDeviceIdSetup("INIT - deviceId COPIED " + deviceId);
                            } else {
                                if (!deviceId.equals(config.getApid())) {
                                    config.setAdidString(deviceId);
                                    Logger.info(TAG, "UPGRADE - deviceId REPLACED  " + deviceId);
                                }
                            }
                        }
                    }
                }
            }
        } else if (this.next != null) {
            // Actions other than the two ID actions pass straight through; a null next ends the
            // chain.
            this.next.handleIntent(intent);
        }
    }

    // Rebuilds a string from the encoded table: the keys select the first character, the table offset and the length
    private static String decode(short start, int offsetKey, int lengthKey) {
        int index = offsetKey * 22 + 4;
        byte[] table = encoded;
        int length = 23 - lengthKey * 9;
        int current = start * 6 + 97;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            int previous = index;
            index++;
            current = previous + last - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            chars[position] = (byte) current;
            int nextPosition = position + 1;
            if (position == last) {
                return new String(chars, 0);
            }
            // Unlike ActionReceiver's decode, the delta is read before the index advances, so the
            // first delta comes from the starting index itself.
            byte delta = table[index];
            index++;
            current = current + delta - 8;
            position = nextPosition;
        }
    }

    private static void initEncodedStrings() {
        encoded = new byte[]{82, -90, 33, -88, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7,
                27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        stringSeed = 218;
    }

    // Throws the given throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Fills the table when the class loads, before handleIntent can decode.
        initEncodedStrings();
    }
}
