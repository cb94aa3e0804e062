/*
 * Stand-in for Odnoklassniki's SDK and its REST API (a sign-in service and a social network, which
 * can't be had here). requestAuthorization signs in with a new token, told to the listener later on
 * the main looper; refreshToken replaces the token at once. request answers from a small in-memory
 * social graph, empty unless a test's own call adds friends; invites are kept in invites.
 */
package ru.ok.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Odnoklassniki {
	
	private static final String USER_ID = "1";
	
	private final LinkedHashMap<String, JSONObject> friends = new LinkedHashMap<>();
	public final ArrayList<String> invites = new ArrayList<>();
	private OkTokenRequestListener tokenListener;
	private volatile String accessToken;
	
	/**
	 * Ignores its arguments and makes a new instance on every call, whereas the Odnoklassniki SDK
	 * keeps a single instance, which its getInstance returns.
	 */
	public static Odnoklassniki createInstance(Context context, String appId, String appSecret, String appKey) {
		return new Odnoklassniki();
	}
	
	public void addFriend(String id, String firstName, String lastName, String picture, String devices,
			boolean usesApp) throws JSONException {
		friends.put(id, new JSONObject().put("first_name", firstName).put("last_name", lastName)
				.put("pic_2", picture).put("devices", devices).put("app", usesApp));
	}
	
	public void setTokenRequestListener(OkTokenRequestListener listener) {
		tokenListener = listener;
	}
	
	public void removeTokenRequestListener() {
		tokenListener = null;
	}
	
	public void requestAuthorization(Context context, boolean usePopup, String... scopes) {
		refreshToken(context);
		final String token = accessToken;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (tokenListener != null) {
				tokenListener.onSuccess(token);
			}
		});
	}
	
	public boolean hasAccessToken() {
		return accessToken != null;
	}
	
	public String getCurrentAccessToken() {
		return accessToken;
	}
	
	public void refreshToken(Context context) {
		accessToken = UUID.randomUUID().toString();
	}
	
	public synchronized String request(String method, Map<String, String> params, String httpMethod)
			throws IOException {
		try {
			if (accessToken == null) {
				return error(102, "PARAM_SESSION_EXPIRED: no session");
			}
			switch (method) {
			case "users.getLoggedInUser":
				return JSONObject.quote(USER_ID);
			case "friends.getAppUsers": {
				JSONArray uids = new JSONArray();
				for (Map.Entry<String, JSONObject> friend : friends.entrySet()) {
					if (friend.getValue().getBoolean("app")) {
						uids.put(friend.getKey());
					}
				}
				return new JSONObject().put("uids", uids).toString();
			}
			case "friends.getByDevices": {
				String anchor = params.get("anchor");
				int count = Integer.parseInt(params.get("count"));
				JSONArray uids = new JSONArray();
				boolean afterAnchor = anchor == null;
				for (Map.Entry<String, JSONObject> friend : friends.entrySet()) {
					if (!afterAnchor) {
						afterAnchor = friend.getKey().equals(anchor);
					} else if (uids.length() < count && !Collections.disjoint(list(params.get("devices")),
							list(friend.getValue().getString("devices")))) {
						uids.put(friend.getKey());
					}
				}
				return uids.toString();
			}
			case "users.getInfo": {
				JSONArray users = new JSONArray();
				for (String uid : list(params.get("uids"))) {
					JSONObject friend = friends.get(uid);
					if (friend == null) {
						continue;
					}
					JSONObject user = new JSONObject().put("uid", uid);
					for (String field : list(params.get("fields"))) {
						user.putOpt(field, friend.opt(field));
					}
					users.put(user);
				}
				return users.toString();
			}
			case "friends.appInvite":
				invites.add(params.get("uids") + ": " + params.get("text"));
				return "true";
			default:
				return error(3, "METHOD: unknown method " + method);
			}
		} catch (JSONException | RuntimeException e) {
			return error(100, "PARAM: " + e.getMessage());
		}
	}
	
	private static ArrayList<String> list(String commaSeparated) {
		ArrayList<String> items = new ArrayList<>();
		for (String item : commaSeparated.split(",")) {
			items.add(item.trim());
		}
		return items;
	}
	
	private static String error(int code, String message) {
		return "{\"error_code\":" + code + ",\"error_msg\":" + JSONObject.quote(message) + "}";
	}
}
