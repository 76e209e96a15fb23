// Stand-in for ProtocolLib's WrappedChatComponent: chat JSON, checked by Gson.
package com.comphenix.protocol.wrappers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Holds just a JSON string, where ProtocolLib wraps a game chat component.
 */
public class WrappedChatComponent {
	private final String json;

	private WrappedChatComponent(String json) {
		this.json = json;
	}

	public static WrappedChatComponent fromJson(String json) {
		return new WrappedChatComponent(JsonParser.parseString(json).toString());
	}

	public static WrappedChatComponent fromText(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("text", text);
		return new WrappedChatComponent(o.toString());
	}

	public String getJson() {
		return json;
	}
}
