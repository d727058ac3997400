/*
 * Declares a checked exception that adds nothing to Exception except its serial version ID.
 */
package com.fensavik.localloop.ui.record;

public class UnknownStreamException extends Exception {
	private static final long serialVersionUID = 6910304461954479568L;
	
}
