/*
 * Every method has an empty body, so each call does nothing, whatever arguments it receives.
 */
package com.bumptech.glide.i.a;

public final class e_2
{
	public static void a()
	{
	}

	public static void a(String str)
	{
	}

	public static void a(String str, Object arg1)
	{
	}

	public static void a(String str, Object arg1, Object arg2, Object arg3)
	{
	}
}
