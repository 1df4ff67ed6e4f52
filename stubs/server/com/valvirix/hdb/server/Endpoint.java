package com.valvirix.hdb.server;

/** One action: returns the JSON answer (a Map/List/bean, usually ShopServer.ok(...)) or, for page/..., the HTML text. */
public interface Endpoint {
	Object answer(Req r);
}
