/*
 * Holds the version, tag and in-app purchase product constants, and maps a purchased product ID to
 * its coin amount. getKey returns 10000 for the test product and pack 1, 25000 for pack 2 and
 * 60000 for pack 3. It returns 0 for the remove-ads product and for any unknown ID.
 */
package com.selraren.falldownmystery;

public final class Dynamics {
    public static final String VERSION_NUMBER = "1.0.5";
    public final static String TAG = "com.selraren.falldownmystery";
    public final static String PACKAGE_NAME = "com.selraren.falldownmystery";

    //////////////INAP////////////////////////////////////////////////////////////////
    public final static String INAP_NAME_RADS = "sku_falldownmystery_removeads_1";
    public final static String INAP_NAME_1 = "sku_airattack_coinspack1_1";
    public final static String INAP_NAME_2 = "sku_airattack_coinspack2_1";
    public final static String INAP_NAME_3 = "sku_airattack_coinspack3_1";
    public final static String INAP_TEST = "android.test.purchased";

    public final static int INAP_VALUE_1 = 10000;
    public final static int INAP_VALUE_2 = 25000;
    public final static int INAP_VALUE_3 = 60000;
    //////////////INAP////////////////////////////////////////////////////////////////

    public static int getKey(String sku){
        // sku must not be null, since equals is called on it.
        return (sku.equals(INAP_TEST) || sku.equals(INAP_NAME_1)) ? INAP_VALUE_1 : sku.equals(INAP_NAME_2) ? INAP_VALUE_2 :
                sku.equals(INAP_NAME_3) ? INAP_VALUE_3 : sku.equals(INAP_NAME_RADS) ? 0 : 0; }


}
