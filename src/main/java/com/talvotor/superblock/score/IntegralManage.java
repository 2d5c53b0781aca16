/*
 * Builds requests for login, registration, score submission, ranking lookup and a check-code
 * image, sending each as a GET through HttpUtils.openUrl to one of two base URLs that system
 * properties can override. Registration needs a ts value, fetched first by getTs, and score
 * submission takes a token such as the one getToken returns. Each of these values feeds an
 * MD5-based signature sent along with its request.
 */
package com.talvotor.superblock.score;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class IntegralManage {
	
	static private String requestMethod = "GET";
	/**
	 * Read once when the class loads, so later property changes have no effect.
	 */
	private static String scoreURL = System.getProperty("superblock.scoreUrl", "http://score.4399.com");
	private static String loadURL = System.getProperty("superblock.loadUrl", "http://app.my.4399.com");
	private static String appid = "YOUR_APP_ID";
	private static String secret = "YOUR_APP_SECRET";
	private static String ver = "1";
	
	public static String login(String arg_un,String arg_pw){
		Bundle bundle = new Bundle();
		bundle.putString("method", "User.CheckLogin");
		bundle.putString("arg_un", arg_un);
		bundle.putString("arg_pw", arg_pw);
		return HttpUtils.openUrl(loadURL+"/openapi.php",requestMethod,bundle,null);
	}
	
	public static String submitScore(String game_id,String uid,String username,String score,String token){
		Bundle bundle =new Bundle();
		bundle.putString("game_id", game_id);
		bundle.putString("uid", uid);
		bundle.putString("username", username);
		bundle.putString("score", score);
		// game_key is characters 4 through 19 of a double MD5, so it is 16 characters long;
		// substring throws if md5s returns fewer than 20.
		String game_key = MD5.md5s(MD5.md5s(game_id+"YOUR_GAME_KEY_SALT"+game_id));
		game_key = game_key.substring(4,20);
		String verify = "YOUR_VERIFY_PREFIX"+game_key+score+game_id+token+"YOUR_VERIFY_SUFFIX";
		// verify ties game_key, score, game_id and token together and is hashed three times.
		verify = MD5.md5s(MD5.md5s(MD5.md5s(verify)));
		bundle.putString("game_key", game_key);
		bundle.putString("verify", verify);
		bundle.putString("token", token);
		return HttpUtils.openUrl(scoreURL+"/api_score_add_new.php",requestMethod, bundle,null);
	}
	
	public static String getToken(){
		return HttpUtils.openUrl(scoreURL+"/get_token.php",requestMethod,null,null);
	}
	
	public static String checkList(String game_id,String type){
		Bundle bundle =new Bundle();
		bundle.putString("game_id", game_id);
		bundle.putString("type", type);
		return HttpUtils.openUrl(scoreURL+"/api_top_score.php",requestMethod,bundle,null);
	}
	
	public static Bitmap getCode(){
		String url = loadURL+"/openapi.php?method=Common.GetCode";
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setReadTimeout(10000);
			InputStream input = con.getInputStream();
			// 一次接受太大图片会out of memory
			byte[] bt = new byte[1024 * 3];
			byte[] temp = new byte[256];
			// 读到的位置
			int offset = 0;
			// 实际读到的长度
			int rel = 0;
			while ((rel = input.read(temp)) != -1) {
				// bt starts at 3072 bytes and doubles when the next chunk would not fit; since
				// each chunk is at most 256 bytes, one doubling always suffices. Example: offset
				// 3000 plus a 256-byte read gives 3256, which is over 3072, so bt grows to 6144.
				if (offset + rel > bt.length)
					bt = Arrays.copyOf(bt, bt.length * 2);
				System.arraycopy(temp, 0, bt, offset, rel);
				offset += rel;
			}
			// An empty body returns null, as does an IO error; decodeByteArray may also return
			// null for bytes it cannot decode.
			if (offset > 0)
				return BitmapFactory.decodeByteArray(bt, 0, offset);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (con != null)
				con.disconnect();
		}
		return null;
	}
	
	public static String getTs(){
		Bundle bundle = new Bundle();
		bundle.putString("method", "User.GetLoggedUser");
		String msg = HttpUtils.openUrl(loadURL+"/openapi.php",requestMethod,bundle,null);
		if(msg==null)return null;
		String[] ms = msg.split("\\|");
		// The reply is split on '|' and the fifth field is returned; a reply with fewer than five
		// fields gives null.
		return ms.length>4?ms[4]:null;
	}

	public static String register(String username,String pwd,String ts){
		String email="";
		String checkCode="";
		Bundle bundle = new Bundle();
		String method = "User.Register";
		// The key is the MD5 of appid, method, ver, ts and secret joined by '&', so it changes
		// with every ts that getTs returns.
		String key = MD5.md5s( appid +"&"+ method +"&"+ ver+"&"+ ts+"&"+ secret);
		bundle.putString("v", ver);bundle.putString("method", method);bundle.putString("ts", ts);bundle.putString("key", key);
		// The password is sent both as arg_pw and as arg_cp.
		bundle.putString("arg_un", username);bundle.putString("arg_pw", pwd);bundle.putString("arg_cp", pwd);bundle.putString("arg_mail", email);bundle.putString("arg_cc", checkCode);
		return HttpUtils.openUrl(loadURL+"/open2.php",requestMethod,bundle,"gb2312");
	}
	
}
