/* Stand-in for the game's backend server, which cannot be had here: the tests start it on 127.0.0.1. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Answers init, login, pay and role forms signed with the app key; keeps the last form of each and the roles. */
public class GameServer {
	public final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();
	public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
	private final HttpServer server;
	private final int appId;
	private final String appKey;

	public GameServer(int appId, String appKey) throws IOException {
		this.appId = appId;
		this.appKey = appKey;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			int status = 200;
			byte[] body;
			try {
				body = answer(exchange.getRequestURI().getPath(), form(exchange)).toString().getBytes("UTF-8");
			} catch (Exception e) {
				status = 500;
				body = e.toString().getBytes("UTF-8");
			}
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new TreeMap<>();
		String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return form;
	}

	private JSONObject answer(String path, Map<String, String> form) throws Exception {
		requests.put(path, form);
		JSONObject json = new JSONObject().put("result", false);
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			if (!"sign".equals(e.getKey())) {
				signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		if (!String.valueOf(appId).equals(form.get("appid")) || !md5(signed + appKey).equals(form.get("sign"))) {
			return json.put("msg", "unknown app or wrong sign");
		}
		if ("/init".equals(path)) {
			json.put("sessid", UUID.randomUUID()).put("token", UUID.randomUUID()).put("qq", "10000").put("phone", "400-100");
		} else if ("/login".equals(path)) {
			String sid = new JSONArray(form.get("data")).getJSONObject(0).getString("sid");
			String uid = md5(sid).substring(0, 12);
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			json.put("uid", uid).put("accountId", "uc" + uid).put("time", time).put("gametoken", md5(uid + time + appKey));
		} else if ("/pay".equals(path)) {
			String amount = form.get("amount");
			if (form.get("billno").isEmpty() || !amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0) {
				return json.put("msg", "billno or amount refused");
			}
			String orderid = UUID.randomUUID().toString();
			json.put("orderid", orderid).put("payself", "0").put("orderSign", md5(orderid + amount + appKey));
		} else if ("/role".equals(path)) {
			roles.put(form.get("uid"), form);
		}
		return json.put("result", true);
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
