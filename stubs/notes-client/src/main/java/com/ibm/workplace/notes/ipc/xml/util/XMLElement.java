package com.ibm.workplace.notes.ipc.xml.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Notes client's XML element builder (the Notes client cannot be had here):
 * an element with attributes and child elements; toString() gives it as XML.
 */
public class XMLElement {
	private String name;
	private StringBuilder attributes = new StringBuilder();
	private List<XMLElement> children = new ArrayList<XMLElement>();

	public XMLElement(String name) {
		this.name = name;
	}

	public void addAttr(String attrName, String value) {
		attributes.append(' ').append(attrName).append("=\"");
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': attributes.append("&amp;"); break;
			case '<': attributes.append("&lt;"); break;
			case '>': attributes.append("&gt;"); break;
			case '"': attributes.append("&quot;"); break;
			default: attributes.append(c);
			}
		}
		attributes.append('"');
	}

	public XMLElement addChild(String childName) {
		XMLElement child = new XMLElement(childName);
		children.add(child);
		return child;
	}

	@Override
	public String toString() {
		StringBuilder xml = new StringBuilder("<").append(name).append(attributes);
		if (children.isEmpty())
			return xml.append("/>").toString();
		xml.append('>');
		for (XMLElement child : children)
			xml.append(child);
		return xml.append("</").append(name).append('>').toString();
	}
}
