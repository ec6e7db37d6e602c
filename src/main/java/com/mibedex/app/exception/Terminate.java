/*
 * A CFException subtype whose String constructors always pass "Terminate" as the message, so
 * hasEnded is true for them. TERMINATE is one shared instance built by the private constructor.
 */
package com.mibedex.app.exception;

@SuppressWarnings("unused")
public class Terminate extends CFException{

	/**
	 * These hide the inherited code and sqlstate, so this class's getters and setters use separate
	 * fields from CFException's.
	 */
	protected int code = 0;
	
	private String sqlstate = "00000";
	
	public static final Terminate TERMINATE = new Terminate();
	
	private Terminate() {
		
	}

	/**
	 * The eMessage argument is ignored.
	 */
	public Terminate(String eMessage) {
		super("Terminate");
	}

    public Terminate(Throwable _eThrowable) {
    	super(_eThrowable);
    }

    public Terminate(String _eMessage, Throwable _eThrowable){
    	super("Terminate",_eThrowable);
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
	
    public boolean hasEnded() {
    	if("Terminate".equals(this.getMessage()))
			return true;
		else
			return false;
	}
}
