// Stand-in for the maker's locale helper (com.renvenix.framework).
package com.renvenix.framework.utils.locale;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.renvenix.common.utils.language.LanguageConstants;

import java.util.Locale;

/** The device language and the server's numeric language ids (lanId) with their file suffixes. */
public class LocaleUtils {

    /** Language key, server lanId, file suffix. The first entry is the default. */
    private static final String[][] LANGUAGES = {
            {"en", "18", "EN"},
            {"zh_CN", "1", "CN"},
            {"zh_TW", "2", "TW"},
            {"zh_HK", "3", "HK"},
            {"de", "4", "DE"},
            {"fr", "5", "FR"},
            {"es", "6", "ES"},
            {"it", "7", "IT"},
            {"ja", "8", "JP"},
            {"ko", "9", "KO"},
            {"ru", "10", "RU"},
            {"pt", "11", "PT"},
            {"pl", "12", "PL"},
            {"tr", "13", "TR"},
            {"nl", "14", "NL"},
            {"ar", "15", "AR"},
    };

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** The server lanId for a language key ("zh_TW", "de", ...); unknown keys get the default's. */
    public static String getLanId(String language) {
        for (String[] row : LANGUAGES) {
            if (row[0].equalsIgnoreCase(language)) {
                return row[1];
            }
        }
        if ("zh".equalsIgnoreCase(language)) {
            return getLanId(LanguageConstants.ZH_CN);
        }
        return LANGUAGES[0][1];
    }

    /** The file-name suffix for a server lanId; unknown ids get the default's. */
    public static String getLanSuffix(String lanId) {
        for (String[] row : LANGUAGES) {
            if (row[1].equals(lanId)) {
                return row[2];
            }
        }
        return LANGUAGES[0][2];
    }

    /** Applies the current default locale to the activity's resources. */
    public static void applyLocale(Activity activity) {
        Resources res = activity.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(Locale.getDefault());
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
