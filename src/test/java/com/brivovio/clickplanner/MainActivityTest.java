package com.brivovio.clickplanner;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsTheSlotsWithSlotZerosTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0", ((TextView) activity.findViewById(R.id.btn00)).getText().toString());
        assertEquals("30", ((TextView) activity.findViewById(R.id.btn30)).getText().toString());
        assertEquals(activity.getString(R.string.main_no0), ((TextView) activity.findViewById(R.id.btn00_t)).getText().toString());
    }
}
