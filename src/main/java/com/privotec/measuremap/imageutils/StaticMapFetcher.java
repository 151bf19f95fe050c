/*
 * Declares an empty, deprecated class with no members or behaviour.
 */
package com.privotec.measuremap.imageutils;

@Deprecated()
public class StaticMapFetcher {
}
