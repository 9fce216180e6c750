package com.ibm.notes.mailsend.listener;

import com.ibm.notes.mailsend.data.Attachment;
import com.ibm.notes.mailsend.data.Constants;
import com.ibm.notes.mailsend.data.IMailSendAttachmentDialog;
import com.ibm.notes.mailsend.data.ValidationResult;
import com.ibm.workplace.notes.ipc.listener.IpcEvent;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * This class acts as the wrapper for all the Handlers. All the functionality is
 * similar to the way IPC events are delegated. When a new extension is added to
 * a project we do not have to tinker with the ones which have already been
 * added. This class also keeps in account that at any time there might be
 * multiple extensions available on the system which has be fetched as an Array.
 * 
 * 
 */
public class MailSendHandlers {
	/**
	 * Built once and then reused for every later call. A slot stays null when its extension has no
	 * dialoghandler element or the class could not be created.
	 */
	private static IMailSendAttachmentDialog[] _handlers = null;

	/**
	 * Returns null when no extension is registered, reporting CODE_NO_EXTENSION_HANDLERS unless
	 * suppressError is set or event is null. Nothing is cached then, so the next call reads the
	 * registry again.
	 */
	public static IMailSendAttachmentDialog[] initExtensionHandlers(
			IpcEvent event, boolean suppressError) {

		if (_handlers == null) {
			// Fetch the evtensions from the registry
			IExtensionRegistry extensionRegistry = Platform
					.getExtensionRegistry();
			IExtensionPoint extensionPoint = extensionRegistry
					.getExtensionPoint(Constants.EXTENSION_POINT_NAME);
			IExtension[] ext = extensionPoint.getExtensions();

			/**
			 * If there are no extension handlers for this plugin then ipc the
			 * failure to Mail
			 */
			if (ext == null || ext.length == 0) {
				if (!suppressError && event != null)
					MailSendResponse
							.sendResponse(
									MailSendResponse.CODE_NO_EXTENSION_HANDLERS,
									MailSendResponse.MSG_NO_EXTENSION_HANDLERS, event.refData,
									null, -1);
				return null;
			}

			// As soon as this method is called we would like to load all the
			// various Handler Objects advertised by the System.
			_handlers = new IMailSendAttachmentDialog[ext.length];
			// Array index equals extension index; this is the service index used by selectSend,
			// validateOK and getHandlerIdentifier. Several dialoghandler elements in one extension
			// leave the last created in the slot.
			for (int i = 0; i < ext.length; i++) {
				IConfigurationElement[] elements = ext[i]
						.getConfigurationElements();
				for (int j = 0; j < elements.length; j++) {
					// Case-insensitive, so "DialogHandler" also matches.
					if (elements[j].getName().toLowerCase()
							.equals("dialoghandler")) {
						Object handler = null;
						try {
							handler = elements[j]
									.createExecutableExtension("class");
						} catch (CoreException e1) {
							e1.printStackTrace();
						}
						// A failed creation leaves handler null, which fails this test and leaves
						// the slot null.
						if (handler instanceof IMailSendAttachmentDialog) {
							_handlers[i] = (IMailSendAttachmentDialog) handler;
							_handlers[i].init();
						}
					}
				}
			}
		}

		return _handlers;
	}

	/**
	 * If Handlers exist then pass teh control to the Handler identified by the
	 * index.
	 */
	public static void selectSend(int index,
			ArrayList<Attachment> attachments) {
		// Without handlers or with an out-of-range index this does nothing.
		if (_handlers != null && index >= 0 && index < _handlers.length) {
			_handlers[index].performSend(attachments);
		}
	}

	/**
	 * If handlers exist then validate the data we have with the attachments. If
	 * the handlers do not exist or the index is out of range we ask mail to
	 * proceed sending the attachments as is.
	 * 
	 * @param index
	 * @param attachments
	 * @param bShowNotifyDialog
	 *            Whether the user needs to be notified about success or not.
	 * @return
	 *  ATTACHMENTS_OK("0")		: 	Validation sucess
	 *	ATTACHMENTS_CANCEL("1") 			:	Rejected
	 *	ATTACHMENTS_TRYAGAIN("2")	:	Same as Send
	 *	ATTACHMENTS_SENDNORMAL("3")		:	Send as normal
	 */
	public static int validateOK(int index,
			ArrayList<Attachment> attachments, boolean bShowNotifyDialog) {
		if (_handlers != null && index >= 0 && index < _handlers.length) {
			return _handlers[index].okSelected(attachments, bShowNotifyDialog);
		}
		// Without handlers or with a bad index the caller is told to send as normal attachments.
		return ValidationResult.ATTACHMENTS_SENDNORMAL;
	}

	/**
	 * We need some maping which maps the CLASS NAME with the INDEX in the
	 * listening Extension Array. We use the UNIQUE Class name so that we do not
	 * run into conflicts.
	 */
	public static String getHandlerIdentifier(int index) {
		if (_handlers != null && index >= 0 && index < _handlers.length) {
			// This canonical class name is what gets saved as _prefSelectedPlugin, so renaming a
			// handler class drops a saved choice.
			return _handlers[index].getClass().getCanonicalName();
		}
		return null;
	}

	/**
	 * A reverse mapping of the "getHandlerIdentifier" fetch the position of the
	 * handler
	 * 
	 * @param pluginID
	 * @return Index of the plugin or -1 if not found.
	 */
	public static int getHandlerFromIdentifier(String pluginID) {
		if (_handlers != null && pluginID != null) {
			for (int i = 0; i < _handlers.length; i++) {
				// The first match wins if two extensions use the same class.
				if (pluginID.compareTo(_handlers[i].getClass()
						.getCanonicalName()) == 0) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Notifies the currently selected IMailSendAttachmentDialog of the sendSelection
	 * 
	 * @param index
	 * @param bIsSelected
	 *            true is passed if the corresponding extension for the Mail Send
	 *            Plug-in is being selected false is passed if the other Send
	 *            Option is being selected.
	 */
	public static void notifySendSelection(int index, boolean bIsSelected) {
		if (_handlers != null && index >= 0 && index < _handlers.length) {
			_handlers[index].notifySendSelection(bIsSelected);
		}
	}

	/**
	 * Reads the registry on every call and creates no handlers, unlike initExtensionHandlers.
	 */
	public static boolean haveMailSendExtensions() {
		// Fetch the evtensions from the registry
		IExtensionRegistry extensionRegistry = Platform
				.getExtensionRegistry();
		IExtensionPoint extensionPoint = extensionRegistry
				.getExtensionPoint(Constants.EXTENSION_POINT_NAME);
		IExtension[] ext = extensionPoint.getExtensions();

		// Report whether any extension handlers are registered
		if ((ext == null || ext.length == 0)) {
			return false;
		} else {
			return true;
		}
	}

}
