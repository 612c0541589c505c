// Stand-in for the maker's chat service (com.renvenix.im): the chat panel state.
package com.renvenix.im.state;

public final class ImState {

    /** True while the chat panel is fully open. */
    public static boolean expanded = false;

    private ImState() {
    }
}
