package mailsend.tests;

import static org.junit.Assert.assertEquals;

import com.ibm.notes.mailsend.data.Attachment;
import com.ibm.notes.mailsend.data.Constants;
import com.ibm.notes.mailsend.data.Resources;
import com.ibm.notes.mailsend.listener.MailSendActivator;
import com.ibm.notes.mailsend.listener.MailSendResponse;
import com.ibm.notes.mailsend.ui.FontHelper;
import com.ibm.workplace.noteswc.ipc.NotesDispatcherService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import notes.client.standin.IpcDelivery;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * The plug-in's jobs in the workbench: requests go in through the Notes client stand-in's IPC delivery to the
 * listener that plugin.xml registers; answers are read from the stand-in's record of posted messages.
 */
public class MailSendTest {
	/**
	 * Item ids 0 and 1 of these two files come back as the attachment ids in BOTH, and only id 1
	 * comes back once a.txt is unchecked.
	 */
	private static final String QUERY = "<QueryMailSend><File name=\"a.txt\" itemid=\"0\"/><File name=\"b.txt\" itemid=\"1\"/></QueryMailSend>";
	/**
	 * %d is the connector's index in the dialog's combo (0 File Share, 1 Document Library), and %s
	 * the attachment elements.
	 */
	private static final String SUCCESS = "<response request=\"MailSend\" code=\"0\" message=\"Success\" service=\"%d\">%s</response>";
	private static final String BOTH = "<attachment id=\"0\"/><attachment id=\"1\"/>";
	private static final String CANCELED = "<response request=\"MailSend\" code=\"1\" message=\"Canceled\"/>";

	/**
	 * This is the dispatcher's own synchronized list, so clearing it empties the record that every
	 * later post adds to.
	 */
	private List<String> messages = NotesDispatcherService.getInstance().getMessages();
	private IPreferenceStore store = MailSendActivator.getDefault().getPreferenceStore();

	@Before
	public void freshStore() {
		// Without this reset, a do-not-prompt or a chosen connector saved by one test would let
		// the next query skip its dialog or use another service; clearing messages lets
		// awaitAnswer expect exactly one answer.
		for (String key : new String[] { "dialogPrompt", "sendOption", "saveOption", "expand", "plugin" }) {
			store.setToDefault(key);
		}
		messages.clear();
	}

	@After
	public void closeDialogs() {
		display().syncExec(() -> {
			// Closes every shell except the first workbench window's, so a dialog left open by a
			// failed test is not found by dialog() next time; any answer this posts is cleared by
			// the next freshStore.
			Arrays.stream(display().getShells()).filter(shell -> shell != PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell()).forEach(Shell::close);
		});
	}

	@Test
	public void startsWithDefaultPreferencesAndTheDialogIcon() {
		assertEquals(Bundle.ACTIVE, Platform.getBundle(MailSendActivator.PLUGIN_ID).getState());
		assertEquals("PROMPT LINKS ATTACHMENTS false", store.getString("dialogPrompt") + " " + store.getString("sendOption")
				+ " " + store.getString("saveOption") + " " + store.getBoolean("expand"));
		assertEquals(Boolean.TRUE, ui(() -> MailSendActivator.getDefault().getImage(Constants.ICON_DIALOG) != null));
	}

	@Test
	public void queryServicesCountsTheConnectors() {
		// The answer counts the two folder connectors, File Share and Document Library.
		assertEquals("<request><mailsendhandlers>2</mailsendhandlers></request>", answer("<QueryServices/>"));
	}

	@Test
	public void mailSendStoresTheFilesWithItsServiceAndAnswersTheirLinks() throws Exception {
		Path sources = Files.createTempDirectory("mail");
		String request = "<MailSend service=\"1\">";
		// Each file holds its own name as content, five bytes, matching size="5". c.txt has no
		// itemid, so it is expected to be neither copied nor answered.
		for (String[] file : new String[][] { { "a.txt", " itemid=\"100\"" }, { "b.txt", " itemid=\"101\"" }, { "c.txt", "" } }) {
			Files.write(sources.resolve(file[0]), file[0].getBytes());
			// For a.txt this adds <File name="a.txt" path="…/a.txt" itemid="100" size="5"/>.
			request += "<File name=\"" + file[0] + "\" path=\"" + sources.resolve(file[0]) + "\"" + file[1] + " size=\"5\"/>";
		}
		String answer = answer(request + "</MailSend>");

		// The run must set this property; without it getProperty gives null and new File(null)
		// throws.
		File library = new File(System.getProperty("connectors.library"));
		assertEquals("b.txt", new String(Files.readAllBytes(new File(library, "b.txt").toPath())));
		assertEquals(false, new File(library, "c.txt").exists());
		// The URLs are File.toURI() of the copies, the same form FolderConnector.performSend sets
		// as each link.
		assertEquals(String.format(SUCCESS, 1, "<attachment id=\"100\" url=\"" + new File(library, "a.txt").toURI()
				+ "\"/><attachment id=\"101\" url=\"" + new File(library, "b.txt").toURI() + "\"/>"), answer);
	}

