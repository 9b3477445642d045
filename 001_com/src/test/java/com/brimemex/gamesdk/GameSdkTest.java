/*
 * Robolectric tests of GameSdk, each run against a new singleton and a freshly set-up activity.
 * They cover Google sign-in results reaching the login callback, a dropped Games connection
 * leading to the sign-in resolution, and connecting before level data unlocks achievements and
 * submits a score. They also cover opening the achievement and leaderboard screens, and picking
 * the special achievement dated today. Tests prepare the signed-in state through GoogleSignIn and
 * Games, and read the unlocks and scores back from them. Queued main-looper work is run with
 * idle() before asserting. The request codes checked pair 9004 with Google login, 9001 with the
 * Play Games sign-in, 9002 with achievements and 9003 with the leaderboard.
 */
package com.brimemex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brimemex.gamesdk.bean.SpecialAchievementBean;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.brimemex.gamesdk.callback.GoogleLoginCallBack;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    private Activity activity;
    private GameSdk sdk;

    /** What a connect or login callback was told. */
    private static class Answers implements ConnectCallBack, GoogleLoginCallBack {
        Player player;
        GoogleSignInAccount account;
        /**
         * Every onFail message is kept in order, so a test can assert that none arrived or exactly
         * which ones did.
         */
        final List<String> failures = new ArrayList<>();

        @Override public void onSuccess(Player p) { player = p; }
        @Override public void onSuccess(GoogleSignInAccount a) { account = a; }
        @Override public void onFail(String message) { failures.add(message); }
    }

    @Before
    public void setUp() throws Exception {
        // GameSdk is a process-wide singleton: each test starts from a new one.
        Constructor<GameSdk> constructor = GameSdk.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = GameSdk.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        sdk = GameSdk.getInstance();
        // No Play Games player is signed in when a test starts unless the test sets one.
        Games.setCurrentPlayer(null);
        // setup() takes the activity through create, start and resume, so it can start activities
        // for result.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the tasks queued on the main looper, so callbacks that are posted there have run before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void googleSignInAnswersWithTheAccountOrTheFailure() {
        final boolean[] initResult = new boolean[1];
        sdk.init(activity, ok -> initResult[0] = ok);
        // initResult is read right after init with no idle, so the test expects init to report
        // success before it returns.
        assertTrue("init reads game_service_data and the APP_ID meta-data", initResult[0]);

        GoogleSignIn.setNextSignInSuccess(new GoogleSignInAccount("g1", "Ann", "ann@example.com", "tok", null));
        Answers login = new Answers();
        sdk.googlePlusLogin(activity, login);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Passing this request code back with RESULT_OK, and null data, must hand the account
        // prepared with setNextSignInSuccess to onSuccess.
        assertEquals(9004, started.requestCode);
        sdk.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertEquals("ann@example.com", login.account.getEmail());

        Answers cancelled = new Answers();
        sdk.googlePlusLogin(activity, cancelled);
        // With RESULT_CANCELED the callback gets no account and exactly one failure, the text
        // SIGN_IN_CANCELLED.
        sdk.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertNull(cancelled.account);
        assertEquals(Arrays.asList("SIGN_IN_CANCELLED"), cancelled.failures);
    }

    @Test
    public void playGamesFailureAfterAGoogleLoginGoesToTheResolutionNotTheLogin() {
        sdk.init(activity, null);
        GoogleSignIn.setNextSignInSuccess(new GoogleSignInAccount("g1", "Ann", "ann@example.com", "tok", null));
        Answers login = new Answers();
        sdk.googlePlusLogin(activity, login);
        sdk.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);

        // Play services drop the Games connection; reconnecting needs the player to sign in again.
        sdk.onConnectionSuspended(0);
        idle();

        // The login callback must hear nothing; the test expects the Play Games sign-in resolution
        // (9001) instead.
        assertTrue(login.failures.isEmpty());
        assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void playGamesConnectThenLoginInfoUnlocksAndSubmitsWhatTheGameDataSays() {
        // Connect as the floating ball does, before anything has initialised GameSdk; nobody is signed in
        // to Play Games yet, so the sign-in screen (9001) opens, the player signs in and it comes back OK.
        Answers connect = new Answers();
        // No player is set and init has not run, so connect has to start the sign-in resolution
        // with 9001.
        sdk.connect(activity, connect);
        idle();
        assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        Player player = new Player("p1", "Ann", "Novice");
        Games.setCurrentPlayer(player);
        // Returning 9001 with RESULT_OK, after a player is set, finishes the connect: onSuccess
        // gets that player and isConnect becomes true.
        sdk.onActivityResult(9001, Activity.RESULT_OK, null);
        idle();
        assertEquals(player, connect.player);
        assertTrue(sdk.isConnect());

        // setUp does not clear the unlocked ids or the submitted scores, so their sizes are taken
        // first and only the entries added after them are compared.
        int unlockedBefore = Games.Achievements.getUnlockedIds().size();
        int scoresBefore = Games.Leaderboards.getSubmittedScores().size();
        // With level 30 and VIP 1 the test expects unlocks of achievement_level_10,
        // achievement_level_30 and achievement_vip_1, in that order, and one score of 30 on
        // leaderboard_level.
        sdk.sendLoginInfo(activity, 30, 1);

        List<String> unlocked = Games.Achievements.getUnlockedIds();
        unlocked = new ArrayList<>(unlocked.subList(unlockedBefore, unlocked.size()));
        List<String> expected = new ArrayList<>(Arrays.asList(
                "achievement_level_10", "achievement_level_30", "achievement_vip_1"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Only on the two dates named in these checks does the test expect a dated special
        // achievement after the others.
        if (today.equals("2026-12-25")) expected.add("achievement_christmas_2026");
        if (today.equals("2027-01-01")) expected.add("achievement_new_year_2027");
        assertEquals(expected, unlocked);

        List<Leaderboards.SubmittedScore> scores = Games.Leaderboards.getSubmittedScores();
        assertEquals(scoresBefore + 1, scores.size());
        Leaderboards.SubmittedScore score = scores.get(scoresBefore);
        assertEquals("leaderboard_level", score.leaderboardId);
        assertEquals(30L, score.score);
    }

    @Test
    public void achievementsAndLeaderboardScreensOpenOnceConnected() {
        // With a player already set, connect succeeds without the sign-in screen, so the next
        // started activities are the two screens.
        Games.setCurrentPlayer(new Player("p1", "Ann", "Novice"));
        sdk.init(activity, null);
        sdk.connect(activity, new Answers());
        idle();

        sdk.checkAchievement(activity);
        ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9002, achievements.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());

        sdk.checkLeaderboards(activity);
        ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(leaderboard);
        assertEquals(9003, leaderboard.requestCode);
        // The leaderboard screen's intent must name the leaderboard through EXTRA_LEADERBOARD_ID.
        assertEquals("leaderboard_level", leaderboard.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void specialAchievementIsTheOneDatedToday() {
        Games.setCurrentPlayer(new Player("p1", "Ann", "Novice"));
        // A client is built and connected directly, without GameSdk, to exercise AchievementsUtil
        // alone.
        GoogleApiClient client = new GoogleApiClient.Builder(activity).addApi(Games.API).build();
        client.connect();
        idle();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Two entries: one dated in the past and one with today's date, written in the same
        // yyyy-MM-dd form used to compute today.
        List<SpecialAchievementBean> specials = new Gson().fromJson(
                "[{\"time\":\"2000-01-01\",\"achievementId\":\"a_past\"},"
                        + "{\"time\":\"" + today + "\",\"achievementId\":\"a_today\"}]",
                new TypeToken<List<SpecialAchievementBean>>() {}.getType());

        int before = Games.Achievements.getUnlockedIds().size();
        AchievementsUtil.specialAchievement(activity, client, specials);
        List<String> unlocked = Games.Achievements.getUnlockedIds();
        // Only the entry whose time equals today's date is unlocked; the past entry adds nothing.
        assertEquals(Arrays.asList("a_today"), unlocked.subList(before, unlocked.size()));
    }
}
