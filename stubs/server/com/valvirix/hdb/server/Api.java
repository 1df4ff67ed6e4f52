package com.valvirix.hdb.server;

/** A class of endpoints that ShopServer registers on start. */
public interface Api {
	void register(ShopServer s);
}
