/*
 * Maps a win count to a trophy level by divisibility, testing 100, then 30, then 10.
 */
package com.pritedex.quizdom.game;

public class TrophiesManager {

	public static final int TROPHY_GOLD = 1;
	public static final int TROPHY_SILVER = 2;
	public static final int TROPHY_BRONZE = 3;

	private static final int GOLD = 100;
	private static final int SILVER = 30;
	private static final int BRONZE = 10;

	public static boolean hasTrophy(int wins) {
		return (wins % GOLD == 0 || wins % SILVER == 0 || wins % BRONZE == 0);
	}

	public static int getTrophy(int wins) {
		int trophy = 0;

		// Order matters: 300 is divisible by both 100 and 30 and yields gold; 60 gives silver, 20
		// bronze, and 25 gives 0.
		if (wins % GOLD == 0) {
			trophy = TROPHY_GOLD;
		} else if (wins % SILVER == 0) {
			trophy = TROPHY_SILVER;
		} else if (wins % BRONZE == 0) {
			trophy = TROPHY_BRONZE;
		}

		return trophy;
	}

}
