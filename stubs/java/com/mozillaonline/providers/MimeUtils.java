/*
 * Stand-in for com.mozillaonline.providers.MimeUtils (an outside library that no registry serves),
 * written from this app's one caller: tells whether a file extension is a known download type.
 */
package com.mozillaonline.providers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MimeUtils {
    private static final Set<String> EXTENSIONS = new HashSet<String>(Arrays.asList(
            "mp4", "m4v", "3gp", "3g2", "flv", "f4v", "avi", "mkv", "mov", "wmv", "webm", "mpg", "mpeg", "ts",
            "rm", "rmvb", "asf", "vob", "mp3", "m4a", "aac", "wav", "wma", "ogg", "oga", "flac", "amr", "mid",
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx",
            "txt", "epub", "chm", "zip", "rar", "7z", "gz", "tgz", "tar", "bz2", "apk", "exe", "torrent"));

    /** extension without the dot, e.g. "mp4" */
    public static boolean hasExtension(String extension) {
        return extension != null && EXTENSIONS.contains(extension.toLowerCase(Locale.US));
    }
}
