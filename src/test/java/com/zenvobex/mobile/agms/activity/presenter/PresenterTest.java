/*
 * Checks the order in which AirPresenter calls back into a MapNetInterface view. The anonymous
 * view records each callback's name in calls and keeps the last payload in answer, so after idle a
 * test can compare the whole sequence and then inspect the payload. One test expects a grid's
 * sites to arrive through requestSuccess, between loading and finish. The other expects an unknown
 * id to come back through requestError before finish.
 */
package com.zenvobex.mobile.agms.activity.presenter;

import com.zenvobex.mobile.agms.AppTest;
import com.zenvobex.mobile.agms.model.ModelSiteData;
import com.zenvobex.mobile.agms.network.MapNetInterface;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PresenterTest extends AppTest {
    /**
     * calls and answer start fresh in every test, because JUnit creates a new instance for each
     * test method.
     */
    private final List<String> calls = new ArrayList<>();
    private Object answer;
    private final MapNetInterface view = new MapNetInterface() {
        public void loading() { calls.add("loading"); }
        public void loadingFinish() { calls.add("finish"); }
        public void requestSuccess(Object object) { calls.add("success"); answer = object; }
        public void requestError(String message) { calls.add("error"); answer = message; }
        public void requestSiteType(Object object) { calls.add("siteType"); answer = object; }
        public void requestFactorType(Object object) { calls.add("factor"); answer = object; }
        public void requestMonitorList(Object object) { calls.add("monitors"); answer = object; }
    };

    @Test
    public void sitesOfAGridAndTypeReachRequestSuccess() {
        new AirPresenter(view).getSiteListByGrid("330602", "t2", "");
        idle();
        assertEquals(Arrays.asList("loading", "success", "finish"), calls);
        List<String> names = new ArrayList<>();
        for (Object site : (List<?>) answer) {
            names.add(((ModelSiteData) site).getName());
        }
        assertEquals(Arrays.asList("塔山微站", "城南微站"), names);
    }

    @Test
    public void anErrorAnswerCallsRequestErrorThenLoadingFinish() {
        new AirPresenter(view).getAlarmDetail("none", "alarm");
        idle();
        assertEquals(Arrays.asList("loading", "error", "finish"), calls);
        assertTrue(((String) answer).contains("not found"));
    }
}
