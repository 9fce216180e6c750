package com.ibm.notes.mailsend.ui;

import com.ibm.notes.mailsend.data.Attachment;
import com.ibm.notes.mailsend.data.Constants;
import com.ibm.notes.mailsend.data.IMailSendAttachmentDialog;
import com.ibm.notes.mailsend.data.Resources;
import com.ibm.notes.mailsend.data.ValidationResult;
import com.ibm.notes.mailsend.listener.MailSendActivator;
import com.ibm.notes.mailsend.listener.MailSendHandlers;
import com.ibm.notes.mailsend.listener.MailSendOptionSelectionListner;
import com.ibm.notes.mailsend.listener.MailSendResponse;

import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Modal dialog for choosing how attachments are sent, either as normal attachments or through one
 * of the given handlers. Every control reports to one shared selection listener.
 */
public class MailSendNewDialog extends Dialog {

    /**
     * Minimum dialog width in pixels; narrower computed sizes are widened to this.
     */
    private int DIALOG_WIDTH = 320;

    private Shell _shell;

    private int _dialogYPos;

    private boolean _bOK;

    private IMailSendAttachmentDialog[] _handlers;

    private Composite _mainPanel;

    private Composite _pluginContributionsPanel;

    private Composite _finalPanel;

    private Combo _choices;

    private int _selectedExtension;

    private Button _optionButton[];

    private Table _tAttachmentsTable;

    private ExpandableComposite _moreOptions;

    private boolean _isSendAsNormal;

    private boolean _isSaveEntireMail;

    private boolean _isExpanded;

    private boolean _isPromptChecked;

    private boolean _tempIsSendAsNormal;

    private ArrayList<Attachment> _tempSelectedAttachments;

    private Object _refData;

    private ArrayList<Attachment> _attachments;

    /**
     * Checked by the dispose listener and by open so that exactly one response is sent.
     */
    private boolean _sendOrCancel; //If true-Button clicked, false - response for cancel has to be sent.

    private MailSendOptionSelectionListner _optionSelectionListner;

    public MailSendNewDialog(Shell parent, IMailSendAttachmentDialog[] handlers, Object refData,
            ArrayList<Attachment> attachments) {

        super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

        _handlers = handlers;
        // -1 marks the vertical position as not computed yet; resizeDialog sets it once.
        _dialogYPos = -1;
        _selectedExtension = 0;
        _refData = refData;
        _attachments = attachments;
        _sendOrCancel = false;

        _isSendAsNormal = true;
        // Listener shared by all the controls of the dialog.
        _optionSelectionListner = new MailSendOptionSelectionListner(false, this, null);

    }//cons

    public boolean open() {

        // Create the dialog shell to allow parenting of child shells and
        // resize events.
        _shell = new Shell(getParent(), getStyle());
        // Set a title on the created "child" shell
        _shell.setText(Resources.getString("str.dialog.title"));

        // Set the shell Image
        ImageDescriptor id = MailSendActivator.getDefault().getImageRegistry().getDescriptor(
                Constants.ICON_DIALOG);
        if (id != null) {
            Image image = id.createImage();
            _shell.setImage(image);

        }

        GridLayout layout = new GridLayout(1, false);
        _shell.setLayout(layout);

        GridData layoutData = new GridData(GridData.FILL_BOTH);
        _shell.setLayoutData(layoutData);

        //to handle if a user cancels read in dialog by clicking on cross
        _shell.addDisposeListener(new DisposeListener() {
            // Runs whenever the shell goes away, including the window close box and the dispose()
            // in the do-not-prompt path. It sends the cancel response only if nothing was sent
            // yet, and _sendOrCancel keeps it from being sent twice. The listener field is null
            // afterwards, so createContents must not run after disposal.
            public void widgetDisposed(DisposeEvent e) {
                //send a response for canceled only if necessary 
                if (!_sendOrCancel) {
                    MailSendResponse.sendResponse(MailSendResponse.CODE_CANCEL, MailSendResponse.MSG_CANCEL, _refData, null, -1);
                    _sendOrCancel = true;
                }

                // the response has been sent at this point, the listener is no longer needed
                _optionSelectionListner = null;

                // the shell image was created for this dialog alone
                if (_shell.getImage() != null) {
                    // Frees the image made by createImage above, which the shell does not dispose
                    // on its own.
                    _shell.getImage().dispose();
                }
            }
        });

        // read whether user had selected "do not prompt" option earlier in the dialog 
        // and got all the preferred settings from dialog from the preferences page  
        readPreferenceSettings();

        // check the prompt preference
        if (!_isPromptChecked || (!_isSendAsNormal && _selectedExtension < 0)) {
            // Initializing the dialog controls from the preferences
            createContents(false);

            // Layout the dialog controls accuratly
            _shell.pack();
            // pack() gives the natural size; resizeDialog then applies the minimum width and
            // centring.
            resizeDialog();

            // Open the dialog
            _shell.open();

            Display display = getParent().getDisplay();

            // Wait until the dialog is disposed of.
            while (!_shell.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }

            //Send response for canceled if not send yet

            if (!_sendOrCancel) {
                MailSendResponse.sendResponse(MailSendResponse.CODE_CANCEL, MailSendResponse.MSG_CANCEL, _refData, null, -1);
                _sendOrCancel = true;
            }
            //Set _bOK to true in OK
            _bOK = true;

        } else {
            // user has selected 'do not prompt' option

            // set _bOK true only if send passes without any errors
            int result = _optionSelectionListner.handleOK(_attachments, true);
            // the shell is not shown when the user is not prompted
            _shell.dispose();

            if (result == ValidationResult.ATTACHMENTS_CANCEL || result == ValidationResult.ATTACHMENTS_TRYAGAIN)
                _bOK = false;
            else
                _bOK = true;
        }

        // When the dialog was shown, this is true however it was closed; the outcome travels in
        // the response that was sent. Without the dialog, it is false only for ATTACHMENTS_CANCEL
        // or ATTACHMENTS_TRYAGAIN.
        return _bOK;
    }

