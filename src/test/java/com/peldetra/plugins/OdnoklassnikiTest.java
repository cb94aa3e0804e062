/*
 * Tests the Odnoklassniki plug-in through its SDK object, reached as ok.mOdnoklassniki.
 * checkConnection logs in and stores a token, friends come in pages that unloadFriendsInfo hands
 * out once, and invites succeed only with a session.
 */
package com.peldetra.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;

import ru.ok.android.sdk.Odnoklassniki;

public class OdnoklassnikiTest extends GameTest {
	
	/**
	 * Taken from Plugins after init, before each test.
	 */
	private COdnoclassniki ok;
	
	@Before
	public void startOdnoklassniki() {
		init(IPurchases.TYPE.DEFAULT, "");
		ok = Plugins.getOdnoclassniki();
	}
	
	private void connect() {
		// settle runs the login and its callbacks, and 1 means connected.
		ok.checkConnection();
		settle();
		assertEquals(1, ok.getResult());
	}
	
	@Test
	public void checkConnectionLogsInFirst() {
		assertFalse(ok.mOdnoklassniki.hasAccessToken());
		connect();
		assertTrue(ok.mOdnoklassniki.hasAccessToken());
	}
	
	@Test
	public void friendsOnAndroidNotInTheGameComePageByPage() throws Exception {
		Odnoklassniki graph = ok.mOdnoklassniki;
		// The friends are added before connecting, so the SDK object already holds them when pages
		// are requested.
		graph.addFriend("112", "Ivan", "Petrov", "http://pic/112", "ANDROID", false);
		graph.addFriend("12", "Olga", "Orlova", "http://pic/12", "ANDROID,IOS", true);
		graph.addFriend("5", "Anna", "Smirnova", "http://pic/5", "IOS", false);
		graph.addFriend("7", "Petr", "Ivanov", "http://pic/7", "ANDROID", false);
		graph.addFriend("30", "Maria", "Sokolova", "http://pic/30", "ANDROID", false);
		connect();
		
		// Asks for a page of 2. The first page yields a JSON array with one friend record, whose
		// fields are checked below.
		ok.sendGetFriendsRequest(2);
		settle();
		assertEquals(1, ok.getResult());
		JSONArray page = new JSONArray(ok.unloadFriendsInfo());
		assertEquals(1, page.length());
		assertEquals("112", page.getJSONObject(0).getString("uid"));
		assertEquals("Ivan", page.getJSONObject(0).getString("first_name"));
		assertEquals("Petrov", page.getJSONObject(0).getString("last_name"));
		assertEquals("http://pic/112", page.getJSONObject(0).getString("pic_2"));
		// A second unload without a new request returns an empty string, because the data is
		// handed out only once.
		assertEquals("", ok.unloadFriendsInfo());
		
		ok.sendGetFriendsRequest(2);
		settle();
		assertEquals(1, ok.getResult());
		assertEquals(2, new JSONArray(ok.unloadFriendsInfo()).length());
		assertFalse(ok.isEndOfFriendsList());
		
		// The third page ends the list: the result is 3 and isEndOfFriendsList turns true.
		ok.sendGetFriendsRequest(2);
		settle();
		assertEquals(3, ok.getResult());
		assertTrue(ok.isEndOfFriendsList());
	}
	
	@Test
	public void inviteNeedsASession() {
		// Before connect there is no session, so the invite fails with 2.
		ok.inviteFriends("7", "Join me");
		settle();
		assertEquals(2, ok.getResult());
		
		connect();
		ok.inviteFriends("7", "Join me");
		settle();
		assertEquals(1, ok.getResult());
		// The SDK object records the invite as uid and text.
		assertEquals("[7: Join me]", ok.mOdnoklassniki.invites.toString());
	}
}
