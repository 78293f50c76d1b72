/*
 * Exposes one string constant as a build marker; being a compile-time constant, it is inlined into
 * the code that reads it.
 */
package com.lanvarex.u3d.utils;

public final class BuildTime {
	public final static String time = "20200413203621";
}
