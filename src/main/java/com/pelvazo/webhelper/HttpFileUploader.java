/*
 * Three variants each POST one image plus a fixed set of text fields as a browser-compatible
 * multipart body to the given URL with the Apache HTTP client. The first compresses an in-memory
 * Bitmap to JPEG, the second decodes an image file and re-encodes it as PNG, and the third sends
 * the file's bytes unchanged. The first two read the response line by line and print it; the third
 * returns the body text. Each builds its own client, logs and rethrows any failure, and shuts the
 * client down in finally.
 */
package com.pelvazo.webhelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpFileUploader {
	static Bitmap bm;

	/**
	 * The bitmap must be non-null; otherwise compress throws a NullPointerException, which is
	 * logged and rethrown.
	 */
	public static void executeMultipartPost(String url, Bitmap bitmap)
			throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The whole JPEG at quality 75 is encoded into memory before the request is built, so
			// peak memory holds both the bitmap and its encoded bytes.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			byte[] data = bos.toByteArray();

			HttpPost postRequest = new HttpPost(url);

			// "hb" is the file name sent with the Image part; the server sees it rather than any
			// real file name.
			ContentBody cbFile = new ByteArrayBody(data, "hb");
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// The field names and text values are fixed, so only the image differs from one call
			// to the next, in all three methods.
			reqEntity.addPart("Image", cbFile);
			reqEntity.addPart("JobId", new StringBody(
					"8a70b28c-c3d4-4318-9e3a-f125fa816d47"));
			reqEntity.addPart("JobStatus", new StringBody("1"));
			reqEntity.addPart("Tags", new StringBody("Jobs"));
			reqEntity.addPart("Latitude", new StringBody("23.0300"));
			reqEntity.addPart("Longitude", new StringBody("72.5800"));
			reqEntity.addPart("UserOnlineStatusID", new StringBody("1826"));

			postRequest.setEntity(reqEntity);
			// execute blocks until the server answers, and Android throws if network I/O runs on
			// the main thread, so callers must use a background thread.
			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String sResponse;
			StringBuilder s = new StringBuilder();

			// readLine drops line terminators, so a body of "a\nb" is printed as "ab".
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
			System.out.println("Response:\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d-> "
					+ s);
			return;
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null", so the log call
			// always receives a string.
			Log.e(e.getClass().getName(), String.valueOf(e.getMessage()));
			// Rethrowing passes the failure to the caller; the finally block still runs first.
			throw e;
		} finally {
			// This runs on both success and failure and releases the connections; the client
			// cannot be reused afterwards.
			httpClient.getConnectionManager().shutdown();
		}
	}

	public static void executeMultipartPost1(String url, String imgPath)
			throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		try {

			HttpPost postRequest = new HttpPost(url);

			// decodeFile returns null for a missing or undecodable path, and the next line then
			// fails with a NullPointerException that is printed and rethrown.
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless, so quality 100 does not change the output, and the bytes sent can
			// be larger than the source file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] data = bos.toByteArray();

			// The User-Agent header takes the platform's http.agent system property.
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			InputStreamBody cbFile = new InputStreamBody(
					new ByteArrayInputStream(data), "hb");

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("Image", cbFile);
			reqEntity.addPart("JobId", new StringBody(
					"8a70b28c-c3d4-4318-9e3a-f125fa816d47"));
			reqEntity.addPart("JobStatus", new StringBody("1"));
			reqEntity.addPart("Tags", new StringBody("Jobs"));
			reqEntity.addPart("Latitude", new StringBody("23.0300"));
			reqEntity.addPart("Longitude", new StringBody("72.5800"));
			reqEntity.addPart("UserOnlineStatusID", new StringBody("1826"));
			postRequest.setEntity(reqEntity);

			HttpResponse response = httpClient.execute(postRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String sResponse;
			StringBuilder s = new StringBuilder();

			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
			System.out.println("Response:\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d\u0432\u0402\u201d-> "
					+ s);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Unlike the other two, this is an instance method. It forces HTTP/1.1 and returns the
	 * response body instead of printing it.
	 */
	public String executeMultipartPost2(String url, String imgPath)
			throws Exception {
		File file = new File(imgPath);
		String response = null;
		HttpParams params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		HttpClient httpClient = new DefaultHttpClient(params);
		try {
			HttpContext localContext = new BasicHttpContext();

			HttpPost postRequest = new HttpPost(url);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			// FileBody reads the file only when the entity is written, so a missing path fails
			// during execute, not here.
			reqEntity.addPart("Image", new FileBody(file));
			reqEntity.addPart("JobId", new StringBody(
					"8a70b28c-c3d4-4318-9e3a-f125fa816d47"));
			reqEntity.addPart("JobStatus", new StringBody("1"));
			reqEntity.addPart("Tags", new StringBody("Jobs"));
			reqEntity.addPart("Latitude", new StringBody("23.0300"));
			reqEntity.addPart("Longitude", new StringBody("72.5800"));
			reqEntity.addPart("UserOnlineStatusID", new StringBody("1826"));
			postRequest.setEntity(reqEntity);

			HttpResponse httpResponse = httpClient.execute(postRequest,
					localContext);
			HttpEntity resEntity = httpResponse.getEntity();

			// response stays null when the reply has no entity, so callers must handle a null
			// return.
			if (resEntity != null) {
				// EntityUtils.toString decodes using the charset in the response's Content-Type,
				// falling back to ISO-8859-1 when none is given.
				response = EntityUtils.toString(resEntity);
				Log.i("Reponce ::", response);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return response;
	}
}
