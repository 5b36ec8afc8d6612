package com.elnobex.app.ui.core.smarttap;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact to add to the address book: its name, company, e-mail addresses and phone numbers.
 */
public class ContactPojo {

	public static class Email {
		public String mEmail;
	}

	public static class Phone {
		public String mNumber;
	}

	public String title;
	public String companyName;
	public List<Email> emails = new ArrayList<Email>();
	public List<Phone> phones = new ArrayList<Phone>();
}
