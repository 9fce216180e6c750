package com.ibm.workplace.notes.ipc.xml.parser;

/**
 * Stand-in for the Notes client's XML parser exception (the Notes client cannot be had here).
 */
public class ParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParserException(Throwable cause) {
		super(cause);
	}
}
