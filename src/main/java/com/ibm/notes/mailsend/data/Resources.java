package com.ibm.notes.mailsend.data;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;

/**
 * Access to resource bundle for MailSend Messages 
 * 
 * 
 */
public class Resources {
	/**
	 * Log handler object
	 */
	private static Logger s_log = Logger.getLogger(Resources.class.getName());

	private static final String BUNDLE_NAME = "com.ibm.notes.mailsend.data.messages";//$NON-NLS-1$ 
	private static Locale locale;
	/**
	 * Loaded on first lookup by getBundle and never reloaded, so the locale chosen at that point
	 * stays in effect.
	 */
	private static ResourceBundle resourceBundle = null;

	private Resources() {
	}

	/**
	 * Never throws: a missing key, a missing bundle or any other failure gives the key wrapped in
	 * '!', e.g. "!str.send!", so the gap shows in the UI.
	 */
	public static String getString(String key) {
		try {
			return getBundle().getString(key);
		} catch (java.util.MissingResourceException e) {
			return '!' + key + '!';
		} catch (Exception e) {
			return '!' + key + '!';
		}
	}

	
	/**
	 * Returns an formatted message for internationalization
	 * @param key	Resource String Key to be retrieved from resource bundle
	 * @param obj   String needing to be inserted.
	 * @return  A translated String having placeholders substituted appropriately
	 * 			and correct key string in case of missing localized resource
	 */
	public static String getFormattedMessage(String key, String obj) {
		String s = null;
		
		//Format the message
		try{
			s = getFormattedMessage(key, new Object[] { obj });
		}catch(Exception ue){
			ue.printStackTrace();
		}
		
		//Put the key string in case of missing resource
		if (s == null) {
			// The Object[] overload returns null on any failure; this turns that into the same
			// '!key!' marker as getString.
			s = '!' + key + '!';
		}
		
		return s;
	}
	
	/**
	 * Returns an formatted message for internationalization
	 * @param key	Resource String Key to be retrieved from resource bundle
	 * @param obj1  First String needing to be inserted.
	 * @param obj2  Second String needing to be inserted.
	 * @return  A translated String having placeholders substituted appropriately
	 * 			and correct key string in case of missing localized resource
	 */
	public static String getFormattedMessage(String key, String obj1, String obj2) {
		String s = null;
		
		//Format the message
		try{
			s = getFormattedMessage(key, new Object[] { obj1, obj2 });
		}catch(Exception ue){
			ue.printStackTrace();
		}
		
		//Put the key string in case of missing resource
		if (s == null) {
			s = '!' + key + '!';
		}
		
		return s;
	}
	
	/**
	 * Returns null, not a marker, when the key or bundle is missing. Placeholders follow
	 * MessageFormat, e.g. pattern "Sent {0}" with {"a.txt"} gives "Sent a.txt".
	 */
	public static String getFormattedMessage(String key, Object[] objs) {
		String s = null;
		
		try {
			s = getBundle().getString(key);
			MessageFormat form = new MessageFormat(s); 
			s = form.format(objs);
		} catch (MissingResourceException e) {
			
			s_log.log(Level.SEVERE, "error - setBundle", e);

		} catch (Exception e){
			
			s_log.log(Level.SEVERE, "error - setBundle", e);
		}
		
		return s;
	}
	
	
	

	
	
	private static void setBundle(String sBundle) throws Exception {
		try {
			// The framework's osgi.nl setting takes precedence over Platform.getNL().
			String nls = System.getProperty("osgi.nl");
			// fallback to the method getNL of the platform
			// if nls == null (system property missing in some conditions)
			if (nls == null)
				nls = Platform.getNL();
			if ((null != nls) && (nls.length() > 0)) {
				// Only these two values get a country part; any other value is passed whole to new
				// Locale as the language.
				if (0 == nls.compareToIgnoreCase("zh_TW")) {
					// Traditional Chinese for Taiwan
					locale = Locale.TRADITIONAL_CHINESE;
				} else if (0 == nls.compareToIgnoreCase("pt_BR")) {
					// Need to preserve capitalization of BR
					locale = new Locale("pt", "BR");
				} else {
					// Create locale from language only
					locale = new Locale(nls);
				}
			} else {
				// Use default value
				locale = Locale.getDefault();
			}

			resourceBundle = ResourceBundle.getBundle(sBundle, locale);

			if (s_log.isLoggable(Level.FINEST)) {
				s_log.finest("resource bundle is " + resourceBundle.getLocale().toString());
			}
		} catch (MissingResourceException e) {
			s_log.log(Level.SEVERE, "error - setBundle", e);
			// resourceBundle is still null when this is thrown, so the next lookup tries the load
			// again; callers turn the failure into a marker or null.
			throw e;
		} catch (Exception e) {
			s_log.log(Level.SEVERE, "error - setBundle", e);
			throw e;
		}
	}

	private static ResourceBundle getBundle() throws Exception {
		if (null == resourceBundle) {
			setBundle(BUNDLE_NAME);
		}
		return resourceBundle;
	}

	
}
