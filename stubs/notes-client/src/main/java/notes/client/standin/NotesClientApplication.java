package notes.client.standin;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Stand-in for the Notes client application (the Notes client cannot be had here): runs the workbench
 * with the request files named on the command line until its window is closed.
 */
public class NotesClientApplication implements IApplication {

	public Object start(IApplicationContext context) {
		String[] requestFiles = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new NotesClientAdvisor(requestFiles));
			return IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
	}
}
