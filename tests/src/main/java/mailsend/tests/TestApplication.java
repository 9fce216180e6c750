package mailsend.tests;

import notes.client.standin.NotesClientAdvisor;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the tests inside the Notes client stand-in's workbench, then closes it;
 * prints "N passed, N failed" and returns 1 on any failure.
 */
public class TestApplication implements IApplication {

	public Object start(IApplicationContext context) {
		final Display display = PlatformUI.createDisplay();
		// A one-element array lets the lambda hand back its result, which is read only after the
		// workbench loop exits.
		final Result[] result = new Result[1];
		PlatformUI.createAndRunWorkbench(display, new NotesClientAdvisor(new String[0]) {
			@Override
			public void postStartup() {
				// Running tests off the UI thread lets postStartup return, so the event loop keeps
				// running.
				new Thread(() -> {
					result[0] = JUnitCore.runClasses(MailSendTest.class);
					// asyncExec performs the close on the UI thread, which ends
					// createAndRunWorkbench.
					display.asyncExec(() -> PlatformUI.getWorkbench().close());
				}).start();
			}
		});
		display.dispose();
		for (Failure failure : result[0].getFailures()) {
			System.out.println(failure.getTestHeader() + ": " + failure.getTrace());
		}
		System.out.println((result[0].getRunCount() - result[0].getFailureCount()) + " passed, " + result[0].getFailureCount() + " failed");
		return result[0].wasSuccessful() ? IApplication.EXIT_OK : Integer.valueOf(1);
	}

	public void stop() {
	}
}