	@Test
	public void mailSendThatDoesNotParseAnswersParsingErrorOnce() {
		assertEquals("<response request=\"MailSend\" code=\"3\" message=\"Parsing error\"/>", answer("<MailSend service=\"0\"><File"));
		// Exactly one message proves that a parse failure does not also post a second answer.
		assertEquals(1, messages.size());
	}

	@Test
	public void responseCarriesTheServiceOnlyWhenGivenAndAttachmentsOnlyOnSuccess() {
		ArrayList<Attachment> attachments = new ArrayList<Attachment>();
		attachments.add(new Attachment(3, "a.txt", "/a.txt", 1));
		attachments.get(0).setLink("file:/s/a.txt");
		// Service 2 is given, so it appears, but code 4 leaves out the attachments even though one
		// has a link.
		assertEquals("<response request=\"MailSend\" code=\"4\" message=\"m\" service=\"2\"/>",
				MailSendResponse.createMailSendResponse(4, "m", attachments, 2));
		// With service -1 the attribute is dropped, and code 0 lists the attachment with its link.
		assertEquals("<response request=\"MailSend\" code=\"0\" message=\"m\"><attachment id=\"3\" url=\"file:/s/a.txt\"/></response>",
				MailSendResponse.createMailSendResponse(0, "m", attachments, -1));
	}

	@Test
	public void queryMailSendOpensTheDialogAndSendLinksAnswersWithTheConnector() throws Exception {
		Shell dialog = openMailSendDialog();
		Image icon = ui(dialog::getImage);
		// The radio check compares each radio's size with its preferred size, so a clipped radio
		// makes this false.
		assertEquals("[a.txt, b.txt] [File Share, Document Library] true", ui(() -> Arrays.toString(Arrays.stream(
				find(dialog, Table.class).get(0).getItems()).map(TableItem::getText).toArray()) + " "
				+ Arrays.toString(find(dialog, Combo.class).get(0).getItems()) + " " + find(dialog, Button.class).stream()
				.filter(button -> (button.getStyle() & SWT.RADIO) != 0).allMatch(button -> button.getSize().equals(button.computeSize(SWT.DEFAULT, SWT.DEFAULT)))));
		click(dialog, "str.dialog.send.links.button.text");
		click(dialog, "str.send");
		// Nothing picked a connector, so the answer names service 0.
		assertEquals(String.format(SUCCESS, 0, BOTH), awaitAnswer());
		assertEquals(Boolean.TRUE, ui(icon::isDisposed));
	}

	@Test
	public void sendAsNormalAttachmentsAnswers4() throws Exception {
		Shell dialog = openMailSendDialog();
		click(dialog, "str.dialog.send.attaches.button.text");
		click(dialog, "str.send");
		assertEquals("<response request=\"MailSend\" code=\"4\" message=\"Send Attachments as normal\"/>", awaitAnswer());
	}

	@Test
	public void sendLinksWithNoAttachmentCheckedAnswers5() throws Exception {
		Shell dialog = openMailSendDialog();
		click(dialog, "str.dialog.send.links.button.text");
		display().syncExec(() -> {
			// setChecked sends no event; the dialog only sees the unchecked items when Send reads
			// the table.
			Arrays.stream(find(dialog, Table.class).get(0).getItems()).forEach(item -> item.setChecked(false));
		});
		click(dialog, "str.send");
		assertEquals("<response request=\"MailSend\" code=\"5\" message=\"No links received from handler\"/>", awaitAnswer());
	}

	@Test
	public void cancelAndClosingTheWindowAnswerCanceled() throws Exception {
		click(openMailSendDialog(), "str.cancel");
		assertEquals(CANCELED, awaitAnswer());
		// Clearing between the two rounds keeps awaitAnswer's one-message check true for the
		// closed window.
		messages.clear();
		Shell dialog = openMailSendDialog();
		display().syncExec(dialog::close);
		assertEquals(CANCELED, awaitAnswer());
	}

