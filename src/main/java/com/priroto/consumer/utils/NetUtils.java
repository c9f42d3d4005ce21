/*
 * Sends form posts to a fixed base address through one lazily created DefaultHttpClient, and opens
 * raw input streams for image URLs.
 */
package com.priroto.consumer.utils;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetUtils {
	private static final String pageUrl = "http://api.shop.example/";
	/**
	 * 网络连接接口new DefaultHttpClient()
	 */
	private static HttpClient httpClient;
	/**
	 * @return 获取并初始化网络连接接口 DefaultHttpClient
	 */
	private static HttpClient getInstance(){
		// Not synchronized itself; it is reached only from the synchronized post method, which
		// lets just one thread at a time run it.
		if(httpClient==null){
			httpClient=new DefaultHttpClient();
		}
		return httpClient;
	}
	
	/**
	 * post_url is appended to the base address, and params are sent form-encoded in UTF-8. The
	 * body is returned only for status 200; any other status or an exception gives null.
	 */
	public static synchronized String getHttpDataUsePost(String post_url, List<NameValuePair> params){
		
		String res = null;
		HttpPost post = new HttpPost(pageUrl + post_url);
		try {
			HttpEntity httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
			post.setEntity(httpEntity);
			final HttpResponse response = getInstance().execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				res = EntityUtils.toString(response.getEntity());
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(post!=null){
				// Aborting releases the connection so the shared client can serve the next
				// request.
				post.abort();
			}
		}
		return res;
	}
	
	public static String getHttpDataUseGet(){
		return null;
	}
	/**
	 * 打开图片地址的输入流，失败时返回null
	 * @param urlPath
	 * @return
	 */
	public static InputStream getImageInputStream(String urlPath) {
	    // The caller owns the returned stream and must close it. Any failure is logged and gives
	    // null.
	    InputStream is = null;
	    try {
	      URL url;
	      url = new URL(urlPath);
	      is = url.openStream();  
	    } catch (Exception e) {
	    	LogUtils.PST(e);
	    } 
	    return is;
	}
}
