/*
 * Checks that CheckList shows each ranking type for a game with two submitted scores, served by
 * the local score server. The test clicks each tab after the first and pumps the main looper until
 * that tab's message appears. It then checks that the clicked tab is highlighted and the next tab
 * is not.
 */
package com.talvotor.superblock.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvotor.superblock.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckListTest {

	@Test
	public void eachTabShowsTheRankingOfItsType() throws Exception {
		ScoreServers.start();
		// submitScore takes the part of the token after its first seven characters.
		String token = IntegralManage.getToken().substring(7);
		IntegralManage.submitScore("list1", "u1", "hank", "40", token);
		IntegralManage.submitScore("list1", "u2", "ivy", "90", token);
		// onCreate loads tab 1 straight away, so the loop only clicks tabs 2 and 3.
		final CheckList screen = Robolectric.buildActivity(CheckList.class, new Intent().putExtra("gameid", "list1")).setup().get();
		final TextView msg = (TextView) screen.findViewById(R.id.msgtxt);
		int[] tabs = { R.id.layout1, R.id.layout2, R.id.layout3 };
		for (int tab = 1; tab <= 3; tab++) {
			final String expected = "排行类型" + tab + ",共2人";
			if (tab > 1) {
				screen.findViewById(tabs[tab - 1]).performClick();
			}
			// Polls up to 500 times, 10 ms apart, idling the main looper so that CheckList's
			// Handler can deliver the reply.
			ScoreServers.await(new Callable<Boolean>() {
				public Boolean call() {
					return expected.equals(msg.getText().toString());
				}
			});
			assertEquals(expected, msg.getText().toString());
			assertNotNull(screen.findViewById(tabs[tab - 1]).getBackground());
			// tab % 3 is the next tab round the three; after tab 3, it checks that tab 1 has lost
			// its highlight.
			assertNull(screen.findViewById(tabs[tab % 3]).getBackground());
		}
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The list now holds tab 3's ranking, in which ivy's 90 comes first with rank 1.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) row.findViewById(R.id.mask)).getText().toString());
		assertEquals("ivy", ((TextView) row.findViewById(R.id.username)).getText().toString());
		assertEquals("90", ((TextView) row.findViewById(R.id.userscore)).getText().toString());
		assertNotNull(((TextView) row.findViewById(R.id.userarea)).getText());
	}
}
