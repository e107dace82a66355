package com.lanrolix.slidingmenu.model;

import java.util.List;

/**
 * Chat messages of a live room that are new since the last poll.
 */
public class VideoLiveReplay {
	private List<Reply> objects;

	public List<Reply> getObjects() {
		return objects;
	}

	public static class Reply {
		private String user_name;
		private String content;
		/** "0"/"10" text, "2"/"12" gift message; the "1x" kinds come from VIP users. */
		private String type;

		public String getUser_name() {
			return user_name;
		}

		public String getContent() {
			return content;
		}

		public String getType() {
			return type;
		}
	}
}
