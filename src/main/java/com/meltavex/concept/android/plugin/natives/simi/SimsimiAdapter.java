/*
 * Sends a user question onward in two ways. broadcastQuestion wraps it in an app-wide broadcast
 * Intent. requestReply makes a blocking HTTP GET to a remote chat service and returns the
 * "response" string from the JSON body, reusing one HTTP client, one parameter list and one
 * last-request field per instance.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.content.Intent;

import com.meltavex.concept.android.base.RenrenApplication;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SimsimiAdapter {
	
    /**
     * keyParam, langParam, formatParam and textParam are query names. versionParam and chatParam
     * are sent as the values of ft and lc, and responseField names the JSON reply field.
     */
    private static String keyParam = "key"; 			// 密钥
    private static String langParam = "lc"; 			// 地区
    private static String formatParam = "ft"; 			// 格式
    private static String textParam = "text"; 			// 查询语音文字
    private static String versionParam = "1.0";
    private static String responseField = "response"; 	// 应答
    private static String chatParam = "ch"; 			// 语言
    private static String apiKey = "YOUR_SIMSIMI_API_KEY"; 

    private String apiUrl = "http://sandbox.api.simsimi.com/request.p"; // 远程服务器接口地址
    private String pendingQuery;
    private String cachedReply;
    private String cachedQuery;
    private HttpClient httpClient = null; 		// 固定的HTTPClient
    private HttpGet lastRequest = null;   		// 最后发起的请求
    private List queryParams = null;      		// 保存请求参数, 每次请求前清空
    private static int apiCounter;
    private static String apiStatus;	

	
	public SimsimiAdapter() {
		httpClient = new DefaultHttpClient();
		queryParams = new LinkedList();
	}
    
	/**
	 * Static and independent of instance state. The question travels under the "question" extra,
	 * so a receiver must register for this action to get it.
	 */
	public static void broadcastQuestion(String question){
	  Intent i = new Intent("ask_xiao_huang_ji_a_question");
	  i.putExtra("question", question);
	  RenrenApplication.getApplication().sendBroadcast(i);	
	}
	
	// 发送http请求到远程服务器
	private String requestReply(final String query) {
		// Clearing first keeps parameters from an earlier call from being sent again; calls on one
		// instance must not overlap.
		queryParams.clear();
		String enc = "UTF-8";
		lastRequest = null;
		String reply = "";

		queryParams.add(new BasicNameValuePair(keyParam, apiKey));
		queryParams.add(new BasicNameValuePair(langParam, chatParam));
		queryParams.add(new BasicNameValuePair(formatParam, versionParam));
		queryParams.add(new BasicNameValuePair(textParam, query));
		// URLEncodedUtils form-encodes the pairs in list order, so text "a b" ends the query as
		// text=a+b.
		String queryString = URLEncodedUtils.format(queryParams, enc);
		lastRequest = new HttpGet(apiUrl + "?" + queryString);

		HttpResponse resp = null;
		try {
			// execute blocks until the server answers, so this must run off the main thread. On a
			// protocol or I/O error resp stays null and the empty reply is returned.
			resp = httpClient.execute(lastRequest);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		HttpEntity respEntity = null;

		if (resp != null) {
			respEntity = resp.getEntity();
			// An unreadable body, or JSON without a "response" string, lands in a catch and leaves
			// reply empty.
			try {
				String network = EntityUtils.toString(respEntity,"UTF-8");
				JSONObject json = new JSONObject(network);
				reply = json.getString(responseField);			
			} catch (ParseException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			respEntity.toString();
		}
		return reply;
	}
	
}
