package com.ibm.notes.mailsend.listener;

import com.ibm.notes.mailsend.data.Attachment;
import com.ibm.notes.mailsend.data.Constants;
import com.ibm.notes.mailsend.data.Resources;
import com.ibm.notes.mailsend.data.ValidationResult;
import com.ibm.notes.mailsend.preference.MailAttachmentPreferences;
import com.ibm.notes.mailsend.ui.MailSendNewDialog;

import java.util.ArrayList;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Link;

/**
 * Class that listens for the selection events
 * 
 * 
 */
public class MailSendOptionSelectionListner implements SelectionListener {

	private MailSendNewDialog _mailSendDialog;		//Main mail send dialog
	private boolean _preferences;									//Whether this listener is used for preferences dialog or "New Dialog"
	private MailAttachmentPreferences _attachmentPreferences;		//Preferences
	
	/**
	 * bPreferences picks the mode: true handles only the preferences combo through
	 * attachmentPreferences, false handles the dialog buttons and combo through mailSendDialog.
	 */
	public MailSendOptionSelectionListner(boolean bPreferences, MailSendNewDialog mailSendDialog,
			MailAttachmentPreferences attachmentPreferences) {
		_preferences = bPreferences;
		_mailSendDialog = mailSendDialog;
		_attachmentPreferences = attachmentPreferences;
	}
	

	public void widgetDefaultSelected(SelectionEvent event) {

	}

