/*
 * Single-method callback notified through shareComplete, with no arguments or result.
 */
package com.lanrolix.slidingmenu.listeners;

public interface ShareListener {
    public void shareComplete();
}
