package com.elnobex.app.ui.core.smarttap;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact to add to the address book; only the first email and phone are used.
 */
public class ContactPojo {
	public String title;
	public String companyName;
	public List<Email> emails = new ArrayList<Email>();
	public List<Phone> phones = new ArrayList<Phone>();

	public static class Email {
		public String mEmail;

		public Email(String email) {
			mEmail = email;
		}
	}

	public static class Phone {
		public String mNumber;

		public Phone(String number) {
			mNumber = number;
		}
	}
}
