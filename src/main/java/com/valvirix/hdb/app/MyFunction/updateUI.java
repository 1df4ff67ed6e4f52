/*
 * Declares a callback that receives a poster id string.
 */
package com.valvirix.hdb.app.MyFunction;

public interface updateUI {
	public void getTid(String posterID);
}
