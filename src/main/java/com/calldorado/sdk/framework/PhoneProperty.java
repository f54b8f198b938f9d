/*
 * Reads Android system properties through reflection to tell whether the phone has more than one
 * SIM and to get, per SIM, the card state, MCC/MNC codes, operator names and network type. Most
 * readers fetch one property through getSystemProperty. When the caller passes dualSIM, they split
 * its comma-separated value into one entry per SIM; otherwise they read a second property whose
 * name carries a suffix such as "2". Failures are caught and logged, leaving either the sentinel
 * from TUException.getSentinelValue() or 0. The two multi-SIM checks cache their verdicts in
 * static fields, and the two fields use opposite encodings. The output of getSimStates is the
 * states input that getSimMccMnc and getSimOperatorNames expect.
 */
package com.calldorado.sdk.framework;

import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * This class is dedicated to read Android Phone properties which are not so easy
 * to read. They are read via reflection and are used to determine phone features
 * (like is this a Multi sim Phone).
 */
final class PhoneProperty
{
    private static final String TAG = "TUPhoneProperty";
    /**
     * Holds one state per slot, separated by commas, on phones that report both SIMs here;
     * getSimStates splits it, and both multi-SIM checks treat a comma as a sign of a second SIM.
     */
    private static final String PROP_SIM_STATE = "gsm.sim.state";
    protected static final String PROP_DATA_PREFER_SIM_ID = "persist.sys.dataprefer.simid";
    private static final String SIM_STATE_UNKNOWN = "UNKNOWN";
    private static final String SIM_STATE_ABSENT = "ABSENT";
    private static final String SIM_STATE_PIN_REQUIRED = "PIN_REQUIRED";
    private static final String SIM_STATE_PUK_REQUIRED = "PUK_REQUIRED";
    private static final String SIM_STATE_NETWORK_LOCKED = "NETWORK_LOCKED";
    private static final String SIM_STATE_READY = "READY";
    /**
     * SIM_STATE_ONE is the value getSimOperatorNames compares each slot state against to decide
     * which slot a lone operator name belongs to.
     */
    private static final int SIM_STATE_ZERO = 0;
    private static final int SIM_STATE_ONE = 1;
    /**
     * These serve as isMultiSimPre22's cached verdicts; CACHE_ZERO is also used as slot or card
     * index 0 and as the fallback slot of getDefaultSubscription.
     */
    private static final int CACHE_ZERO = 0;
    private static final int CACHE_ONE = 1;

    /**
     * isMultiSimPre22 combines the six properties below with gsm.sim.state; any one of them
     * showing a second SIM makes the phone multi-SIM.
     */
    private static final String PROP_SIM_SLOT_COUNT = "ro.multisim.simslotcount";
    private static final String PROP_TELEPHONY_SIM_COUNT = "ro.telephony.sim.count";
    private static final String PROP_MULTISIM_CONFIG = "persist.radio.multisim.config";
    private static final String PROP_HW_DUALSIM = "ro.hw.dualsim";
    private static final String PROP_PHONE_TYPE2 = "gsm.current.phone-type2";
    private static final String PROP_GEMINI_SIM_NUM = "persist.gemini.sim_num";
    /**
     * Cached verdict of isMultiSimPre22: -1 means not yet decided, CACHE_ZERO means single SIM and
     * CACHE_ONE means multi-SIM.
     */
    private static int multiSimPre22State = -1;

    /**
     * Numeric values are the MCC followed by the MNC, such as 310260, and alpha values are display
     * names; each property may hold one comma-separated entry per SIM.
     */
    protected static final String PROP_SIM_OPERATOR_NUMERIC = "gsm.sim.operator.numeric";
    private static final String PROP_SIM_OPERATOR_ALPHA = "gsm.sim.operator.alpha";
    private static final String PROP_OPERATOR_ALPHA = "gsm.operator.alpha";
    private static final String PROP_NETWORK_TYPE = "gsm.network.type";
    private static final String PROP_OPERATOR_NUMERIC = "gsm.operator.numeric";



    /**
     * Cached verdict of isMultiSim, encoded the opposite way from multiSimPre22State: 0 means
     * multi-SIM, 1 means single SIM and -1 means not yet decided.
     */
    private static int multiSimState = -1;



