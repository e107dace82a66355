// Replacement for the GalHttpRequest library's request class: the app only declares a field of
// this type, so it has no members.
package com.galhttprequest;

public class GalHttpRequest {
}
