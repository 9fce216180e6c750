package com.ibm.notes.mailsend.listener;

import com.ibm.notes.mailsend.data.Attachment;
import com.ibm.workplace.notes.ipc.xml.parser.ParserException;
import com.ibm.workplace.notes.ipc.xml.parser.SAXReader;

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * XMLReader to parse the request document. Use to get all the information
 * required to start the Mail Send Listener
 */
public class MailSendRequestReader extends SAXReader {

	public static final String MAILSEND_QUERYHANDLERS_STR = "QueryServices"; 
    public static final String MAILSEND_QUERYREQUEST_STR = "QueryMailSend"; 

	enum Mode {kQuery, kSave}; 

	public static final String MAILSEND_REQUEST_STR = "MailSend";
	private static final String FILE_STR = "File";
	private static final String FILE_NAME_STR = "name";
	private static final String FILE_PATH_STR = "path";
	private static final String FILE_ITEM_ID = "itemid";
	private static final String FILE_SIZE = "size";
	
	private static final String SERVICE_STR = "service";
	private ArrayList<Attachment> _attachmentsList = new ArrayList<Attachment>();
	
	private Mode mode = Mode.kQuery;
	// -1 does not get passed back, in an error case.
	private int serviceIndex = -1;

	/**
	 * Initializes the MailSendRequestReader XML Reader
	 * @param requestDoc
	 * @throws ParserException
	 */
	public MailSendRequestReader (InputStream requestDoc) throws ParserException { 
		super(requestDoc); 
	} 

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.workplace.notes.ipc.xml.parser.SAXReader#getResultObject()
	 */
	@Override
	public Object getResultObject() {
		// No single result object is built; callers read mode, service index and attachments
		// through the getters.
		return null; 
	} 

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException { 
		String elementName; 

		// qName can be empty when the parser does not report qualified names, so the local name is
		// used instead.
		if(qName.length()>0) 
			elementName = qName; 
		else 
			elementName = localName; 

		// Element names match case-insensitively, so "mailsend" also switches the reader into save
		// mode.
		if(elementName.compareToIgnoreCase(MAILSEND_REQUEST_STR)==0){ 
			mode = Mode.kSave; 
			for(int i=0; i<attributes.getLength(); i++){ 
				String attrName = attributes.getQName(i); 
				if(attrName.equalsIgnoreCase(SERVICE_STR)){ 
					// A non-numeric value makes parseInt throw NumberFormatException. If the
					// attribute is absent, serviceIndex stays -1, and if it repeats, the last one
					// wins.
					serviceIndex = Integer.parseInt(attributes.getValue(i)); // Pick up the service
					continue; 
				} 
			} 
		} else  if(elementName.compareToIgnoreCase(MAILSEND_QUERYREQUEST_STR)==0) { 
				mode = Mode.kQuery; 
		} else  if(elementName.compareToIgnoreCase(FILE_STR)==0) { 
			// Loop through to pull out each attribute
			// Order of attributes should not be important
			String fileName = null;
			String filePath = null;
			// These defaults mark a missing attribute: itemID -1 and a null name stop the
			// attachment from being recorded, path may stay null, and size falls back to 0.
			int itemID = -1;
			int fileSize = 0;
			
			int i;
			for(i=0; i<attributes.getLength(); i++){ 
				String attrName = attributes.getQName(i);
				if(attrName.equalsIgnoreCase(FILE_NAME_STR)){
					fileName = attributes.getValue(i);
				}else if(attrName.equalsIgnoreCase(FILE_PATH_STR)) {
					filePath = attributes.getValue(i);
				}else if(attrName.equalsIgnoreCase(FILE_ITEM_ID)) {
					itemID = Integer.parseInt(attributes.getValue(i));
				}else if(attrName.equalsIgnoreCase(FILE_SIZE)) {
					fileSize = Integer.parseInt(attributes.getValue(i));
				} 
			}
			// Test if the filename and itemID are set (may not be set if error)
			if(!(fileName == null) && !(itemID < 0)){
				// Record the attachment
				Attachment att = new Attachment(itemID, fileName, filePath, fileSize);
				_attachmentsList.add(att);	
			}
		}
	}
	
	public Mode  getRequestMode(){
		return mode; 
	} 
	
	public int  getServiceIndex(){ 

		return serviceIndex; 
	}

	public ArrayList<Attachment> getAttachments() {
		// This is the reader's own list, so changes made by a caller show up here too.
		return this._attachmentsList;
	}	
}
