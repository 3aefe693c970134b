/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): it shares nowhere.
 */
package com.umeng.socialize.bean;

/** What a share hands back to its listener; the app reads nothing from it. */
public class SocializeEntity {
}
