package com.valvirix.hdb.server;

/** A class of endpoints that ShopServer registers on start when it is on the classpath. */
public interface Api {
	void register(ShopServer s);
}
