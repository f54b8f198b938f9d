/*
 * Immutable holder of a contact's id and display name as read from the device contacts; toString
 * prints both fields.
 */
package com.calldorado.android.contact;

/**
 * A device contact found by phone number.
 */
public class Contact {

	private final String id;
	private final String name;

	public Contact(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Contact [id=" + id + ", name=" + name + "]";
	}
}