    private void readPreferenceSettings() {

        IPreferenceStore store = MailSendActivator.getDefault().getPreferenceStore();
        String sendOption = store.getString(MailSendActivator._prefSendOption);
        String saveOption = store.getString(MailSendActivator._prefSaveOption);
        String promptCheck = store.getString(MailSendActivator._prefPromptOption);
        boolean expand = store.getBoolean(MailSendActivator._prefExpandOption);
        String pluginID = store.getString(MailSendActivator._prefSelectedPlugin);

        // record some default state like for do not prompt option
        if (promptCheck.equalsIgnoreCase(MailSendActivator.PROMPT_ME)) {
            // Only PROMPT_ME, compared case-insensitively, asks for the dialog; any other stored
            // value suppresses it.
            _isPromptChecked = false;
        } else {
            _isPromptChecked = true;
        }

        if (sendOption.equalsIgnoreCase(MailSendActivator.SEND_AS_NORMAL_ATTACHMENTS)) {
            _isSendAsNormal = true;
        } else {

            _selectedExtension = MailSendHandlers.getHandlerFromIdentifier(pluginID);
            // if plugin is found use it or default to normal 
            if (_selectedExtension >= 0) {
                _isSendAsNormal = false;
            } else {
                // The stored handler is not among _handlers, so fall back to normal attachments
                // and force the prompt so the user sees the change. Index 0 keeps
                // _handlers[_selectedExtension] and _choices.select valid, which needs at least
                // one handler.
                _isSendAsNormal = true;
                _isPromptChecked = false;
                _selectedExtension = 0;
            }

        }

        // Whether the entire mail is to be saved.
        if (saveOption.equalsIgnoreCase(MailSendActivator.SAVE_ENTIRE_EMAIL)) {
            _isSaveEntireMail = true;
        } else {
            _isSaveEntireMail = false;
        }

        if (expand) {
            _isExpanded = true;
        } else {
            _isExpanded = false;
        }

    }

    /*
     *  This function resizes the dialog to the size that is required
     */
    public void resizeDialog() {

        // Centres the dialog on the parent and keeps a minimum width. Example: parent x=100,
        // width=800, best width 280 gives width 320 and x=(800-320)/2+100=340. A dialog wider than
        // the parent keeps the parent's x.
        Rectangle backShellBounds = getParent().getBounds();
        //Size of the dialog changes based on plugin selection 

        // Compute the best size
        Point bestSize = _shell.computeSize(-1, -1, true);
        Rectangle newBounds = null;

        if (bestSize.x < DIALOG_WIDTH) {
            newBounds = new Rectangle(backShellBounds.x, _dialogYPos, DIALOG_WIDTH, bestSize.y);
        } else {
            newBounds = new Rectangle(backShellBounds.x, _dialogYPos, bestSize.x, bestSize.y);
        }//else

        //Center X-position
        if (newBounds.width < backShellBounds.width) {
            int xdif = backShellBounds.width - newBounds.width;
            newBounds.x = (xdif / 2) + backShellBounds.x;
        }//if

        // Y is centred only on the first call and then reused, so later resizes keep the top edge
        // and the dialog grows or shrinks downward. Example: parent y=50, height=600, dialog
        // height 400 gives y=150. A dialog taller than the parent gets a y above the parent's top.
        if (_dialogYPos == -1) {
            //Center Y-position
            int ydif = backShellBounds.height - newBounds.height;
            _dialogYPos = ydif / 2 + backShellBounds.y;
            newBounds.y = _dialogYPos;

        }

        // Resize the Dialog
        _shell.setBounds(newBounds);

    }//resize