    /**
     * Get a system property value using the specified key
     * @param key the property name
     * @return the property value, or an empty string
     * @throws Exception if the reflective call fails
     */
    protected static String getSystemProperty(String key) throws  Exception
    {

        String ret = "";
        // SystemProperties is a hidden platform class, so its static get(String) is looked up and
        // invoked reflectively; any lookup or invocation failure propagates, and every caller in
        // this class catches it.
        Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
        Method method = systemPropertiesClass.getMethod("get", new Class[] {String.class});
        Object params[] = new Object[1];
        params[0] = key;
        if (method != null)
        {
            // The receiver is ignored because get is static; a null result leaves ret at its
            // initial value.
            Object objRet = method.invoke(systemPropertiesClass, params);
            if (objRet != null) ret = objRet.toString();
        }
        return ret;

    }

    /**
     * Get the MCCs and MNCs of the provided SIMs
     * @param dualSIM true to read both SIMs from the comma-separated property,
     *                false to read the second SIM from its own property
     * @param states  SIM states, [0] = SIM1 state, [1] = SIM2 state. If the phone is
     *                multiSIM but has only 1 SIM card, they tell which one is
     *                missing/present.
     * @return a int array of 2 * 2 slots [0]=sim0 MCC, [1] = sim0 MNC, [2] = sim1 MCC,
     * [3] = sim1 MNC
     */
    protected static int[] getSimMccMnc(boolean dualSIM, int[] states)
    {
        int[] mccMnc = new int[4];
        // All slots start as the sentinel, so any SIM that cannot be read or parsed reports it.
        mccMnc[0] = mccMnc[1] = mccMnc[2] = mccMnc[3] = mccMnc[2] = mccMnc[3] = TUException.getSentinelValue();



        try
        {
            String sim = "";
            String first = null;
            String second = null;
            sim = getSystemProperty(PROP_SIM_OPERATOR_NUMERIC);



            if(dualSIM == true)
            {
                // A comma means the property lists both SIMs, for example "310260,26201"; any
                // entry count other than two leaves both SIMs unset.
                if(sim.contains(","))
                {
                    String[] splttdString = sim.split(",");
                    if(splttdString.length == 2)
                    {
                        first = splttdString[0];
                        second = splttdString[1];
                    }
                }
                else
                {
                    // A single value on a dual-SIM phone is placed using the states: it goes to
                    // SIM1 only when states[1] is 1 and states[0] is not, to SIM2 in the reverse
                    // case, and nowhere when both or neither are 1.
                    if(states[0] != 1 && states[1] == 1)
                    {
                        first = sim;
                    }

                    if(states[0] == 1 && states[1] != 1)
                    {
                        second = sim;
                    }
                }
            }
            else
            {
                // Without dualSIM, each SIM has its own property, and the second one carries the
                // suffix 2.
                first = sim;
                second = getSystemProperty("gsm.sim.operator.numeric2");

            }


            // Example: "310260" gives MCC 310 and MNC 260, while "26201" gives 262 and 1 because
            // parseInt drops the leading zero; a parse failure is caught below, and any slots
            // already filled keep their values.
            if (first != null && first.length() > 3)
            {
                mccMnc[0] = Integer.parseInt(first.substring(0, 3));
                mccMnc[1] = Integer.parseInt(first.substring(3));
            }

            if (second != null && second.length() > 3)
            {
                mccMnc[2] = Integer.parseInt(second.substring(0, 3));
                mccMnc[3] = Integer.parseInt(second.substring(3));
            }

        }
        catch (Exception e)
        {
            LoggerRegistry.report(LogLevel.INFO.minCode, TAG, "Exception in getSIMMCCandMNCFromProperties" , e);
        }

        return mccMnc;
    }

    /**
     * Maps a raw state string to a TelephonyManager SIM_STATE constant by a case-insensitive
     * substring match, checked in the order shown; text that matches none of them yields 0.
     */
    private static int handleSimState(String simState) {
        int state = 0;
        if (simState.toUpperCase().contains(SIM_STATE_ABSENT)) {
            state = TelephonyManager.SIM_STATE_ABSENT;
        } else if (simState.toUpperCase().contains(SIM_STATE_PIN_REQUIRED)) {
            state = TelephonyManager.SIM_STATE_PIN_REQUIRED;
        } else if (simState.toUpperCase().contains(SIM_STATE_PUK_REQUIRED)) {
            state = TelephonyManager.SIM_STATE_PUK_REQUIRED;
        } else if (simState.toUpperCase().contains(SIM_STATE_NETWORK_LOCKED)) {
            state = TelephonyManager.SIM_STATE_NETWORK_LOCKED;
        } else if (simState.toUpperCase().contains(SIM_STATE_READY)) {
            state = TelephonyManager.SIM_STATE_READY;
        }
        return state;
    }

