package connectors.standin;

/**
 * Stand-in for the connector of a file sharing service (another product's plug-in): stores the
 * attachments in the folder named by the system property connectors.fileshare.
 */
public class FileShareConnector extends FolderConnector {
	public FileShareConnector() {
		super("File Share", "connectors.fileshare");
	}
}
