// Stand-in for the maker's language helper (com.renvenix.common); the locale job is LocaleUtils'.
package com.renvenix.common.utils.language;

import com.renvenix.framework.utils.locale.LocaleUtils;

public class LangManager extends LocaleUtils {

    /** The server's numeric language id (a decimal string) for a language key. */
    public static String getLanguageCode(String language) {
        return getLanId(language);
    }
}
