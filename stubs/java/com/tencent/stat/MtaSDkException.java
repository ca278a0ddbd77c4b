/* Stand-in for the Tencent MTA stat SDK (analytics; not served by any registry): only the members HappyPet calls. */
package com.tencent.stat;

public class MtaSDkException extends Exception {
	public MtaSDkException(String message) {
		super(message);
	}
}
