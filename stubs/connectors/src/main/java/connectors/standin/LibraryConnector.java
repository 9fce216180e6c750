package connectors.standin;

/**
 * Stand-in for the connector of a document library service (another product's plug-in): stores the
 * attachments in the folder named by the system property connectors.library.
 */
public class LibraryConnector extends FolderConnector {
	public LibraryConnector() {
		super("Document Library", "connectors.library");
	}
}
