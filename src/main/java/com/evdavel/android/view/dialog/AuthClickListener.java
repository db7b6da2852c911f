/*
 * Receives the permission names AuthDialog chose; reject sends an empty array.
 */
package com.evdavel.android.view.dialog;

public interface AuthClickListener {
    void onNextAction(String... permissions);
}
