/*
 * Callbacks reporting initialization stages: first init, pre-init completion, completion and
 * failure.
 */
package com.obsator.weoi.urra;

public interface IStdListener {
	public void notifyFirstInit();
	public void notifyPreInitDone();
	public void notifyInitDone();
	public void notifyInitFail();
}
