/*
 * Declares a static entry point that takes a request path as a string.
 */
package com.lanrolix.slidingmenu.http;

public class HttpRequest {

    public static void startRequet(String Path) {
    }

}
