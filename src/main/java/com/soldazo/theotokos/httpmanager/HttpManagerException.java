/*
 * Carries a request failure together with a numeric return code; when built from an Exception
 * alone, the code stays at the default value.
 */
package com.soldazo.theotokos.httpmanager;

public class HttpManagerException extends Exception {

	private static final long serialVersionUID = 1L;

	private int codeReturn = ReturnCodeConstants.RC_DEFAULT;

	public HttpManagerException(Exception e) {
		super(e);
	}

	public HttpManagerException(String message, int codeReturn) {
		super(message);
		this.codeReturn = codeReturn;
	}
	
	public HttpManagerException(Throwable throwable, int codeReturn) {
		super(throwable);
		this.codeReturn = codeReturn;
	}
	
	public HttpManagerException(Throwable throwable, String message, int codeReturn) {
		super(message, throwable);
		this.codeReturn = codeReturn;
	}
	
	public int getCodeReturn(){
		return codeReturn;
	}
	
	/**
	 * Appends the return code to the message, so message "Erreur json" with code 1101 reads
	 * "Erreur json code(1101)".
	 */
	@Override
	public String getMessage() {
		return super.getMessage()+" code(" +codeReturn +")";
	}
}
