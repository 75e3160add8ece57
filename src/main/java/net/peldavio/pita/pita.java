/*
 * Configures the inherited activity at creation time by passing it app-specific flags, resolved
 * strings and string resource ids, and only then lets the superclass creation step run.
 */
package net.peldavio.pita;

import android.os.Bundle;

import net.peldavio.tak.tak;

public class pita extends tak {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.set_st_use_test_device("false");
        // These four settings pass text resolved with getString.
        super.set_st_use_age_confirm(getString(R.string.age_confirm));
        super.set_st_use_content_rating(getString(R.string.content_rating));
        super.set_st_xml_url(getString(R.string.xml_url));
        super.set_st_share_url(getString(R.string.share_url));
        // From here on the raw resource ids are passed, not their text.
        super.set_st_appname(R.string.app_name);
        super.set_st_share_name(R.string.share_name);
        super.set_st_askreview(R.string.askreview);
        super.set_st_yes(R.string.yes);
        super.set_st_no(R.string.no);
        super.setEnableVirtualButton(false);
        // Called last, so every value above is set before the superclass creation step begins.
        super.onCreate(savedInstanceState);
    }
}
