/*
 * Exercises ScoreSubmit against the local score server, with SharedPreferences cleared before each
 * test. A saved user sends the score at once, a new user registers first, and bad or failed
 * registrations show a dialog. A login result and the continue and ranking buttons are also
 * checked. Sends and registrations run off the main thread, so each check waits through
 * ScoreServers.await on the message text or a dialog.
 */
package com.talvotor.superblock.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvotor.superblock.R;
import com.talvotor.superblock.Utils;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreSubmitTest {
	private ScoreSubmit screen;

	@Before
	public void preferences() throws Exception {
		ScoreServers.start();
		// As Main.onLoadResources sets them.
		Utils.sharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences("gameInfo", Context.MODE_PRIVATE);
		// commit writes synchronously, so every test starts with no saved user.
		Utils.sharedPreferences.edit().clear().commit();
	}

	private void open(String score, String gameid) {
		Intent intent = new Intent().putExtra("score", score).putExtra("gameid", gameid);
		screen = Robolectric.buildActivity(ScoreSubmit.class, intent).setup().get();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The message text stays empty until a send has been answered, whether it succeeded or not.
	 */
	private Callable<Boolean> answered() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text(R.id.message).length() > 0;
			}
		};
	}

	/**
	 * Returns the latest dialog's message, or null when the wait ended on the message text with no
	 * dialog shown.
	 */
	private String registerWith(String name) throws Exception {
		((EditText) screen.findViewById(R.id.usernameet)).setText(name);
		screen.findViewById(R.id.registsub).performClick();
		ScoreServers.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null || text(R.id.message).length() > 0;
			}
		});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void registeredPlayerSendsAtOnceAndSeesTheRanking() throws Exception {
		String token = IntegralManage.getToken().substring(7);
		// Two other players score 300 and 200, so alice's 120 ranks third.
		IntegralManage.submitScore("game1", "u2", "bob", "300", token);
		IntegralManage.submitScore("game1", "u3", "carol", "200", token);
		// A saved userID makes the screen send the score as soon as it opens.
		Utils.sharedPreferences.edit().putString("userID", "u1").putString("userName", "alice").commit();
		open("120", "game1");
		ScoreServers.await(answered());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout2).getVisibility());
		assertEquals("120", text(R.id.scored));
		assertEquals("提交成功,你的排名: 第3名", text(R.id.message));
		assertEquals("alice", text(R.id.usernameTv));
		assertEquals("1", text(R.id.mask1));
		assertEquals("bob", text(R.id.player1));
		assertEquals("300", text(R.id.score1));
		assertEquals("carol", text(R.id.player2));
		assertEquals("alice", text(R.id.player3));
		assertEquals("120", text(R.id.score3));
	}

	@Test
	public void newPlayerRegistersIsSavedAndThenSends() throws Exception {
		open("80", "game2");
		// With no saved user, the registration form in layout1 shows and the result area in
		// layout2 stays hidden.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout1).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.layout2).getVisibility());
		registerWith("dave");
		ScoreServers.await(answered());
		// Registration saves the name and the new id, and then the score is sent.
		assertEquals("dave", Utils.sharedPreferences.getString("userName", ""));
		assertTrue(Utils.sharedPreferences.getString("userID", "").length() > 0);
		assertEquals("dave", text(R.id.player1));
		// Login with this password is refused with 1002, so registration used a different
		// password.
		assertEquals("1002", IntegralManage.login("dave", "REGISTER_PASSWORD_PLACEHOLDER").split("\\|")[1]);
		assertEquals("80", text(R.id.score1));
	}

	@Test
	public void takenOrEmptyNameShowsAWarningAndRegistersNobody() throws Exception {
		// Registers erin first so that the name is already taken.
		IntegralManage.register("erin", "pw", IntegralManage.getTs());
		open("10", "game3");
		assertEquals("用户名已存在", registerWith("erin"));
		// A name made only of spaces counts as empty.
		assertEquals("用户名不能为空!", registerWith("  "));
		// Neither attempt saves a user id.
		assertEquals("", Utils.sharedPreferences.getString("userID", ""));
	}

	@Test
	public void registrationReplyWithoutFieldsFails() throws Exception {
		open("10", "game6");
		// The port answers "0|1000|||1" on one path and "busy" on the other, and registration
		// reports this as a failure.
		ScoreServers.whileAnswering("0|1000|||1", "busy", new Runnable() {
			public void run() {
				try {
					assertEquals("注册失败", registerWith("hank"));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		});
	}

	@Test
	public void withTheServerDownSendAndRegistrationFail() throws Exception {
		ScoreServers.whileDown(new Runnable() {
			public void run() {
				try {
					open("10", "game4");
					// With nothing listening, registration fails with a dialog.
					assertEquals("注册失败", registerWith("frank"));
					Utils.sharedPreferences.edit().putString("userID", "u1").commit();
					// The second screen has a saved id, so it tries to send at once.
					open("10", "game4");
					ScoreServers.await(answered());
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		});
		// Checked after the server is back up, on the screen whose send failed; confirming its
		// dialog closes that screen.
		assertEquals("提交失败", text(R.id.message));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void continueRankingAndLoginResult() throws Exception {
		open("55", "game5");
		screen.findViewById(R.id.load).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(CheckList.class.getName(), intent.getComponent().getClassName());
		assertEquals("game5", intent.getStringExtra("gameid"));

		// A result carrying userID and userName sends the score as that user, here gina with 55.
		shadowOf(screen).callOnActivityResult(0, 1, new Intent().putExtra("userID", "u7").putExtra("userName", "gina"));
		ScoreServers.await(answered());
		assertEquals("gina", text(R.id.player1));
		assertEquals("55", text(R.id.score1));

		// The continue button closes the screen.
		screen.findViewById(R.id.continues).performClick();
		assertTrue(screen.isFinishing());
	}
}
