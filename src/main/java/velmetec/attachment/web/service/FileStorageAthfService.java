/*
 * Maps each attachment path onto files under one root folder. Listing returns the plain files of a
 * subfolder, sorted by name. Reading opens one file. Removal deletes either one file or the whole
 * subfolder.
 */
package velmetec.attachment.web.service;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import velmetec.attachment.core.dat.StoredAthfDescriptor;

/**
 * Keeps attachments as files: the attachments of a path are the files in the folder of that
 * name under renlanor.attachment.folder.
 */
@Service("storageAthfService")
public class FileStorageAthfService implements StorageAthfService {

	private final File folder;

	public FileStorageAthfService(@Value("${renlanor.attachment.folder}") String folder) {
		this.folder = new File(folder);
	}

	@Override
	public List<StoredAthfDescriptor> getAthfDescriptorListInPath(String path) {
		List<StoredAthfDescriptor> list = new ArrayList<>();
		// listFiles gives null when the folder is missing or is not a directory, which yields an
		// empty list instead of an error, and subfolders are skipped by the isFile filter.
		File[] files = new File(folder, path).listFiles(File::isFile);
		if (files != null) {
			// File compares by path name, so the list comes out in name order.
			Arrays.sort(files);
			for (File file : files) {
				// Path "42" and file "a.txt" give "42/a.txt", which getAthfInputStream resolves
				// against the same root folder.
				list.add(new StoredAthfDescriptor(path + "/" + file.getName()));
			}
		}
		return list;
	}

	@Override
	public InputStream getAthfInputStream(String athfPath) throws IOException {
		// The caller must close the returned stream.
		return Files.newInputStream(new File(folder, athfPath).toPath());
	}

	@Override
	public void removeAthf(String path, String athfName) throws IOException {
		if (athfName == null) {
			FileUtils.deleteDirectory(new File(folder, path));
		} else {
			// deleteIfExists makes a missing file a no-op rather than an error.
			Files.deleteIfExists(new File(new File(folder, path), athfName).toPath());
		}
	}
}
