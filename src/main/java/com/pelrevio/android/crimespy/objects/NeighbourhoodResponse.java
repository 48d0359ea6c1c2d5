package com.pelrevio.android.crimespy.objects;

import java.util.ArrayList;

/**
 * The API's list of a force's neighbourhoods.
 */
public class NeighbourhoodResponse extends ArrayList<Neighbourhood> {
}
