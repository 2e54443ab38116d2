package com.galvitor.baseutils.cldbutils;

/**
 * Raised when the RPC layer cannot be set up for a control-server binding.
 */
public class CLDBRpcCommonUtilsException extends Exception {
	/**
	 * A checked exception, so callers must handle or declare it.
	 */
	public CLDBRpcCommonUtilsException(String message) {
		super(message);
	}
}
