/*
 * Checked exception carrying nothing beyond what Exception itself provides.
 */
package com.fensavik.localloop.ui.record;

public class InvalidStreamException extends Exception{
	private static final long serialVersionUID = -7287854603988271545L;
}
