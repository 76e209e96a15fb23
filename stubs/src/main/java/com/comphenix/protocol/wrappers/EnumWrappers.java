// Stand-in for ProtocolLib's EnumWrappers: title actions and chat positions.
package com.comphenix.protocol.wrappers;

public class EnumWrappers {
	public enum TitleAction {
		TITLE, SUBTITLE, ACTIONBAR, TIMES, CLEAR, RESET
	}

	public enum ChatType {
		CHAT, SYSTEM, GAME_INFO
	}
}
