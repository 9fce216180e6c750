/*
 * Preference page for choosing between sending attachments normally and saving them through an
 * extension handler and sending links, for picking that handler, and for whether to prompt.
 * createContents builds the controls and fills them from the store, from the store defaults, or
 * from values captured by saveSettingsForReload, as PreferenceSettings selects. The fields
 * _bSaveSendNormal, _bSavePrompt and _selectedExtension carry the choices across a rebuild, and
 * the combo's selection listener is given this page. handleOK writes the choices back to the
 * preference store on both OK and Apply.
 */
package com.ibm.notes.mailsend.preference;

import com.ibm.notes.mailsend.data.Constants;
import com.ibm.notes.mailsend.data.IMailSendAttachmentDialog;
import com.ibm.notes.mailsend.data.Resources;
import com.ibm.notes.mailsend.listener.MailSendActivator;
import com.ibm.notes.mailsend.listener.MailSendHandlers;
import com.ibm.notes.mailsend.listener.MailSendOptionSelectionListner;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/*
 * MailAttachmentPreferences acts as the preference page for the Preference Settings. Inherits from
 * PreferencePage and creates the required components
 * 
 */
public class MailAttachmentPreferences extends PreferencePage implements IWorkbenchPreferencePage {
		
	/**
	 * kKeepCurrent rebuilds from the saved fields without reading the store; the other two values
	 * read either the stored or the default send and prompt options.
	 */
	enum PreferenceSettings {kLoadDefaults, kLoadFromPreferences, kKeepCurrent};
	private Combo _choices;
	/**
	 * Index into both the combo items and the handler list; 0 means the first handler.
	 */
	private int _selectedExtension = 0;
	private Composite _cPreferences;
	private Composite _parent;
	private Button[] _bOptionButton; 
	private Button _bPromptButton;
	
	// For reloading the dialog
	boolean _bSaveSendNormal;
	boolean _bSavePrompt;
	
	@Override
	public Control createContents(Composite parent) { 
		return createContents(parent, PreferenceSettings.kLoadFromPreferences); 
		
	}
	
	/**
	 * Must run while the buttons still exist and before reload, since kKeepCurrent reads only
	 * these fields.
	 */
	public void saveSettingsForReload(){
		_bSaveSendNormal = _bOptionButton[0].getSelection();
		_bSavePrompt = _bPromptButton.getSelection();
	}
	
	/**
	 * Rebuilds under the same parent, and _selectedExtension keeps whatever value it held, so the
	 * combo selection survives.
	 */
	public void reload(){
		createContents(_parent, PreferenceSettings.kKeepCurrent);
	}
	
	/**
	 * Each call creates a new composite under parent and replaces every control field, so
	 * references to controls from an earlier build no longer match the fields.
	 */
	public Control createContents(Composite parent, PreferenceSettings prefDefault) {
		
		_parent = parent;
		// Create the initial composite 
		_cPreferences = new Composite(_parent, SWT.NONE);
		GridLayout topLayout = new GridLayout(); 
		topLayout.marginHeight = 5; 
		topLayout.marginWidth = 5; 
		topLayout.numColumns = 1; 
		_cPreferences.setLayout(topLayout); 
		
		Label label = new Label(_cPreferences,SWT.NONE);
		label.setText(Resources.getString("str.pref.header.text"));
		
		Group groupSelection = new Group( _cPreferences, SWT.SHADOW_ETCHED_IN );
		groupSelection.setText( Resources.getString("str.pref.group.header.text"));
		GridLayout layout = new GridLayout(); 
		layout.marginHeight = 5; 
		layout.marginWidth = 5; 
		layout.numColumns = 1; 
		groupSelection.setLayout(layout); 
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL); 
		gridData.horizontalSpan = 1; 
		gridData.grabExcessHorizontalSpace = true; 
		groupSelection.setLayoutData(gridData);  
		
		_bOptionButton = new Button[2];
		_bOptionButton[0] = new Button(groupSelection, SWT.RADIO);
		_bOptionButton[0].setText(Resources.getString("str.pref.send.option.normal"));
		_bOptionButton[1] = new Button(groupSelection, SWT.RADIO);
		_bOptionButton[1].setText(Resources.getString("str.pref.send.option.links"));
		
