package com.ibm.workplace.noteswc.ipc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Notes client's IPC dispatcher (the Notes client and its mail side cannot be had here).
 * Each message posted to the mail side is printed to standard output with its handle, and kept
 * so that a test can read what the mail side got.
 */
public class NotesDispatcherService {
	private static final NotesDispatcherService instance = new NotesDispatcherService();

	private List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static NotesDispatcherService getInstance() {
		return instance;
	}

	public void postMessage(String message) {
		post("no handle", message);
	}

	/**
	 * Posts the answer to the request of the given handle.
	 * @return 0, the message is delivered
	 */
	public int postSynchMessage(byte[] handle, byte[] message) {
		post(new String(handle), new String(message));
		return 0;
	}

	/**
	 * @return the messages posted so far, oldest first
	 */
	public List<String> getMessages() {
		return messages;
	}

	private void post(String handle, String message) {
		System.out.println("[" + handle + "] " + message);
		messages.add(message);
	}
}
