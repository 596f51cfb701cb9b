// Stands in for the update SDK's manager: tells the listener whether the release is newer than the app.
package com.pgyersdk.update;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PgyUpdateManager {

    public static void register(final Activity activity, final UpdateManagerListener listener) {
        // In this stub the release address comes from the pgyer_update_url string resource; the
        // SDK instead asks its own service for the app's release.
        final String address = activity.getString(activity.getResources()
                .getIdentifier("pgyer_update_url", "string", activity.getPackageName()));
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                try {
                    return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                } finally {
                    connection.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        int current = activity.getPackageManager()
                                .getPackageInfo(activity.getPackageName(), 0).versionCode;
                        if (UpdateManagerListener.getAppBeanFromString(result).getVersionCode() > current) {
                            listener.onUpdateAvailable(result);
                        } else {
                            listener.onNoUpdateAvailable();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        listener.onNoUpdateAvailable();
                    }
                });
    }
}
