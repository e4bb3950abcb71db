package us.ixtaro.osx.eio;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Set;

public class FileHelper {
    /**
     * The names of the attribute views that the default file system supports.
     */
    public static Set<String> getViews() {
        return FileSystems.getDefault().supportedFileAttributeViews();
    }

    /**
     * The names of view's attributes, as read from the current directory; empty where the view
     * can't be read there.
     */
    public static Set<String> listAttributes(String view) {
        try {
            return Files.readAttributes(Paths.get(""), view + ":*").keySet();
        } catch (IOException | UnsupportedOperationException ex) {
            return Collections.emptySet();
        }
    }
}
