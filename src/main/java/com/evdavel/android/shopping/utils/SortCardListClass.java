/*
 * Orders Card objects by bind time, earliest first, using the compareTo of getBindTime's value.
 */
package com.evdavel.android.shopping.utils;

import com.evdavel.android.dynamic.model.Card;

import java.util.Comparator;

public class SortCardListClass implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Card card01 = (Card) lhs;
        Card card02 = (Card) rhs;
        return card01.getBindTime().compareTo(card02.getBindTime());
    }
}
