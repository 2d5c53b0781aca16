/*
 * Sends HTTP requests and parses ranking replies. openUrl appends Bundle parameters as an encoded
 * query string and returns the body as text. getScore splits a pipe-separated reply into a Score.
 * Both methods return null instead of throwing on failure.
 */
package com.talvotor.superblock.score;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {

	/**
	 * 发送请求，Bundle中的参数编码后作为查询串
	 * @param charset 编码，null时为UTF-8
	 * @return 返回的文本；请求失败时为null
	 */
	public static String openUrl(String url, String method, Bundle params, String charset) {
		if (charset == null) {
			charset = "UTF-8";
		}
		try {
			StringBuilder query = new StringBuilder();
			if (params != null) {
				for (String key : params.keySet()) {
					// The first pair gets "?" and later pairs get "&"; for example, a=1 and b="x
					// y" give "?a=1&b=x+y", in the Bundle's key order.
					query.append(query.length() == 0 ? "?" : "&");
					query.append(URLEncoder.encode(key, charset)).append('=').append(URLEncoder.encode(params.getString(key), charset));
				}
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url + query).openConnection();
			con.setRequestMethod(method);
			con.setReadTimeout(10000);
			InputStream input = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			// The whole body is collected in 1 KB chunks before decoding, so a multibyte character
			// split across two reads still decodes whole.
			while ((len = input.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			input.close();
			return out.toString(charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析成绩与排行的返回：消息|行数|名次|玩家|分数|地区|名次|玩家|分数|地区...
	 * @return 无法解析时为null
	 */
	public static Score getScore(String str) {
		try {
			// The limit -1 keeps trailing empty fields, so a last row with an empty area still
			// yields all four of its fields.
			String[] ms = str.split("\\|", -1);
			Score s = new Score(Integer.parseInt(ms[1]));
			s.message = ms[0];
			for (int k = 0; k < s.count; k++) {
				// Row k starts at field 2+4k; with count 2, row 0 reads fields 2 to 5 and row 1
				// reads fields 6 to 9.
				s.mask[k] = ms[2 + k * 4];
				s.player[k] = ms[3 + k * 4];
				s.score[k] = ms[4 + k * 4];
				s.area[k] = ms[5 + k * 4];
			}
			return s;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
