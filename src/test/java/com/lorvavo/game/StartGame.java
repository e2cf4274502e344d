package com.lorvavo.game;

import static com.lorvavo.game.Game.dialog;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game activity under Robolectric with the config stand-in server up, and
 * plays the user: agrees to the consent dialog, grants the permissions and lets the splash run.
 * Not part of the default test run: mvn test -Dtest=StartGame -Dhms.openId=player1
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        GameActivity activity = Game.start().get();
        Game.pump(2);
        System.out.println("START: waiting: " + shadowOf(dialog()).getTitle());
        Game.agree(activity);
        Game.runSplash(activity);
        Game.pump(4);
        Thread.sleep(1000);
        System.out.println("START: done");
    }
}
