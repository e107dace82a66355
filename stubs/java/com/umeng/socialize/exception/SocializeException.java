// Stand-in for Umeng's error type: named in a callback, never raised by the stand-in.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
