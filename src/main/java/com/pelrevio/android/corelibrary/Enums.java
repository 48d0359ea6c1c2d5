/*
 * Names the stores an app build can target, one enum constant per store.
 */
package com.pelrevio.android.corelibrary;

public class Enums {

    /**
     * The store an app build is published in; it picks the store URL and the subject prefix.
     */
    public enum AppTypeEnum {
        GOOGLE,
        AMAZON,
        BLACKBERRY,
        SAMSUNG
    }

}
