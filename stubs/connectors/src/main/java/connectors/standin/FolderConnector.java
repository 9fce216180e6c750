package connectors.standin;

import com.ibm.notes.mailsend.data.Attachment;
import com.ibm.notes.mailsend.data.IMailSendAttachmentDialog;
import com.ibm.notes.mailsend.data.Resources;
import com.ibm.notes.mailsend.data.ValidationResult;
import com.ibm.notes.mailsend.ui.FontHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Stand-in for a connector service, another product's plug-in that cannot be had here: it stores the
 * attachments of a mail in a folder of its own, named by a system property, and links each to its copy.
 */
public abstract class FolderConnector implements IMailSendAttachmentDialog {
	private String serviceName;
	private String folderProperty;
	private File folder;
	private Composite panel;

	protected FolderConnector(String serviceName, String folderProperty) {
		this.serviceName = serviceName;
		this.folderProperty = folderProperty;
	}

	public void init() {
		String home = System.getProperty("user.home");
		folder = new File(System.getProperty(folderProperty, new File(home, folderProperty).getPath()));
	}

	public String getDisplayName() {
		return serviceName;
	}

	public Composite getDisplay(Composite parent) {
		panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout());
		Label label = new Label(panel, SWT.NONE);
		label.setText(Resources.getFormattedMessage("str.connector.folder", folder.getPath()));
		FontHelper.applyFont(label, FontHelper.NORMAL_DARKBLUE);
		return panel;
	}

	public void notifySendSelection(boolean bIsSelected) {
		if (panel != null && !panel.isDisposed()) {
			panel.setEnabled(bIsSelected);
		}
	}

	public int okSelected(ArrayList<Attachment> attachments, boolean bShowNotifyDialog) {
		folder.mkdirs();
		if (folder.isDirectory() && folder.canWrite()) {
			return ValidationResult.ATTACHMENTS_OK;
		}
		return ValidationResult.ATTACHMENTS_CANCEL;
	}

	public void performSend(ArrayList<Attachment> attachments) {
		folder.mkdirs();
		for (Attachment attachment : attachments) {
			File copy = new File(folder, attachment.getName());
			try {
				Files.copy(Paths.get(attachment.getExtractedFilePath()), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
				attachment.setLink(copy.toURI().toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
