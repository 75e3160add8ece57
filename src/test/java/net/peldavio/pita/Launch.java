package net.peldavio.pita;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import net.peldavio.tak.ShadowTak;
import net.peldavio.tak.tak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The start: Robolectric, as Android would, creates the launcher activity, and this plays the
 * game's native side as far as its title screen. Run it with `mvn -B test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * Static, so settle only works after open has set it; before that it is null.
     */
    private static PausedExecutorService fetches;

    /** Creates, starts and resumes pita with its config at xmlUrl, as Android does. */
    static ActivityController<pita> open(String xmlUrl) {
        // AsyncTask work goes to this paused executor, so the config fetches wait for settle
        // instead of running during create.
        fetches = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        ActivityController<pita> controller = Robolectric.buildActivity(pita.class).create();
        // Set between create and start, so the URL is in place before the rest of the lifecycle
        // runs.
        controller.get().set_st_xml_url(xmlUrl);
        return controller.start().postCreate(null).resume().visible();
    }

    /** Opens pita and answers the age question, as the game's age dialog does. */
    static ActivityController<pita> launch(String xmlUrl) {
        ActivityController<pita> controller = open(xmlUrl);
        // Answers only when the config asks for the age check and it is not yet given;
        // resume_from_cocos then goes on as the dialog would.
        if (tak.get_st_use_age_confirm().equals("true") && !tak.get_data_age_confirm().equals("true")) {
            tak.set_data_age_confirm();
            tak.resume_from_cocos();
        }
        settle();
        return controller;
    }

    /** Runs the pending config fetches, then what they posted to the main thread. */
    static void settle() {
        // Fetches first, then the main looper, which handles what the finished fetches posted.
        fetches.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The start banner's WebView, or null while there is none. */
    static WebView banner(pita app) {
        ViewGroup content = app.findViewById(android.R.id.content);
        // Takes the content's first child as a group whose first child is the WebView; any other
        // layout fails the cast.
        return content.getChildCount() == 0 ? null : (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void start() throws Exception {
        try (ConfigServer server = new ConfigServer(ConfigServer.sample())) {
            pita app = launch(server.url(ConfigServer.PATH)).get();
            tak.change_stage("start");
            settle();

            System.out.println("Settings stored from " + server.url(ConfigServer.PATH) + ":");
            // Parses the sample again to list every stored key, each named tag_attribute, as the
            // app stores them.
            NodeList tags = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(ConfigServer.sample()))).getElementsByTagName("*");
            for (int t = 0; t < tags.getLength(); t++) {
                Element tag = (Element) tags.item(t);
                NamedNodeMap attributes = tag.getAttributes();
                for (int a = 0; a < attributes.getLength(); a++) {
                    String key = tag.getTagName() + "_" + attributes.item(a).getNodeName();
                    System.out.println("  " + key + " = " + tak.get_saved_data_from_cocos(key));
                }
            }
            WebView banner = banner(app);
            System.out.println("Start banner: " + (banner == null ? "none" : shadowOf(banner).getLastLoadedUrl()));
            if (banner != null) {
                System.out.println("  width " + banner.getLayoutParams().width + ", height " + banner.getLayoutParams().height);
            }
            System.out.println("Told the game: " + ShadowTak.calls);
        }
    }
}
