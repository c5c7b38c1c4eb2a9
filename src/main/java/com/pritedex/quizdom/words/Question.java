package com.pritedex.quizdom.words;

/**
 * Holds one question and its answer, as split from a "question#answer" line.
 */
public class Question {
	
	/** La pregunta. */
	private String question;
	
	/** La respuesta a esta pregunta. */
	private String answer;

	/**
	 * Gets the question.
	 *
	 * @return the question
	 */
	public String getQuestion() {
		return question;
	}

	/**
	 * Sets the question.
	 *
	 * @param question
	 *            the new question
	 */
	public void setQuestion(String question) {
		this.question = question;
	}

	/**
	 * Gets the answer.
	 *
	 * @return the answer
	 */
	public String getAnswer() {
		return answer;
	}

	/**
	 * Sets the answer.
	 *
	 * @param answer
	 *            the new answer
	 */
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	/**
	 * Gets the game answer: the answer in upper case with accented vowels
	 * replaced by their plain forms.
	 *
	 * @return the game answer
	 */
	public String getGameAnswer(){
		// A null answer throws here; upper-casing first means lower-case accents are folded too,
		// e.g. "Canción" becomes "CANCIÓN" and then "CANCION".
		String temp = this.answer.toUpperCase();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < temp.length(); i++) {
			if(temp.charAt(i)== 'Á'){
				buffer.append('A');
				continue;
			}else if(temp.charAt(i)== 'É'){
				buffer.append('E');
				continue;
			}else if(temp.charAt(i)== 'É'){
				buffer.append('E');
				continue;
			}else if(temp.charAt(i)== 'Í'){
				buffer.append('I');
				continue;
			}else if(temp.charAt(i)== 'Ó'){
				buffer.append('O');
				continue;
			}else if(temp.charAt(i)== 'Ú'){
				buffer.append('U');
				continue;
			}
			buffer.append(temp.charAt(i));
		}
		return buffer.toString();
	}
}
