// Stand-in for the maker's environment helper (com.renvenix.common).
package com.renvenix.common.util.info;

import com.renvenix.common.utils.language.LanguageConstants;
import com.renvenix.framework.utils.locale.LocaleUtils;

import java.util.Locale;

public class EnvironmentUtils {

    /** The locale the app runs in. */
    public static Locale current() {
        return Locale.getDefault();
    }

    /** The server's numeric language id (lanId) for a locale. */
    public static String toCode(Locale locale) {
        if ("zh".equalsIgnoreCase(locale.getLanguage())) {
            if ("TW".equalsIgnoreCase(locale.getCountry())) {
                return LocaleUtils.getLanId(LanguageConstants.ZH_TW);
            }
            if ("HK".equalsIgnoreCase(locale.getCountry())) {
                return LocaleUtils.getLanId(LanguageConstants.ZH_HK);
            }
            return LocaleUtils.getLanId(LanguageConstants.ZH_CN);
        }
        return LocaleUtils.getLanId(locale.getLanguage());
    }
}
