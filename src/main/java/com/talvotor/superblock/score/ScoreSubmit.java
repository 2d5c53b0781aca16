/*
 * Submits a finished game's score for a user and shows the returned ranking. onCreate reads the
 * score and game id from the launching Intent and a saved user id from shared preferences. With a
 * saved id it submits at once; otherwise it shows the name form, whose register button runs
 * RegisterTask and submits after a successful registration. submitScore does the network work on a
 * background thread and hands the parsed Score back through a Handler, which updates the views on
 * the thread that called submitScore.
 */
package com.talvotor.superblock.score;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotor.superblock.R;
import com.talvotor.superblock.Utils;

import java.security.SecureRandom;

public class ScoreSubmit extends Activity implements View.OnClickListener {
	private TextView scoredTV, scoredTV1, scoredTV2,scoredTV3 ;
	private TextView playerTV1, playerTV2, playerTV3;
	private TextView maskTV1, maskTV2, maskTV3;
	private TextView message, userNameTv;
	private LinearLayout layout1, layout2;
	private EditText userNameET;
	private Button registsub, load, continues;
	private String score = "0";
	private String respondStr;
	private String gameid;
	private String userID, userName;
	private ProgressDialogManage pdm;
	/**
	 * Random 64-bit value as exactly 16 hex digits (negative longs print in two's complement, zero
	 * pads), made anew for each activity instance and sent as the registration password.
	 */
	private final String userPwd = String.format("%016x", new SecureRandom().nextLong());
	private boolean isLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submitscode);
		scoredTV = (TextView) findViewById(R.id.scored);
		scoredTV2 = (TextView) findViewById(R.id.score2);
		scoredTV1 = (TextView) findViewById(R.id.score1);
		scoredTV3 = (TextView) findViewById(R.id.score3);
		maskTV1 = (TextView) findViewById(R.id.mask1);
		maskTV2 = (TextView) findViewById(R.id.mask2);
		maskTV3 = (TextView) findViewById(R.id.mask3);
		playerTV1 = (TextView) findViewById(R.id.player1);
		playerTV2 = (TextView) findViewById(R.id.player2);
		playerTV3 = (TextView) findViewById(R.id.player3);
		message = (TextView) findViewById(R.id.message);
		userNameTv = (TextView) findViewById(R.id.usernameTv);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		userNameET = (EditText) findViewById(R.id.usernameet);
		registsub = (Button) findViewById(R.id.registsub);
		registsub.setOnClickListener(this);
		load = (Button) findViewById(R.id.load);
		continues = (Button) findViewById(R.id.continues);
		// A missing extra yields null here, replacing the "0" default.
		score = getIntent().getStringExtra("score");
		gameid = getIntent().getStringExtra("gameid");
		continues.setOnClickListener(this);
		load.setOnClickListener(this);
		// An empty id means no registered user, which selects the name form below.
		userID = Utils.sharedPreferences.getString("userID", "");
		userName = Utils.sharedPreferences.getString("userName", "");
		userNameTv.setText(userName);
		if (!userID.equals("")) {
			submitScore(userID, userName);
		} else {
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registsub:
			RegisterTask task = new RegisterTask() {

				protected void onPostExecute(String[] result) {
					super.onPostExecute(result);
					// A null result or one with fewer than three entries counts as a failed
					// registration.
					if (result == null || result.length < 3) {
						AlertDialog dialog = new AlertDialog.Builder(ScoreSubmit.this).setTitle("提示").setMessage("注册失败")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int whichButton) {

									}
								}).create();
						dialog.show();
					} else {
						// Code "1000" in result[1] marks success, with the id in result[2] and the
						// name in result[3]. They are saved first so later launches skip the form.
						if (result[1].equals("1000")) {
							Utils.sharedPreferences.edit().putString("userName", result[3]).putString("userID", result[2]).commit();
							submitScore(result[2], result[3]);
						} else {
							// On any other code, result[2] is shown as the error text.
							AlertDialog dia = new AlertDialog.Builder(ScoreSubmit.this).setTitle("提示").setMessage(result[2])
									.setPositiveButton("用户名错误", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int whichButton) {

										}
									}).create();
							dia.show();
						}
					}
				}
			};
			// The trimmed name must be non-empty; the task receives that name and userPwd.
			if (!"".equals(userNameET.getText().toString().trim())) {
				task.execute(userNameET.getText().toString().trim(), userPwd);
			} else {
				AlertDialog dialog = new AlertDialog.Builder(ScoreSubmit.this).setTitle("提示").setMessage("用户名不能为空!")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).create();
				dialog.show();
			}
			break;

		case R.id.continues:
			this.finish();
			break;
		case R.id.load:
			// Opens CheckList for the same game id.
			Intent intent = new Intent();
			intent.setClass(ScoreSubmit.this, CheckList.class);
			intent.putExtra("gameid", gameid);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is handled, and its Intent must carry userID and userName.
		switch (resultCode) {
		case 1:
			userID = data.getStringExtra("userID");
			userName = data.getStringExtra("userName");
			submitScore(userID, userName);
			break;
		}
	}

	/**
	 * Switches to the result layout and keeps the progress dialog up until the Handler gets the
	 * background thread's message.
	 */
	public void submitScore(String userID, String userName) {
		isLogin = true;
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);
		pdm = new ProgressDialogManage(ScoreSubmit.this);
		pdm.createProgressDialog(null, "正在提交中...");
		// The Handler binds to the calling thread's looper. Because every caller runs on the UI
		// thread, handleMessage can touch views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is dismissed before either outcome is shown, since one message always
				// arrives.
				pdm.disProgressDialog();
				Score s = (Score) msg.obj;
				// A null Score stands for any failure in the thread; confirming the alert closes
				// the activity.
				if (s == null) {
					message.setText("提交失败");
					AlertDialog dialog = new AlertDialog.Builder(ScoreSubmit.this).setTitle("提示").setMessage("提交失败!")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									ScoreSubmit.this.finish();

								}
							}).create();
					dialog.show();
				} else {
					// Shows the score string from the launching Intent, not a value from the
					// server.
					scoredTV.setText(score);
					message.setText(s.message);
					userNameTv.setText(userName);
					// Fall-through is deliberate: s.count is the number of ranking rows, so 3 fills
					// rows three, two and one, and 1 fills only the first. Any other value fills
					// no rows. The score, mask and player arrays need at least s.count entries.
					switch (s.count) {
					case 3:
						scoredTV3.setText(s.score[2]);
						maskTV3.setText(s.mask[2]);
						playerTV3.setText(s.player[2]);
					case 2:
						scoredTV2.setText(s.score[1]);
						maskTV2.setText(s.mask[1]);
						playerTV2.setText(s.player[1]);
					case 1:
						scoredTV1.setText(s.score[0]);
						maskTV1.setText(s.mask[0]);
						playerTV1.setText(s.player[0]);
					}
				}
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					// The first seven characters of the token are dropped. A token shorter than
					// that throws and is reported as a failure.
					String token = IntegralManage.getToken().substring(7);
					respondStr = IntegralManage.submitScore(gameid, userID, userName, score, token);
					Score s = HttpUtils.getScore(respondStr);
					msg.obj = s;
				} catch (Exception e) {
					// Any exception from token fetch, submit or parse becomes a null result, so
					// the UI shows the failure instead of waiting.
					msg.obj = null;
				}
				// Sent on both paths, so the progress dialog is always dismissed.
				handler.sendMessage(msg);
			}
		}).start();

	}

}
