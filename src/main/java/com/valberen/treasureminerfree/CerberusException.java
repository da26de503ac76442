/*
 * Defines an unchecked exception whose only constructor always sets one fixed message.
 */
package com.valberen.treasureminerfree;

class CerberusException extends RuntimeException {

	// constructor
	CerberusException () {
		super("Uncaught Cerberus Exception");
	}
}
