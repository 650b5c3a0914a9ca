package velmetec.attachment.web.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import velmetec.attachment.core.dat.StoredAthfDescriptor;

/**
 * Attachment storage: attachments are kept under a path, such as the id of the record they
 * belong to.
 */
public interface StorageAthfService {

	/** The attachments under the path, by name; empty when there are none. */
	List<StoredAthfDescriptor> getAthfDescriptorListInPath(String path) throws IOException;

	InputStream getAthfInputStream(String athfPath) throws IOException;

	/** Removes the attachment named athfName under the path, or all of them when it is null. */
	void removeAthf(String path, String athfName) throws IOException;
}