    /*
     * creates the contents of the dialog and adds the options available in the preference 
     */
    public void createContents(boolean bReuseSelection) {

        /** ****************Creating Dialog Components******** */

        // Setup the main panel
        initMainPanel();

        // Setup the header panel
        Label headerContainer = new Label(_mainPanel, SWT.NONE);
        // Every control is stacked in the one-column grid of _mainPanel in creation order, so
        // moving a creation call moves it on screen. With bReuseSelection true, the state saved by
        // saveTemporarySelectedOptions is restored instead of the preferences.
        headerContainer.setText(Resources.getString("str.dialog.header.text"));

        // Setup the Send Options panel - Radio buttons
        createSendOptions();

        // Setup for the save in dropdown
        Label saveinLabel = new Label(_mainPanel, SWT.NONE);
        saveinLabel.setText(Resources.getString("str.dialog.save.in"));
        GridData heightGridData = new GridData(GridData.FILL_HORIZONTAL);
        heightGridData.horizontalAlignment = SWT.BEGINNING;

        saveinLabel.setLayoutData(heightGridData);

        // Populate the dropdown list
        createDropDownCombo();

        //Creating a composite to hold plugin contributions
        createPluginContributionsPanel();

        // Create the more options expandable composite
        createMoreOptions();

        //Creating 'Do not prompt again' option

        Button dontPromptAgain = new Button(_mainPanel, SWT.CHECK);
        dontPromptAgain.setText(Resources.getString("str.dialog.option.do.not.prompt"));
        GridData dontPromptAgainData = new GridData(GridData.FILL_HORIZONTAL);
        dontPromptAgainData.horizontalAlignment = SWT.BEGINNING;
        dontPromptAgain.setLayoutData(dontPromptAgainData);
        dontPromptAgain.setSelection(_isPromptChecked);
        dontPromptAgain.addSelectionListener(_optionSelectionListner);

        // Setup the final panel and action handling
        _finalPanel = new Composite(_mainPanel, SWT.NONE);
        // Three equal columns with an empty first cell leave Send and Cancel on the right two
        // thirds.
        GridLayout finalPanelLayout = new GridLayout(3, true);
        // Set the margin of the layout as 1
        finalPanelLayout.marginHeight = 1;
        finalPanelLayout.marginWidth = 1;
        _finalPanel.setLayout(finalPanelLayout);

        GridData layoutData = new GridData(GridData.FILL_BOTH);
        layoutData.grabExcessHorizontalSpace = true;
        layoutData.grabExcessVerticalSpace = true;
        _finalPanel.setLayoutData(layoutData);

        // Dummy label to split the areas in 2x1 ratio
        new Label(_finalPanel, SWT.NONE);
        Button okButton = new Button(_finalPanel, SWT.NONE);
        okButton.setText(Resources.getString("str.send"));
        okButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Attach a listener to the okButton so that the execution is delegated to the 
        // required sub sys of the plugin 
        okButton.addSelectionListener(_optionSelectionListner);

        // Set the OK button as the default button.
        _shell.setDefaultButton(okButton);

        Button cancelButton = new Button(_finalPanel, SWT.NONE);
        cancelButton.setText(Resources.getString("str.cancel"));
        cancelButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Attach a listener to the cancelButton so that the dialog is
        // terminated or the plugin info'ed about the user action.
        cancelButton.addSelectionListener(_optionSelectionListner);

        _mainPanel.layout();

        // Reusing the selection needs saveTemporarySelectedOptions to have run against the
        // previous controls. Otherwise the option is "links" and no attachment is checked.
        if (bReuseSelection) {
            refreshSelectedOptions();

        } else {
            selectOptionsFromPreferences();

        }//else

    }

