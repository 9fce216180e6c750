package com.ibm.workplace.notes.ipc.xml.parser;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for the Notes client's SAX reader (the Notes client cannot be had here):
 * a SAX handler over an XML document; Parse() runs the parse with the reader itself as handler.
 */
public abstract class SAXReader extends DefaultHandler {
	private InputStream document;

	public SAXReader(InputStream document) throws ParserException {
		this.document = document;
	}

	public void Parse() throws ParserException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(document, this);
		} catch (Exception e) {
			throw new ParserException(e);
		}
	}

	public abstract Object getResultObject();
}
