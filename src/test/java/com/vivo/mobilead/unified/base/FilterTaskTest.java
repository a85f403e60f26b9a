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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterTaskTest {
    private static final Integer VIVO = ParserField.MediaSource.VIVO;
    private static final Integer TT = ParserField.MediaSource.TT;

    private final List<String> results = new ArrayList<>();

    private FilterTask task() {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(VIVO, new PositionUnit("v1", VIVO, 1));
        units.put(TT, new PositionUnit("t1", TT, 2));
        return task(units);
    }

    private FilterTask task(HashMap<Integer, PositionUnit> units) {
        FilterTask task = new FilterTask(units, "req", "pos");
        task.setRequestCount(2);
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

    private static ResponseBean ok(Integer source) {
        return new ResponseBean().setMediaSource(source).setSuccess(true);
    }

    private static ResponseBean fail(Integer source, int code) {
        return new ResponseBean().setMediaSource(source).setSuccess(false).setCode(code).setError("no ad");
    }

    private List<String> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void choosesTheSuccessfulSourceOfHighestPriority() {
        FilterTask task = task();
        task.onAdLoad(ok(TT));
        task.onAdLoad(ok(VIVO));
        assertEquals("[ready " + VIVO + "]", idle().toString());
    }

    @Test
    public void theServersShowPriorityComesFirst() {
        FilterTask task = task();
        task.onAdLoad(ok(VIVO).setShowPriority(new int[]{TT}));
        task.onAdLoad(ok(TT));
        assertEquals("[ready " + TT + "]", idle().toString());
    }

    @Test
    public void sourcesOfEqualPriorityWithNoShowFactorStillGiveAWinner() {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        for (Integer source : new Integer[]{VIVO, TT}) {
            PositionUnit unit = new PositionUnit("p" + source, source, 1);
            unit.showFactor = 0;
            units.put(source, unit);
        }
        FilterTask task = task(units);
        task.onAdLoad(ok(TT));
        task.onAdLoad(ok(VIVO));
        assertEquals("[ready " + TT + "]", idle().toString()); // the first answer
    }

    @Test
    public void aFailedBestSourceGivesWayToASuccessfulOne() {
        FilterTask task = task();
        task.onAdLoad(fail(VIVO, 40218));
        task.onAdLoad(ok(TT));
        assertEquals("[ready " + TT + "]", idle().toString());
    }

    @Test
    public void whenAllFailTheLastErrorIsReported() {
        FilterTask task = task();
        task.onAdLoad(fail(VIVO, 40218));
        task.onAdLoad(fail(TT, 402114));
        assertEquals("[failed 402114]", idle().toString());
    }

    @Test
    public void atTimeoutTheAnswersSoFarDecideAndLateOnesAreIgnored() {
        FilterTask task = task();
        task.onAdLoad(ok(TT));
        task.run(); // the timer the union wrap set fires before the vivo answer
        task.onAdLoad(ok(VIVO));
        assertEquals("[ready " + TT + "]", idle().toString());
    }
}
