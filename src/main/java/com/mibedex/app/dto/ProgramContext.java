/*
 * Context classes implement this so their global context can be set on each new instance.
 */
package com.mibedex.app.dto;

public interface ProgramContext {
	public void setGlobalCtx(GlobalExecutorCtx globalCtx);
}
