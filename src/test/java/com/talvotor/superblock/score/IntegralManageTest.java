/*
 * Checks each IntegralManage call against the local score server, the handling of fixed replies on
 * the same port, HttpUtils.getScore on unreadable text, and MD5's output format.
 */
package com.talvotor.superblock.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntegralManageTest {

	@Test
	public void eachCallIsAnsweredByItsServer() throws Exception {
		ScoreServers.start();
		String ts = IntegralManage.getTs();
		assertTrue(ts.matches("\\d+"));
		// The register reply is pipe-separated: field 1 is the status, 1000 on success, and field
		// 2 is the new user id.
		String[] registered = IntegralManage.register("jack", "secret", ts).split("\\|");
		assertEquals("1000", registered[1]);
		assertEquals("0|1000|" + registered[2] + "|jack", IntegralManage.login("jack", "secret"));
		// A wrong password gives status 1002.
		assertEquals("1002", IntegralManage.login("jack", "wrong").split("\\|")[1]);
		String token = IntegralManage.getToken();
		// The tail after the first seven characters must first occur at index 7, so it does not
		// appear earlier in the token.
		assertEquals(7, token.indexOf(token.substring(7)));
		Score added = HttpUtils.getScore(IntegralManage.submitScore("calls", registered[2], "jack", "70", token.substring(7)));
		assertEquals("jack", added.player[0]);
		assertEquals(1, HttpUtils.getScore(IntegralManage.checkList("calls", "1")).count);
		assertNotNull(IntegralManage.getCode());
	}

	@Test
	public void shortTsReplyGivesNoTsAndALargeCodeImageIsRead() throws Exception {
		ScoreServers.start();
		// %4000s right-aligns "busy" in a 4000-character string.
		final String large = String.format("%4000s", "busy"); // over getCode's first 3 KB buffer
		ScoreServers.whileAnswering(large, "", new Runnable() {
			public void run() {
				assertNull(IntegralManage.getTs());
				// This call only has to finish without throwing.
				IntegralManage.getCode();
			}
		});
	}

	@Test
	public void unreadableAnswersGiveNoScore() {
		assertNull(HttpUtils.getScore("<html>busy</html>"));
		// A count of 3 needs 2 + 3*4 = 14 fields, but only 4 are present.
		assertNull(HttpUtils.getScore("ok|3|1|only one row"));
		// A null reply fails inside getScore and comes back as null rather than as an exception.
		assertNull(HttpUtils.getScore(null));
	}

	@Test
	public void md5IsLowerCaseHex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5s("abc"));
	}
}
