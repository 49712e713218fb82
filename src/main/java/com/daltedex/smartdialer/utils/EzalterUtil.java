package com.daltedex.smartdialer.utils;

import com.daltedex.ezalter.EzalterClient;

import java.util.ArrayList;

/**
 * The app's calls into the experiment client.
 */
public class EzalterUtil {

    /**
     * Has the client divide the user into the experiments of these parameters.
     */
    public static void triggerDiv(ArrayList<String> ids) {
        EzalterClient.getInstance().triggerDiv(ids);
    }

    /**
     * The parameter's value for this user, or the default when no experiment sets it.
     */
    public static String getValue(String id, String defaultValue) {
        // Values are strings even for switches, so callers compare text; AdGateUtil checks for
        // "1".
        return EzalterClient.getInstance().getValue(id, defaultValue);
    }
}
