/*
 * Supplies the network firm id and the BidMachine SDK version. The version is read by reflection
 * from the VERSION field of io.bidmachine.BidMachine and cached in the static field. A fixed
 * string replaces it when that read fails or yields an empty value.
 */
package com.torvolia.network.bidmachine;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class BmaTUConst {

    public static String version = "";
    public static final int NETWORK_FIRM_ID = 65;
    public static class DEBUGGER_CONFIG {
        public static final int BID_MACHINE_NETWORK = 65;
    }
    public static String getNetworkVersion(){
        try{
            // A cached non-empty value is returned without repeating the reflection.
            if (!TextUtils.isEmpty(version)){
                return version;
            }
            Class clazz = Class.forName("io.bidmachine.BidMachine");
            Field versionField = clazz.getDeclaredField("VERSION");
            versionField.setAccessible(true);
            version = (String) versionField.get(null);
        }catch (Throwable e){}
        // Fall back to a fixed version when the SDK field can't be read
        try{
            if (TextUtils.isEmpty(version)){
                version = "3.1.1";
            }
        }catch (Throwable e){}

        return version;
    }
}
