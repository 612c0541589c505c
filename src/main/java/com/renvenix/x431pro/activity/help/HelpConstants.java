package com.renvenix.x431pro.activity.help;

/** Names of the help documents in the help folder (PathUtils.getHelpPath). */
public final class HelpConstants {

    public static final String THEORY_DOC = "theory.pdf";
    public static final String PRACTICE_DOC = "practice.pdf";

    private HelpConstants() {
    }
}
