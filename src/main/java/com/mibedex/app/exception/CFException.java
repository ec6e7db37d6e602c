/*
 * A checked exception that carries error details beyond the message: an integer code, an SQL state
 * that defaults to "00000", an abend code, and DB2-related and terminated flags. All of these can
 * be set after construction. The constructors only forward the message and cause to Exception, and
 * the two abend-code constructors also store the abend code.
 */
package com.mibedex.app.exception;

@SuppressWarnings("unused")
public class CFException extends Exception{
	
	/**
	 * Protected so subclasses can read it, but a subclass that declares its own code field hides
	 * this one.
	 */
	protected int code = 0;
	private String sqlstate = "00000";
	private boolean isDb2Related=false;
	private String abendCode="";
	private boolean isTerminated=false;
	
	public CFException() {}

	public CFException(String _eMessage) {
    	super(_eMessage);
    }

    public CFException(Throwable _eThrowable) {
    	super(_eThrowable);
    }

    public CFException(String _eMessage, Throwable _eThrowable){
    	super(_eMessage,_eThrowable);
    }

    public CFException(String _eMessage, String abendCode){
    	super(_eMessage);
    	setAbendCode(abendCode);
    }

    public CFException(String _eMessage, Throwable _eThrowable,String abendCode){
    	super(_eMessage,_eThrowable);
    	setAbendCode(abendCode);
    }

    public int getCode() {
		return code;
	}

	public void  setCode(int code) {
		this.code = code;
	}

	public String getSQLState() {
		return sqlstate;
	}

	public void  setSQLState(String _sqlstate) {
		sqlstate = _sqlstate;
	}
	
    /**
     * Checks only the message text, not the isTerminated flag; it is true only when the message is
     * exactly "Terminate".
     */
    public boolean hasEnded() {
    	if("Terminate".equals(this.getMessage()))
			return true;
		else
			return false;
	}

	public String getAbendCode() {
		return abendCode;
	}

	public void setAbendCode(String abendCode) {
		this.abendCode = abendCode;
	}

	/**
	 * Builds a String from the whole char array, so trailing padding characters are kept.
	 */
	public void setAbendCode(char[] abendCode) {
		this.abendCode = new String(abendCode);
	}

	public boolean isTerminated() {
		return isTerminated;
	}

	public void setTerminated(boolean isTerminated) {
		this.isTerminated = isTerminated;
	}

	public boolean isDb2Related() {
		return isDb2Related;
	}

	public void setDb2Related(boolean isDb2Related) {
		this.isDb2Related = isDb2Related;
	}


}