		_bOptionButton[0].setLayoutData(new GridData());
		_bOptionButton[1].setLayoutData(new GridData());
		
		// For a store or default load, any value other than SAVE_AND_SEND_LINKS, compared ignoring
		// case, selects normal attachments.
		if(prefDefault!=PreferenceSettings.kKeepCurrent){
			String sendPreference;
			if(prefDefault == 			PreferenceSettings.kLoadDefaults)
				sendPreference = this.getDefaultSendPreference();
			else
				sendPreference = this.getSendPreference();
			if(sendPreference.equalsIgnoreCase(MailSendActivator.SAVE_AND_SEND_LINKS))
				_bSaveSendNormal = false;
			else
				_bSaveSendNormal = true;
		}

		// Only one radio is set here; the two share groupSelection, so they act as one choice.
		if(_bSaveSendNormal)
			_bOptionButton[0].setSelection(true);
		else
			_bOptionButton[1].setSelection(true);
			
		Label choicelabel = new Label(groupSelection, SWT.NONE);
		choicelabel.setText(Resources.getString("str.dialog.save.in"));
		GridData gridDataLabel = new GridData(GridData.FILL_HORIZONTAL);
		gridDataLabel.horizontalAlignment = GridData.BEGINNING;
		choicelabel.setLayoutData(gridDataLabel);
		
		_choices = new Combo(groupSelection, SWT.BORDER | SWT.READ_ONLY);
		_choices.setData(Constants.COMBO_TYPE, Constants.ATTACHMENT_PREF_COMBO);
		GridData choicesData = new GridData( GridData.FILL_BOTH );
		_choices.setLayoutData(choicesData);
		
		// Each handler's display name is added as an item and also used as a data key mapping to
		// the handler, so two handlers with the same name leave only the later one under that key.
		IMailSendAttachmentDialog[] extensionHandlers = MailSendHandlers.initExtensionHandlers(null, true );
		if( null != extensionHandlers ){
			for( int i=0; i < extensionHandlers.length; ++i ){						
				IMailSendAttachmentDialog currentHandler = extensionHandlers[i];				
				_choices.add(currentHandler.getDisplayName());
				_choices.setData(currentHandler.getDisplayName(), currentHandler);
			}
		}
		
		// A stored identifier that no handler matches gives a negative index, which is reset to 0,
		// so a missing plugin shows the first handler; kKeepCurrent keeps the previous index.
		if(prefDefault == PreferenceSettings.kLoadFromPreferences){
			// Get the plugin handler if links is set.
			_selectedExtension = MailSendHandlers.getHandlerFromIdentifier(getPluginPreference());
			if(_selectedExtension < 0)
				_selectedExtension = 0;
		}else if (prefDefault == PreferenceSettings.kLoadDefaults){
			// Default is 0 when load defaults
			_selectedExtension = 0;
			
		}
		// Use _selected extension
		_choices.select(_selectedExtension);
		
		_choices.addSelectionListener(new MailSendOptionSelectionListner(true, null, this));
		
		_bPromptButton = new Button(groupSelection, SWT.CHECK);
		_bPromptButton.setText(Resources.getString("str.pref.prompt"));
		_bPromptButton.setLayoutData(new GridData());

		if(prefDefault != PreferenceSettings.kKeepCurrent){
			String promptPreference;
			if(prefDefault == 			PreferenceSettings.kLoadDefaults)
				promptPreference = this.getDefaultPromptPreference();
			else
				promptPreference = this.getPromptPreference();
			// Prompting is on only when the value equals PROMPT_ME ignoring case; an empty stored
			// value turns it off.
			if(promptPreference.equalsIgnoreCase(MailSendActivator.PROMPT_ME))
				_bSavePrompt = true;
			else
				_bSavePrompt = false;
		}
		
		_bPromptButton.setSelection(_bSavePrompt);
		
		// Packing the group first sizes the radios, combo and checkbox before the outer composite
		// measures it.
		groupSelection.pack();
		_cPreferences.pack();

