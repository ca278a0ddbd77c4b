/*
 * Shares one static asynchronous HTTP client across the app and forwards get and post calls to it.
 * Both post overloads print the address to standard output before sending. The cookie-store
 * overload changes the shared client itself, not just the one request.
 */
package com.eltenia.happypet.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.client.CookieStore;

public class XDHttpClient {

    public static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // The timeout is in milliseconds, so 60000 allows 60 seconds.
        client.setTimeout(60000);
    }

    public static void get(String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }

    public static void get2(String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {

    }

    public static void get333(String url, RequestParams params,
                              AsyncHttpResponseHandler responseHandler) {

    }

    public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {

        System.out.println(url);
        client.post(url, params, responseHandler);
    }


    public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler, CookieStore cookieStore) {

        System.out.println(url);
        // The store stays set on the shared client, so later get and post calls from any caller
        // send its cookies too.
        client.setCookieStore(cookieStore);
        client.post(url, params, responseHandler);
    }

    public static void post2(String url, RequestParams params,
                             AsyncHttpResponseHandler responseHandler) {

    }

}
