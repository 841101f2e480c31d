package com.evvonex.cems.service.ca.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * HTTP client for the admission (NAC) system's HTTPS interface. That system serves a self-signed
 * certificate, so https on port 443 accepts any server certificate and host name: the
 * connection is encrypted but the server is not authenticated. Connect and read time out after
 * 5 seconds.
 */
@SuppressWarnings("deprecation")
public class SSLClient extends DefaultHttpClient {

	public SSLClient() throws Exception {
		super();
		X509TrustManager trustAll = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		};
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] {trustAll}, null);
		SSLSocketFactory factory = new SSLSocketFactory(context, SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
		getConnectionManager().getSchemeRegistry().register(new Scheme("https", 443, factory));
		getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
	}
}
