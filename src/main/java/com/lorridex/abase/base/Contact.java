package com.lorridex.abase.base;

/**
 * 通讯录联系人: a name and a phone number from the address book.
 */
public class Contact {
	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
