/*
 * Registers a user off the UI thread, with params[0] as the user name and params[1] as the
 * password. It returns null if fetching ts or registering yields null, and otherwise the reply
 * split on '|'.
 */
package com.talvotor.superblock.score;

import android.os.AsyncTask;

public class RegisterTask extends AsyncTask<String , String, String[]>{


	@Override
	protected String[] doInBackground(String... params) {
		String ts = IntegralManage.getTs();
		if(ts==null)return null;
        String s = IntegralManage.register(params[0],params[1],ts);
        if(s==null)return null;
        return s.split("\\|");
	}
}
