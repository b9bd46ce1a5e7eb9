package com.tencent.tmassistantbase.network;

/**
 * HTTP proxies of the carriers' WAP access points.
 */
class ApnProxy {

	static final String wapProxyHost = "10.0.0.172";

	static final String ctwapProxyHost = "10.0.0.200";

	static final int proxyPort = 80;
}
