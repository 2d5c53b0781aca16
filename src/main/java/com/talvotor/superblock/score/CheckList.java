/*
 * Shows a ranking list with three tabs, where tab k loads ranking type k+1 for the game id passed
 * in the intent. load highlights the chosen tab, clears the list and fetches on a new thread. The
 * reply comes back to the main thread through a Handler, as a message whose what is the tab index,
 * and show fills a SimpleAdapter from the parsed Score. The field current is shared by load and
 * the Handler, so only the answer for the most recently requested tab is displayed.
 */
package com.talvotor.superblock.score;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talvotor.superblock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜：三个标签，各显示一种类型的排行
 */
public class CheckList extends Activity implements View.OnClickListener {
	private LinearLayout[] tabLayouts;
	private ListView listView;
	private TextView msgTxt;
	private String gameid;
	/**
	 * Index of the tab last requested; a reply carrying any other index is dropped by the Handler.
	 */
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checklist);
		gameid = getIntent().getStringExtra("gameid");
		tabLayouts = new LinearLayout[] { (LinearLayout) findViewById(R.id.layout1),
				(LinearLayout) findViewById(R.id.layout2), (LinearLayout) findViewById(R.id.layout3) };
		for (LinearLayout layout : tabLayouts) {
			layout.setOnClickListener(this);
		}
		listView = (ListView) findViewById(R.id.listview);
		msgTxt = (TextView) findViewById(R.id.msgtxt);
		// The first tab, ranking type 1, is loaded as soon as the screen opens.
		load(0);
	}

	@Override
	public void onClick(View v) {
		for (int k = 0; k < tabLayouts.length; k++) {
			if (v == tabLayouts[k]) {
				load(k);
			}
		}
	}

	/**
	 * 在后台线程读取第index个标签的排行(类型index+1)
	 */
	private void load(final int index) {
		current = index;
		for (int k = 0; k < tabLayouts.length; k++) {
			// Resource 0 removes the background, so only the chosen tab keeps the highlight.
			tabLayouts[k].setBackgroundResource(k == index ? R.drawable.topbar_select : 0);
		}
		msgTxt.setText("正在加载...");
		// Clearing the adapter stops the previous tab's rows from staying visible while the new
		// tab loads or if it fails.
		listView.setAdapter(null);
		// Created on the main thread inside load, so handleMessage and show run there and may
		// touch the views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 只显示当前标签的结果
				if (msg.what == current) {
					show((Score) msg.obj);
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because it does network I/O; a failed request or an
				// unreadable reply leaves s null.
				Score s = HttpUtils.getScore(IntegralManage.checkList(gameid, String.valueOf(index + 1)));
				handler.sendMessage(handler.obtainMessage(index, s));
			}
		}).start();
	}

	private void show(Score s) {
		if (s == null) {
			msgTxt.setText("加载失败");
			return;
		}
		msgTxt.setText(s.message);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Rows 0 to count-1 are read from Score's parallel arrays, and each map key is bound to
		// one view id of the item layout below.
		for (int k = 0; k < s.count; k++) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("mask", s.mask[k]);
			row.put("player", s.player[k]);
			row.put("area", s.area[k]);
			row.put("score", s.score[k]);
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.listview_double_item,
				new String[] { "mask", "player", "area", "score" },
				new int[] { R.id.mask, R.id.username, R.id.userarea, R.id.userscore }));
	}
}