	public void widgetSelected(SelectionEvent event) {
		Object source = event.getSource();
		//If we are handling events for the preferences page
		if(_preferences){
			if(source instanceof Combo){
				Combo combo = (Combo)source;
				if(_attachmentPreferences.getChoices() != null){
					// Only the combo tagged ATTACHMENT_PREF_COMBO under COMBO_TYPE is acted on;
					// the index is read from getChoices, not from the event.
					if(((String)combo.getData(Constants.COMBO_TYPE)).equalsIgnoreCase(Constants.ATTACHMENT_PREF_COMBO)){
						_attachmentPreferences.setSelectedExtension(_attachmentPreferences.getChoices().getSelectionIndex());
						_attachmentPreferences.saveSettingsForReload();  //Saves settings so that they can be reloaded if the dialog is started again
					}
				}				
			}
		}
		//Else we are handling events for the attachments dialog
		else{
			if(source instanceof Button){
				//Catch events for send, cancel, save entire mail, save attachments, or do not prompt
				String tempText = ((Button)source).getText();
				if(Resources.getString("str.send").equalsIgnoreCase(tempText)){
					ArrayList<Attachment> attachments = null;
					// In send-as-normal mode no attachments are gathered; handleOK checks that
					// mode before it looks at the list.
					if (!_mailSendDialog.getIsSendAsNormal()){
						attachments = _mailSendDialog.getSelectedAttachmentsInDialog();
					}
					// The state of the do-not-prompt box is passed to the service as
					// bShowNotifyDialog.
					int result = handleOK(attachments, _mailSendDialog.getIsPromptChecked());
					// Only ATTACHMENTS_TRYAGAIN keeps the dialog open; ATTACHMENTS_CANCEL closes
					// it without saving preferences, and every other result saves and closes.
					switch (result) {
					case ValidationResult.ATTACHMENTS_OK:						
						saveDialogSettings();
						_mailSendDialog.getShell().dispose();
						break;
					case ValidationResult.ATTACHMENTS_CANCEL:
						_mailSendDialog.getShell().dispose();
						break;
					case ValidationResult.ATTACHMENTS_TRYAGAIN:
						break;
					case ValidationResult.ATTACHMENTS_SENDNORMAL:
						saveDialogSettings();
						_mailSendDialog.getShell().dispose();
						break;
					default:
						saveDialogSettings();
						_mailSendDialog.getShell().dispose();
						break;
					}					
				} else if(Resources.getString("str.cancel").equalsIgnoreCase(tempText)){
					// Cancel answers CODE_CANCEL itself and saves no preferences.
					_mailSendDialog.setSendOrCancel(true); 
					_mailSendDialog.getShell().dispose();
					MailSendResponse.sendResponse(MailSendResponse.CODE_CANCEL,
							MailSendResponse.MSG_CANCEL, _mailSendDialog.getRefData(), null, -1);
				} else if(Resources.getString("str.dialog.send.attaches.button.text").equalsIgnoreCase(tempText)){
					// The service is told only on an actual switch away from links, so repeated
					// clicks notify once.
					boolean bWasSendAsNormal = _mailSendDialog.getIsSendAsNormal();
					_mailSendDialog.setChoicesComboEnabled(false);
					_mailSendDialog.setAttachmentsTableEnabled(false);
					_mailSendDialog.setIsSendAsNormal(true);
					if(!bWasSendAsNormal){
						MailSendHandlers.notifySendSelection(_mailSendDialog.getSelectedExtension(), false);
					}				
				} else if(Resources.getString("str.dialog.send.links.button.text").equalsIgnoreCase(tempText)){
					boolean bWasSendAsNormal = _mailSendDialog.getIsSendAsNormal();
					_mailSendDialog.setChoicesComboEnabled(true);
					_mailSendDialog.setIsSendAsNormal(false);
					_mailSendDialog.setAttachmentsTableState();
					// Likewise the service is told it is selected only when coming back from
					// send-as-normal.
					if(bWasSendAsNormal){
						MailSendHandlers.notifySendSelection(_mailSendDialog.getSelectedExtension(), true);
					}				
				} else if(Resources.getString("str.dialog.save.options.email").equalsIgnoreCase(tempText)){
					// Saving the whole mail disables choosing single attachments.
					_mailSendDialog.setAttachmentsTableEnabled(false);
					_mailSendDialog.setIsSaveEntireMail(true);
				} else if(Resources.getString("str.dialog.save.options.attachments").equalsIgnoreCase(tempText)){
					_mailSendDialog.setAttachmentsTableEnabled(true);
					_mailSendDialog.setIsSaveEntireMail(false);
				} else if(Resources.getString("str.dialog.option.do.not.prompt").equalsIgnoreCase(tempText)){
					_mailSendDialog.toggleIsPromptChecked();
				}
				
			} else if(source instanceof Link){
				//No functionality, just need to make sure this is a link from service name widget
			} else if(source instanceof Combo){
				Combo combo = (Combo)source;
				if(_mailSendDialog.getChoices() != null){
					// Order matters: the old index is told false before the selection index is
					// replaced, and only then is the new one told true.
					if(((String)combo.getData(Constants.COMBO_TYPE)).equalsIgnoreCase(Constants.SEND_OPTIONS_COMBO)){	
						// Inform previous handler that his service is not selected any more
						MailSendHandlers.notifySendSelection(_mailSendDialog.getSelectedExtension(), false);

						// Inform the current handler that his service is selected
						_mailSendDialog.setSelectedExtension(_mailSendDialog.getChoices().getSelectionIndex());
						MailSendHandlers.notifySendSelection(_mailSendDialog.getSelectedExtension(), true);

						// Current options are kept before the panel is disposed and rebuilt for
						// the newly chosen service.
						_mailSendDialog.saveTemporarySelectedOptions();
						_mailSendDialog.getMainPanel().dispose();
						_mailSendDialog.createContents(true);
						_mailSendDialog.getChoices().setFocus();
						// Layout and resize follow the rebuild because the new service's composite
						// can differ in size.
						_mailSendDialog.getShell().layout();
						_mailSendDialog.resizeDialog();
					}
				}				
			}
		}		
	}

