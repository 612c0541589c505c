// Stand-in for the maker's chat service (com.renvenix.im): base of the chat event callbacks.
package com.renvenix.im.callback;

public class ImCallback {
}
