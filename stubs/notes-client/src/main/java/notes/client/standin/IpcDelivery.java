package notes.client.standin;

import com.ibm.workplace.notes.ipc.listener.IpcEvent;
import com.ibm.workplace.notes.ipc.listener.IpcListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;

/**
 * Stand-in for the Notes client's IPC delivery (the Notes client cannot be had here): hands a request
 * of the mail side to each listener registered on the extension point notes.client.standin.ipcListeners,
 * on the UI thread, as a data event whose refData is the request's own handle.
 */
public class IpcDelivery {
	public static final String EXTENSION_POINT = "notes.client.standin.ipcListeners";
	public static final int DATA_EVENT = 1001;

	private static List<IpcListener> listeners;
	private static int requests = 0;

	/**
	 * Delivers the request and returns once every listener has handled it.
	 */
	public static void deliver(final byte[] request) {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				IpcEvent event = new IpcEvent(DATA_EVENT, request, ("request-" + ++requests).getBytes());
				for (IpcListener listener : getListeners()) {
					listener.handleEvent(event);
				}
			}
		});
	}

	private static List<IpcListener> getListeners() {
		if (listeners == null) {
			listeners = new ArrayList<IpcListener>();
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
				try {
					listeners.add((IpcListener) element.createExecutableExtension("class"));
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		return listeners;
	}
}
