/* Stand-in for the maker's network library, which can't be had here: adds the token header. */
package com.qianxx.network.Interceptor;

import android.text.TextUtils;

import com.qianxx.network.RetrofitRequestTool;
import com.qianxx.utils.SP;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the header "token" with the saved token to each request; none is added while no token is saved. */
public class RequestInterceptor implements Interceptor {

    private final SP sp;

    public RequestInterceptor(SP sp) {
        this.sp = sp;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = RetrofitRequestTool.getToken(sp);
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
