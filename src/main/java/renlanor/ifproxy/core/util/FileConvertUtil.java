/*
 * Declares conversions among JSON text, maps, byte arrays and file group codes, the last resolved
 * through a StorageAthfService. It also declares a CRC32 checksum rendered as a string and a check
 * for file-typed normalized elements.
 */
package renlanor.ifproxy.core.util;

import java.util.Map;

import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;

import velmetec.attachment.web.service.StorageAthfService;

public interface FileConvertUtil {

    /**
     * Interface fields are implicitly public static final, so every implementation and caller
     * shares this default field name.
     */
    String FILE_FIELD_NAME = "execAthfUuidField";

    Map readJsonToMap(String jsonData);

    byte[] groupCodeToByteArray(String groupCode, StorageAthfService storageAthfService);

    String groupCodeToBytesOnJsonDataByFileService(String jsonData, String fileFieldName, StorageAthfService storageAthfService);

    String groupCodeToBytesOnMapByFileService(Map mapData, String fileFieldName, StorageAthfService storageAthfService);

    String getCRC32Checksum(byte[] bytes);
    boolean hasFileType(NormalizedElement data);
    NormalizedElement clonedWithValueChangeByNormalizeProvider(NormalizedElement data, NormalizeProvider normalizeProvider);
}