    /**
     * Creates the more options panel
     */
    private void createMoreOptions() {

        int style;

        // Initial expansion comes from the preference; the expansion listener keeps _isExpanded in
        // step with the control.
        if (_isExpanded) {
            style = ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE;
        } else {
            style = ExpandableComposite.TWISTIE;
        }

        _moreOptions = new ExpandableComposite(_mainPanel, SWT.NONE, style);
        _moreOptions.setLayout(new GridLayout(1, false));
        _moreOptions.setText(Resources.getString("str.dialog.option.more"));
        _moreOptions.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // The flag is toggled first so it matches the new state. Layout has to happen
                // before resizeDialog, because computeSize reads the relaid-out contents.
                toggleIsExpanded();
                _shell.layout();
                resizeDialog();
            }
        });

        GridData heightGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        _moreOptions.setLayoutData(heightGridData);

        Composite c = new Composite(_moreOptions, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.marginWidth = 5;
        gl.marginHeight = 15;
        gl.numColumns = 1;
        c.setLayout(gl);
        GridData cData = new GridData(GridData.FILL_HORIZONTAL);
        c.setLayoutData(cData);

        // Select attachments label and its table
        Label attachmentsLabel = new Label(c, SWT.NONE);
        attachmentsLabel.setText(Resources.getString("str.dialog.select.attachments"));
        GridData labelHeightGridData = new GridData(GridData.FILL_HORIZONTAL);
        labelHeightGridData.horizontalAlignment = SWT.BEGINNING;
        attachmentsLabel.setLayoutData(labelHeightGridData);

        _tAttachmentsTable = new Table(c, SWT.BORDER | SWT.CHECK);
        GridData tableListBox = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        // Fixed table height, so a long attachment list scrolls instead of growing the dialog.
        tableListBox.heightHint = 80;
        tableListBox.grabExcessHorizontalSpace = true;
        _tAttachmentsTable.setLayoutData(tableListBox);

        // First column is for attachment
        TableColumn col1 = new TableColumn(_tAttachmentsTable, SWT.CENTER | SWT.CHECK);
        col1.setText(Resources.getString("str.dialog.file.name"));
        col1.setWidth(250);

        _tAttachmentsTable.setHeaderVisible(true);

        // Create the table default row for each attachment
        if (_attachments != null) {

            // Every row starts checked, and its index is the position in _attachments, which later
            // serves as the attachment ID.
            for (Attachment attachment : _attachments) {

                TableItem fileItem = new TableItem(_tAttachmentsTable, SWT.CHECK);
                fileItem.setChecked(true);
                fileItem.setText(attachment.getName());

            }//for   

        }//if

        // Set the composite as the client of the expandable section.
        _moreOptions.setClient(c);
    }

    private void createPluginContributionsPanel() {
        _pluginContributionsPanel = new Composite(_mainPanel, SWT.NONE);
        GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        _pluginContributionsPanel.setLayout(gl);
        GridData cData = new GridData(GridData.FILL_HORIZONTAL);
        _pluginContributionsPanel.setLayoutData(cData);
        // Create the UI of the interested plugin 
        // Invoke the display method on the activated handler. 
        _handlers[_selectedExtension].getDisplay(_pluginContributionsPanel);

    }

    private void createDropDownCombo() {
        _choices = new Combo(_mainPanel, SWT.READ_ONLY | SWT.BORDER);
        _choices.setData(Constants.COMBO_TYPE, Constants.SEND_OPTIONS_COMBO);
        GridData heightGridData = new GridData(GridData.FILL_BOTH);
        _choices.setLayoutData(heightGridData);

        // Populate the drop down with the display names
        for (int j = 0; j < _handlers.length; j++) {
            _choices.add(_handlers[j].getDisplayName());
            // Store away the actual extension as the data of each item that can be obained
            // when the corresponding index is selected.
            _choices.setData(_handlers[j].getDisplayName(), _handlers[j]);
        }
        // Select the item whose index is stored in the _selectedExtension member.
        _choices.select(_selectedExtension);

        // Add a listener to retrieve the selected plugin name
        _choices.addSelectionListener(_optionSelectionListner);
    }

    private void createSendOptions() {
        // Index 0 sends normal attachments and index 1 sends links. Both are siblings in
        // _mainPanel, so SWT keeps just one of them selected.
        _optionButton = new Button[2];

        _optionButton[0] = new Button(_mainPanel, SWT.RADIO);
        _optionButton[0].setText(Resources.getString("str.dialog.send.attaches.button.text"));

        _optionButton[1] = new Button(_mainPanel, SWT.RADIO);
        _optionButton[1].setText(Resources.getString("str.dialog.send.links.button.text"));

        GridData heightGridData = new GridData(GridData.FILL_HORIZONTAL);
        heightGridData.horizontalAlignment = SWT.BEGINNING;

        _optionButton[0].setLayoutData(heightGridData);
        // A GridData instance cannot be shared between controls, so the second button gets its
        // own.
        heightGridData = new GridData(GridData.FILL_HORIZONTAL);
        heightGridData.horizontalAlignment = SWT.BEGINNING;
        _optionButton[1].setLayoutData(heightGridData);

        // Add a listener to retrieve the type of operation selected.
        _optionButton[0].addSelectionListener(_optionSelectionListner);
        _optionButton[1].addSelectionListener(_optionSelectionListner);

    }

    private void initMainPanel() {
        _mainPanel = new Composite(_shell, SWT.NONE);
        GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 5;
        gl.marginWidth = 10;
        _mainPanel.setLayout(gl);
        GridData cData = new GridData(GridData.FILL_BOTH);
        _mainPanel.setLayoutData(cData);
    }

    private void selectOptionsFromPreferences() {

        // Only the normal-send branch disables the table; in the other branch it keeps the enabled
        // state it was created with.
        if (_isSendAsNormal) {

            _optionButton[0].setSelection(true);
            setChoicesComboEnabled(false);
            setAttachmentsTableEnabled(false);
            // notify internally
            MailSendHandlers.notifySendSelection(getSelectedExtension(), false);

        } else {

            _optionButton[1].setSelection(true);
            setChoicesComboEnabled(true);

            // notify internally of new selection
            MailSendHandlers.notifySendSelection(getSelectedExtension(), true);

        }//if

    }

    public void saveTemporarySelectedOptions() {

        // Records the radio choice and the checked rows so that createContents(true) can restore
        // them after the controls are rebuilt.
        if (_optionButton[0].getSelection()) {
            _tempIsSendAsNormal = true;
        } else {
            _tempIsSendAsNormal = false;
        }//else

        _tempSelectedAttachments = getSelectedAttachmentsInDialog();

    }//saveOptions

    private void refreshSelectedOptions() {

        //set value of option
        if (_tempIsSendAsNormal) {

            _optionButton[0].setSelection(true);
            setChoicesComboEnabled(false);
            setAttachmentsTableEnabled(false);

        } else {

            _optionButton[1].setSelection(true);
            setChoicesComboEnabled(true);

        }//else

        TableItem tiarray[] = getAttachmentsTable().getItems();
        TableItem ti;
        String sDisplayAtt;

        //loopthrough all attachments listbox and check/uncheck the attach box
        for (int j = 0; j < tiarray.length; j++) {

            ti = tiarray[j];
            sDisplayAtt = ti.getText();

            // A row matches a saved attachment only if the name matches case-insensitively and the
            // saved ID equals the row index. A null saved list leaves every row unchecked.
            if (findAttachmentOfNameAndID(_tempSelectedAttachments, sDisplayAtt, j) != null) {
                ti.setChecked(true);
            } else {
                ti.setChecked(false);
            }

        }

    }

    /*
     * Function to find matching attachment from list of attachments and attachmentObject
     * given input - attachment's name and ID, 
     * gives user attachment's object when a match occurs
     * else returns null
     */
    private Attachment findAttachmentOfNameAndID(ArrayList<Attachment> attachmentsList, String name,
            int ID) {

        if (attachmentsList == null) {
            return null;
        }

        Attachment attachment = null;

        // The early break below relies on the list being sorted by ascending ID, as
        // getSelectedAttachmentsInDialog builds it.
        for (int i = 0; i < attachmentsList.size(); i++) {

            attachment = attachmentsList.get(i);

            if (attachment.getName() != null && name != null
                    && attachment.getName().equalsIgnoreCase(name) && attachment.getID() == ID) {

                return attachment;

            }//if

            // get out of loop if ID is already greater than ID, to save time
            if (attachment.getID() > ID) {
                break;
            }

        }//for

        return null;

    }//method

    /**
     * @return the _shell
     */
    public Shell getShell() {
        return _shell;
    }

    /**
     * @return the _choices
     */
    public Combo getChoices() {
        return _choices;
    }

    /**
     * @return the _dialogYPos
     */
    public int getDialogYPos() {
        return _dialogYPos;
    }

    /**
     * @param dialogYPos the _dialogYPos to set
     */
    public void setDialogYPos(int dialogYPos) {
        _dialogYPos = dialogYPos;
    }

    /**
     * @return the _mainPanel
     */
    public Composite getMainPanel() {
        return _mainPanel;
    }

    /**
     * @param selectedExtension the _selectedExtension to set
     */
    public void setSelectedExtension(int selectedExtension) {
        _selectedExtension = selectedExtension;
    }

    /**
     * @return the _selectedExtension
     */
    public int getSelectedExtension() {
        return _selectedExtension;
    }

    /**
     * @return the _optionButton
     */
    public Button[] getSendOptionsButton() {
        return _optionButton;
    }

    /*
     * function to set the enable/disable state of the list box and
     * all the components in it
     */
    public void setAttachmentsTableEnabled(boolean enable) {

        _tAttachmentsTable.setEnabled(enable);

        // Table items are not controls; this reaches only child controls placed on the table.
        Control[] controls = _tAttachmentsTable.getChildren();

        for (int i = 0; i < controls.length; i++) {
            controls[i].setEnabled(enable);
        }//for

    }

    /**
     * @param enable
     */
    public void setChoicesComboEnabled(boolean enable) {
        _choices.setEnabled(enable);
    }

    /*
     * enables the list box and all the components in it
     */
    public void setAttachmentsTableState() {

        // Always enables, whatever the current send option is.
        setAttachmentsTableEnabled(true);

    }

    /**
     * @param isSendAsNormal the _isSendAsNormal to set
     */
    public void setIsSendAsNormal(boolean isSendAsNormal) {
        _isSendAsNormal = isSendAsNormal;
    }

    /**
     * @return the _isSendAsNormal
     */
    public boolean getIsSendAsNormal() {
        return _isSendAsNormal;
    }

    /**
     * @param isSaveEntireMail the _isSaveEntireMail to set
     */
    public void setIsSaveEntireMail(boolean isSaveEntireMail) {
        _isSaveEntireMail = isSaveEntireMail;
    }

    /*
     * toggles between expanded/collapsed states 
     */
    public void toggleIsExpanded() {
        _isExpanded = !_isExpanded;
    }

    /*
     * toggles between 'do not prompt/prompt again' again states
     */
    public void toggleIsPromptChecked() {
        _isPromptChecked = !_isPromptChecked;

    }

    /**
     * @return the _isPromptChecked
     */
    public boolean getIsPromptChecked() {
        return _isPromptChecked;

    }//method

    /**
     * @return the _isSaveEntireMail
     */
    public boolean getIsSaveEntireEmail() {
        return _isSaveEntireMail;
    }

    /**
     * @return the _isExpanded
     */
    public boolean getIsExpanded() {
        return _isExpanded;
    }

    public Object getRefData() {
        return _refData;
    }

    public Table getAttachmentsTable() {
        return _tAttachmentsTable;
    }

    /**
     * @return the _sendOrCancel
     */
    public boolean SendOrCancel() {
        return _sendOrCancel;
    }

    /**
     * @param orCancel the _sendOrCancel to set
     */
    public void setSendOrCancel(boolean orCancel) {
        _sendOrCancel = orCancel;
    }

    /*
     * Function to find out the selected attchments in the dialog
     */
    public ArrayList<Attachment> getSelectedAttachmentsInDialog() {

        // Returns null, not an empty list, when no row is checked, so callers must test for null.
        // Each entry keeps only the row index as ID and the row text as name.
        ArrayList<Attachment> selectedAttachmentList = new ArrayList<Attachment>();

        //to check whether none of the check boxes are checked or not
        boolean nonechecked = true;

        // Get the table items
        Table attachmentsTable = getAttachmentsTable();
        TableItem tiarray[] = attachmentsTable.getItems();

        // Loop through the table control and gather the checked attachments
        for (int j = 0; j < tiarray.length; j++) {

            if (tiarray[j].getChecked()) {
                nonechecked = false;

                //directly add the items to the selected List of Atatchments
                selectedAttachmentList.add(new Attachment(j, tiarray[j].getText(), null, 0));
            }//if        

        }//for

        // if none of the items are checked 
        if (nonechecked) {
            return null;
        }

        return selectedAttachmentList;

    }// method

}
