package velmetec.attachment.core.dat;

/**
 * One stored attachment, named by its path in the attachment storage.
 */
public class StoredAthfDescriptor {

	private final String athfPath;

	public StoredAthfDescriptor(String athfPath) {
		this.athfPath = athfPath;
	}

	public String getAthfPath() {
		return athfPath;
	}
}
