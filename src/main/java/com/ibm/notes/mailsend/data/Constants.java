package com.ibm.notes.mailsend.data;

/**
 * Class that represents all the Constants related to the Mail Send project
 * 
 * 
 */
public class Constants {
	
	//Folder and Files
	public static final String ICONS_FOLDER_PATH = "icons/";//$NON-NLS-1$
	/**
	 * The file name doubles as the image registry key, so getImage is called with this value.
	 */
	public static final String ICON_DIALOG = "connectors_16.gif";//$NON-NLS-1$
	
	//Extension points
	public static final String EXTENSION_POINT_NAME = "com.ibm.notes.mailsend.MailSendAttachmentsDialog";//$NON-NLS-1$
	
	//Combobox
	public static final String COMBO_TYPE = "ComboType";//$NON-NLS-1$
	/**
	 * Stored on a Combo under COMBO_TYPE so the selection listener can tell the preferences combo
	 * from the send-options combo.
	 */
	public static final String ATTACHMENT_PREF_COMBO = "ACombo";//$NON-NLS-1$
	public static final String SEND_OPTIONS_COMBO = "SCombo";//$NON-NLS-1$
	
}
