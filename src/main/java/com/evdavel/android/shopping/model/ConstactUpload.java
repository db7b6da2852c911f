/*
 * Serializable holder for one contact, a name and a phone number, with a fixed version id and
 * plain getters and setters that do no validation.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

public class ConstactUpload implements Serializable {

    private static final long serialVersionUID = -3240654772960951674L;
    private String book_name;
    private String phone_number;

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }


}
