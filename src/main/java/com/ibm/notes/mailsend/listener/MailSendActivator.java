package com.ibm.notes.mailsend.listener;

import com.ibm.notes.mailsend.data.Constants;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 * 
 * 
 */
public class MailSendActivator extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.notes.mailsend"; //$NON-NLS-1$
	
	/**
	 * Keys in the plug-in preference store; the String and boolean constants below are the values
	 * stored under them.
	 */
	public final static String _prefSendOption = "sendOption";
	public final static String _prefSaveOption = "saveOption";
	public final static String _prefPromptOption = "dialogPrompt";
	public final static String _prefExpandOption = "expand";
	public final static String _prefSelectedPlugin = "plugin";
	public static final String SAVE_AND_SEND_LINKS = "LINKS";
	public static final String SAVE_ATTACHMENTS = "ATTACHMENTS";
	public static final String PROMPT_ME = "PROMPT";
	public static final boolean NOT_EXPANDED = false;
	public static final String SEND_AS_NORMAL_ATTACHMENTS = "NORMAL";	
	public static final String SAVE_ENTIRE_EMAIL = "MAIL";
	public static final String DO_NOT_PROMPT_ME = "NOPROMPT";
	public static final boolean EXPANDED = true;
	
	/** 
	 * Collection of Icons
	 */
	private static final String[] ICON_FILE_NAMES = {
		Constants.ICON_DIALOG
	};
	
	
	//The shared instance
	private static MailSendActivator plugin;
	
	
	/**
	 * The constructor
	 */
	public MailSendActivator() {
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after the superclass start completes and cleared before its stop, so getDefault
		// returns null outside that window.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static MailSendActivator getDefault() {
		return plugin;
	}
	
	
	@Override
	protected ImageRegistry createImageRegistry() {
		// Each icon is registered under its bare file name, e.g. "connectors_16.gif". A file not
		// found in the plug-in is skipped, and getImage then returns null for that key.
		ImageRegistry nReg = super.createImageRegistry();
		for(int i = 0; i < ICON_FILE_NAMES.length; i++){
			ImageDescriptor iDescriptor = imageDescriptorFromPlugin(PLUGIN_ID, Constants.ICONS_FOLDER_PATH + ICON_FILE_NAMES[i]);
			if (iDescriptor != null)
				nReg.put(ICON_FILE_NAMES[i], iDescriptor);
		}
		return nReg;
	}
	
	/**
	 * Retrieve the image from the registry
	 *
	 * @param imageID    Key in the Image Registry to retrieve the image
	 * @return the image associated with the key
	 */
	public Image getImage(String imageID) {
		return getImageRegistry().get(imageID);
	}
	
	
	/**
	 * Called when the preference store is first used; defaults apply only where no value is saved.
	 * _prefSelectedPlugin gets no default here.
	 */
	protected void initializeDefaultPreferences(IPreferenceStore store) {
		//by default prompt the user and send links
		store.setDefault(_prefPromptOption, PROMPT_ME);
		store.setDefault(_prefSendOption, SAVE_AND_SEND_LINKS);
		store.setDefault(_prefSaveOption, SAVE_ATTACHMENTS);
		store.setDefault(_prefExpandOption, NOT_EXPANDED);
	}
}
