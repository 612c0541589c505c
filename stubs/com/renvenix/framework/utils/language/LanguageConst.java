// Stand-in for the maker's language constants (com.renvenix.framework); same values as LanguageConstants.
package com.renvenix.framework.utils.language;

import com.renvenix.common.utils.language.LanguageConstants;

public interface LanguageConst extends LanguageConstants {
}
