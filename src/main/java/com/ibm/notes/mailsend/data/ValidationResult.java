package com.ibm.notes.mailsend.data;

/**
 * Constants for returning the attachment validation results
 * 
 * 
 */
public class ValidationResult {
	/**
	 * okSelected returns one of these; the dialog stays open only for ATTACHMENTS_TRYAGAIN.
	 */
	public static final int ATTACHMENTS_OK = 0; // Validation sucess
	public static final int ATTACHMENTS_CANCEL = 1; // Rejected
	public static final int ATTACHMENTS_TRYAGAIN = 2; // Same as Send
	public static final int ATTACHMENTS_SENDNORMAL = 3; // Send as normal
}
