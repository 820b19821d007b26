/*
 * Sends one POST with an empty SOAP body and reads the whole reply. It cuts out the text between
 * the method's Result tags, unescapes it and parses it as JSON. When status is 1, the "msg" object
 * becomes a versionBean in msg.obj, and any other status leaves obj null. Any exception sets
 * "NoNet", including a timeout or a reply without the tag. The message is sent on every path.
 */
package com.aldevan.app.https;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.aldevan.app.model.versionBean;
import com.aldevan.app.utils.JsonUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新接口: calls the server's SOAP 1.1 method named in HttpConst and hands the version it
 * reports to a handler, or "NoNet" when the server cannot be reached. The system property
 * "aldevan.endpoint" names the server in place of HttpConst.endPoint.
 */
public class UserHttp {

	public static UserHttp newInstance() {
		return new UserHttp();
	}

	public void Update(Context context, Handler handler) {
		// The message is obtained before the try, so the success path and the failure path send
		// the same message.
		Message msg = handler.obtainMessage(HttpConst.MSG_WHAT_VERSION_UPDTAE);
		try {
			String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><" + HttpConst.methodName + " xmlns=\"" + HttpConst.nameSpace + "\"/>"
					+ "</soap:Body></soap:Envelope>";
			URL url = new URL(System.getProperty("aldevan.endpoint", HttpConst.endPoint));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + HttpConst.soapAction + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(envelope.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// read returns -1 at the end of the stream, and the loop copies 1 KB chunks until
			// then.
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
			in.close();
			String xml = body.toString("UTF-8");
			String tag = HttpConst.methodName + "Result>";
			// For methodName "GetVersion", this takes the text between "GetVersionResult>" and
			// "</GetVersionResult>"; when either tag is missing, substring throws and the reply
			// counts as "NoNet".
			String result = xml.substring(xml.indexOf(tag) + tag.length(), xml.indexOf("</" + tag));
			// "&amp;" is replaced last, so an escaped "&amp;quot;" becomes the text "&quot;"
			// rather than a quote mark.
			JSONObject json = new JSONObject(result.replace("&quot;", "\"").replace("&lt;", "<")
					.replace("&gt;", ">").replace("&amp;", "&"));
			if (json.getInt("status") == 1) {
				msg.obj = (versionBean) JsonUtils.putJsonObjectToBean(json.getJSONObject("msg"),
						versionBean.class.getName());
			}
		} catch (Exception e) {
			msg.obj = "NoNet";
		}
		handler.sendMessage(msg);
	}
}
