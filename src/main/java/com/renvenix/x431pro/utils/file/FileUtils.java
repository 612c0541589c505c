package com.renvenix.x431pro.utils.file;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvenix.x431pro.utils.PathUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * File helpers: the app's directories, INI files, text, bitmaps and recursive deletion.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Creates the app's storage directories (see PathUtils). */
    public static void initFiles(Context context) {
        PathUtils.getRootPath();
        PathUtils.getDownloadDir();
        PathUtils.getDataDir();
        PathUtils.getBackupPath();
        PathUtils.getPdfPath();
    }

    /**
     * Reads an INI file into its sections, in file order: "[NAME]" starts a section, "key=value"
     * lines fill it, lines starting with ';' or '#' are comments. A missing file gives an empty
     * map.
     */
    public static Map<String, Properties> readIni(String path) {
        Map<String, Properties> sections = new LinkedHashMap<String, Properties>();
        File file = new File(path);
        if (!file.isFile()) {
            return sections;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            Properties current = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.replace("\uFEFF", "").trim();
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    String name = line.substring(1, line.length() - 1).trim();
                    current = sections.get(name);
                    if (current == null) {
                        current = new Properties();
                        sections.put(name, current);
                    }
                } else if (current != null) {
                    int eq = line.indexOf('=');
                    if (eq > 0) {
                        current.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(reader);
        }
        return sections;
    }

    /** The value of key in section, or "" when either is missing. */
    public static String getIniValue(Map<String, Properties> sections, String section, String key) {
        if (sections == null) {
            return "";
        }
        Properties props = sections.get(section);
        if (props == null) {
            return "";
        }
        return props.getProperty(key, "");
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The names of the directories directly inside path, sorted; empty when there are none. */
    public static List<String> listDirectoryNames(String path) {
        List<String> names = new ArrayList<String>();
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    /** The files and directories directly inside path; empty when there are none. */
    public static List<File> listFiles(String path) {
        File[] children = new File(path).listFiles();
        return children == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(children));
    }

    /** The whole file as UTF-8 text, or "" when it cannot be read. */
    public static String readFileText(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } finally {
            close(in);
        }
    }

    /** Free space on the app's storage, in megabytes. */
    public static long getAvailableSize() {
        return new File(PathUtils.getBaseDir()).getUsableSpace() / (1024 * 1024);
    }

    /** Writes the bitmap to path, as JPEG for .jpg/.jpeg names and PNG otherwise. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
