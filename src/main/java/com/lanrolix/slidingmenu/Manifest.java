/*
 * Holds the app's custom permission names as string constants in a nested permission class; each
 * value is the package name, then ".permission.", then the constant's name.
 */
package com.lanrolix.slidingmenu;

public final class Manifest { 
    public static final class permission { 
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED="com.lanrolix.slidingmenu.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final String ACCESS_DOWNLOAD_MANAGER="com.lanrolix.slidingmenu.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String JPUSH_MESSAGE="com.lanrolix.slidingmenu.permission.JPUSH_MESSAGE";
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS="com.lanrolix.slidingmenu.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    } 
}
