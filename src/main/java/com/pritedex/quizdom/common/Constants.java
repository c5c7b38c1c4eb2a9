/*
 * Integer category codes 0 to 5 used by the switch statements in AppPreferences and Util, plus an
 * advertisement unit identifier string.
 */
package com.pritedex.quizdom.common;

public class Constants {
	
	public static final int CATEGORY_ALL = 0;
	public static final int CATEGORY_ART_AND_LITERATURE = 1;
	public static final int CATEGORY_GEOGRAPHY_AND_HISTORY = 2;
	public static final int CATEGORY_SPORTS = 3;
	public static final int CATEGORY_MUSIC = 4;
	public static final int CATEGORY_CINEMA_AND_TV = 5;
	
	/**
	 * Advertisement unit ID
	 */
	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

}
