package com.ibm.workplace.notes.ipc.listener;

/**
 * Stand-in for the Notes client's IPC listener interface (the Notes client cannot be had here).
 * Listeners are registered on the extension point notes.client.standin.ipcListeners.
 */
public interface IpcListener {
	void handleEvent(IpcEvent event);
}