	/**
	 * Handles the OK button Selection on the dialog
	 * 
	 * @param attachments Arraylist of <Attachment> filled in by the service
	 * @param bShowNotifyDialog Passed on to the service's validation as the notification flag.
	 * @return a value from ValidationResult
	 */
	public int handleOK(ArrayList<Attachment> attachments, boolean bShowNotifyDialog) {
		boolean isSendAsNormal = _mailSendDialog.getIsSendAsNormal();
		// Set on every path, including ATTACHMENTS_TRYAGAIN.
		_mailSendDialog.setSendOrCancel(true); 
		if (isSendAsNormal){
			//If "send as normal" is selected send the attachments normally without encoding them with the links of the service
			MailSendResponse.sendResponse(MailSendResponse.CODE_SEND_AS_ATTACHMENTS,
					MailSendResponse.MSG_SEND_AS_ATTACHMENTS, _mailSendDialog.getRefData(), null, -1);
			// Returns ATTACHMENTS_OK while the response sent is send-as-attachments, so the caller
			// saves settings and closes.
			return ValidationResult.ATTACHMENTS_OK;
		}else if(attachments != null){
			//otherwise we need to specify that the user wants us to encode the mail and wants it saved
			
			
			int ivs = MailSendHandlers.validateOK(_mailSendDialog.getSelectedExtension(), attachments, bShowNotifyDialog);
			// The service's result is returned unchanged so widgetSelected decides whether to
			// close; ATTACHMENTS_TRYAGAIN sends nothing so the user can retry.
			switch(ivs){
			case ValidationResult.ATTACHMENTS_OK:
				MailSendResponse.sendResponse(MailSendResponse.CODE_SUCCESS, 
						MailSendResponse.MSG_SUCCESS, _mailSendDialog.getRefData(),
						attachments, _mailSendDialog.getSelectedExtension());
				break;
			case ValidationResult.ATTACHMENTS_CANCEL:
				MailSendResponse.sendResponse(MailSendResponse.CODE_CANCEL, 
						MailSendResponse.MSG_CANCEL, _mailSendDialog.getRefData(), null, -1);					
				break;
			case ValidationResult.ATTACHMENTS_SENDNORMAL:
				//Notify the C side that we need to send them as normal attachments
				MailSendResponse.sendResponse(MailSendResponse.CODE_SEND_AS_ATTACHMENTS, 
						MailSendResponse.MSG_SEND_AS_ATTACHMENTS, _mailSendDialog.getRefData(), null, -1);
				break;
			case ValidationResult.ATTACHMENTS_TRYAGAIN:
				break;
			default:
					// Any unknown result falls back to sending normal attachments.
					MailSendResponse.sendResponse(MailSendResponse.CODE_SEND_AS_ATTACHMENTS, 
							MailSendResponse.MSG_SEND_AS_ATTACHMENTS, _mailSendDialog.getRefData(), null, -1);
				break;
			}
			return ivs;
		}else{
			//attachments is null
			MailSendResponse.sendResponse(MailSendResponse.CODE_NO_LINKS_RECEIVED, 
					MailSendResponse.MSG_NO_LINKS_RECEIVED, _mailSendDialog.getRefData(), null, -1);
			// Links mode with no attachment list is answered CODE_NO_LINKS_RECEIVED, and the
			// dialog still saves and closes.
			return ValidationResult.ATTACHMENTS_OK;
		}
	}
	
	/**
	 * Saves the dialog settings in the Activator
	 */
	public void saveDialogSettings(){
		//save the currently selected options for the next startup of the dialog
		if(_mailSendDialog.getIsPromptChecked()){
			// getIsPromptChecked reflects the do-not-prompt box, so true stores DO_NOT_PROMPT_ME.
			MailSendActivator.getDefault().getPreferenceStore().setValue(MailSendActivator._prefPromptOption, MailSendActivator.DO_NOT_PROMPT_ME);		
		}else{
			MailSendActivator.getDefault().getPreferenceStore().setValue(MailSendActivator._prefPromptOption, MailSendActivator.PROMPT_ME);
		}
		
		if(_mailSendDialog.getIsSaveEntireEmail()){
			MailSendActivator.getDefault().getPreferenceStore().setValue(MailSendActivator._prefSaveOption, MailSendActivator.SAVE_ENTIRE_EMAIL);
		}else{
			MailSendActivator.getDefault().getPreferenceStore().setValue(MailSendActivator._prefSaveOption, MailSendActivator.SAVE_ATTACHMENTS);
		}
		
		if(_mailSendDialog.getIsExpanded()){
			MailSendActivator.getDefault().getPreferenceStore().setValue(MailSendActivator._prefExpandOption, MailSendActivator.EXPANDED);
		}else{
			MailSendActivator.getDefault().getPreferenceStore().setValue(MailSendActivator._prefExpandOption, MailSendActivator.NOT_EXPANDED);
		}
		
		// The send option and service are stored only when the do-not-prompt box is checked;
		// otherwise the earlier saved values stay.
		if(_mailSendDialog.getIsPromptChecked()){
			if(_mailSendDialog.getIsSendAsNormal()){
				MailSendActivator.getDefault().getPreferenceStore().setValue(MailSendActivator._prefSendOption, MailSendActivator.SEND_AS_NORMAL_ATTACHMENTS);
			}else{
				// Stored by class name rather than index so the choice survives extensions loading
				// in another order; getHandlerFromIdentifier maps it back.
				String pluginID = MailSendHandlers.getHandlerIdentifier(_mailSendDialog.getSelectedExtension());
				MailSendActivator.getDefault().getPreferenceStore().setValue(MailSendActivator._prefSendOption, MailSendActivator.SAVE_AND_SEND_LINKS);
				MailSendActivator.getDefault().getPreferenceStore().setValue(MailSendActivator._prefSelectedPlugin, pluginID);
			}
		}
	}

}
