/*
 * Turns each request into a GET on the server_url resource plus a relative path with URL-encoded
 * query values. It runs on an RxJava IO thread and answers on the Android main thread. The body is
 * parsed by Gson into each method's type and goes to requestSuccess through the shared success
 * consumer. request and encode are package-static so MapPresenter can reuse them. Every call
 * brackets itself with view.loading() and exactly one loadingFinish().
 */
package com.zenvobex.mobile.agms.activity.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.model.ModelAlarm;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.model.ModelAreaManagerInfo;
import com.zenvobex.mobile.agms.model.ModelSiteData;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.network.BaseNetworkInterface;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the backend for the data of the home page, the site list, the area choice and the alarms,
 * and hands each answer to the view's requestSuccess.
 */
public class AirPresenter {
    private final BaseNetworkInterface view;
    /**
     * One consumer shared by every method here, so all answers, whatever their type, reach
     * requestSuccess. The view casts according to the request it made.
     */
    private final Consumer<Object> success = new Consumer<Object>() {
        @Override
        public void accept(Object object) {
            view.requestSuccess(object);
        }
    };

    public AirPresenter(BaseNetworkInterface view) {
        this.view = view;
    }

    public void getSiteType() {
        request(view, "site/types", new TypeToken<ArrayList<ModelBase>>() {}.getType(), success);
    }

    public void getSiteListByGrid(String gridId, String typeId, String keyword) {
        // Null filters are sent as empty values. Example: gridId null, typeId "2", keyword "a b"
        // gives gridId=&typeId=2&keyword=a+b.
        request(view, "site/list?gridId=" + encode(gridId) + "&typeId=" + encode(typeId) + "&keyword=" + encode(keyword),
                new TypeToken<ArrayList<ModelSiteData>>() {}.getType(), success);
    }

    public void getAreaManagerInfo(String id, String time, String type) {
        request(view, "area/info?id=" + encode(id) + "&time=" + encode(time) + "&type=" + encode(type),
                ModelAreaManagerInfo.class, success);
    }

    public void collectArea(String id, String flag, String remark) {
        // The user id comes from MainApplication, so this needs the application's onCreate to have
        // run. String.class makes request hand over the body text without parsing.
        request(view, "area/collect?userId=" + encode(MainApplication.getInstance().getCurrUser().getId())
                + "&id=" + encode(id) + "&flag=" + encode(flag) + "&remark=" + encode(remark), String.class, success);
    }

    public void getAreaList() {
        request(view, "area/list?userId=" + encode(MainApplication.getInstance().getCurrUser().getId()),
                new TypeToken<ArrayList<ModelAreaBase>>() {}.getType(), success);
    }

    public void getAlarmList(String type) {
        request(view, "alarm/list?type=" + encode(type), new TypeToken<ArrayList<ModelAlarm>>() {}.getType(), success);
    }

    public void getAlarmDetail(String id, String type) {
        request(view, "alarm/detail?id=" + encode(id) + "&type=" + encode(type), ModelAlarm.class, success);
    }

    /**
     * null becomes "", so a missing argument is sent as an empty parameter rather than "null".
     * UTF-8 support is required of every Java platform, so the catch only satisfies the checked
     * exception.
     */
    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the backend for path off the main thread; on the main thread hands the answer parsed
     * as type to onSuccess, or its error to requestError, then loadingFinish().
     */
    static void request(final BaseNetworkInterface view, final String path, final Type type, Consumer<Object> onSuccess) {
        // Called on the caller's thread before any work is scheduled, so the view sees loading
        // first.
        view.loading();
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // path is appended as it is, so server_url must supply any separator between them.
                URL url = new URL(MainApplication.getInstance().getString(R.string.server_url) + path);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // At most 5 s to connect and 10 s between reads; a timeout throws, and the
                // exception reaches requestError.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                try {
                    // Any status other than 200, other 2xx codes included, becomes an IOException
                    // whose message is the error body. The view therefore sees the server's text
                    // in requestError.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException(read(connection.getErrorStream()));
                    }
                    String body = read(connection.getInputStream());
                    // Only the String.class identity skips Gson. A parse failure throws into
                    // requestError. An empty 200 body parses to null, which RxJava rejects, so it
                    // also ends in requestError, not requestSuccess.
                    return type == String.class ? body : new Gson().fromJson(body, type);
                } finally {
                    // Runs on success and on failure alike.
                    connection.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On error loadingFinish follows requestError, and the completion action
                        // does not run, so it is never called twice.
                        view.requestError(throwable.getMessage());
                        view.loadingFinish();
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        // Runs after onSuccess, because a one-item stream completes after its
                        // item.
                        view.loadingFinish();
                    }
                });
    }

    private static String read(InputStream in) {
        // A missing stream, as getErrorStream gives when there is no error body, reads as "".
        if (in == null) {
            return "";
        }
        // "\\A" matches only at the start of input, so one next() returns the whole stream; an
        // empty stream has no token and gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
