package com.calldorado.util;

/**
 * A country: its ISO code (lower case), its display name and its calling prefix.
 */
public class Country {

	public String code;
	public String name;
	public String prefix;

	@Override
	public String toString() {
		return "Country [code=" + code + ", name=" + name + ", prefix=" + prefix + "]";
	}
}
