// Stand-in for the game's native (C++) side, which Cocos2d-x builds and which is not rebuilt
// here: a Robolectric shadow of tak whose methods take the place of tak's six native methods.
// It keeps what the app told the game, in order, so a run can read it; mute() answers `muted`,
// which only a test sets; a test
// calls reset() first.
package net.peldavio.tak;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(tak.class)
public class ShadowTak extends ShadowActivity {
    public static final List<String> calls = new ArrayList<>();
    public static int muted;

    public static void reset() {
        calls.clear();
        muted = 0;
    }

    @Implementation
    protected void directorEnd() {
        calls.add("directorEnd");
    }

    @Implementation
    protected void nativePause() {
        calls.add("nativePause");
    }

    @Implementation
    protected void nativeResume() {
        calls.add("nativeResume");
    }

    @Implementation
    protected void askReward(int id) {
        calls.add("askReward(" + id + ")");
    }

    @Implementation
    protected void closedReward(boolean earned) {
        calls.add("closedReward(" + earned + ")");
    }

    @Implementation
    protected int mute() {
        return muted;
    }
}
