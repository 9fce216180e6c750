/*
 * Builds the XML reply to a mail send request and posts it once through the Notes dispatcher.
 * createMailSendResponse turns a result code, message, optional service index and attachment list
 * into a "response" element. sendResponse builds that text and posts it synchronously to the
 * caller's handle. The static _bSentResponse flag is shared by every caller and blocks any later
 * send once a post returns 0; nothing in this class clears it.
 */
package com.ibm.notes.mailsend.listener;

import com.ibm.notes.mailsend.data.Attachment;
import com.ibm.workplace.notes.ipc.xml.util.XMLElement;
import com.ibm.workplace.notes.ipc.xml.util.XMLText;
import com.ibm.workplace.noteswc.ipc.NotesDispatcherService;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * MailSendResponse for creating the response to a mailsend Request
 */
public class MailSendResponse {
	
	// Response constants
	
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_CANCEL = 1;
	public static final int CODE_MAIL_SEND_REQUEST_ERROR = 2;
	public static final int CODE_PARSING_EXCEPTION = 3;
	public static final int CODE_SEND_AS_ATTACHMENTS = 4;
	public static final int CODE_NO_LINKS_RECEIVED = 5;
	public static final int CODE_NO_EXTENSION_HANDLERS = 6;
	public static final int CODE_EXCEPTION = 7;
	public static final int CODE_OTHER_ERROR = 8;
	
	public static final String MSG_SUCCESS  = "Success" ;
	public static final String MSG_CANCEL  = "Canceled" ;
	public static final String MSG_MAIL_SEND_REQUEST_ERROR  = "Request not well formed" ;
	public static final String MSG_PARSING_EXCEPTION  = "Parsing error" ;
	public static final String MSG_SEND_AS_ATTACHMENTS  = "Send Attachments as normal" ;
	public static final String MSG_NO_LINKS_RECEIVED  = "No links received from handler" ;
	public static final String MSG_NO_EXTENSION_HANDLERS  = "No Extension Handlers" ;
	public static final String MSG_EXCEPTION  = "Exception received" ;
	public static final String MSG_OTHER_ERROR  = "Mail Send Error" ;
	
	// Flag member variable to track if a response has yet been 
    // sent for the current mail send request.
    public static boolean _bSentResponse = false;

	public static String createMailSendResponse(int code, String msg, ArrayList<Attachment> attachmentList, int selectedServiceIndex){
		
			XMLText xml = new XMLText("response");
		    xml.addAttr("request", MailSendRequestReader.MAILSEND_REQUEST_STR);
		    xml.addAttr("code", Integer.toString(code));
		    xml.addAttr("message", msg);
	        // The service attribute is written only for a non-negative index, so the -1 default
	        // kept by MailSendRequestReader leaves it out of the reply.
	        if(selectedServiceIndex >= 0) {
	        xml.addAttr("service", Integer.toString(selectedServiceIndex)); 
	        }
			// Attachment children appear only on success with a non-null list; each carries its id
			// and, when a link is set, a url, so attachment 3 with no link yields just id="3".
			if( (code == CODE_SUCCESS) && ( attachmentList != null) ){
				for(Iterator<Attachment> iter = attachmentList.iterator(); iter.hasNext(); ){
					Attachment attach = iter.next();
					XMLElement attachElement = xml.addChild("attachment");
					attachElement.addAttr("id", Integer.toString(attach.getID()));
					if(attach.getLink() != null){
						attachElement.addAttr("url", attach.getLink());
					}
				}
			}
			return xml.toString();
	}
	
	public static int sendResponse(int code, String msg, Object handle, ArrayList<Attachment> attachmentList, int selectedServiceIndex ){
		
		int nRC = 0; 
		
		// Once a post has succeeded, later calls skip sending and return 0, so a second response
		// is dropped without any error code.
		if( !_bSentResponse ) {
			String strResponse = createMailSendResponse(code, msg, attachmentList, selectedServiceIndex); 
			// The handle must be a byte array, and the reply goes out as the platform-default
			// encoding of the XML text; a non-zero return leaves the flag clear so a later call
			// can post again.
			nRC = NotesDispatcherService.getInstance().postSynchMessage((byte[])handle, strResponse.getBytes()); 
			if( nRC == 0 ) _bSentResponse = true; 
		} 
		
		return nRC; 
	}
}
