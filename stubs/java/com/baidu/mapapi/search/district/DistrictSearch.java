// Stand-in for the map SDK: looks "city+district" up in /districts.json (rings of [lat, lng])
// and answers on the main thread unless destroyed before.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DistrictSearch {
    private OnGetDistricSearchResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Here each search reads and parses the bundled file on the calling thread and posts only the
     * listener call, while the real SDK queries its online service asynchronously.
     */
    public void searchDistrict(DistrictSearchOption option) {
        Gson gson = new Gson();
        JsonObject all = gson.fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/districts.json"), StandardCharsets.UTF_8), JsonObject.class);
        double[][][] rings = gson.fromJson(all.get(option.city + option.district), double[][][].class);
        final DistrictResult result = new DistrictResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        if (rings != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.polylines = new ArrayList<>();
            for (double[][] ring : rings) {
                List<LatLng> line = new ArrayList<>();
                for (double[] point : ring) {
                    line.add(new LatLng(point[0], point[1]));
                }
                result.polylines.add(line);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDistrictResult(result);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
