/*
 * Declares one enum of event option kinds with three values.
 */
package com.pelrevio.android.crimespyuk;

public class Enums {

	public enum EventOptionsEnum {
		LECTURES,
		EXHIBITORS,
		SPEAKERS
	}
	
}