		return _cPreferences;
	}
	
	@Override
	public boolean okToLeave() {
		return super.okToLeave();
	}

	@Override
	public boolean performOk() {		
		handleOK();
		return super.performOk();
	}
	
	@Override
	public void performApply() {
		handleOK();
		super.performApply();
	}
		
	/**
	 * Handle the saving of the preferences (Apply and OK buttons)
	 */
	private void handleOK(){
		
		// Place into preferences
		if(_bOptionButton[0].getSelection()){
			// Normal sending stores an empty plugin identifier, so any earlier handler choice is
			// cleared.
			setSendPreference(MailSendActivator.SEND_AS_NORMAL_ATTACHMENTS);
			// Nothing to save for the plugin
			setPluginPreference("");
		} else {
			// Links mode stores the identifier of the handler at _selectedExtension, which comes
			// from the stored preference or from later calls to setSelectedExtension.
			setSendPreference(MailSendActivator.SAVE_AND_SEND_LINKS);

			String pluginIdentifier = MailSendHandlers.getHandlerIdentifier(_selectedExtension);
			setPluginPreference(pluginIdentifier);			
		}	
		
		// The prompt choice is saved whichever send option is chosen.
		if(_bPromptButton.getSelection())
			setPromptPreference(MailSendActivator.PROMPT_ME);
		else
			setPromptPreference(MailSendActivator.DO_NOT_PROMPT_ME);
	}
	
	@Override
	public boolean performCancel() {
		return super.performCancel();
	}
	
	@Override
	public void performDefaults() {
		// The current composite is disposed before the rebuild so the default controls replace it;
		// the rebuild sets _selectedExtension to 0 and reads the default send and prompt strings.
		_cPreferences.dispose();		
		createContents(_parent, PreferenceSettings.kLoadDefaults);
		super.performDefaults();
	}
	
	@Override
	public void init(IWorkbench workbench) {
		// Every getter and setter below goes through this store, so they need init to have run
		// first.
		setPreferenceStore( MailSendActivator.getDefault().getPreferenceStore() );
	}

	public Combo getChoices(){
		return _choices;
	}

	public void setSelectedExtension(int selection){
		_selectedExtension = selection;
	}
	
	public Composite getCPreferences(){
		return _cPreferences;
	}
	
/***************************************************************************************************************/	
	//Getters/setters
	public Composite getParent(){
		return _parent;
	}

	// Getter for the default preference
	public String getDefaultSendPreference() {
		// The default getters read the store's default values, not the current ones, and feed the
		// kLoadDefaults branch of createContents.
		return getPreferenceStore().getDefaultString(MailSendActivator._prefSendOption);
	}
	public String getDefaultSavePreference() {
		return getPreferenceStore().getDefaultString(MailSendActivator._prefSaveOption);
	}
	public String getDefaultPromptPreference() {
		return getPreferenceStore().getDefaultString(MailSendActivator._prefPromptOption);
	}
	public boolean getDefaultExpandPreference() {
		// Boolean.parseBoolean yields false for any string other than "true" ignoring case,
		// including an empty default.
		return Boolean.parseBoolean(getPreferenceStore().getDefaultString(MailSendActivator._prefExpandOption));
	}
	
	public String getSendPreference() {
		return getPreferenceStore().getString(MailSendActivator._prefSendOption);
	}
	public String getSavePreference() {
		return getPreferenceStore().getString(MailSendActivator._prefSaveOption);
	}
	public String getPromptPreference() {
		return getPreferenceStore().getString(MailSendActivator._prefPromptOption);
	}
	public boolean getExpandPreference() {
		return Boolean.parseBoolean(getPreferenceStore().getString(MailSendActivator._prefExpandOption));
	}
	public String getPluginPreference() {
		// The identifier read here is what createContents turns into a combo index through
		// MailSendHandlers.getHandlerFromIdentifier.
		return getPreferenceStore().getString(MailSendActivator._prefSelectedPlugin);
	}
	
	// Save preferences
	public void setSendPreference(String value) {
		getPreferenceStore().setValue(MailSendActivator._prefSendOption, value);
	}
	public void setSavePreference(String value) {
		getPreferenceStore().setValue(MailSendActivator._prefSaveOption, value);
	}
	public void setPromptPreference(String value) {
		getPreferenceStore().setValue(MailSendActivator._prefPromptOption, value);
	}
	public void setExpandPreference(boolean value) {
		getPreferenceStore().setValue(MailSendActivator._prefExpandOption, value);
	}
	public void setPluginPreference(String value) {
		getPreferenceStore().setValue(MailSendActivator._prefSelectedPlugin, value);
	}
	
	
}
