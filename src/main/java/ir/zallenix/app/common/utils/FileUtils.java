package ir.zallenix.app.common.utils;

import java.io.File;

/**
 * Plain checks and removals of files by path.
 */
public class FileUtils {

    /**
     * True when path names an existing file (not a directory).
     */
    public static boolean isFileExist(String path) {
        if (path == null)
            return false;
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /**
     * Deletes the file at path; a missing file is left as it is.
     */
    public static void deleteFile(String path) {
        if (path == null)
            return;
        File file = new File(path);
        if (file.exists())
            file.delete();
    }
}
