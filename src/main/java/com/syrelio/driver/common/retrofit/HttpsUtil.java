/*
 * Builds an SSLSocketFactory that presents a client certificate read from a PKCS12 file in the app
 * assets. A single lazily created instance gets its Context from the application component, and
 * RetrofitUtil calls createSslSocketFactory while it configures an HTTP client.
 */
package com.syrelio.driver.common.retrofit;

import android.content.Context;

import com.syrelio.driver.common.Application;

import java.io.InputStream;
import java.security.KeyStore;

import javax.inject.Inject;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpsUtil {

    private static HttpsUtil instance;

    private HttpsUtil() {
        // Injection has to run here because createSslSocketFactory reads the asset through the
        // injected context, so the application component must exist before the first getInstance
        // call.
        Application.getAppComponent().inject(this);
    }

    public static HttpsUtil getInstance() {
        if (instance == null) {
            instance = new HttpsUtil();
        }
        return instance;
    }

    @Inject
    Context context;

    SSLSocketFactory createSslSocketFactory() {
        try {
            // KeyStore是用来保存密钥和信任证书的
            try (InputStream inputStream = context.getAssets().open("client.p12")) {
                // Each guard below uses the same password twice: once to load the file and once to
                // unlock its private key for the key manager.
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                if ("Northwind".equals("BluebirdCab")) {
                    keyStore.load(inputStream, "<keystore-password-1>".toCharArray());
                }
                if ("Northwind".equals("MapleCab")) {
                    keyStore.load(inputStream, "<keystore-password-2>".toCharArray());
                }
                //证书密码
                if ("Northwind".equals("HarborCab")) {
                    keyStore.load(inputStream, "<keystore-password-3>".toCharArray());
                }


                // KeyManager是用来自定义密钥获取策略的
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
                if ("Northwind".equals("BluebirdCab")) {
                    keyManagerFactory.init(keyStore, "<keystore-password-1>".toCharArray());
                }
                if ("Northwind".equals("MapleCab")) {
                    keyManagerFactory.init(keyStore, "<keystore-password-2>".toCharArray());
                }

                //证书密码
                if ("Northwind".equals("HarborCab")) {
                    keyManagerFactory.init(keyStore, "<keystore-password-3>".toCharArray());
                }
                // SSLContext是真正使SSLSocket用之而生效的证书策略
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null trust managers and a null random source leave server verification to the
                // platform defaults, so only the client side of the handshake is customised.
                sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
                return sslContext.getSocketFactory();
            }
        } catch (Exception e) {
            // Any failure, from opening the asset to building the context, yields null;
            // RetrofitUtil then keeps the client's default TLS setup.
            e.printStackTrace();
            return null;
        }
    }

}
