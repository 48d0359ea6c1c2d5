/*
 * Plain mutable holder for one row of crime figures. Every value, counts and rates included, is
 * kept as text ready for display.
 */
package com.pelrevio.android.crimespy.objects;

/**
 * One month's summary of one crime category in a neighbourhood.
 */
public class Crime {
    /**
     * Category key as text; the same category can appear in several Crime objects, one per month.
     */
    private String crimeCategory;
    private String crimeLevel;
    private String crimeRate;
    private String totalCrimes;

    public String getCrimeCategory() {
        return crimeCategory;
    }

    public void setCrimeCategory(String crimeCategory) {
        this.crimeCategory = crimeCategory;
    }

    public String getCrimeLevel() {
        return crimeLevel;
    }

    public void setCrimeLevel(String crimeLevel) {
        this.crimeLevel = crimeLevel;
    }

    public String getCrimeRate() {
        return crimeRate;
    }

    public void setCrimeRate(String crimeRate) {
        this.crimeRate = crimeRate;
    }

    public String getTotalCrimes() {
        return totalCrimes;
    }

    public void setTotalCrimes(String totalCrimes) {
        this.totalCrimes = totalCrimes;
    }
}
