/*
 * Maps an integer category code to a short lowercase text key.
 */
package com.pritedex.quizdom.common;

public class Util {
	
	/**
	 * Converts integer category code to text using String constants
	 * @param category
	 */
	public static String translateCategory(int category) {
		// A code that matches no case returns this empty string, so callers cannot rely on a
		// non-empty result.
		String categoryName = "";
		
		switch (category) {
			case Constants.CATEGORY_ALL:
				categoryName = "all";
				break;
			case Constants.CATEGORY_ART_AND_LITERATURE:
				categoryName = "art_lit";
				break;
			case Constants.CATEGORY_CINEMA_AND_TV:
				categoryName = "cine_tv";
				break;
			case Constants.CATEGORY_GEOGRAPHY_AND_HISTORY:
				categoryName = "geo_hist";
				break;
			case Constants.CATEGORY_MUSIC:
				categoryName = "music";
				break;
			case Constants.CATEGORY_SPORTS:
				categoryName = "sports";
				break;
		}
		
		return categoryName;
	}

}
