package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.ResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The bidding filter: the server's ranking of the bids decides among the networks that loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiddingFilterTaskTest {
    private static final Integer VIVO = ParserField.MediaSource.VIVO;
    private static final Integer TT = ParserField.MediaSource.TT;

    private final List<String> results = new ArrayList<>();

    /** the server ranked the TT bid first and the vivo bid second */
    private BiddingFilterTask task() {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(VIVO, new PositionUnit("v1", VIVO, 1));
        units.put(TT, new PositionUnit("t1", TT, 1));
        BiddingFilterTask task = new BiddingFilterTask(units, "req", "pos");
        task.setRequestCount(2);
        task.setBiddingSourceIndex(TT, 0);
        task.setBiddingSourceIndex(VIVO, 1);
        task.setCallback(new FilterCallback() {
            @Override
            public void onAdReady(Integer sourceType) {
                results.add("ready " + sourceType);
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("failed " + code);
            }

            @Override
            public void onReport(UnionReportData data) {
            }
        });
        return task;
    }

    private List<String> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void theFirstRankedBidDecidesAsSoonAsItLoads() {
        BiddingFilterTask task = task();
        task.onAdLoad(new ResponseBean().setMediaSource(TT).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(VIVO).setSuccess(true));
        assertEquals("[ready " + TT + "]", idle().toString());
    }

    @Test
    public void whenTheFirstRankedFailsTheNextLoadedOneWins() {
        BiddingFilterTask task = task();
        task.onAdLoad(new ResponseBean().setMediaSource(VIVO).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(TT).setSuccess(false).setCode(402114).setError("no ad"));
        assertEquals("[ready " + VIVO + "]", idle().toString());
    }

    @Test
    public void atTimeoutWithOnlyFailuresTheLastErrorIsReported() {
        BiddingFilterTask task = task();
        task.onAdLoad(new ResponseBean().setMediaSource(VIVO).setSuccess(false).setCode(40218).setError("no ad"));
        task.run(); // the union wrap's timer
        assertEquals("[failed 40218]", idle().toString());
    }
}
