/*
 * Checks the charging history screen, and the main screen's trimming of stored cycles, against
 * rows written straight into Room through BatteryLogDao. insert fills every field as a string,
 * from the unplug time and start level. open reaches the history screen by tapping the main
 * screen's row and building the intent it started. await polls because the list loads
 * asynchronously: up to 50 rounds of idle plus 100 ms, about 5 s. It returns quietly on timeout
 * and leaves the next assertion to fail.
 */
package com.cyvivia.batteryalerts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import com.b01t.batteryalerts.R;
import com.cyvivia.batteryalerts.activities.BatteryHistoryActivity;
import com.cyvivia.batteryalerts.activities.MainActivity;
import com.cyvivia.batteryalerts.roomdatabase.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import dao.BatteryLogDao;
import models.BatteryLogEntry;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.cyvivia.batteryalerts.TestSupport.idle;
import static com.cyvivia.batteryalerts.TestSupport.launch;
import static com.cyvivia.batteryalerts.TestSupport.nextStarted;
import static com.cyvivia.batteryalerts.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private BatteryLogDao dao;

    @Before
    public void setUp() {
        dao = AppDatabase.getInstance(startApp()).batteryInfoDao();
    }

    // A cycle unplugged at `at`: 65 min from level% to 100%, the last 15 min after full.
    private void insert(long at, int level) {
        BatteryLogEntry entry = new BatteryLogEntry();
        entry.setTimestamp("" + at);
        // 3_900_000 ms is 65 minutes: unplugged at 21:15 means plugged in at 20:10, as the row
        // expects.
        entry.setChargeStartTime("" + (at - 3_900_000));
        entry.setDischargeStartTime("" + at);
        entry.setChargeDuration("3900000");
        entry.setChargeStartLevel("" + level);
        entry.setDischargeStartLevel("100");
        entry.setFullChargeDuration("900000");
        dao.insert(entry);
    }

    // From the main screen's Charging history row.
    private static BatteryHistoryActivity open() {
        MainActivity main = launch(MainActivity.class).get();
        main.findViewById(R.id.rlChargingHistory).performClick();
        return Robolectric.buildActivity(BatteryHistoryActivity.class, nextStarted(main)).setup().get();
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCyclesNewestFirstInReadableUnits() throws Exception {
        // GregorianCalendar months are zero-based, so 2 is March; the 6 March cycle is newer and
        // must be listed first.
        insert(new GregorianCalendar(2024, 2, 5, 9, 30).getTimeInMillis(), 20);
        insert(new GregorianCalendar(2024, 2, 6, 21, 15).getTimeInMillis(), 35);
        BatteryHistoryActivity history = open();
        RecyclerView list = history.findViewById(R.id.rvBatteryHistory);
        await(() -> list.getVisibility() == VISIBLE);
        View decor = history.getWindow().getDecorView();
        // The rows are created only when the list is laid out, so the window is measured and laid
        // out at a fixed 1080 by 1920.
        decor.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        decor.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("06 Mar 2024", text(row, R.id.tvDate));
        assertEquals("08:10 PM", text(row, R.id.tvPlugInTime));
        assertEquals("35%", text(row, R.id.tvPlugInLevel));
        assertEquals("09:15 PM", text(row, R.id.tvPlugOutTime));
        assertEquals("100%", text(row, R.id.tvPlugOutLevel));
        // 3900000 ms shows as "1 h 5 min" and 900000 ms as "15 min".
        assertEquals("1 h 5 min", text(row, R.id.tvDuration));
        assertEquals("15 min", text(row, R.id.tvFullChargeDuration));
        assertEquals("05 Mar 2024", text(list.getChildAt(1), R.id.tvDate));
    }

    @Test
    public void withoutCyclesShowsPleaseWaitThenNoHistory() throws Exception {
        View empty;
        // Room takes this lock to start a query: the load waits until the check is done.
        synchronized (RoomSQLiteQuery.queryPool) {
            // While the lock is held the screen must show the please-wait text with its spinner.
            empty = open().findViewById(R.id.llEmptyViewMain);
            assertEquals(empty.getContext().getString(R.string.please_wait), text(empty, R.id.tvEmptyView));
            assertEquals(VISIBLE, empty.findViewById(R.id.pbEmptyView).getVisibility());
        }
        // After release, the empty load hides the spinner and swaps in the no-history text.
        await(() -> empty.findViewById(R.id.pbEmptyView).getVisibility() == GONE);
        assertEquals(empty.getContext().getString(R.string.no_charging_history_available), text(empty, R.id.tvEmptyView));
        assertEquals(VISIBLE, empty.getVisibility());
    }

    @Test
    public void mainScreenKeepsTheNewest50Cycles() {
        // 53 rows with timestamps of i minutes and levels i. Opening the main screen must keep 50,
        // with getAll running from 53 down to 4, so rows 1 to 3 are removed.
        for (int i = 1; i <= 53; i++) insert(i * 60_000L, i);
        launch(MainActivity.class);
        List<BatteryLogEntry> all = dao.getAll();
        assertEquals(50, all.size());
        assertEquals("53", all.get(0).getChargeStartLevel());
        assertEquals("4", all.get(49).getChargeStartLevel());
    }

    @Test
    public void backIconClosesTheScreen() {
        BatteryHistoryActivity history = open();
        history.findViewById(R.id.ivBack).performClick();
        assertTrue(history.isFinishing());
    }
}
