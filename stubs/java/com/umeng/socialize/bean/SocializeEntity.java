// Stand-in for Umeng's call entity: a type in a callback only; the stand-in passes none.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
