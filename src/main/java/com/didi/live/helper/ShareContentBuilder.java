/*
 * Builds WebShareContent objects for sharing: a fixed default text, a plain pass-through, or text
 * from a UserConfig.LiveshareEntity template with placeholders filled in. The template builders
 * run href, title, content and image through replacePlaceholders, whose "#i…#" tokens come from
 * the logged-in user and whose other tokens come from the arguments.
 */
package com.didi.live.helper;

import com.didi.live.entity.netbean.UserConfig;
import com.didi.live.share.WebShareContent;
import com.didi.live.util.Logger;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

public class ShareContentBuilder {

	public static WebShareContent buildDefaultShare(final String downloadId, final String area) {
		String title = downloadId + "-星河秀场";
		String content = "你在干嘛？我在星河秀场包房凑热闹，快点过来一起嗨！";
		String url = "http://www.sharehost.example/";

		// area is appended to the base link as given, with no separator or encoding.
		String href = "http://down.sharehost.example/comm" + area;

		// The fifth argument carries the download link here, whereas the template builders put the
		// image there.
		WebShareContent wsc = new WebShareContent(title, content, url, null,
				href);

		return wsc;
	}

	public static WebShareContent buildShare(String title, String content,
			String url) {
		return new WebShareContent(title, content, url, null, null);
	}

	public static WebShareContent buildShareWithUser(UserConfig.LiveshareEntity shareEntity, String uuid, String uid,
			String nickname) {
       
		String href = replacePlaceholders(shareEntity.href, uuid,uid, nickname);
		String title = replacePlaceholders(shareEntity.title, uuid,uid, nickname);
		String content = replacePlaceholders(shareEntity.content, uuid,uid, nickname);
		String img = replacePlaceholders(shareEntity.img, uuid, uid, nickname);
		return new WebShareContent(title, content,href, null, img);
	}
	
	
	
	public static WebShareContent buildShareFromConfig(UserConfig.LiveshareEntity shareEntity) {
	    // Both token sets describe the current user here, but #face# gets the face's thumbnail URL
	    // while #iface# gets the raw face value.
	    String uuid = ViewUtils.getThumbnailUrl(UserSession.getUser().face);
	    String nickname = UserSession.getUser().nickname;
	    String userId = UserSession.getUid();
        String href = replacePlaceholders(shareEntity.href, uuid,userId, nickname);
        String title = replacePlaceholders(shareEntity.title, uuid,userId, nickname);
        String content = replacePlaceholders(shareEntity.content, uuid,userId, nickname);
        String img = replacePlaceholders(shareEntity.img, uuid, userId, nickname);
        return new WebShareContent(title, content,href, null, img);
    }
	
	/**
	 * replaceAll treats each token as a regex and "$" or "\" in a value as group syntax; any
	 * exception, such as from a null template or null value, is logged and the string as replaced
	 * so far is returned, so a null template gives null.
	 */
	private static String replacePlaceholders(String string, String uuid, String uid, String nickname){
	    try {
	        string = string.replaceAll("#inickname#", UserSession.getUser().nickname);
	        string = string.replaceAll("#iface#", UserSession.getUser().face);
	        string = string.replaceAll("#iuid#", UserSession.getUid());
	        // 没有目标uid时不再替换其余占位符
	        if(uid == null){
	            return string;
	        }
	        string = string.replaceAll("#uid#", uid);
	        string = string.replaceAll("#face#", uuid);
	        string = string.replaceAll("#nickname#", nickname);
	    } catch (Exception e) {
	        Logger.error("替换分享内容出错");
	    }
        return string;
	}
}
