/*
 * Checked exception that carries only a message string.
 */
package com.solrito.commons.base.rx;

public class ServerException extends Exception {

    public ServerException(String msg){
        super(msg);
    }

}
