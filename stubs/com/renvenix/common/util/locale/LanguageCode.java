// Stand-in for the maker's language constants (com.renvenix.common); same values as LanguageConstants.
package com.renvenix.common.util.locale;

import com.renvenix.common.utils.language.LanguageConstants;

public interface LanguageCode extends LanguageConstants {
}
