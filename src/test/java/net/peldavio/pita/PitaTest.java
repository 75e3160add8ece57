package net.peldavio.pita;

import static org.junit.Assert.assertEquals;

import net.peldavio.tak.tak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PitaTest {
    @Test
    public void launchSetsSettingsFromStrings() {
        pita activity = Robolectric.buildActivity(pita.class).setup().get();
        assertEquals("true", tak.get_st_use_age_confirm());
        assertEquals(R.raw.ban, activity.getResources().getIdentifier("ban", "raw", activity.getPackageName()));
    }
}
