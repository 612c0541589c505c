// Stand-in for the maker's language helper (com.renvenix.common); another name of LangManager.
package com.renvenix.common.utils.language;

public class LanguageUtils extends LangManager {
}
