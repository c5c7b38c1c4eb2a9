/*
 * Checked exception that NetworkManager throws when a trophy request hits an I/O error.
 */
package com.pritedex.quizdom.network;

public class NetworkConnectionException extends Exception {

	private static final long serialVersionUID = 35476741357221643L;

}
