// Stand-in for the maker's file helper (com.renvenix.common).
package com.renvenix.common.util;

import java.io.File;

public class FileHelper {

    /** Decides whether a file is kept. */
    public interface FileFilter {
        boolean accept(File file);
    }
}
