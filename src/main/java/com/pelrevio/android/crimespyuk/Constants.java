/*
 * Holds the forces API endpoint and the preference name for cached forces.
 */
package com.pelrevio.android.crimespyuk;

public class Constants {

    public static final String forcesURL = "http://policeapi2.rkh.co.uk/api/forces";

    public static final String prefForcesFileName = "Forces";

}
