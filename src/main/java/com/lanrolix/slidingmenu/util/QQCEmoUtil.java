/*
 * Converts between emoticon pictures and their bracketed text codes, matched by their shared index
 * in imgs and codes. loadEmoData decodes the pictures once for the picker and splitList cuts them
 * into pages. exchangeEmo turns the input box's html into code text before sending, and
 * exchangeLocalEmo turns saved code text back into img tags for display.
 */
package com.lanrolix.slidingmenu.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Html;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.QQCEmoVo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具类：表情图片与其文字代码（如“[微笑]”）互换。评论以文字代码发送和保存。
 */
public class QQCEmoUtil {

	/** 表情图片，与codes一一对应 */
	public static int[] imgs = {
			R.drawable.face0, R.drawable.face1, R.drawable.face2, R.drawable.face3, R.drawable.face4,
			R.drawable.face5, R.drawable.face6, R.drawable.face7, R.drawable.face8, R.drawable.face9,
			R.drawable.face10, R.drawable.face11, R.drawable.face12, R.drawable.face13, R.drawable.face14,
			R.drawable.face15, R.drawable.face16, R.drawable.face17, R.drawable.face18, R.drawable.face19,
			R.drawable.face20, R.drawable.face21, R.drawable.face22, R.drawable.face23, R.drawable.face24,
			R.drawable.face25, R.drawable.face26, R.drawable.face27, R.drawable.face28, R.drawable.face29,
			R.drawable.face30, R.drawable.face31, R.drawable.face32, R.drawable.face33, R.drawable.face34,
			R.drawable.face35, R.drawable.face36, R.drawable.face37, R.drawable.face38, R.drawable.face39,
			R.drawable.face40, R.drawable.face41, R.drawable.face42, R.drawable.face43, R.drawable.face44,
			R.drawable.face45, R.drawable.face46 };

	/**
	 * codes[i] is the code of imgs[i], and both hold 47 entries. The converters look up one array
	 * by a position in the other, so a new emoticon must go into both at the same place.
	 */
	private static final String[] codes = {
			"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
			"[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]",
			"[酷]", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]", "[傲慢]",
			"[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]", "[奋斗]", "[咒骂]",
			"[疑问]", "[嘘]", "[晕]", "[折磨]", "[衰]", "[骷髅]", "[敲打]", "[再见]",
			"[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]", "[左哼哼]", "[右哼哼]" };

	/**
	 * Matches an img tag whose src is a bare number, in either quote or none, with or without the
	 * closing slash; group 1 is the drawable id.
	 */
	private static final Pattern IMG = Pattern.compile("<img\\s+src\\s*=\\s*[\"']?(\\d+)[\"']?\\s*/?>");

	private static List<QQCEmoVo> emoVos;

	/**
	 * The emoticons in the order of imgs; decoded once and shared.
	 */
	public static synchronized List<QQCEmoVo> loadEmoData(Context context) {
		// Built on the first call only; later calls get the same list, whatever Context they pass.
		if (emoVos == null) {
			emoVos = new ArrayList<QQCEmoVo>();
			for (int img : imgs) {
				QQCEmoVo vo = new QQCEmoVo();
				vo.setBitmap(BitmapFactory.decodeResource(context.getResources(), img));
				emoVos.add(vo);
			}
		}
		return emoVos;
	}

	/**
	 * 按每页pageSize个分页，最后一页可不满
	 */
	public static List<List<QQCEmoVo>> splitList(List<QQCEmoVo> list, int pageSize) {
		List<List<QQCEmoVo>> pages = new ArrayList<List<QQCEmoVo>>();
		// For 47 emoticons and pageSize 20 the pages hold 20, 20 and 7; an empty list gives no
		// pages. Each page is a copy, not a view of list.
		for (int i = 0; i < list.size(); i += pageSize) {
			pages.add(new ArrayList<QQCEmoVo>(list.subList(i, Math.min(i + pageSize, list.size()))));
		}
		return pages;
	}

	/**
	 * Html of the input box (Html.toHtml) to the text that is sent: each emoticon image becomes
	 * its code, other markup is dropped and entities are decoded.
	 */
	public static String exchangeEmo(String html) {
		Matcher m = IMG.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String code = "";
			int id = Integer.parseInt(m.group(1));
			// An id not found in imgs leaves code empty, so that tag is removed from the text.
			for (int i = 0; i < imgs.length; i++) {
				if (imgs[i] == id) {
					code = codes[i];
				}
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(code));
		}
		m.appendTail(sb);
		// fromHtml decodes entities and drops the remaining markup, such as paragraph tags; trim
		// removes the line breaks these leave at the ends.
		return Html.fromHtml(sb.toString()).toString().trim();
	}

	/**
	 * Sent text to html for Html.fromHtml: each code becomes an img tag whose source is the
	 * drawable id.
	 */
	public static String exchangeLocalEmo(String text) {
		// Every occurrence of each code is replaced, e.g. "[微笑][微笑]" becomes two img tags whose
		// src is imgs[0].
		for (int i = 0; i < codes.length; i++) {
			text = text.replace(codes[i], "<img src='" + imgs[i] + "'/>");
		}
		return text;
	}
}
