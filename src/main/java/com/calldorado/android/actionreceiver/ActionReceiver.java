/*
 * Handles a broadcast by first checking a kill switch in the client config, then logging the
 * intent together with the package name, which it gets through a reflective call whose class and
 * method names are rebuilt from a byte table. Package, data and ID actions, or a config bypass
 * flag, skip the phone-state permission gate. Without that permission the receiver dispatches
 * pending stats for returning users and stops. Otherwise it builds a fixed singly linked chain of
 * links, starting with DeviceIdSyncLink, and passes the intent to its head. Each link decides
 * whether to handle the intent or forward it.
 */
package com.calldorado.android.actionreceiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.actionreceiver.chain.ActionChainLink;
import com.calldorado.android.actionreceiver.chain.AppLaunchLink;
import com.calldorado.android.actionreceiver.chain.BatteryCheckLink;
import com.calldorado.android.actionreceiver.chain.CallStateLink;
import com.calldorado.android.actionreceiver.chain.CleanupLink;
import com.calldorado.android.actionreceiver.chain.ChainTimerLink;
import com.calldorado.android.actionreceiver.chain.ConfigLoadLink;
import com.calldorado.android.actionreceiver.chain.ConsentCheckLink;
import com.calldorado.android.actionreceiver.chain.DefaultAppLink;
import com.calldorado.android.actionreceiver.chain.FinalLink;
import com.calldorado.android.actionreceiver.chain.LoggingLink;
import com.calldorado.android.actionreceiver.chain.LocationCheckLink;
import com.calldorado.android.actionreceiver.chain.NetworkCheckLink;
import com.calldorado.android.actionreceiver.chain.OptInCheckLink;
import com.calldorado.android.actionreceiver.chain.PackageCheckLink;
import com.calldorado.android.actionreceiver.chain.PermissionCheckLink;
import com.calldorado.android.actionreceiver.chain.ReceiverLink;
import com.calldorado.android.actionreceiver.chain.ScreenStateLink;
import com.calldorado.android.actionreceiver.chain.SdkPackageLink;
import com.calldorado.android.actionreceiver.chain.ServiceStartLink;
import com.calldorado.android.actionreceiver.chain.SettingsLink;
import com.calldorado.android.actionreceiver.chain.ShutdownCheckLink;
import com.calldorado.android.actionreceiver.chain.SimStateLink;
import com.calldorado.util.PermissionChecker;

/**
 * Broadcast entry point that assembles and starts the link chain. The static byte table must be
 * filled by the static initializer before decode is called.
 */
public class ActionReceiver extends BroadcastReceiver {

    // Table from which the names for the reflective lookups are rebuilt
    private static byte[] encoded;
    private static int stringSeed;
    private static final String TAG = ActionReceiver.class.getSimpleName();
    /**
     * Set on every broadcast before any link is built, so each link receives the context of the
     * current delivery.
     */
    private Context context;


    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;

        // When the kill switch is on, nothing runs beyond the warning log at the end.
        if (!CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig().isKillSwitchOn()) {
            String string = "processIntent(s): intent=[";
            if (intent != null) {
                string += intent.getAction() + ", " + intent.getType() + ", " + intent.getData() + "] context=";
                String packageName;
                try {
                    // Looks up the class and method names from the encoded table and calls the method on the context
                    byte seedByte = encoded[38];
                    // The class-name key is one below the seed byte, and the length key is its
                    // negation, so both depend on a single table entry.
                    byte classKey = (byte) (seedByte - 1);
                    Class<?> contextClass = Class.forName(decode(classKey, (byte) -classKey, encoded[38]));
                    byte methodKey = encoded[4];
                    byte lengthKey = encoded[38];
                    // Both lookups pass null parameter types and null arguments, so the method
                    // found must take no parameters; its result is cast to String for the log
                    // line.
                    packageName = (String) contextClass.getMethod(decode(methodKey, lengthKey, (byte) (lengthKey + 1)),
                            (Class<?>[]) null).invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    // Reflection wraps exceptions thrown by the invoked method in an
                    // InvocationTargetException; unwrapping rethrows the real cause, and only
                    // errors raised by the lookup itself are rethrown as they are.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(e);
                }
                string += packageName;
                Logger.debug(TAG, string);

                ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();

                boolean bypass = false;

                // A match here only skips the permission gate below. The chain is still built and
                // run for these actions, so links further down must handle them.
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
                        || intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)
                        || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                        || intent.getAction().equals(Intent.ACTION_PACKAGE_FULLY_REMOVED)
                        || intent.getAction().equals(Intent.ACTION_PACKAGE_DATA_CLEARED)
                        || intent.getAction().equals("com.calldorado.android.intent.DATA_CLEARED")
                        || intent.getAction().equals("WHITELABEL_ID")
                        || intent.getAction().equals("com.calldorado.android.intent.CDOID")
                        || config.isBypassActionRec()) {
                    bypass = true;
                    Logger.debug(TAG, "Bypassing chain");
                } else {
                    bypass = false;
                }

