package com.ibm.workplace.notes.ipc.listener;

/**
 * Stand-in for the Notes client's IPC event (the Notes client cannot be had here).
 * An event of type 1001 carries a request of the mail side: data holds its bytes,
 * refData its handle (a byte[]), to which the answer is posted.
 */
public class IpcEvent {
	public int type;
	public Object data;
	public Object refData;

	public IpcEvent(int type, Object data, Object refData) {
		this.type = type;
		this.data = data;
		this.refData = refData;
	}
}