	@Test
	public void switchingTheConnectorRebuildsTheDialogAndKeepsTheCheckedAttachments() throws Exception {
		Shell dialog = openMailSendDialog();
		click(dialog, "str.dialog.send.links.button.text");
		click(dialog, "str.dialog.option.do.not.prompt");
		// Built the same way FolderConnector.getDisplay builds its label, so finding this text
		// proves the library connector's panel is shown.
		String panel = Resources.getFormattedMessage("str.connector.folder", System.getProperty("connectors.library"));
		assertEquals("true false true true", ui(() -> {
			find(dialog, Table.class).get(0).getItem(0).setChecked(false);
			Combo combo = find(dialog, Combo.class).get(0);
			// Combo.select sends no Selection event, so the listener is notified by hand to make
			// the dialog switch connectors.
			combo.select(1);
			combo.notifyListeners(SWT.Selection, new Event());
			// The table is searched afresh because the switch rebuilds the dialog.
			TableItem[] items = find(dialog, Table.class).get(0).getItems();
			return find(dialog, Label.class).stream().anyMatch(label -> label.getText().equals(panel)) + " "
					+ items[0].getChecked() + " " + items[1].getChecked() + " "
					+ button(dialog, Resources.getString("str.dialog.option.do.not.prompt")).getSelection();
		}));
		click(dialog, "str.send");
		assertEquals(String.format(SUCCESS, 1, "<attachment id=\"1\"/>"), awaitAnswer());
	}

	@Test
	public void connectorThatCannotWriteItsFolderMakesSendAnswerCanceled() throws Exception {
		File folder = new File(System.getProperty("connectors.fileshare"));
		// The folder is replaced by an empty regular file, so mkdirs cannot create it and
		// isDirectory() is false; okSelected then gives ATTACHMENTS_CANCEL and the answer is
		// Canceled.
		folder.delete();
		Files.write(folder.toPath(), new byte[0]);
		try {
			Shell dialog = openMailSendDialog();
			click(dialog, "str.dialog.send.links.button.text");
			click(dialog, "str.send");
			assertEquals(CANCELED, awaitAnswer());
		} finally {
			// Removing the file lets later tests' mkdirs create the folder again.
			folder.delete();
		}
	}

	@Test
	public void doNotPromptAgainAnswersTheNextQueryWithoutDialog() throws Exception {
		Shell dialog = openMailSendDialog();
		click(dialog, "str.dialog.send.links.button.text");
		click(dialog, "str.dialog.option.do.not.prompt");
		click(dialog, "str.send");
		assertEquals(String.format(SUCCESS, 0, BOTH), awaitAnswer());
		messages.clear();
		post(QUERY);
		assertEquals(String.format(SUCCESS, 0, BOTH), awaitAnswer());
		// This runs after the answer arrived, so the delivery has finished and could have opened
		// the dialog had it prompted.
		assertEquals(Long.valueOf(0), ui(() -> Arrays.stream(display().getShells()).filter(shell -> shell.getText().equals(Resources.getString("str.dialog.title"))).count()));
	}

	@Test
	public void preferencePageStoresLinksWithTheChosenConnectorAndRestoresDefaults() {
		Shell page = openPreferencePage();
		click(page, "str.pref.send.option.links");
		display().syncExec(() -> {
			Combo combo = find(page, Combo.class).get(0);
			combo.select(1);
			combo.notifyListeners(SWT.Selection, new Event());
			// The OK button is found by the id that JFace stores as each dialog button's data, not
			// by its text.
			find(page, Button.class).stream().filter(button -> Integer.valueOf(IDialogConstants.OK_ID).equals(button.getData()))
					.findFirst().get().notifyListeners(SWT.Selection, new Event());
		});
		// PROMPT stays, since the page changed only the send option and the connector, which is
		// stored by class name.
		assertEquals("LINKS connectors.standin.LibraryConnector PROMPT",
				store.getString("sendOption") + " " + store.getString("plugin") + " " + store.getString("dialogPrompt"));

		Shell reopened = openPreferencePage();
		assertEquals(Integer.valueOf(1), ui(() -> find(reopened, Combo.class).get(0).getSelectionIndex()));
		// The Restore Defaults button is found by JFace's own text for it; the expected result is
		// links selected, connector index 0 and prompt selected.
		display().syncExec(() -> button(reopened, JFaceResources.getString("defaults")).notifyListeners(SWT.Selection, new Event()));
		assertEquals("true 0 true", ui(() -> button(reopened, Resources.getString("str.pref.send.option.links")).getSelection()
				+ " " + find(reopened, Combo.class).get(0).getSelectionIndex() + " "
				+ button(reopened, Resources.getString("str.pref.prompt")).getSelection()));
	}

	@Test
	public void resourcesGiveTheTextsOfMessagesProperties() {
		assertEquals("Send", Resources.getString("str.send"));
		// A key that is not in the messages is given back wrapped in exclamation marks, not null.
		assertEquals("!str.missing!", Resources.getString("str.missing"));
		assertEquals("Attachments are stored in /x", Resources.getFormattedMessage("str.connector.folder", "/x"));
	}

