package com.pritedex.quizdom.words;

import android.content.Context;

import com.pritedex.quizdom.QuizdomeApplication;
import com.pritedex.quizdom.R;
import com.pritedex.quizdom.common.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Reads question lines from raw resources by language and category, and hands out only questions
 * not yet in the application's used list.
 */
public class WordManager {
	
	/** El separador de preguntas. */
	private static final String QUESTION_SEPARATOR = "#";
	
	/** El separador de líneas. */
	private static final String LINE_SEPARATOR = "\\n";
	
	/** El generador de random. */
	private Random random;
	
	/** La referencia al contexto. */
	Context mContext;
	
	/** La instancia global de Quizdom. */
	QuizdomeApplication quizdomeApplication;
	
	/** La categoría de cultura. */
	public static final int CATEGORY_CULTURE = 0;
	
	/** La categoría de geografía. */
	public static final int CATEGORY_GEOGRAPHY = 1;
	
		

	/**
	 * Instantiates a new 'Manager' de palabras.
	 *
	 * @param mContext
	 *            the context
	 */
	public WordManager(Context mContext) {
		super();
		this.mContext = mContext;
		this.quizdomeApplication = (QuizdomeApplication) mContext
				.getApplicationContext();
	}

	/**
	 * Gets the question from category.
	 *
	 * @param category
	 *            the category
	 * @return the question from category
	 */
	public Question getQuestionFromCategory(int category) {
		try {
			String wordsString;
			// Only an exact "es" value selects the Spanish files; any other value gets English.
			if ("es".equals(mContext.getResources().getString(R.string.lang))) {
				wordsString = getCategoryWordsSpanish(category);
			} else {
				wordsString = getCategoryWordsEnglish(category);
			}
			// load questions
			String[] tempQuestions = wordsString.split(LINE_SEPARATOR);
			Question question = new Question();
			// get an unused question
			boolean found = false;
			// Keeps drawing random lines until a line with an unlisted question is drawn, or until
			// every line has been drawn, when all of them were used and null is returned.
			Set<Integer> drawn = new HashSet<Integer>();
			while (!found && drawn.size() < tempQuestions.length) {
				// random question
				random = new Random();
				int i = random.nextInt(tempQuestions.length);
				drawn.add(i);
				// split the line into question and answer
				String[] temp = tempQuestions[i].split(QUESTION_SEPARATOR);
				// check if the question was used before
				if (!quizdomeApplication.getQuestions().contains(temp[0])) {
					question.setQuestion(temp[0]);
					question.setAnswer(temp[1]);
					// Recording the question here keeps later calls from returning it again.
					quizdomeApplication.getQuestions().add(temp[0]);
					found = true;
				}
			}
			return found ? question : null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only when reading the resource throws IOException.
		return null;
	}

	/**
	 * Gets the category words spanish.
	 *
	 * @param category
	 *            the category
	 * @return the category words spanish
	 */
	private String getCategoryWordsSpanish(int category) throws IOException {
		int file = 0;
		// Categories 1 to 5 pick a file; any other value, including 0, picks one of them at
		// random.
		switch (category) {
		case Constants.CATEGORY_ART_AND_LITERATURE:
			file = R.raw.art_lit_es;
			break;
		case Constants.CATEGORY_GEOGRAPHY_AND_HISTORY:
			file = R.raw.geo_hist_es;
			break;
		case Constants.CATEGORY_SPORTS:
			file = R.raw.sports_es;
			break;
		case Constants.CATEGORY_MUSIC:
			file = R.raw.music_es;
			break;
		case Constants.CATEGORY_CINEMA_AND_TV:
			file = R.raw.cine_tv_es;
			break;
		default:
			Random r = new Random();
			// nextInt(5) yields 0 to 4, so adding 1 gives 1 to 5 and the recursive call always
			// hits a case.
			category = r.nextInt(5) + 1;
			return getCategoryWordsSpanish(category);
		}
		InputStream wordStream = mContext.getResources().openRawResource(file);
		byte[] b = new byte[wordStream.available()];
		while (wordStream.read(b) != -1)
			;
		wordStream.close();
		// Decodes the bytes with the platform default charset.
		return new String(b);
	}

	/**
	 * Gets the category words english.
	 *
	 * @param category
	 *            the category
	 * @return the category words english
	 */
	private String getCategoryWordsEnglish(int category) throws IOException {
		int file = 0;
		// Same category numbering as the Spanish files.
		switch (category) {
		case Constants.CATEGORY_ART_AND_LITERATURE:
			file = R.raw.art_lit_en;
			break;
		case Constants.CATEGORY_GEOGRAPHY_AND_HISTORY:
			file = R.raw.geo_hist_en;
			break;
		case Constants.CATEGORY_SPORTS:
			file = R.raw.sports_en;
			break;
		case Constants.CATEGORY_MUSIC:
			file = R.raw.music_en;
			break;
		case Constants.CATEGORY_CINEMA_AND_TV:
			file = R.raw.cine_tv_en;
			break;
		default:
			Random r = new Random();
			category = r.nextInt(5) + 1;
			return getCategoryWordsEnglish(category);
		}
		InputStream wordStream = mContext.getResources().openRawResource(file);
		byte[] b = new byte[wordStream.available()];
		while (wordStream.read(b) != -1)
			;
		wordStream.close();
		return new String(b);
	}

}
