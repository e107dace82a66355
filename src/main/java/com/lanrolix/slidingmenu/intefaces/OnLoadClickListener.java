/*
 * Single-method callback with no arguments and no result, invoked through onclick.
 */
package com.lanrolix.slidingmenu.intefaces;

public interface OnLoadClickListener {
    public abstract void onclick();
}
