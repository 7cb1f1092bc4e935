/* Stand-in for the maker's network library, which can't be had here: saves a returned token. */
package com.qianxx.network.Interceptor;

import android.text.TextUtils;

import com.qianxx.network.RetrofitRequestTool;
import com.qianxx.utils.SP;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Saves the response header "token" when a response carries one. */
public class ReceivedInterceptor implements Interceptor {

    private final SP sp;

    public ReceivedInterceptor(SP sp) {
        this.sp = sp;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String token = response.header("token");
        if (!TextUtils.isEmpty(token)) {
            RetrofitRequestTool.saveToken(sp, token);
        }
        return response;
    }
}
