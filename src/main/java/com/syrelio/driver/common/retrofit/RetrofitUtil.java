/*
 * Creates Retrofit service proxies, each backed by a new OkHttpClient. Every client gets receive
 * and request interceptors built from the given SP. Guarded blocks can add an encryption
 * interceptor, or a client-certificate TLS setup from HttpsUtil paired with the system trust
 * manager. Responses are parsed with FastJson, and calls are returned as RxJava observables.
 */
package com.syrelio.driver.common.retrofit;

import android.text.TextUtils;

import com.qianxx.network.Interceptor.EncryptInterceptor;
import com.qianxx.network.Interceptor.ReceivedInterceptor;
import com.qianxx.network.Interceptor.RequestInterceptor;
import com.qianxx.network.converter.FastJsonConverterFactory;
import com.qianxx.utils.SP;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitUtil {
    private RetrofitUtil() {
    }

    public static <T> T createService(final Class<T> service, String url, SP sp) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new ReceivedInterceptor(sp))
                .addInterceptor(new RequestInterceptor(sp));
        //启用加密拦截器
        if ("Northwind".equals("Q201704Cedar")) {
            builder.addInterceptor(new EncryptInterceptor());
        }
        //启用双向认证，配置 TrustManager
        if ("Northwind".equals("HarborCab") || "Northwind".contains("MapleCab") || "Northwind".equals("BluebirdCab")) {
            SSLSocketFactory sslSocketFactory = HttpsUtil.getInstance().createSslSocketFactory();
            X509TrustManager trustManager = getDefaultTrustManager();
            // OkHttp's sslSocketFactory overload needs both a factory and a trust manager. If
            // either lookup returned null, the builder keeps its default TLS settings and is not
            // half-configured.
            if (sslSocketFactory != null && trustManager != null) {
                builder.hostnameVerifier(OkHostnameVerifier.INSTANCE)
                        .sslSocketFactory(sslSocketFactory, trustManager);
            }
        }
        OkHttpClient okHttpClient = builder.build();
        // Retrofit's baseUrl throws on an empty string, so null or empty input falls back to a
        // local address instead of failing here.
        url = TextUtils.isEmpty(url) ? "http://localhost/" : url;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * 系统默认的证书校验器
     */
    private static X509TrustManager getDefaultTrustManager() {
        // Initialising with a null KeyStore makes the factory use the platform's installed CA
        // certificates. The first X509 manager found is returned; null comes back if there is none
        // or the algorithm lookup fails.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }
}