    // Maps a network type name to the matching TelephonyManager network type code
    private static int handleNetworkType(String type) {
        // Example: "LTE" yields 13, and any unlisted name yields 0; on API level 25 and above the
        // second switch overrides only the four newer names, so "LTE_CA" yields 19 there but 0 on
        // older levels.
        int knownLoop;
        switch (type) {
            case "LTE":
                knownLoop = 13;
                break;
            case "CDMA":
                knownLoop = 4;
                break;
            case "EDGE":
                knownLoop = 2;
                break;
            case "GPRS":
                knownLoop = 1;
                break;
            case "HSPA":
                knownLoop = 10;
                break;
            case "IDEN":
                knownLoop = 11;
                break;
            case "UMTS":
                knownLoop = 3;
                break;
            case "1XRTT":
                knownLoop = 7;
                break;
            case "EHRPD":
                knownLoop = 14;
                break;
            case "HSDPA":
                knownLoop = 8;
                break;
            case "HSPAP":
                knownLoop = 15;
                break;
            case "HSUPA":
                knownLoop = 9;
                break;
            case "UNKNOWN":
                knownLoop = 0;
                break;
            case "EVDO_0":
                knownLoop = 5;
                break;
            case "EVDO_A":
                knownLoop = 6;
                break;
            case "EVDO_B":
                knownLoop = 12;
                break;
            default:
                knownLoop = 0;
                break;
        }
        if (Build.VERSION.SDK_INT >= 25) {
            int unknownLoop;
            switch (type){
                case "LTE_CA":
                    unknownLoop = 3;
                    break;
                case "IWLAN":
                    unknownLoop = 2;
                    break;
                case "TD_SCDMA":
                    unknownLoop = 1;
                    break;
                case "GSM":
                    unknownLoop = 0;
                    break;
                default:
                    unknownLoop = -1;
                    break;
            }

            switch(unknownLoop){
                case 0:
                    knownLoop = 16; // GSM
                    break;
                case 1:
                    knownLoop = 17; // TD_SCDMA
                    break;
                case 2:
                    knownLoop = 18; // IWLAN
                    break;
                case 3:
                    knownLoop = 19; // LTE_CA
                    break;
            }
        }
        return knownLoop;
    }