	@Test
	public void fontHelperGivesBoldFontsOnceAndTheColoursAskedFor() {
		// SWT.BOLD is 1, so "1" means bold. The second value shows the same Font instance is
		// returned twice, and the last two show that a colour flag alone does not change the font
		// and a size flag alone does not give white.
		assertEquals("1 true true RGB {10, 20, 30} true false", ui(() -> {
			Font bold = FontHelper.getFont(FontHelper.BOLD_BLACK);
			return (bold.getFontData()[0].getStyle() & SWT.BOLD) + " " + (bold == FontHelper.getFont(FontHelper.BOLD_BLACK)) + " "
					+ FontHelper.getColor(FontHelper.NORMAL_BLUE).equals(display().getSystemColor(SWT.COLOR_BLUE)) + " "
					+ FontHelper.getCustomColor(10, 20, 30, FontHelper.NORMAL_BLACK).getRGB() + " "
					+ (FontHelper.getFont(FontHelper.FONT_COLOR_WHITE) == FontHelper.getFont(FontHelper.NO_STYLE)) + " "
					+ FontHelper.getColor(FontHelper.FONT_SIZE_SMALL).equals(display().getSystemColor(SWT.COLOR_WHITE));
		}));
	}

	private static Display display() {
		return PlatformUI.getWorkbench().getDisplay();
	}

	@SuppressWarnings("unchecked")
	private static <T> T ui(Supplier<T> task) {
		// A lambda cannot assign a local, so the result goes through a one-slot array; syncExec
		// waits for the task, so the slot is filled before it is read.
		Object[] result = new Object[1];
		display().syncExec(() -> result[0] = task.get());
		return (T) result[0];
	}

	/** Delivers the request and returns the first message posted for it. */
	private String answer(String request) {
		// deliver returns only after every listener has handled the request, so an answer posted
		// at once is already in the list; if nothing was posted, get(0) throws.
		IpcDelivery.deliver(request.getBytes());
		return messages.get(0);
	}

	/** Delivers the request later on the UI thread, where it may open a dialog, and returns at once. */
	private void post(String request) {
		// asyncExec returns before the delivery runs, so a dialog it opens cannot hold the test
		// thread.
		display().asyncExec(() -> IpcDelivery.deliver(request.getBytes()));
	}

	private String awaitAnswer() throws InterruptedException {
		// Polls up to 100 times at 100 ms, about ten seconds, then fails on no answer or on more
		// than one.
		for (int i = 0; i < 100 && messages.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(1, messages.size());
		return messages.get(0);
	}

	private Shell openMailSendDialog() throws InterruptedException {
		post(QUERY);
		// Polls about ten seconds for the dialog to appear on the UI thread.
		for (int i = 0; i < 100; i++) {
			Shell dialog = ui(() -> dialog(Resources.getString("str.dialog.title")));
			if (dialog != null) {
				return dialog;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the Mail Send dialog did not open");
	}

	private static Shell dialog(String title) {
		// Only visible shells count, so a shell that is not shown is skipped.
		return Arrays.stream(display().getShells()).filter(shell -> shell.isVisible() && shell.getText().equals(title)).findFirst().orElse(null);
	}

	private static Shell openPreferencePage() {
		return ui(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, "com.ibm.notes.mailsend.preferences", null, null);
			// Without this, open() would run its own event loop inside the syncExec and the test
			// thread would wait until the page closed.
			dialog.setBlockOnOpen(false);
			dialog.open();
			return dialog.getShell();
		});
	}

	/** Selects the button of the given text's key as a user does, and tells its listeners. */
	private static void click(Shell shell, String key) {
		display().syncExec(() -> {
			Button button = button(shell, Resources.getString(key));
			boolean radio = (button.getStyle() & SWT.RADIO) != 0;
			// SWT does not clear sibling radios when a radio is selected in code, so the other
			// radios of the same parent are cleared here as a user's click would.
			find(button.getParent(), Button.class).stream().filter(other -> radio && (other.getStyle() & SWT.RADIO) != 0)
					.forEach(other -> other.setSelection(false));
			// A radio always ends up selected; a check box is flipped, so a click on do-not-prompt
			// turns it from false to true.
			button.setSelection(radio || !button.getSelection());
			button.notifyListeners(SWT.Selection, new Event());
		});
	}

	private static Button button(Composite parent, String text) {
		// get() throws if no button has this text.
		return find(parent, Button.class).stream().filter(button -> button.getText().equals(text)).findFirst().get();
	}

	private static <W extends Control> List<W> find(Composite parent, Class<W> type) {
		List<W> found = new ArrayList<W>();
		// The search is depth first, adding each child before its descendants, so get(0) is the
		// first match in that order.
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}
}