                Logger.info(TAG, "conf.getCfgIsOptInAccepted() " + config.shouldAskAutoRun());
                if (!bypass) {
                    // A missing READ_PHONE_STATE grant ends processing for every action that is
                    // not bypassed; no link sees the intent.
                    if (!PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        Logger.warn(TAG, "Dropping chain, Caller ID or phone permission was rejected");
                        Logger.info(TAG, "Bypass=false" + "\n GetBypassActionReciever=" + config.isBypassActionRec() +
                                "\n SecurityChecker.PERMISSION_PHONE=" + PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE) +
                                "\n GetCfgIsOptInAccepted=" + config.shouldAskAutoRun());
                        // Pending stats events are flushed only for users the config does not mark
                        // as new.
                        if (!config.isNewUser()) {
                            StatsReceiver.dispatchPendingEvents(context);
                        }
                        return;
                    }
                }

                ActionChainLink chain;
                ChainMarker chainMarker = new ChainMarker();
                // Copies the receiver's current result data into the intent, so any link can read
                // it from the extras; getResultData only has a value for an ordered broadcast that
                // set one.
                intent.putExtra("resultData", getResultData());

                // The head is kept in chain while tmpChain walks to the tail. Each setNext call
                // links the new node behind the current tail, so the order of these lines is the
                // order in which links see the intent.
                chain = new DeviceIdSyncLink(this.context);
                ActionChainLink tmpChain = chain;
                ActionChainLink nextLink = new PackageCheckLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new ConsentCheckLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new PermissionCheckLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new NetworkCheckLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new BatteryCheckLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new ScreenStateLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new LocationCheckLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new ServiceStartLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new ShutdownCheckLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new CallStateLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new DefaultAppLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new SettingsLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new SimStateLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new OptInCheckLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new ReceiverLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new ChainTimerLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new AppLaunchLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new SdkPackageLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new ConfigLoadLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new CleanupLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                nextLink = new LoggingLink(this.context);
                tmpChain.setNext(nextLink);
                tmpChain = nextLink;
                // FinalLink is appended without advancing tmpChain, which makes it the last node.
                tmpChain.setNext(new FinalLink(this.context));

                // Only the head is called; later links run only if earlier links pass the intent
                // on.
                chain.handleIntent(intent);
            } else {
                Logger.warn(TAG, "Skipping chain, intent == null");
            }
        } else {
            Logger.warn(TAG, "Kill switch on!!!");
        }
    }

    // Rebuilds a string from the encoded table: the keys select the table offset, the length and the first character
    private static String decode(byte offsetKey, byte lengthKey, int start) {
        byte[] table = encoded;
        int length = lengthKey * 9 + 14;
        int index = offsetKey + 4;
        int current = start * 6 + 97;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            current = index + current - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            chars[position] = (byte) current;
            if (position == last) {
                // The two-argument String constructor turns each byte into a char with a zero high
                // byte, so only codes 0 to 255 come out as they were written.
                return new String(chars, 0);
            }
            position++;
            index++;
            // The index is advanced before it is read, so the first delta comes from offsetKey+5,
            // not from offsetKey+4.
            current = current + table[index] - 8;
        }
    }

    private static void initEncodedStrings() {
        encoded = new byte[]{67, 6, 59, -94, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27,
                4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        stringSeed = 72;
    }

    // Throws the given throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Empty marker type; onReceive creates one instance for each chain build.
     */
    private final class ChainMarker {

    }

    static {
        // Runs once when the class loads, so the table is ready before onReceive or decode.
        initEncodedStrings();
    }
}
