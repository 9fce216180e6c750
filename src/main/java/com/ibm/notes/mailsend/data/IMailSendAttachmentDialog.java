package com.ibm.notes.mailsend.data;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

/**
 * This interface is to be implemented by various Connectors which wants to
 * advertise their functionality to the Users
 * 
 * 
 */
public interface IMailSendAttachmentDialog {

	/**
	 * Called by MailSendHandlers right after the handler is created from its extension, before any
	 * other method. okSelected returns a ValidationResult constant: ATTACHMENTS_TRYAGAIN keeps the
	 * dialog open and sends no response, and an unknown value is handled like
	 * ATTACHMENTS_SENDNORMAL.
	 */
	void init();

	/**
	 * Get the dialog which should be shown to the user.
	 * 
	 * @param parent
	 *            Composite to be used while creating the dialog.
	 * @return
	 * 		  Composite to be displayed alongwith the links.
	 */	
	Composite getDisplay(Composite parent);
	
	
	/**
	 * The method should return the name of the service to the Mail-Plugin.
	 * 
	 * @return
	 * 	Returns the string which represents the connector service name.
	 */	
	String getDisplayName();
	
	
	
	/**
     * The method should perform the validation and return to the Mail-Plugin.
     * 
     * @param attachments
     *            ArrayList of Attachment Objects
     * @param bShowNotifyDialog
     *            Whether notification is allowed or not.
     * @return
     *  ATTACHMENTS_OK("0")			: 	Validation sucess
     *	ATTACHMENTS_CANCEL("1") 	:	Rejected
     *	ATTACHMENTS_TRYAGAIN("2")	:	Same as Send
     *	ATTACHMENTS_SENDNORMAL("3")	:	Send as normal
	 */	
	int okSelected(ArrayList <Attachment> attachments, boolean bShowNotifyDialog);
	
	
	
	
	/**
	 *  Hands the given attachments to the handler so that it performs the send.
	 */			
	void performSend(ArrayList <Attachment> attachments);

	/**
	 * Whenever the selection of the Send Option Changes this method will be invoked
	 * true is passed if the corresponding extension for the Mail Send Plug-in
	 * is being selected
	 * false is passed if the other Send Option is being selected.
	 */	
	void notifySendSelection(boolean bIsSelected);
}
