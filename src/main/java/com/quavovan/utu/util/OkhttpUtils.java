package com.quavovan.utu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavovan.utu.system.YtuApplictaion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * HTTP client of the app.
 * <ul>
 * <li>Commands: POST of the JSON object {"Cmd":{fields}} to {@link #BASE_URL}; the reply is
 * {"Cmd":{...}} or a top-level {"message":"..."} when the server refuses.</li>
 * <li>Image upload: multipart POST to BASE_URL + "/upload" with the form field "file"; the reply
 * is {"url":"..."} or {"message":"..."}.</li>
 * <li>When the system property {@code utu.server} is set (e.g. http://127.0.0.1:41234), every
 * request goes to that address instead, path and query kept.</li>
 * <li>Every request carries YtuApplictaion.UserAgent as User-Agent, and each one to BASE_URL
 * carries YtuApplictaion.token as the header "token", when they are set.</li>
 * <li>The callbacks run on the main thread. Any HTTP reply is handed to requestSuccess with its
 * body (a refusal is told by its "message"); requestFailure means no reply.</li>
 * </ul>
 */
public class OkhttpUtils {
	public static final String BASE_URL = "https://api.vendor.example/app";
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private static OkhttpUtils instance;
	private final OkHttpClient client;

	public interface DataCallBack {
		void requestFailure(Request request, IOException e);

		void requestSuccess(String result);
	}

	private OkhttpUtils() {
		client = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.build();
	}

	public static synchronized OkhttpUtils getInstance() {
		if (instance == null) {
			instance = new OkhttpUtils();
		}
		return instance;
	}

	/** The same client; WXEntryActivity asks for it under this name. */
	public static OkhttpUtils getInstance2() {
		return getInstance();
	}

	/** The URL to call: the given one, or the utu.server address with its path and query. */
	static String resolve(String url) {
		String server = System.getProperty("utu.server");
		if (server == null || server.equals("")) {
			return url;
		}
		HttpUrl parsed = HttpUrl.parse(url);
		if (parsed == null) {
			return url;
		}
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		String query = parsed.encodedQuery();
		return server + parsed.encodedPath() + (query == null ? "" : "?" + query);
	}

	private static Request.Builder request(String url) {
		Request.Builder builder = new Request.Builder().url(resolve(url));
		if (YtuApplictaion.UserAgent != null && !YtuApplictaion.UserAgent.equals("")) {
			builder.header("User-Agent", YtuApplictaion.UserAgent);
		}
		if (url.startsWith(BASE_URL) && YtuApplictaion.token != null && !YtuApplictaion.token.equals("")) {
			builder.header("token", YtuApplictaion.token);
		}
		return builder;
	}

	private void enqueue(Request request, final DataCallBack callBack) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.requestFailure(call.request(), e);
					}
				});
			}

			@Override
			public void onResponse(final Call call, Response response) {
				final String body;
				try {
					body = response.body().string();
				} catch (final IOException e) {
					onFailure(call, e);
					return;
				} finally {
					response.close();
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.requestSuccess(body);
					}
				});
			}
		});
	}

	private void postJson(JSONObject json, DataCallBack callBack) {
		enqueue(request(BASE_URL).post(RequestBody.create(JSON, json.toString())).build(), callBack);
	}

	private void upload(File file, DataCallBack callBack) {
		String lower = file.getName().toLowerCase();
		MediaType type = MediaType.parse(lower.endsWith(".png") ? "image/png" : "image/jpeg");
		RequestBody body = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("file", file.getName(), RequestBody.create(type, file))
				.build();
		enqueue(request(BASE_URL + "/upload").post(body).build(), callBack);
	}

	private String get(String url) throws IOException {
		Response response = client.newCall(request(url).get().build()).execute();
		try {
			return response.body().string();
		} finally {
			response.close();
		}
	}

	/** Posts a command. */
	public static void postAsync(JSONObject json, DataCallBack callBack) {
		getInstance().postJson(json, callBack);
	}

	/** Posts a command (the context is not needed). */
	public static void postAsync(Context context, JSONObject json, DataCallBack callBack) {
		getInstance().postJson(json, callBack);
	}

	/** Posts a command (the context is not needed). */
	public void postAsync2(Context context, JSONObject json, DataCallBack callBack) {
		postJson(json, callBack);
	}

	/** Uploads an image. */
	public static void imgAsync(File file, DataCallBack callBack) {
		getInstance().upload(file, callBack);
	}

	/** Uploads an image (the context is not needed). */
	public static void imgAsync(Context context, File file, DataCallBack callBack) {
		getInstance().upload(file, callBack);
	}

	/** A request to a full third-party URL (its parameters in the query), answered on the main thread. */
	public static void postString(String url, DataCallBack callBack) {
		getInstance().enqueue(request(url).post(new FormBody.Builder().build()).build(), callBack);
	}

	/** Synchronous GET of the body text; not on the main thread. */
	public String getString(String url) throws IOException {
		return get(url);
	}

	/** Synchronous GET of the body text; not on the main thread. */
	public String getString2(String url) throws IOException {
		return get(url);
	}

	/** Synchronous GET; the caller reads (and so closes) the body stream. Not on the main thread. */
	public InputStream getInpuStream(String url) throws IOException {
		Response response = client.newCall(request(url).get().build()).execute();
		return response.body().byteStream();
	}
}
