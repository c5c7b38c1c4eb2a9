/*
 * Stores the app's per-user settings and progress in one private SharedPreferences file: the sound
 * toggle, a saved version name, per-category scores and win counts, and a user id and name. Each
 * category method maps a Constants category code to its own key with a switch, so adding a
 * category means extending every switch. Each setter gets an editor and commits it before
 * returning. The increase methods read the current value through the matching getter, add to it
 * and write it back.
 */
package com.pritedex.quizdom.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class AppPreferences {
	private static final String PREFS_NAME = "QuizdomPrefs";
	private static final String PREF_FIRST_LOAD_FLAG = "P_FLAG_FIRST";
	private static final String PREF_SOUND = "P_SOUND";
	private static final String PREF_CINEMA_SCORE = "P_CINEMA_SCORE";
	private static final String PREF_ART_SCORE = "P_ART_SCORE";
	private static final String PREF_GEO_SCORE = "P_GEO_SCORE";
	private static final String PREF_MUSIC_SCORE = "P_MUSIC_SCORE";
	private static final String PREF_SPORTS_SCORE = "P_SPORTS_SCORE";
	/**
	 * Booleans are stored as the strings "Y" and "N" rather than with putBoolean, so writer and
	 * reader both compare against these constants.
	 */
	private static final String YES = "Y";
	private static final String NO = "N";
	private SharedPreferences preferences;
	private Context context;
	private static final String PREF_USER_ID = "P_USERID";
	private static final String PREF_USER_NAME = "P_USERNAME";
	
	// Number of wins per category
	private static final String PREF_ALL_WINS = "P_ALL_WINS";
	private static final String PREF_CINEMA_WINS = "P_CINEMA_WINS";
	private static final String PREF_GEO_WINS = "P_GEO_WINS";
	private static final String PREF_MUSIC_WINS = "P_MUSIC_WINS";
	private static final String PREF_SPORTS_WINS = "P_SPORTS_WINS";
	private static final String PREF_ART_WINS = "P_ART_WINS";
	
	public AppPreferences(Context context) {
		this.context = context;
		// The file is opened once here and reused by every method, and MODE_PRIVATE keeps it
		// readable only by this app.
		preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public void setSoundEnabled(boolean value)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PREF_SOUND, value ? YES : NO);
		editor.commit();
	}
	
	/**
	 * Checks whether the stored version flag matches the installed version name
	 * @throws PackageManager.NameNotFoundException
	 */
	public boolean isFirstLoad() throws PackageManager.NameNotFoundException {
		// If the package lookup fails, NameNotFoundException propagates to the caller.
		String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		String previousVersionName = preferences.getString(PREF_FIRST_LOAD_FLAG, "0");
		
		// Returns true only when the saved name equals the installed version name. With nothing
		// saved, the default "0" is compared, so a fresh install gives false, and setFirstLoad
		// must store the version to change the result.
		return versionName.equals(previousVersionName);
	}
	
	public void setFirstLoad(String version){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PREF_FIRST_LOAD_FLAG, version);
		editor.commit();
	}
	
	public boolean isSoundEnabled(){
		// Sound counts as enabled when nothing has been saved, because the fallback is YES.
		String value = preferences.getString(PREF_SOUND, YES);
		
		return YES.equals(value);
	}
	
	/**
	 * Get current user scores, per category
	 * @param category
	 */
	public int getScore(int category){
		int score = 0;
		switch (category) {
			case Constants.CATEGORY_ART_AND_LITERATURE:
				score = preferences.getInt(PREF_ART_SCORE, 0);
				break;
			case Constants.CATEGORY_CINEMA_AND_TV:
				score = preferences.getInt(PREF_CINEMA_SCORE, 0);
				break;
			case Constants.CATEGORY_GEOGRAPHY_AND_HISTORY:
				score = preferences.getInt(PREF_GEO_SCORE, 0);
				break;
			case Constants.CATEGORY_MUSIC:
				score = preferences.getInt(PREF_MUSIC_SCORE, 0);
				break;
			case Constants.CATEGORY_SPORTS:
				score = preferences.getInt(PREF_SPORTS_SCORE, 0);
				break;
			// CATEGORY_ALL and any other unmapped code land here and yield 0; getTotalScore gives
			// the sum instead.
			default:
				break;
		}
		
		return score;
	}
	
	/**
	 * Get number of wins per category
	 * @param category
	 */
	public int getWins(int category){
		int wins = 0;
		switch (category) {
			case Constants.CATEGORY_ART_AND_LITERATURE:
				wins = preferences.getInt(PREF_ART_WINS, 0);
				break;
			case Constants.CATEGORY_CINEMA_AND_TV:
				wins = preferences.getInt(PREF_CINEMA_WINS, 0);
				break;
			case Constants.CATEGORY_GEOGRAPHY_AND_HISTORY:
				wins = preferences.getInt(PREF_GEO_WINS, 0);
				break;
			case Constants.CATEGORY_MUSIC:
				wins = preferences.getInt(PREF_MUSIC_WINS, 0);
				break;
			case Constants.CATEGORY_SPORTS:
				wins = preferences.getInt(PREF_SPORTS_WINS, 0);
				break;
			// Unlike getScore, any code outside the five categories, including CATEGORY_ALL, reads
			// the overall win counter.
			default:
				wins = preferences.getInt(PREF_ALL_WINS, 0);
				break;
		}
		
		return wins;
	}
	
	/**
	 * Increase number of wins per category
	 * @param category
	 */
	public void increaseWins(int category){
		int wins = getWins(category);
		wins++;
		
		SharedPreferences.Editor editor = preferences.edit();
		
		// Only the one key picked below changes. A win in a specific category does not also raise
		// the overall counter, which grows only when a code outside the five categories is passed.
		switch (category) {
			case Constants.CATEGORY_ART_AND_LITERATURE:
				editor.putInt(PREF_ART_WINS, wins);
				break;
			case Constants.CATEGORY_CINEMA_AND_TV:
				editor.putInt(PREF_CINEMA_WINS, wins);
				break;
			case Constants.CATEGORY_GEOGRAPHY_AND_HISTORY:
				editor.putInt(PREF_GEO_WINS, wins);
				break;
			case Constants.CATEGORY_MUSIC:
				editor.putInt(PREF_MUSIC_WINS, wins);
				break;
			case Constants.CATEGORY_SPORTS:
				editor.putInt(PREF_SPORTS_WINS, wins);
				break;
			default:
				editor.putInt(PREF_ALL_WINS, wins);
				break;
		}
		
		editor.commit();
	}
	
	/**
	 * Get complete (all categories) user score
	 */
	public int getTotalScore(){
		// Sums the five stored category scores; for example art 3 and cinema 5 with the rest unset
		// gives 3 + 5 + 0 + 0 + 0 = 8.
		return getScore(Constants.CATEGORY_ART_AND_LITERATURE) +
				getScore(Constants.CATEGORY_CINEMA_AND_TV) +
				getScore(Constants.CATEGORY_GEOGRAPHY_AND_HISTORY) +
				getScore(Constants.CATEGORY_MUSIC) +
				getScore(Constants.CATEGORY_SPORTS);
	}
	
	
	/**
	 * Increase user score per category
	 * @param category
	 * @param value
	 */
	public void increaseScore(int category, int value)
	{
		int currentValue = getScore(category);
		// The delta is added to the stored total, so a stored 40 plus a value of 10 writes 50, and
		// a negative value lowers it.
		value += currentValue;
		SharedPreferences.Editor editor = preferences.edit();
		switch (category) {
			case Constants.CATEGORY_ART_AND_LITERATURE:
				editor.putInt(PREF_ART_SCORE, value);
				break;
			case Constants.CATEGORY_CINEMA_AND_TV:
				editor.putInt(PREF_CINEMA_SCORE, value);
				break;
			case Constants.CATEGORY_GEOGRAPHY_AND_HISTORY:
				editor.putInt(PREF_GEO_SCORE, value);
				break;
			case Constants.CATEGORY_MUSIC:
				editor.putInt(PREF_MUSIC_SCORE, value);
				break;
			case Constants.CATEGORY_SPORTS:
				editor.putInt(PREF_SPORTS_SCORE, value);
				break;
			// For an unmapped code nothing is put, so the commit below writes no change.
			default:
				break;
		}
		editor.commit();
	}
	
	/**
	 * Reset user total scores
	 */
	public void resetScore(){
		// Only the five score keys are zeroed; win counts, sound, version and user data are kept.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(PREF_ART_SCORE, 0);
		editor.putInt(PREF_GEO_SCORE, 0);
		editor.putInt(PREF_SPORTS_SCORE, 0);
		editor.putInt(PREF_MUSIC_SCORE, 0);
		editor.putInt(PREF_CINEMA_SCORE, 0);
		editor.commit();
	}
	
	/**
	 * Gets default user Id
	 */
	public String getUserId(){
		return preferences.getString(PREF_USER_ID, "");
	}
	
	/**
	 * Saves user id
	 * @param userId
	 */
	public void setUserId(String userId){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PREF_USER_ID, userId);
		editor.commit();
	}
	
	/**
	 * Gets default user name
	 */
	public String getUserName(){
		return preferences.getString(PREF_USER_NAME, "");
	}
	
	/**
	 * Saves user name
	 * @param userName
	 */
	public void setUserName(String userName){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(PREF_USER_NAME, userName);
		editor.commit();
	}
}
