package com.evdavel.android.exception;

public class NotHashMapException extends Exception{
	private static final long serialVersionUID = 1L;
	private String message;
	public NotHashMapException(String message){
		super(message);
		this.message = message;
	}
	/**
	 * Delegates straight to Exception; the message given to the constructor is kept in the
	 * private field above and also passed to the superclass.
	 */
	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}
}
