/* Stand-in for the maker's network library, which can't be had here: request encryption. */
package com.qianxx.network.Interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Passes requests through unchanged; encryption is never enabled in this build. */
public class EncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
