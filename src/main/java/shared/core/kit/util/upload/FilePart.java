package shared.core.kit.util.upload;

import java.io.File;

/**
 * A file to upload with its MIME type, e.g. new FilePart("image/png", file).
 */
public class FilePart {

    private final String mimeType;
    private final File file;

    public FilePart(String mimeType, File file) {
        this.mimeType = mimeType;
        this.file = file;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File getFile() {
        return file;
    }
}