    /**
     * Returns {SIM1 state, SIM2 state} as handleSimState codes, with both left at 0 when nothing
     * can be read.
     */
    protected static int[] getSimStates(boolean dualSIM) {
        int first = 0;
        int second = 0;
        try {
            String state = getSystemProperty(PROP_SIM_STATE);
            if (dualSIM) {
                // The dual-SIM form needs exactly two entries, such as "READY,ABSENT"; a lone
                // value leaves both states at 0.
                String[] splttdString = state.split(",");
                if (splttdString.length == 2) {
                    first = handleSimState(splttdString[0]);
                    second = handleSimState(splttdString[1]);
                }
            } else {
                first = handleSimState(state);
                // The single-SIM form reads the second slot's state from gsm.sim.state2.
                second = handleSimState(getSystemProperty(PROP_SIM_STATE + "2"));
            }
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.ERROR.minCode, TAG, "Error trying to getSimState." , e);
        }
        return new int[]{first, second};
    }

    /**
     * Returns {SIM1 name, SIM2 name}, each the sentinel as a string when unknown; a lone name is
     * assigned to a slot by the same states rule as in getSimMccMnc.
     */
    protected static String[] getSimOperatorNames(boolean dualSIM, int[] states) {
        String first = Integer.toString(TUException.getSentinelValue());
        String second = Integer.toString(TUException.getSentinelValue());
        try {
            String sim = getSystemProperty(PROP_SIM_OPERATOR_ALPHA);
            if (dualSIM) {
                if (sim.contains(",")) {
                    String[] splittedString = sim.split(",");
                    if (splittedString.length == 2) {
                        first = splittedString[0];
                        second = splittedString[1];
                    } else if (splittedString.length == 1) {
                        first = sim.substring(0, sim.length() - 1);
                    }
                } else {
                    if (states[0] != SIM_STATE_ONE && states[1] == SIM_STATE_ONE) {
                        first = sim;
                    }
                    if (states[0] == SIM_STATE_ONE && states[1] != SIM_STATE_ONE) {
                        second = sim;
                    }
                }
            } else {
                first = sim;
                second = getSystemProperty(PROP_SIM_OPERATOR_ALPHA + "2");
            }

            //Integrity check in case the properties returned blank values
            if (first.equals("")) {
                first = Integer.toString(TUException.getSentinelValue());
            }

            if (second.equals("")) {
                second = Integer.toString(TUException.getSentinelValue());
            }

        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.INFO.minCode, TAG, "Exception in getSIMServiceProviderFromProperties" , e);
        }

        return new String[]{first, second};
    }

    /** The data-preferred SIM's slot (0 or 1); 0 when the property is unset or unreadable. */
    protected static int getDefaultSubscription() {
        try {
            // Surrounding whitespace is trimmed before parsing, and any read or parse failure
            // falls into the catch.
            return Integer.parseInt(getSystemProperty(PROP_DATA_PREFER_SIM_ID).trim());
        } catch (Exception e) {
            return CACHE_ZERO;
        }
    }

    /**
     * The MCC and MNC of the slot's entry in a numeric operator value ("310260,26201"); a value
     * without a comma serves every slot. Each code stays the sentinel when its entry can't be read.
     */
    protected static int[] getOperatorCodes(String operators, int slot) {
        int[] mccMnc = {TUException.getSentinelValue(), TUException.getSentinelValue()};
        // A null value yields no entries, so both codes stay the sentinel.
        String[] entries = operators == null ? new String[0] : operators.split(",");
        // A single entry serves every slot, and a slot outside the entry range gets an empty
        // string that fails the length test; for example, slot 1 of "310260,26201" gives MCC 262
        // and MNC 1.
        String sim = entries.length == 1 ? entries[0] : (slot >= 0 && slot < entries.length ? entries[slot] : "");
        try {
            if (sim.length() >= 4 && !sim.equals("null")) {
                mccMnc[0] = Integer.parseInt(sim.substring(0, 3));
                mccMnc[1] = Integer.parseInt(sim.substring(3));
            }
        } catch (NumberFormatException e) {
            LoggerRegistry.report(LogLevel.INFO.minCode, TAG, "Exception in getOperatorCodes" , e);
        }
        return mccMnc;
    }

    protected static int[] getOperatorMccMnc(int cacheId, boolean dualSIM) {
        int[] mccMnc = new int[2];
        mccMnc[0] = TUException.getSentinelValue();
        mccMnc[1] = TUException.getSentinelValue();
        // A negative cacheId returns the sentinels without reading any property.
        if (cacheId<CACHE_ZERO) return mccMnc;
        try
        {
            String sim = getSystemProperty(PROP_OPERATOR_NUMERIC);
            if(dualSIM) {
                // On dual-SIM phones, cacheId indexes the comma list, so index 1 of "310260,26201"
                // is "26201"; an index past the end yields an empty string, and a value with no
                // comma is used for every cacheId.
                if (sim.contains(",")) {
                    String[] splittedString = sim.split(",");
                    if (splittedString.length >= cacheId + 1) {
                        sim = splittedString[cacheId];
                    } else {
                        sim = "";
                    }
                }
            } else {
                // In the single-SIM form, cacheId 0 keeps gsm.operator.numeric and any positive
                // cacheId reads gsm.operator.numeric2.
                if(cacheId != CACHE_ZERO) {
                    sim = getSystemProperty("gsm.operator.numeric2");
                }
            }
            // At least four characters are required, three for the MCC and one or more for the
            // MNC; the literal text "null" is skipped.
            if (sim != null && sim.length() >= 4 && !sim.equals("null"))
            {
                mccMnc[0] = Integer.parseInt(sim.substring(0, 3));
                mccMnc[1] = Integer.parseInt(sim.substring(3));
            }

        }
        catch (Exception e)
        {
            LoggerRegistry.report(LogLevel.INFO.minCode, TAG, "Exception in getSIMServiceProviderFromProperties" , e);
        }
        return mccMnc;
    }


    /**
     * Combining all read property methods, decide if the current phone is a multi-sim or not.
     * The result is cached.
     * @return true if it thinks it is, false if not.
     */
    protected static boolean isMultiSimPre22()
    {
        // A cached verdict skips all seven property reads.
        if(multiSimPre22State == CACHE_ZERO) return false;
        if(multiSimPre22State == CACHE_ONE) return true;
        try
        {

            // singleSim is true only when every signal points to one SIM: none of the three count
            // properties is "2", the multisim config and phone-type2 are empty, the SIM state has
            // no comma, and ro.hw.dualsim is not "true".
            boolean singleSim = !getSystemProperty(PROP_SIM_SLOT_COUNT).equals("2")
                    && !getSystemProperty(PROP_TELEPHONY_SIM_COUNT).equals("2")
                    && getSystemProperty(PROP_MULTISIM_CONFIG).equals("")
                    && !getSystemProperty(PROP_GEMINI_SIM_NUM).equals("2")
                    && !getSystemProperty(PROP_SIM_STATE).contains(",")
                    && !getSystemProperty(PROP_HW_DUALSIM).equals("true")
                    && getSystemProperty(PROP_PHONE_TYPE2).equals("");

            if(singleSim)
            {
                multiSimPre22State = CACHE_ZERO;
                return false;
            }
            else
            {
                multiSimPre22State = CACHE_ONE;
                return true;
            }
        }
        catch (Exception e)
        {
            // On failure nothing is cached, so this call reports a single SIM and the next call
            // reads the properties again.
            LoggerRegistry.report(LogLevel.ERROR.minCode, TAG, "Error trying to define pre API22 multi SIM phone." , e);

        }

        return false;

    }

    protected static boolean isMultiSim() {
        // Here 0 returns true and 1 returns false, the reverse of multiSimPre22State.
        if(multiSimState == 0) return true;
        if(multiSimState == 1) return false;
        try
        {
            boolean ss = false;
            // Only gsm.sim.state is consulted, and a comma in it marks a multi-SIM phone.
            ss = !getSystemProperty(PROP_SIM_STATE).contains(",");

            if(ss)
            {
                multiSimState = 1;
                return false;
            }
            else
            {
                multiSimState = 0;
                return true;

            }
        }
        catch (Exception e)
        {
            // A read failure reports multi-SIM without caching the verdict.
            return true;
        }
    }

    /**
     * Returns the network type code of the given card, or 0 when the card id is negative or
     * nothing matches; the local named mccMnc holds this code.
     */
    protected static int getNetworkTypeCode(int cardId, boolean dualSIM) {
        int mccMnc = 0;
        if (cardId<CACHE_ZERO) return mccMnc;
        try {
            String sim = getSystemProperty(PROP_NETWORK_TYPE);
            if (dualSIM) {
                if (sim.contains(",")) {
                    String[] splittedString = sim.split(",");
                    // Dual-SIM values need exactly two entries; a card id above 1 raises an index
                    // exception that is caught and logged, leaving 0. Text after a colon is
                    // dropped, so an entry "lte:x" maps as LTE and gives 13.
                    if (splittedString.length == 2) {
                        if (splittedString[cardId].contains(":"))
                            mccMnc = handleNetworkType(splittedString[cardId].split(":")[0].toUpperCase());
                        else
                            mccMnc = handleNetworkType(splittedString[cardId].toUpperCase());
                    }
                }
            } else {
                // In the single-SIM form, card 0 keeps gsm.network.type and any other card reads
                // gsm.network.type2.
                if(cardId != CACHE_ZERO) sim = getSystemProperty("gsm.network.type2");
                if (sim.contains(":"))
                    mccMnc = handleNetworkType(sim.split(":")[0].toUpperCase());
                else
                    mccMnc = handleNetworkType(sim.toUpperCase());
            }
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.INFO.minCode, TAG, "Exception in getSIMServiceProviderFromProperties" , e);
        }
        return mccMnc;
    }

    /**
     * Resolves both operator names and returns the one for cardId: 0 selects the first and any
     * positive id the second, while a negative id returns the sentinel string without reading any
     * property.
     */
    protected static String getOperatorName(int cardId, boolean dualSIM) {
        String first = Integer.toString(TUException.getSentinelValue());
        String second = Integer.toString(TUException.getSentinelValue());
        if (cardId<CACHE_ZERO) return first;
        try {
            String sim = getSystemProperty(PROP_OPERATOR_ALPHA);
            if (dualSIM) {
                if (sim.contains(",")) {
                    String[] splittedString = sim.split(",");
                    // An entry count other than two leaves both names as the sentinel.
                    if (splittedString.length == 2) {
                        first = splittedString[0];
                        second = splittedString[1];
                    }
                } else {
                    // A dual-SIM value without a comma takes SIM2 from gsm.operator.alpha.2, with
                    // a dot, whereas the single-SIM path reads gsm.operator.alpha2.
                    first = sim;
                    second = getSystemProperty(PROP_OPERATOR_ALPHA + ".2");
                }
            } else {
                first = sim;
                second = getSystemProperty(PROP_OPERATOR_ALPHA + "2");
            }

            if (first.equals("")) {
                first = Integer.toString(TUException.getSentinelValue());
            }

            if (second.equals("")) {
                second = Integer.toString(TUException.getSentinelValue());
            }
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.INFO.minCode, TAG, "Exception in getSIMServiceProviderFromProperties" , e);
        }
        if (cardId == CACHE_ZERO) return first;
        return second;
    }

}
