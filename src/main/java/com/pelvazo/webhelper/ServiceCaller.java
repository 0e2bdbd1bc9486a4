/*
 * Offers two ways of reaching a server. makeHttpRequest sends a GET, POST or PUT with the Apache
 * HTTP client and returns the body as a string, replacing I/O failures with short messages.
 * Register packs a RegisterBean into SOAP properties and calls Utils.ServiceClient with the stored
 * context, then reads back a boolean result. parseMsTimestampToDate turns text that holds a
 * millisecond count inside parentheses into a Date.
 */
package com.pelvazo.webhelper;

import android.content.Context;
import android.util.Log;

import com.pelvazo.bean.RegisterBean;
import com.pelvazo.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpResponseException;
import org.xmlpull.v1.XmlPullParserException;

public class ServiceCaller {
	private Context context = null;
	/**
	 * Selector codes for makeHttpRequest's methodType; any other value leaves the response null.
	 */
	public static final int GET = 1;
	public static final int POST = 2;
	public static final int PUT = 3;

	public ServiceCaller() {

	}

	public ServiceCaller(Context context) {
		this.context = context;
	}

	/**
	 * Takes the text between the first '(' and the last ')', for example "/Date(1500)/" gives
	 * 1500. DateTime(long) treats that number as milliseconds since the epoch. Text with an offset
	 * inside the parentheses, such as "(1500+0100)", makes the Long constructor throw
	 * NumberFormatException.
	 */
	public static Date parseMsTimestampToDate(String msTimestamp) {
		String secondsString = msTimestamp.substring(
				msTimestamp.indexOf('(') + 1, msTimestamp.lastIndexOf(')'));
		Long seconds = new Long(secondsString);
		return new DateTime(seconds).toDate();
	}

	/**
	 * For POST, a non-null params list is sent as a UTF-8 form and Putparams is ignored; a null
	 * list sends Putparams as a JSON body. For GET, params become a query string. PUT always sends
	 * Putparams as JSON.
	 */
	public String makeHttpRequest(String url, int methodType,
			List<NameValuePair> params, String Putparams) throws Exception {
		HttpResponse httpResponse = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			if (methodType == POST) {
				HttpPost httpPost = new HttpPost(url);
				if (params != null) {
					Log.i("Url::::", "" + url);
					Log.i("params:::", "" + params);
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							params, HTTP.UTF_8);
					httpPost.setEntity(entity);
				} else{					
					httpPost.setEntity(new StringEntity(Putparams, HTTP.UTF_8));
					httpPost.setHeader("Content-Type", "application/json"); 
					Log.i("params:::", "" + Putparams);					
				}

				httpResponse = httpClient.execute(httpPost);
			} else if (methodType == GET) {
				if (params != null) {
					String paramString = URLEncodedUtils.format(params, "utf-8");
					Log.i("params ::::", paramString);
					// A base of x with params [id=5] becomes x?id=5; the code assumes the URL has
					// no query string already.
					url += "?" + paramString;
					Log.i("Url::::", "" + url);
				}
				HttpGet httpGet = new HttpGet(url);
				httpResponse = httpClient.execute(httpGet);
			} else if (methodType == PUT) {				
	
				Log.i("Url::::", "" + url);
				Log.i("params:::", "" + Putparams);	
				HttpPut putRequest = new HttpPut(url);

				
				putRequest.setEntity(new StringEntity(Putparams, HTTP.UTF_8));
				putRequest.setHeader("Accept", "application/json");
				putRequest.setHeader("Content-type", "application/json");				

				 httpResponse = httpClient.execute(putRequest);
			}

			// With a methodType other than the three codes, httpResponse is still null here, and
			// the resulting NullPointerException matches none of the catches, so it propagates
			// unchanged.
			String responseString = EntityUtils.toString(httpResponse.getEntity());
			Log.i("", "Response" + responseString);
			return responseString;
		      
		} catch (UnsupportedEncodingException e) {
			// Each caught type extends IOException, so all of them must come before the
			// IOException catch to be reached. The new Exception carries only the message, not the
			// original cause.
			throw new Exception("Unsupported encoding error.");
		} catch (ClientProtocolException e) {
			throw new Exception("Client protocol error.");
		} catch (SocketTimeoutException e) {
			throw new Exception("Sorry, socket timeout.");
		} catch (ConnectTimeoutException e) {
			throw new Exception("Sorry, connection timeout.");
		} catch (IOException e) {
			throw new Exception("I/O error(May be server down).");
		} finally {
			// Every call builds and shuts down its own client, so no connections are reused
			// between requests.
			httpClient.getConnectionManager().shutdown();
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	

	/**
	 * Sends seven named properties to the "Register" operation through Utils.ServiceClient. It
	 * returns true only when the RegisterResult property's text equals "true", ignoring case; a
	 * null or non-SoapObject result returns false.
	 */
	public boolean Register(RegisterBean Register_Object )
			throws JSONException, HttpResponseException, IOException, XmlPullParserException 
			{
		Object result;
		
		
		PropertyInfo pi_first = new PropertyInfo();
		pi_first.setName("FirstName");
		pi_first.setType(String.class);
		pi_first.setValue(Register_Object.getFirstName());
		
		PropertyInfo pi_last = new PropertyInfo();
		pi_last.setName("LastName");
		pi_last.setType(String.class);
		pi_last.setValue(Register_Object.getLastName());
		
		PropertyInfo pi_worker = new PropertyInfo();
		pi_worker.setName("NoOfWorkers");
		// NoOfWorkers is the only property typed as int; the others are sent as strings.
		pi_worker.setType(int.class);
		pi_worker.setValue(Register_Object.getNoOfWorker());
		
		PropertyInfo pi_mobile = new PropertyInfo();
		pi_mobile.setName("MobileNumber");
		pi_mobile.setType(String.class);
		pi_mobile.setValue(Register_Object.getMobileNumber());
		
		PropertyInfo pi_CompanyName = new PropertyInfo();
		pi_CompanyName.setName("CompanyName");
		pi_CompanyName.setType(String.class);
		pi_CompanyName.setValue(Register_Object.getCompanyName());
		
		PropertyInfo pi_Email = new PropertyInfo();
		pi_Email.setName("Email");
		pi_Email.setType(String.class);
		pi_Email.setValue(Register_Object.getEmail());
		
		PropertyInfo pi_Password = new PropertyInfo();
		pi_Password.setName("Password");
		pi_Password.setType(String.class);
		pi_Password.setValue(Register_Object.getPassword());
		
		PropertyInfo[] propInfo = { pi_first,pi_last,pi_worker,pi_mobile,pi_CompanyName,pi_Email,pi_Password };
		result = Utils.ServiceClient("Register", propInfo, this.context);
		
		if (result != null && result instanceof SoapObject) {
			
			 String Login_status = ((SoapObject) result).getProperty("RegisterResult").toString();

				
				Log.i("Responce==", Login_status);
				
				if(Login_status.equalsIgnoreCase("true"))
				{
					return true;
				}
				else
				{
					return false;
				}
			
					 
		} 
		else 
		{
			 return false;
		}
		
	}
	
	
	

}
