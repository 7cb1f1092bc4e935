/* Stand-in for the maker's network library, which can't be had here: Retrofit converter. */
package com.qianxx.network.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qianxx.network.RequestError;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Writes request bodies as fastjson JSON and unwraps responses from the backend envelope
 * {"code":200,"msg":"...","data":...}. Code 200 gives data as the declared type (for String: data
 * as text, or msg when data is null); any other code throws {@link RequestError}(code, msg).
 */
public final class FastJsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final int CODE_SUCCESS = 200;

    private FastJsonConverterFactory() {
    }

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return body -> unwrap(body, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        return value -> RequestBody.create(MEDIA_TYPE, JSON.toJSONString(value));
    }

    private static Object unwrap(ResponseBody body, Type type) throws IOException {
        try {
            JSONObject envelope = JSON.parseObject(body.string());
            int code = envelope.getIntValue("code");
            String msg = envelope.getString("msg");
            if (code != CODE_SUCCESS) {
                throw new RequestError(code, msg);
            }
            // For a JSON object or array this is its JSON text.
            String data = envelope.getString("data");
            if (type == String.class) {
                return data == null ? msg : data;
            }
            return data == null ? null : JSON.parseObject(data, type);
        } finally {
            body.close();
        }
    }
}
