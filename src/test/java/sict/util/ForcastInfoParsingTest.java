/*
 * Stores three forecast rows through DBHelper and checks how WebDataConvert.getForcastInfo splits
 * their AQI text, their slash-separated remark and their time.
 */
package sict.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sict.basicClass.DBHelper;
import sict.beans.Forcast_Info;
import sict.beans.Site_Info;

/** Forecast rows as the forecast tab reads them: the AQI range and the level/state/description remark. */
@RunWith(RobolectricTestRunner.class)
public class ForcastInfoParsingTest {

    @Test
    public void aqiRangeSplitsOnHyphenOrDashAndSingleValueIsBothEnds() {
        Context context = RuntimeEnvironment.getApplication();
        DBHelper dbh = new DBHelper(context);
        dbh.open();
        // The three AQI forms are a hyphen range, an em-dash range and a single value.
        for (String aqi : new String[] {"75-105", "60—90", "120"}) {
            Site_Info si = new Site_Info();
            si.setAQI(aqi);
            // The remark holds level, state and description separated by "/".
            si.setRemark1("三级/轻度污染/易感人群症状有轻度加剧");
            // The ":00" minutes are expected to come back as "时" in getGtime.
            si.setJcsj("2026年12月17日 16:00");
            si.setSitemark("4");
            dbh.add(si);
        }
        dbh.close();

        List<Forcast_Info> rows = new WebDataConvert().getForcastInfo(context);
        String[][] ranges = {{"75", "105"}, {"60", "90"}, {"120", "120"}};
        // Rows come back in the order they were added, which the index loop below relies on.
        assertEquals(3, rows.size());
        for (int i = 0; i < 3; i++) {
            // The single value "120" gives both ends: min 120 and max 120.
            assertEquals(ranges[i][0], rows.get(i).getMinAQI());
            assertEquals(ranges[i][1], rows.get(i).getMaxAQI());
        }
        Forcast_Info first = rows.get(0);
        assertEquals("三级", first.getLevel());
        assertEquals("轻度污染", first.getState());
        assertEquals("易感人群症状有轻度加剧", first.getDescription());
        assertEquals("2026年12月17日 16时", first.getGtime());
    }
}
