/*
 * Builds a PollutantDetails card for each level from 0 to 6 and checks the level image, the AQI
 * text colour and the two message texts that level selects.
 */
package sict.customClass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.ac.galrazo.sysemapp.R;
import sict.beans.GlobalParameterApplication;
import sict.beans.PollutantDeatils_info;
import sict.beans.SiteDetails_info;
import sict.statics.Statics_String;

/** The air card's level rules: each level picks its image, the AQI colour and its texts. */
@RunWith(RobolectricTestRunner.class)
public class AirPollutantDetailsTest {

    @Test
    public void levelPicksImageColourAndTexts() {
        GlobalParameterApplication app = (GlobalParameterApplication) RuntimeEnvironment.getApplication();
        // The system choice is stored on the shared application before any card is built from it.
        app.setWhichSystemIsSelect(8);
        int[] images = {R.drawable.level_big_0, R.drawable.level_big_1, R.drawable.level_big_2,
                R.drawable.level_big_3, R.drawable.level_big_4, R.drawable.level_big_5, R.drawable.level_big_6};
        int[] descs = {R.string.aqi_desc_un, R.string.aqi_desc_1_, R.string.aqi_desc_2_, R.string.aqi_desc_3_,
                R.string.aqi_desc_4_, R.string.aqi_desc_5_, R.string.aqi_desc_6_};
        int[] advices = {R.string.aqi_advice_un, R.string.aqi_advice_1, R.string.aqi_advice_2,
                R.string.aqi_advice_3, R.string.aqi_advice_4, R.string.aqi_advice_5, R.string.aqi_advice_6};
        // The three arrays are indexed by level, so index 0 holds the unrated case: the *_un
        // strings and level_big_0.
        for (int level = 0; level <= 6; level++) {
            SiteDetails_info site = new SiteDetails_info();
            site.setSitelevel(level + "");
            // AQI, main pollutant and time stay the same for every card, so only the level changes
            // what the card shows.
            site.setAQI("88");
            site.setMainpollutant("PM2.5");
            site.setTime("2026-12-17 10时");
            PollutantDetails card = new PollutantDetails(app, site, new ArrayList<PollutantDeatils_info>(), false);

            ImageView image = card.findViewById(R.id.level_imageview);
            // getCreatedFromResId gives the resource the drawable was loaded from, so the check
            // compares resource IDs, not bitmaps.
            assertEquals(images[level], shadowOf(image.getDrawable()).getCreatedFromResId());
            // Level 0 expects opaque white. Levels 1 to 6 take strAirLvlColor from index level -
            // 1; for example, level 3 uses strAirLvlColor[2].
            int colour = level == 0 ? 0xffffffff : Statics_String.strAirLvlColor[level - 1];
            assertEquals(colour, ((TextView) card.findViewById(R.id.AQI_textview)).getCurrentTextColor());
            assertEquals(app.getString(descs[level]), text(card, R.id.mes2_textview));
            assertEquals(app.getString(advices[level]), text(card, R.id.mes3_textview));
        }
    }

    private static String text(PollutantDetails card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
