package com.obreno.wawapak.game.lord.chat;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The table chat: this game's history (in memory) and the player's quick phrases (kept in the
 * preferences, most recently used first).
 */
public class ChatInfoStore {
	private static final String PREFS = "chat_infos";
	private static final String KEY_PHRASES = "phrases";
	private static final List<String> history = new ArrayList<String>();

	public static synchronized void SaveChatHistory(String line) {
		history.add(line);
	}

	/** The history, oldest first. */
	public static synchronized List<String> GetChatHistory() {
		return new ArrayList<String>(history);
	}

	public static synchronized void clearHistory() {
		history.clear();
	}

	/** The stored phrases; an empty array when none were stored. */
	public static String[] getChatInfosList(Context context) {
		String json = prefs(context).getString(KEY_PHRASES, null);
		if (json == null) {
			return new String[0];
		}
		try {
			JSONArray array = new JSONArray(json);
			String[] phrases = new String[array.length()];
			for (int i = 0; i < phrases.length; i++) {
				phrases[i] = array.getString(i);
			}
			return phrases;
		} catch (JSONException e) {
			return new String[0];
		}
	}

	public static void initChatInfos(Context context, String[] phrases) {
		save(context, phrases);
	}

	/** Puts the phrase just sent at the front of the stored phrases. */
	public static void changeChatInfos(String used, Context context) {
		List<String> phrases = new ArrayList<String>();
		phrases.add(used);
		for (String s : getChatInfosList(context)) {
			if (!s.equals(used)) {
				phrases.add(s);
			}
		}
		save(context, phrases.toArray(new String[0]));
	}

	private static void save(Context context, String[] phrases) {
		JSONArray array = new JSONArray();
		for (String s : phrases) {
			array.put(s);
		}
		prefs(context).edit().putString(KEY_PHRASES, array.toString()).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
