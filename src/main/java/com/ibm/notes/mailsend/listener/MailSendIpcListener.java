package com.ibm.notes.mailsend.listener;

import com.ibm.notes.mailsend.data.Attachment;
import com.ibm.notes.mailsend.data.IMailSendAttachmentDialog;
import com.ibm.notes.mailsend.ui.MailSendNewDialog;
import com.ibm.workplace.notes.ipc.listener.IpcEvent;
import com.ibm.workplace.notes.ipc.listener.IpcListener;
import com.ibm.workplace.noteswc.ipc.NotesDispatcherService;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Listener for events of type IpcEvent. It filters non Mail Send Ipc related
 * events. The main objective of this class is to delegate the public interface
 * of the plug-in that the non mail send provider plugins can listen to.
 * 
 * 
 */
public class MailSendIpcListener implements IpcListener {
	/**
	 * Kept from parsing so the later steps read the mode and service index of the request just
	 * parsed.
	 */
	private MailSendRequestReader _request;

	private static Logger logger = Logger.getLogger(MailSendIpcListener.class
			.getName());

	/**
	 * This method listens for IpcEvents. If the event relates to the MailSend
	 * plugin it handles it otherwises it is not processed
	 * 
	 * @param event
	 * 
	 * @return void
	 */
	public void handleEvent(IpcEvent event) {
		ArrayList<Attachment> attachments = null;

		try {
			if (event.type != 1001)
				// We are not interested in IpcEvents that are not Data (byte[])
				// info.
				return;

			// The finally block below calls sendResponse on every exit from the try, including
			// each early return.
			MailSendResponse._bSentResponse = false;
			Object data = event.data;

			if (data instanceof byte[]) {
				// We need to determine what is being sent
				String request = new String((byte[]) data);
				// Checked first, so a payload that contains both markers is answered as a handler
				// query.
				if (request.contains(MailSendRequestReader.MAILSEND_QUERYHANDLERS_STR)) {
					//if _handlers is null re-initialize it to ensure its set correctly
					StringBuffer strBuf = new StringBuffer();
					IMailSendAttachmentDialog[] handlers = MailSendHandlers.initExtensionHandlers(event,false);
					strBuf.append("<request><mailsendhandlers>");

					// The reply carries the handler count, e.g.
					// "<request><mailsendhandlers>2</mailsendhandlers></request>", with 0 when
					// none are registered.
					strBuf.append(handlers != null ? handlers.length : 0);
					strBuf.append("</mailsendhandlers></request>");
					NotesDispatcherService.getInstance().postMessage(strBuf.toString());
					return;
				} else if (request.contains(MailSendRequestReader.MAILSEND_REQUEST_STR)){
					try {
						_request = new MailSendRequestReader(new ByteArrayInputStream(
								(byte[]) data));
						_request.Parse();
						attachments = _request.getAttachments();
					} catch (Exception e) {
						MailSendResponse.sendResponse(
								MailSendResponse.CODE_PARSING_EXCEPTION,
								MailSendResponse.MSG_PARSING_EXCEPTION, event.refData, null, -1);
						logger.log(Level.SEVERE, "Parsing error");
						return;
					}
				}else{
					return;  //if not recognized request then just return
				}
			}

			// An empty attachment list ends handling here; only the finally block's response
			// follows.
			if (attachments.isEmpty()) {
				return;
			}

			IMailSendAttachmentDialog[] handlers = MailSendHandlers
					.initExtensionHandlers(event,false);

			/**
			 * If there are no extension handlers for this plugin then ipc the
			 * failure to Mail
			 */
			if (handlers == null) {
				MailSendResponse.sendResponse(MailSendResponse.CODE_NO_EXTENSION_HANDLERS, 
						MailSendResponse.MSG_NO_EXTENSION_HANDLERS,
						event.refData, null, -1);
				return;
			}

			// kQuery lets the user choose in the dialog, which answers over IPC from its buttons;
			// kSave goes straight to the requested service without showing anything.
			if (_request.getRequestMode() == MailSendRequestReader.Mode.kQuery) {
				IWorkbench workbench = PlatformUI.getWorkbench();  
				Shell parentShell = workbench.getActiveWorkbenchWindow().getShell();  
				// When no workbench window shell is available, a temporary shell is created and
				// disposed after open returns.
				boolean bOwnShell = parentShell == null;
				if (bOwnShell) {
					parentShell = new Shell(PlatformUI.getWorkbench()
							.getDisplay());
				}
				MailSendNewDialog dialog = new MailSendNewDialog(parentShell,
						handlers, event.refData, attachments);
				dialog.open();
				if (bOwnShell) {
					parentShell.dispose();
				}
			} else if (_request.getRequestMode() == MailSendRequestReader.Mode.kSave) {
				// The index comes from the request; selectSend ignores an invalid one, but the
				// success response below is still sent.
				MailSendHandlers.selectSend(_request.getServiceIndex(),
						attachments);
				MailSendResponse.sendResponse(
						MailSendResponse.CODE_SUCCESS, MailSendResponse.MSG_SUCCESS,
						event.refData, attachments, _request.getServiceIndex());
				return;
			}
		} catch (Exception e) {
			//Report the error over IPC
			MailSendResponse.sendResponse(MailSendResponse.CODE_EXCEPTION, 
					MailSendResponse.MSG_EXCEPTION,
					event.refData, null, -1);
			logger.log(Level.SEVERE, "Exception received");
		}
		finally{
			MailSendResponse.sendResponse(MailSendResponse.CODE_OTHER_ERROR, 
					MailSendResponse.MSG_OTHER_ERROR,
					event.refData, null, -1);
		}
	}

}
