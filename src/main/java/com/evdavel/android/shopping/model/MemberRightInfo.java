/*
 * Declares a model type with no members of its own.
 */
package com.evdavel.android.shopping.model;

public class MemberRightInfo {
}
