// Stand-in for the maker's e-mail checker (com.renvenix.golo3).
package com.renvenix.golo3.util;

import java.util.regex.Pattern;

public class EmailChecker {

    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
