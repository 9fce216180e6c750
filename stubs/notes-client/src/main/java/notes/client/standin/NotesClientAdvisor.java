package notes.client.standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Stand-in for the Notes client's workbench (the Notes client cannot be had here): one window with a
 * File menu holding Preferences... and Exit; once it is up, the request files are delivered in order.
 */
public class NotesClientAdvisor extends WorkbenchAdvisor {
	private String[] requestFiles;

	public NotesClientAdvisor(String[] requestFiles) {
		this.requestFiles = requestFiles;
	}

	@Override
	public String getInitialWindowPerspectiveId() {
		return null;
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {
			@Override
			public void preWindowOpen() {
				getWindowConfigurer().setTitle("Notes client stand-in");
				getWindowConfigurer().setInitialSize(new Point(800, 600));
			}

			@Override
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
				return new ActionBarAdvisor(actionBarConfigurer) {
					@Override
					protected void fillMenuBar(IMenuManager menuBar) {
						IWorkbenchWindow window = getActionBarConfigurer().getWindowConfigurer().getWindow();
						MenuManager file = new MenuManager("&File", "file");
						file.add(ActionFactory.PREFERENCES.create(window));
						file.add(new Separator());
						file.add(ActionFactory.QUIT.create(window));
						menuBar.add(file);
					}
				};
			}
		};
	}

	@Override
	public void postStartup() {
		getWorkbenchConfigurer().getWorkbench().getDisplay().asyncExec(new Runnable() {
			public void run() {
				for (String requestFile : requestFiles) {
					try {
						IpcDelivery.deliver(Files.readAllBytes(Paths.get(requestFile)));
					} catch (IOException e) {
						System.err.println("Cannot read the request " + requestFile + ": " + e);
					}
				}
			}
		});
	}
}
