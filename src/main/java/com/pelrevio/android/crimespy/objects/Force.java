/*
 * Serializable so that a selected force can be put in an intent extra; Gson fills the fields.
 */
package com.pelrevio.android.crimespy.objects;

import java.io.Serializable;

/**
 * A police force as the API lists it: {"id", "name"}.
 */
public class Force implements Serializable {
    private String id;
    private String name;

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }
}
