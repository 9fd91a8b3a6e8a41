package com.meltavex.concept.android.contact;

/**
 * One phone number of an address-book entry.
 */
public class Contact$Phone {

    private final String number;

    public Contact$Phone(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
