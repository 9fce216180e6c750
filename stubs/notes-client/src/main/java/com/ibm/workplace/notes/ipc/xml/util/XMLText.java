package com.ibm.workplace.notes.ipc.xml.util;

/**
 * Stand-in for the Notes client's XML document builder (the Notes client cannot be had here):
 * the root element of a message.
 */
public class XMLText extends XMLElement {
	public XMLText(String rootName) {
		super(rootName);
	}
}
