// Stand-in for the maker's language constants (com.renvenix.common); keys for LocaleUtils.getLanId.
package com.renvenix.common.utils.language;

public interface LanguageConstants {
    String DEFAULT = "en";
    String ZH_CN = "zh_CN";
    String ZH_TW = "zh_TW";
    String ZH_HK = "zh_HK";
    String CHINESE = ZH_CN;
    String TAIWAN = ZH_TW;
    String HONG_KONG = ZH_HK;
}
