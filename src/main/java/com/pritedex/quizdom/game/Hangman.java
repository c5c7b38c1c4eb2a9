/*
 * Runs one word-guessing game. The constructor counts the distinct letters to find, and each guess
 * records the letter and moves one of two counters. When every letter is found or MAX_ERRORS
 * misses are reached, guess reports WIN or LOST to the finish listener. Guessing a plain vowel
 * also reveals its diaeresis form, so both count as one letter. maskedWord builds the display from
 * the same used-guess list, and saveState and restoreState carry that list and the counters
 * through a Bundle.
 */
package com.pritedex.quizdom.game;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Hangman {

	private static final String TAG = Hangman.class.getName();

	private static final char MASKED_CHAR = '*';

	private String target;

	private int errors;

	/**
	 * Distinct letters not yet guessed; the game is won when this reaches 0.
	 */
	private int left;

	public final static int MAX_ERRORS = 6;

	private OnGameFinishListener listener;
	private OnCorrectLetterListener correctLetterListener;
	private OnWrongLetterListener wrongLetterListener;

	/**
	 * Every accepted guess, plus the diaeresis forms added by isCharInAnswer; maskedWord reveals
	 * exactly the letters listed here, compared case-sensitively.
	 */
	private ArrayList<String> usedChars;

	public Hangman(String target, OnGameFinishListener listener) {
		this.target = target;
		this.listener = listener;
		this.usedChars = new ArrayList<String>();
		// Example: target "AÄB" gives the set {A, B}, so left starts at 2.
		this.left = countLetters();
		this.errors = 0;
	}

	// Counts distinct letters, treating vowels with diaeresis as their plain vowel
	private int countLetters() {
		Set<String> set = new HashSet<String>();

		for (int i = 0; i < target.length(); i++) {
			if (Character.isLetter(target.charAt(i))) {
				switch (target.charAt(i)) {
				case 'Ä':
					set.add("A");
					break;
				case 'Ë':
					set.add("E");
					break;
				case 'Ï':
					set.add("I");
					break;
				case 'Ö':
					set.add("O");
					break;
				case 'Ü':
					set.add("U");
					break;
				default:
					set.add(String.valueOf(target.charAt(i)));
					break;
				}
			}
		}

		return set.size();
	}

	public int getErrors() {
		return errors;
	}

	/**
	 * Returns the live list, so changes made by the caller alter the game state.
	 */
	public ArrayList<String> getUsedChars() {
		return usedChars;
	}

	public void guess(String c) {
		// A repeated guess is ignored entirely: no listener call and no counter change.
		if (!this.usedChars.contains(c)) {
			this.usedChars.add(c);

			if (isCharInAnswer(c)) {
				if (this.correctLetterListener != null) {
					this.correctLetterListener.onCorrectLetter();
				}

				this.left--;
			} else {
				if (this.wrongLetterListener != null) {
					this.wrongLetterListener.onWrongLetter();
				}

				this.errors++;
			}

			// The finish listener is called without a null check, so it must be non-null whenever
			// a guess can end the game.
			if (this.left == 0) {
				// We win!
				Log.d(TAG, "You win!");
				this.listener.onGameFinish(STATUS.WIN);
			} else if (this.errors >= Hangman.MAX_ERRORS) {
				// We lost!
				Log.d(TAG, "You lost!");
				this.listener.onGameFinish(STATUS.LOST);
			}
		}
	}

	private boolean isCharInAnswer(String c) {
		boolean isCharInAnswer = false;

		// Example: with target "AÄ", guess "A" adds "Ä" to usedChars and returns true. left drops
		// only once, which matches countLetters, and maskedWord then shows both letters.
		if ("AEIOU".contains(c)) {
			if ("A".equals(c)) {
				if (target.contains("Ä")) {
					usedChars.add("Ä");
					isCharInAnswer = true;
				}
			} else if ("E".equals(c)) {
				if (target.contains("Ë")) {
					usedChars.add("Ë");
					isCharInAnswer = true;
				}
			} else if ("I".equals(c)) {
				if (target.contains("Ï")) {
					usedChars.add("Ï");
					isCharInAnswer = true;
				}
			} else if ("O".equals(c)) {
				if (target.contains("Ö")) {
					usedChars.add("Ö");
					isCharInAnswer = true;
				}
			} else if ("U".equals(c)) {
				if (target.contains("Ü")) {
					usedChars.add("Ü");
					isCharInAnswer = true;
				}
			}
		}

		// A guess other than the five plain vowels is matched only literally against the target.
		return isCharInAnswer || this.target.contains(c);
	}

	public String maskedWord() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < this.target.length(); i++) {
			// Non-letters are always shown; example: target "AB-C" after guessing "A" gives
			// "A*-*".
			String c = String.valueOf(this.target.charAt(i));
			if (this.usedChars.contains(c)
					|| !Character.isLetter(this.target.charAt(i))) {
				sb.append(c);
			} else {
				sb.append(Hangman.MASKED_CHAR);
			}
		}

		return sb.toString();
	}

	/**
	 * Keys must match those written by saveState. Listeners are not part of the saved state and
	 * keep their current values.
	 */
	public void restoreState(Bundle savedState) {
		// Keys are prefixed with the runtime class name, so they must be read by the same class
		// that wrote them.
		this.errors = savedState.getInt(this.getClass().getName() + ".errors");
		this.left = savedState.getInt(this.getClass().getName() + ".left");
		this.target = savedState
				.getString(this.getClass().getName() + ".target");
		this.usedChars = savedState.getStringArrayList(this.getClass().getName()
				+ ".usedChars");
	}

	/**
	 * Writes the live usedChars list alongside both counters and the target.
	 */
	public void saveState(Bundle outState) {
		outState.putInt(this.getClass().getName() + ".errors", this.errors);
		outState.putInt(this.getClass().getName() + ".left", this.left);
		outState.putString(this.getClass().getName() + ".target", this.target);
		outState.putStringArrayList(this.getClass().getName() + ".usedChars",
				this.usedChars);
	}

	public enum STATUS {
		WIN, LOST
	}

	public interface OnGameFinishListener {
		public void onGameFinish(STATUS status);
	}

	public interface OnCorrectLetterListener {
		public void onCorrectLetter();
	}

	public interface OnWrongLetterListener {
		public void onWrongLetter();
	}

	public void setOnCorrectLetterListener(
			OnCorrectLetterListener correctLetterListener) {
		this.correctLetterListener = correctLetterListener;
	}

	public void setOnWrongLetterListener(
			OnWrongLetterListener onWrongLetterListener) {
		this.wrongLetterListener = onWrongLetterListener;
	}
}
