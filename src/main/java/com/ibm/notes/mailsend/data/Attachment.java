package com.ibm.notes.mailsend.data;

/**
 * Object that represents a mail attachment. Ideally this object is a 1:1 representation of what
 * has been delivered by the C side to the java side.
 * 
 * 
 */
public class Attachment {
	private int attachmentID;
	private String fileName;
	private String filePath;
	private int fileSize;
	private String link = null; //Valid after receiving link from the handler. Null otherwise.

	/**
	 * Everything except link is fixed at construction; only the link can change afterwards, once a
	 * service handler supplies it.
	 */
	public Attachment(int attachmentID, String fileName, String filePath, int fileSize) {
		this.attachmentID = attachmentID;
		this.fileName = fileName;
		this.filePath = filePath;
		this.fileSize = fileSize;
	}
	
	public void setLink(String link){
		this.link = link;
	}
	
	public String getLink(){
		return this.link;
	}
	
	public String getName(){
		return fileName;
	}
	
	/**
	 * Returns the path passed to the constructor, where the attachment was extracted to.
	 */
	public String getExtractedFilePath(){
		return filePath;
	}
	
	public int getSize(){
		return fileSize;
	}
	
	public int getID(){
		return attachmentID;
	}

}
