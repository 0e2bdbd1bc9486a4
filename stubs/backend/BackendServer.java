/*
 * Stand-in for the app's own backend server, which can't be had. It serves every endpoint the app
 * calls (AppConstants.METHOD_* at BASE_URL + the name without "METHOD_", and PUSH_REGISTER) on
 * loopback with the JDK's HTTP server, keeps its state in memory (seeded from seed.json beside this
 * file; "@N" there means today + N days), stores uploads and serves them back under /files/, and
 * renders each estimate/invoice (and job sheets) as a PDF under /pdf/.
 * Replies are {"Status": true|false, "Message": ..., "Result": ...} as the app's parsers read them.
 *
 * Demo accounts (group 100 "Pelvazo Demo Services"):
 *   manager  manager@pelvazo.test / manager123  (ID 1)
 *   worker   worker@pelvazo.test  / worker123   (ID 2, foreman; jobs, shifts, estimates, invoices)
 *   worker   maria@pelvazo.test   / maria123    (ID 3, clocked in)
 *   worker   tom@pelvazo.test     / tom123      (ID 4)
 *
 * Start alone: java -cp <classes>:<org.json jar> backend.BackendServer [port]   (default 18080)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each request gets a fresh instance, and the whole request is handled while holding a lock on the
 * class. The query string and the body are both merged into one parameter map: the body is read as
 * JSON if it starts with a brace or bracket, as multipart if its content type says so, and as a
 * form otherwise. The path name selects a case in call, and an unknown name gets a 404. A No
 * thrown there becomes a Status false reply with status 200, except on file or PDF paths, where it
 * gives 404. Any other exception gives the reply "Invalid request". Tables are JSON arrays inside
 * db that are created on first use, and new IDs count up from 1000 after each start.
 */
public class BackendServer implements HttpHandler {

	static final String ISO = "yyyy-MM-dd'T'HH:mm:ss", SP = "yyyy-MM-dd HH:mm:ss", MAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
	static HttpServer server;
	public static JSONObject db;
	static int seq;
	static Map<String, byte[]> files = new HashMap<String, byte[]>();

	// A refused request: answered with Status false and this text as Message.
	static class No extends RuntimeException {
		No(String m) {
			super(m);
		}
	}

	Map<String, String> p = new HashMap<String, String>(), upName = new HashMap<String, String>();
	Map<String, byte[]> up = new HashMap<String, byte[]>();
	Object body;
	String base;

	/** Starts (or restarts, with fresh seed data) on loopback; port 0 picks a free one. Returns the port. */
	public static synchronized int start(int port) throws Exception {
		stop();
		InputStream in = BackendServer.class.getResourceAsStream("seed.json");
		if (in == null)
			in = new FileInputStream(System.getProperty("pelvazo.seed", "stubs/backend/seed.json"));
		Matcher m = Pattern.compile("\"@(-?\\d+)").matcher(new String(read(in), StandardCharsets.UTF_8));
		StringBuffer s = new StringBuffer();
		while (m.find())
			m.appendReplacement(s, "\"" + LocalDate.now().plusDays(Integer.parseInt(m.group(1))));
		db = new JSONObject(m.appendTail(s).toString());
		seq = 1000;
		files.clear();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new BackendServer());
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("Backend stand-in on http://127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 18080) + "/");
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; )
			o.write(b, 0, n);
		in.close();
		return o.toByteArray();
	}

	public void handle(HttpExchange x) throws IOException {
		new BackendServer().serve(x);
	}

	void serve(HttpExchange x) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8", path = x.getRequestURI().getPath().substring(1);
		int code = 200;
		synchronized (BackendServer.class) {
			try {
				base = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
				form(x.getRequestURI().getRawQuery());
				byte[] in = read(x.getRequestBody());
				String raw = new String(in, StandardCharsets.ISO_8859_1), ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
				if (raw.trim().startsWith("{") || raw.trim().startsWith("["))
					body = new JSONTokener(new String(in, StandardCharsets.UTF_8)).nextValue();
				else if (ct.startsWith("multipart/"))
					multipart(raw, "--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
				else
					form(raw);
				if (path.startsWith("files/") || path.startsWith("pdf/")) {
					String n = path.substring(path.indexOf('/') + 1);
					out = path.startsWith("files/") ? files.get(n) : pdfFor(n.replace(".pdf", ""));
					type = URLConnection.guessContentTypeFromName(n);
					if (out == null)
						throw new No("Not found");
				} else {
					JSONObject r;
					try {
						r = call(path);
					} catch (No e) {
						r = o("Status", false, "Message", e.getMessage());
					}
					if (r == null) {
						code = 404;
						r = o("Status", false, "Message", "Unknown endpoint " + path);
					}
					out = r.toString().getBytes(StandardCharsets.UTF_8);
				}
			} catch (Exception e) {
				if (!(e instanceof No))
					e.printStackTrace();
				code = e instanceof No ? 404 : 200;
				type = "application/json; charset=utf-8";
				out = ("{\"Status\":false,\"Message\":\"" + (e instanceof No ? "Not found" : "Invalid request") + "\"}").getBytes(StandardCharsets.UTF_8);
			}
		}
		x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		x.sendResponseHeaders(code, out.length);
		OutputStream o = x.getResponseBody();
		o.write(out);
		o.close();
	}

	void form(String s) throws Exception {
		if (s != null && s.length() > 0)
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
	}

	void multipart(String raw, String boundary) {
		for (String part : raw.split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(h < 0 ? "" : part.substring(0, h));
			if (!m.find())
				continue;
			String v = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
			if (m.group(3) == null)
				p.put(m.group(1), v);
			else {
				up.put(m.group(1), v.getBytes(StandardCharsets.ISO_8859_1));
				upName.put(m.group(1), m.group(3));
			}
		}
	}

	// ---- small helpers ----

	String p(String k) {
		String v = p.get(k);
		if (v == null && body instanceof JSONObject)
			v = ((JSONObject) body).optString(k);
		return v == null ? "" : v;
	}

	JSONObject j() {
		if (!(body instanceof JSONObject))
			throw new No("JSON body expected");
		return (JSONObject) body;
	}

	JSONArray a() {
		return body instanceof JSONArray ? (JSONArray) body : new JSONArray();
	}

	static JSONObject o(Object... kv) throws Exception {
		JSONObject r = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
		return r;
	}

	static JSONObject ok(Object result, String msg) throws Exception {
		JSONObject r = o("Status", true, "Message", msg);
		return result == null ? r : r.put("Result", result);
	}

	static JSONObject copy(JSONObject x) throws Exception {
		return new JSONObject(x.toString());
	}

	static String id(JSONObject x) {
		return x.optString("ID");
	}

	static String next() {
		return String.valueOf(++seq);
	}

	static JSONArray t(String n) throws Exception {
		if (!db.has(n))
			db.put(n, new JSONArray());
		return db.getJSONArray(n);
	}

	static List<JSONObject> all(String table, String key, String val) throws Exception {
		List<JSONObject> r = new ArrayList<JSONObject>();
		JSONArray a = t(table);
		for (int i = 0; i < a.length(); i++)
			if (key == null || a.getJSONObject(i).optString(key).equals(val))
				r.add(a.getJSONObject(i));
		return r;
	}

	static JSONObject find(String table, String key, String val) throws Exception {
		List<JSONObject> l = all(table, key, val);
		return l.isEmpty() ? null : l.get(0);
	}

	static JSONObject need(String table, String id, String what) throws Exception {
		JSONObject r = id.isEmpty() ? null : find(table, "ID", id);
		if (r == null)
			throw new No(what + " not found");
		return r;
	}

	static JSONObject add(String table, JSONObject x) throws Exception {
		if (id(x).isEmpty())
			x.put("ID", next());
		t(table).put(x);
		return x;
	}

	static void del(String table, JSONObject x) throws Exception {
		JSONArray a = t(table);
		for (int i = 0; i < a.length(); i++)
			if (a.get(i) == x)
				a.remove(i--);
	}

	static JSONObject user(String id) throws Exception {
		return need("users", id, "User");
	}

	static List<JSONObject> workers(String group) throws Exception {
		List<JSONObject> r = all("users", "GroupID", group);
		for (JSONObject u : new ArrayList<JSONObject>(r))
			if (!u.optString("Role").equals("worker"))
				r.remove(u);
		return r;
	}

	static List<JSONObject> sessions(JSONObject u) throws Exception {
		List<JSONObject> r = all("sessions", "UserID", id(u));
		Collections.sort(r, (x, y) -> x.optString("In").compareTo(y.optString("In")));
		return r;
	}

	static JSONObject open(JSONObject u) throws Exception {
		for (JSONObject s : sessions(u))
			if (s.isNull("Out"))
				return s;
		return null;
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	static boolean fin(double d) {
		return !Double.isNaN(d) && !Double.isInfinite(d);
	}

	static String money(double d) {
		return String.valueOf(Math.round(d * 100) / 100.0);
	}

	static String or(String s, String def) {
		return s == null || s.trim().isEmpty() ? def : s;
	}

	static String fmt(Date d, String f) {
		return new SimpleDateFormat(f, Locale.US).format(d);
	}

	static String now(String f) {
		return fmt(new Date(), f);
	}

	static Date parse(String s, String... fmts) {
		for (String f : fmts)
			try {
				SimpleDateFormat x = new SimpleDateFormat(f, Locale.US);
				x.setLenient(false);
				return x.parse(s.trim());
			} catch (Exception e) {
			}
		return null;
	}

	/** s read in one of fmts (default: ISO, or with a space) and written as ISO; null if unreadable. */
	static String iso(String s, String... fmts) {
		Date d = parse(s, fmts.length == 0 ? new String[] { ISO, SP } : fmts);
		return d == null ? null : fmt(d, ISO);
	}

	static long mins(String a, String b) {
		return (parse(b, ISO, SP).getTime() - parse(a, ISO, SP).getTime()) / 60000;
	}

	static String hm(long m) {
		return (m < 0 ? "-" : "") + Math.abs(m) / 60 + ":" + String.format("%02d", Math.abs(m) % 60);
	}

	String keep(String field, String prefix) {
		byte[] d = up.get(field);
		if (d == null || d.length == 0)
			return null;
		String n = upName.get(field), s = prefix + next() + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : "");
		files.put(s, d);
		return s;
	}

	// ---- domain ----

	static JSONObject login(String mail, String pw, String role) throws Exception {
		for (JSONObject u : all("users", "Role", role))
			if (u.optString("Email").equalsIgnoreCase(mail.trim()) && u.optString("Password").equals(pw))
				return u;
		throw new No("Invalid email or password");
	}

	static JSONObject me(JSONObject u) throws Exception {
		JSONObject s = open(u);
		return o("GroupID", u.optString("GroupID"), "UserID", id(u), "IsVerified", "true", "UserName", u.optString("Email"),
				"UserOnlineStatusId", s == null ? "0" : id(s), "IsForeman", String.valueOf(u.optBoolean("IsForeman")),
				"ConvertEstimate", u.optBoolean("ConvertEstimate"), "ClockedInType", u.optInt("ClockedInType"),
				"Geofences", new JSONArray(all("geofences", "GroupID", u.optString("GroupID"))),
				"DataSendingFrequency", u.optInt("DataSendingFrequency", 60), "WorkerName", u.optString("WorkerName"));
	}

	static JSONObject mgr(JSONObject u) throws Exception {
		JSONObject g = need("groups", u.optString("GroupID"), "Group");
		return o("ID", id(u), "FirstName", u.optString("FirstName"), "LastName", u.optString("LastName"), "CreatedBy", id(g),
				"GroupName", g.optString("GroupName"), "GroupEmail", u.optString("Email"), "Password", u.optString("Password"),
				"NoOfUsers", g.optString("NoOfUsers"));
	}

	// A device record: 1 clock-in, 2 tracking ping, 3 clock-out (0: login only).
	static void event(JSONObject u, String st, JSONObject x) throws Exception {
		String at = or(iso(x.optString("StartDate")), now(ISO));
		if (!x.optString("DeviceToken").isEmpty())
			u.put("DeviceToken", x.optString("DeviceToken"));
		add("pings", o("UserID", id(u), "RecordStatus", st, "Latitude", x.optString("Latitude"), "Longitude", x.optString("Longitude"),
				"BatteryLevel", x.optString("BatteryLevel"), "At", at));
		JSONObject s = open(u);
		if (st.equals("1") && s == null)
			add("sessions", o("UserID", id(u), "In", at, "Out", null, "Adjust", 0));
		if (st.equals("3") && s != null)
			s.put("Out", at);
	}

	static JSONArray entries(JSONObject u, String day) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject s : sessions(u))
			if (s.optString("In").startsWith(day))
				a.put(o("ClockedInOnlineStatusID", id(s), "ClockedOutOnlineStatusID", s.isNull("Out") ? "" : id(s), "ClockedIn", s.optString("In"),
						"ClockedOut", s.opt("Out"), "StartDate", day + "T00:00:00"));
		return a;
	}

	static JSONObject note(JSONObject x) throws Exception {
		JSONObject j = need("jobs", x.optString("JobID"), "Job"), u = user(x.optString("UserID"));
		if (x.optString("Description").trim().isEmpty())
			throw new No("Please enter the note");
		double la = num(x.optString("Latitude")), lo = num(x.optString("Longitude"));
		boolean at = fin(la) && fin(lo);
		return o("JobID", id(j), "GroupID", j.optString("GroupID"), "Description", x.optString("Description"), "Keywords", x.optString("Keywords"),
				"LocationDetail", at ? la + ", " + lo : "", "UserID", id(u), "WorkerName", u.optString("WorkerName"),
				"IsWorkerNote", String.valueOf(u.optString("Role").equals("worker")), "Latitude", at ? la : null, "Longitude", at ? lo : null,
				"NoteStatus", "1", "CreatedOn", or(iso(x.optString("CreatedOn"), ISO, "dd/MM/yyyy hh:mm:ss a"), now(ISO)));
	}

	static JSONObject cust(JSONObject b, String owner, String id, String px, String zip) throws Exception {
		String n = b.optString(px + "Name").trim(), mail = b.optString(px + "Email").trim();
		if (n.isEmpty())
			throw new No("Customer name is required");
		if (!mail.isEmpty() && !mail.matches(MAIL))
			throw new No("Please enter a valid email");
		JSONObject c = id.isEmpty() ? null : find("customers", "ID", id);
		if (c == null && !id.isEmpty() && px.equals("InvoiceCust_"))
			throw new No("Customer not found");
		if (c == null)
			c = add("customers", o("CreatedBy", owner));
		return c.put("InvoiceCust_Name", n).put("InvoiceCust_Email", mail).put("InvoiceCust_Mobile", b.optString(px + "Mobile"))
				.put("InvoiceCust_Mobile2", b.optString(px + "Mobile2")).put("InvoiceCust_Address", b.optString(px + "Address"))
				.put("InvoiceCust_Address2", b.optString(px + "Address2")).put("City", b.optString("City")).put("State", b.optString("State"))
				.put("InvoiceCust_Zipcode", b.optString(zip)).put("PrivateNotes", b.optString("PrivateNotes"));
	}

	static double due(JSONObject e) throws Exception {
		double d = num(e.optString("Total"));
		JSONArray p = e.getJSONArray("PaymentDetails");
		for (int i = 0; i < p.length(); i++)
			d -= p.getJSONObject(i).optDouble("Amount");
		return d;
	}

	JSONObject doc(JSONObject e) throws Exception {
		JSONObject r = copy(e), c = find("customers", "ID", e.optString("CustID"));
		c = copy(c == null ? e.getJSONObject("Cust") : c).put("IsPaid", e.optBoolean("IsInvoice") && due(e) < 0.005);
		r.remove("Cust");
		return r.put("Customer", c).put("InvoiceDateTime", e.optString("InvoiceDate")).put("PDFPath", base + "pdf/" + id(e) + ".pdf")
				.put("Attachments", new JSONArray(all("attachments", "InvoiceID", id(e))));
	}

	static void drop(JSONObject att) throws Exception {
		String u = att.optString("AttachmentPath");
		files.remove(u.substring(u.lastIndexOf('/') + 1));
		del("attachments", att);
	}

	JSONObject payment(JSONObject e, JSONObject x, double amount, boolean refund) throws Exception {
		return o("PaymentID", next(), "PaymentType", x.optString("PaymentType"), "IsRefund", refund, "IsRefundable", !refund,
				"TotalAmount", num(e.optString("Total")), "Amount", amount, "ChequeNo", x.optString("ChequeNo"),
				"PaymentDate", refund ? now(ISO) : or(iso(x.optString("PaymentDate") + now(" HH:mm:ss"), "MMM dd, yyyy HH:mm:ss", "dd-MMM-yyyy HH:mm:ss"), now(ISO)));
	}

	// ---- endpoints ----

	JSONObject call(String m) throws Exception {
		JSONObject u, b, e, r, g;
		JSONArray a;
		String s;
		switch (m) {
		case "NEW_AUTHLOGIN":
		case "LOGIN":
			b = j();
			u = login(b.optString("UserName"), b.optString("Password"), "worker");
			event(u, m.equals("LOGIN") ? "1" : "0", b);
			return ok(me(u), m.equals("LOGIN") ? "Clocked in" : "Login successful");
		case "LOGOUT":
		case "TRACKING":
			u = user(p("UserID"));
			if (!u.optString("Password").equals(p("Password")))
				throw new No("Invalid email or password");
			event(u, m.equals("LOGOUT") ? "3" : "2", new JSONObject(p));
			return ok(null, m.equals("LOGOUT") ? "Clocked out" : "Location saved");
		case "OFFLINEWORKERLOGINLOGOUTPING":
			a = a();
			for (int i = 0; i < a.length(); i++)
				user(a.getJSONObject(i).optString("UserID"));
			for (int i = 0; i < a.length(); i++)
				event(user(a.getJSONObject(i).optString("UserID")), a.getJSONObject(i).optString("RecordStatus"), a.getJSONObject(i));
			return ok(null, a.length() + " records saved");
		case "MANAGERS_LOGIN":
			return ok(mgr(login(p("Email"), p("Password"), "manager")), "Login successful");
		case "REGISTRATION":
			for (String k : new String[] { "FirstName", "GroupName", "GroupEmail", "Password" })
				if (p(k).trim().isEmpty())
					throw new No(k + " is required");
			if (!p("GroupEmail").trim().matches(MAIL))
				throw new No("Please enter a valid email");
			for (JSONObject x : all("users", null, null))
				if (x.optString("Email").equalsIgnoreCase(p("GroupEmail").trim()))
					throw new No("This email is already registered");
			g = add("groups", o("GroupName", p("GroupName"), "NoOfUsers", p("NoOfUsers"), "MobileNumber", p("MobileNumber")));
			u = add("users", o("Role", "manager", "GroupID", id(g), "Email", p("GroupEmail").trim(), "Password", p("Password"), "FirstName", p("FirstName"),
					"LastName", p("LastName"), "WorkerName", p("FirstName") + " " + p("LastName"), "MobileNumber", p("MobileNumber")));
			return ok(mgr(u), "Registration successful");
		case "DELETE_DEVICE_TOKEN":
			user(p("workerId")).put("DeviceToken", "");
			return ok(null, "Logged out");
		case "PUSH_REGISTER":
			if (p("regid").isEmpty())
				throw new No("No registration id");
			add("pushtokens", o("regid", p("regid"), "At", now(ISO)));
			return ok(null, "Registered");
		case "GET_TIMEZONE":
			return ok(t("timezones"), "");
		case "GET_LANGUAGE":
			return ok(t("languages"), "");
		case "UPDATE_LANGUAGE":
			b = j();
			u = user(b.optString("UserID"));
			if (find("languages", "Culture", b.optString("Culture")) == null)
				throw new No("Language not supported");
			u.put("Culture", b.optString("Culture"));
			return ok(null, "Language updated");

		case "GET_JOBS":
			u = user(p("userId"));
			a = new JSONArray();
			for (JSONObject w : all("jobworkers", "UserID", id(u))) {
				r = copy(need("jobs", w.optString("JobID"), "Job")).put("JobWorkerID", id(w)).put("JobStatus", w.optString("JobStatus"));
				String at = r.optString("AttachmentPath");
				a.put(r.put("AttachmentPath", at.isEmpty() || at.startsWith("http") ? at : base + at));
			}
			return ok(a, a.length() + " jobs");
		case "DRIVER_SELECTION_STATUS":
			a = a();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = 0; i < a.length(); i++) {
				r = a.getJSONObject(i);
				JSONObject w = find("jobworkers", "ID", r.optString("JobWorkerID"));
				for (JSONObject x : all("jobworkers", "JobID", r.optString("ID")))
					if (w == null && x.optString("UserID").equals(r.optString("UserID")))
						w = x;
				if (w == null)
					throw new No("Job " + r.optString("ID") + " is not assigned to you");
				if (!r.optString("JobStatus").matches("[0-5]"))
					throw new No("Invalid job status");
				rows.add(w);
			}
			for (int i = 0; i < a.length(); i++)
				rows.get(i).put("JobStatus", a.getJSONObject(i).optString("JobStatus")).put("StatusDate", or(iso(a.getJSONObject(i).optString("JobDate")), now(ISO)));
			return ok(null, "Job status updated");
		case "QUICKADD_JOB":
		case "TURNINTO_WORKORDER":
			b = j();
			g = need("groups", b.optString("GroupId"), "Group");
			e = m.equals("QUICKADD_JOB") ? null : need("estimates", b.optString("EstimateId"), "Estimate");
			if (b.optString("JobTitle").trim().isEmpty())
				throw new No("Job title is required");
			if (!fin(num(b.optString("EstimatedHours"))))
				throw new No("Estimated hours must be a number");
			Date d = parse(b.optString("JobDate"), "MM/dd/yyyy hh:mm:ss a"), tm = parse(b.optString("JobTime"), "hh:mm a");
			if (d == null || tm == null)
				throw new No("Please choose the job date and time");
			a = b.optJSONArray("Worker");
			if (a == null || a.length() == 0)
				throw new No("Please select at least one worker");
			List<JSONObject> ws = new ArrayList<JSONObject>();
			for (int i = 0; i < a.length(); i++) {
				ws.add(user(a.getJSONObject(i).optString("ID")));
				if (!ws.get(i).optString("GroupID").equals(id(g)))
					throw new No("Worker is not in this group");
			}
			r = add("jobs", o("GroupID", id(g), "JobsName", b.optString("JobTitle"), "JobCode", b.optString("JobCode"), "PickupLocation", b.optString("PickUpLocation"),
					"Description", b.optString("Description"), "PickupLatitude", b.optString("PickUpLatitude"), "PickupLongitude", b.optString("PickUpLongitude"),
					"PhoneNumber", b.optString("MobileNumber"), "EstimatedHours", b.optString("EstimatedHours"), "JobTime", fmt(tm, "hh:mm a"),
					"CreatedOn", fmt(d, "yyyy-MM-dd") + fmt(tm, "'T'HH:mm:ss"), "AttachmentPath", e != null && b.has("Attachment") ? "pdf/" + id(e) + ".pdf" : ""));
			for (JSONObject w : ws)
				add("jobworkers", o("JobID", id(r), "UserID", id(w), "JobStatus", "0"));
			if (e != null)
				e.put("IsWorkOrder", true);
			return ok(null, e == null ? "Job saved" : "Work order saved");
		case "GETALLMANAGER_JOB":
			g = need("groups", p("groupId"), "Group");
			List<JSONObject> js = all("jobs", "GroupID", id(g));
			Collections.reverse(js);
			int pg = Math.max(1, (int) num(p("page"))), from = Math.min((pg - 1) * 10, js.size());
			a = new JSONArray();
			for (JSONObject x : js.subList(from, Math.min(from + 10, js.size())))
				a.put(o("Id", id(x), "Description", x.optString("Description"), "EstimatedHours", x.optString("EstimatedHours"), "JobCode", x.optString("JobCode"),
						"JobTitle", x.optString("JobsName"), "PickUpLatitude", x.optString("PickupLatitude"), "PickUpLongitude", x.optString("PickupLongitude"),
						"JobTime", x.optString("JobTime"), "PickUpLocation", x.optString("PickupLocation"), "PhoneNumber", x.optString("PhoneNumber"),
						"JobDate", fmt(parse(x.optString("CreatedOn"), ISO), "MM/dd/yyyy HH:mm:ss a")));
			return ok(a, "").put("Total", (js.size() + 9) / 10);
		case "GET_CLOCKEDINOUT_WORKERS":
			g = need("groups", p("GroupId"), "Group");
			a = new JSONArray();
			for (JSONObject w : workers(id(g)))
				a.put(o("ID", id(w), "WorkerName", w.optString("WorkerName"), "EmailID", w.optString("Email"), "MobileNumber", w.optString("MobileNumber"),
						"IsOnlineStatus", String.valueOf(open(w) != null)));
			return ok(a, "");
		case "SEND_SMS":
			b = j();
			g = need("groups", b.optString("GroupId"), "Group");
			a = b.optJSONArray("WorkerDetails");
			if (b.optString("SMSText").trim().isEmpty())
				throw new No("Please enter a message");
			if (a == null || a.length() == 0)
				throw new No("Please select at least one worker");
			for (int i = 0; i < a.length(); i++)
				user(a.getJSONObject(i).optString("WorkerID"));
			add("sms", o("GroupID", id(g), "Text", b.optString("SMSText"), "To", a, "SentOn", now(ISO)));
			return ok(null, "SMS sent to " + a.length() + " worker(s)");
		case "GET_RECENTLOCATION":
			g = need("groups", p("groupId"), "Group");
			a = new JSONArray();
			for (JSONObject w : workers(id(g))) {
				JSONObject last = null;
				for (JSONObject x : all("pings", "UserID", id(w)))
					if (fin(num(x.optString("Latitude"))) && fin(num(x.optString("Longitude"))))
						last = x;
				if (open(w) != null && last != null)
					a.put(o("Lat", num(last.optString("Latitude")), "Lng", num(last.optString("Longitude")), "Info", w.optString("WorkerName")
							+ "##Last seen " + last.optString("At").replace('T', ' ') + "##Battery " + last.optString("BatteryLevel") + "%"));
			}
			return ok(a, "");

		case "GET_NOTES":
			return ok(new JSONArray(all("notes", "JobID", id(need("jobs", p("GroupJobId"), "Job")))), "");
		case "ADD_NOTES":
			add("notes", note(new JSONObject(p)));
			return ok(null, "Note added");
		case "ADD_MULTIPLENOTES":
			a = a();
			List<JSONObject> ns = new ArrayList<JSONObject>();
			for (int i = 0; i < a.length(); i++)
				ns.add(note(a.getJSONObject(i)));
			for (JSONObject n : ns)
				add("notes", n);
			return ok(null, ns.size() + " notes added");
		case "GET_ALL_NOTES":
			a = a();
			Set<String> ids = new HashSet<String>();
			for (int i = 0; i < a.length(); i++)
				ids.add(a.getJSONObject(i).optString("JobID"));
			a = new JSONArray();
			for (JSONObject n : all("notes", null, null))
				if (ids.contains(n.optString("JobID")))
					a.put(n);
			return ok(a, "");

		case "GET_LIST_SCHEDULED_JOBS":
			List<JSONObject> sh = all("shifts", "UserID", id(user(p("userId"))));
			Collections.sort(sh, (x, y) -> (x.optString("StartDate") + x.optString("FromTime")).compareTo(y.optString("StartDate") + y.optString("FromTime")));
			return ok(new JSONArray(sh), sh.isEmpty() ? "No scheduled jobs" : "");
		case "SHIFT_CHANGE_REQUEST":
			b = j();
			e = need("shifts", b.optString("ID"), "Shift");
			if (b.optString("Comment").trim().isEmpty())
				throw new No("Please enter a reason");
			r = copy(e).put("ShiftID", id(e)).put("Comment", b.optString("Comment")).put("ShiftStatus", "Pending").put("CreatedOn", now(ISO));
			r.remove("ID");
			add("shiftrequests", r);
			return ok(null, "Your shift change request has been sent");
		case "PAST_REQUESTS_SHIFTCHANGE":
			return ok(new JSONArray(all("shiftrequests", "UserID", id(user(p("userId"))))), "");
		case "GetPastRequestsForTimeoff_REQUEST":
			return ok(new JSONArray(all("timeoff", "UserID", id(user(p("UserID"))))), "");
		case "TIME_OFF_REQUEST_REQUEST":
			u = user(p("UserID"));
			String sd = iso(p("StartDate")), ed = iso(p("EndDate"));
			Date f = parse(p("FromTime"), "H:m"), to = parse(p("ToTime"), "H:m");
			if (sd == null || ed == null || f == null || to == null)
				throw new No("Please choose the dates and times");
			if ((ed.substring(0, 10) + fmt(to, "HH:mm")).compareTo(sd.substring(0, 10) + fmt(f, "HH:mm")) <= 0)
				throw new No("The end must be after the start");
			add("timeoff", o("GroupID", u.optString("GroupID"), "UserID", id(u), "StartDate", sd, "EndDate", ed, "FromTime", fmt(f, "HH:mm"), "ToTime", fmt(to, "HH:mm"),
					"TagID", "", "Color", "#9E9E9E", "Title", "Time off", "Comment", p("Comment"), "IsPublished", "false", "ShiftType", "TimeOff",
					"CreatedOn", now(ISO), "ShiftStatus", "Pending"));
			return ok(null, "Time off request sent");
		case "HOUR_WORKED_DETAILS":
			u = user(p("UserID"));
			Date d1 = parse(p("StartDate"), "MM-dd-yyyy"), d2 = parse(p("EndDate"), "MM-dd-yyyy");
			if (d1 == null || d2 == null)
				throw new No("Invalid date range");
			TreeMap<String, JSONObject> days = new TreeMap<String, JSONObject>();
			long total = 0;
			for (JSONObject x : sessions(u)) {
				String in = x.optString("In"), day = in.substring(0, 10);
				if (day.compareTo(fmt(d1, "yyyy-MM-dd")) < 0 || day.compareTo(fmt(d2, "yyyy-MM-dd")) > 0)
					continue;
				if (!days.containsKey(day))
					days.put(day, o("Date", day + "T00:00:00", "UserStatusList", new JSONArray(), "Min", 0, "Adj", 0));
				r = days.get(day);
				long mn = x.isNull("Out") ? 0 : mins(in, x.optString("Out"));
				r.getJSONArray("UserStatusList").put(o("LoggedinTime", fmt(parse(in, ISO), "hh:mm a"),
						"LoggedoutTime", x.isNull("Out") ? "-" : fmt(parse(x.optString("Out"), ISO), "hh:mm a"), "Amount", hm(mn)));
				r.put("Min", r.optLong("Min") + mn).put("Adj", r.optLong("Adj") + x.optLong("Adjust"));
				total += mn;
			}
			a = new JSONArray();
			for (JSONObject x : days.values())
				x.put("TotalForDay", hm(x.optLong("Min"))).put("AddedSubtractedHours", hm(x.optLong("Adj"))).remove("Min");
			if (!days.isEmpty())
				a.put(o("TotalWork", hm(total), "UserOnlineDateList", new JSONArray(days.values())));
			return ok(a, "");
		case "GET_ALL_WORKER_NAME":
			u = user(p("WorkerId"));
			if (!u.optBoolean("IsForeman"))
				throw new No("Only a foreman can edit hours");
			a = new JSONArray();
			for (JSONObject w : workers(u.optString("GroupID")))
				a.put(o("WorkerName", w.optString("WorkerName"), "WorkerId", id(w), "ClockedIn", String.valueOf(open(w) != null)));
			return ok(a, "");
		case "GET_FOREMAN_ENTRIES":
			if (p("WorkerId").isEmpty())
				return ok(new JSONArray(), "Select a worker");
			u = user(p("WorkerId"));
			Date day = parse(p("StartDate"), "MM/dd/yyyy");
			if (day == null)
				throw new No("Invalid date");
			return ok(entries(u, fmt(day, "yyyy-MM-dd")), "");
		case "UPDATE_FOREMAN_ENTRIES":
			a = a();
			if (a.length() == 0)
				throw new No("Please enter the times");
			u = null;
			s = "";
			for (int i = 0; i < a.length(); i++) {
				r = a.getJSONObject(i);
				if (!user(r.optString("ForemanID")).optBoolean("IsForeman"))
					throw new No("Only a foreman can edit hours");
				u = user(r.optString("WorkerId"));
				String in = iso(r.optString("ClockedIn"), ISO), out = r.has("ClockedOut") ? iso(r.optString("ClockedOut"), ISO) : null;
				if (in == null)
					throw new No("Clock-in time is required");
				if (out != null && out.compareTo(in) <= 0)
					throw new No("Clock-out must be after clock-in");
				JSONObject x = find("sessions", "ID", r.optString("ClockedInOnlineStatusID"));
				if (x == null || !x.optString("UserID").equals(id(u)))
					x = add("sessions", o("UserID", id(u), "In", in, "Out", null, "Adjust", 0));
				long before = x.isNull("Out") ? 0 : mins(x.optString("In"), x.optString("Out"));
				x.put("In", in).put("Out", out == null ? JSONObject.NULL : out).put("Adjust", x.optLong("Adjust") + (out == null ? 0 : mins(in, out)) - before);
				s = in.substring(0, 10);
			}
			return ok(entries(u, s), "Hours updated");

		case "GET_FORM_DETAILS":
			g = need("groups", p("GroupId"), "Group");
			u = user(p("WorkerId"));
			a = new JSONArray();
			for (JSONObject x : all("forms", "GroupID", id(g)))
				a.put(copy(x).put("WorkerId", id(u)));
			return ok(a, "");
		case "GET_FORM_QUESTIONS":
			return ok(new JSONArray(all("questions", "FormID", id(need("forms", p("FormId"), "Form")))), "");
		case "POST_FEEDBACK":
			a = a();
			if (a.length() == 0)
				throw new No("No answers to send");
			for (int i = 0; i < a.length(); i++) {
				need("questions", a.getJSONObject(i).optString("FormQuestionID"), "Question");
				user(a.getJSONObject(i).optString("ResponsedBy"));
			}
			for (int i = 0; i < a.length(); i++)
				add("answers", a.getJSONObject(i));
			return ok(null, "Thanks for your feedback");

		case "GET_ALL_TAX":
			return ok(new JSONArray(all("taxes", "CreatedBy", id(user(p("workerId"))))), "");
		case "ADD_TAX":
			u = user(p("CreatedBy"));
			if (p("TaxName").trim().isEmpty() || !fin(num(p("TaxValue"))))
				throw new No("Please enter the tax name and a numeric rate");
			return ok(add("taxes", o("TaxName", p("TaxName").trim(), "TaxValue", num(p("TaxValue")), "CreatedBy", id(u))), "Tax added");
		case "DELETE_TAX":
			del("taxes", need("taxes", p("TaxID"), "Tax"));
			return ok(null, "Tax deleted");
		case "GET_ALL_ITEMS":
			return ok(new JSONArray(all("items", "CreatedBy", id(user(p("workerId"))))), "");
		case "ADD_ITEM":
			u = user(p("workerId"));
			double q = num(p("ItemQuantity")), rt = num(p("ItemRate"));
			if (p("ItemName").trim().isEmpty())
				throw new No("Item name is required");
			if (!fin(q) || !fin(rt))
				throw new No("Quantity and rate must be numbers");
			e = p("ID").isEmpty() ? add("items", o("CreatedBy", id(u))) : need("items", p("ID"), "Item");
			e.put("ItemName", p("ItemName").trim()).put("ItemDescription", p("ItemDescription")).put("ItemQuantity", q).put("ItemRate", rt);
			return ok(e, p("ID").isEmpty() ? "Item added" : "Item updated");
		case "DELETE_ITEM":
			del("items", need("items", p("id"), "Item"));
			return ok(null, "Item deleted");
		case "GETINVOICECUSTOMERS":
			return ok(new JSONArray(all("customers", "CreatedBy", id(user(p("workerId"))))), "");
		case "ADD_UPDATE_CUSTOMER":
			b = j();
			e = cust(b, id(user(b.optString("CreatedBy"))), b.optString("ID"), "InvoiceCust_", "InvoiceCust_Zipcode");
			return ok(e, b.optString("ID").isEmpty() ? "Customer added" : "Customer updated");
		case "DELETE_CLIENT":
			e = need("customers", p("CustomerID"), "Customer");
			for (JSONObject x : all("estimates", "CustID", id(e)))
				x.put("Cust", copy(e));
			del("customers", e);
			return ok(null, "Customer deleted");

		case "GET_ESTIMATE":
		case "GET_INVOICES":
			a = new JSONArray();
			for (JSONObject x : all("estimates", "CreatedBy", id(user(p("workerId")))))
				if (m.equals("GET_ESTIMATE") || x.optBoolean("IsInvoice"))
					a.put(doc(x));
			return ok(a, "");
		case "CREATEINVOICE":
			b = j();
			u = user(b.optString("CreatedBy"));
			s = b.optString("InvID");
			e = s.isEmpty() ? null : need("estimates", s, "Estimate");
			JSONArray items = new JSONArray(), in = b.optJSONArray("ItemDetails") == null ? new JSONArray() : b.getJSONArray("ItemDetails");
			double sub = 0, tax = 0;
			for (int i = 0; i < in.length(); i++) {
				r = in.getJSONObject(i);
				double iq = num(r.optString("ItemQuantity")), ir = num(r.optString("ItemRate")), pc = 0;
				if (!fin(iq) || !fin(ir))
					throw new No("Item quantity and rate must be numbers");
				JSONArray tx = new JSONArray(), rtx = r.optJSONArray("Taxes") == null ? new JSONArray() : r.getJSONArray("Taxes");
				for (int k = 0; k < rtx.length(); k++) {
					double v = num(rtx.getJSONObject(k).optString("TaxValue"));
					pc += fin(v) ? v : 0;
					tx.put(o("ID", rtx.getJSONObject(k).optString("ID"), "TaxName", rtx.getJSONObject(k).optString("TaxName"), "TaxValue", fin(v) ? v : 0));
				}
				items.put(o("ID", or(r.optString("ID"), next()), "ItemId", r.optString("ItemId"), "ItemName", r.optString("ItemName"), "ItemQuantity", r.optString("ItemQuantity"),
						"ItemRate", r.optString("ItemRate"), "ItemDescription", r.optString("ItemDescription"), "Taxes", tx));
				sub += iq * ir;
				tax += iq * ir * pc / 100;
			}
			double ds = fin(num(b.optString("Discount"))) ? num(b.optString("Discount")) : 0, tot = num(b.optString("Total"));
			int no;
			try {
				no = Integer.parseInt(b.optString("EstimateNumber").trim());
			} catch (Exception x) {
				no = 1;
				for (JSONObject x2 : all("estimates", "CreatedBy", id(u)))
					no = Math.max(no, x2.optInt("EstimateNumber") + 1);
			}
			JSONObject c = cust(b, id(u), b.optString("ID"), "Cust_", "Cust_ZipCode");
			boolean inv = b.optBoolean("IsInvoice");
			if (e == null) {
				Date at = parse(b.optString("InvoiceDateTime"), "yyyy-MM-dd HH:mm:ss.SSS");
				e = add("estimates", o("CreatedBy", id(u), "InvoiceID", (inv ? "INV-" : "EST-") + no, "InvoiceDate", fmt(at == null ? new Date() : at, ISO + ".SSS"),
						"EstimateStatus", inv ? "1" : "0", "PaymentDetails", new JSONArray(), "IsWorkOrder", false, "WorkerSignature", "", "CustomerSignature", "",
						"WorkerSignaturePath", "", "CustomerSignaturePath", ""));
			}
			e.put("IsInvoice", inv).put("CompanyName", need("groups", u.optString("GroupID"), "Group").optString("GroupName"))
					.put("SubTotal", money(fin(num(b.optString("SubTotal"))) ? num(b.optString("SubTotal")) : sub)).put("Discount", money(ds))
					.put("Tax", money(fin(num(b.optString("Tax"))) ? num(b.optString("Tax")) : tax)).put("Total", money(fin(tot) ? tot : sub + tax - ds))
					.put("DocumentDate", or(iso(b.optString("DocumentDate"), "MMM dd, yyyy", "dd-MMM-yyyy", ISO), now(ISO))).put("PONumber", b.optString("PONumber"))
					.put("Notes", b.optString("Notes")).put("PaymentInTerms", b.optString("PaymentInTerms")).put("EstimateNumber", String.valueOf(no))
					.put("IsMailSend", b.optBoolean("IsMailSend")).put("IsCustomerSignature", b.optBoolean("IsCustomerSignature"))
					.put("IsWorkerSignature", b.optBoolean("IsWorkerSignature")).put("ContractName", b.optString("ContractName").trim())
					.put("ContractDescription", b.optString("ContractDescription").trim()).put("ItemDetails", items).put("CustID", id(c)).put("Cust", copy(c))
					.put("EstimateStatus", or(b.optString("EstimateStatus"), e.optString("EstimateStatus")));
			for (String k : new String[] { "Attachments", "DeletedAttachments" })
				for (int i = 0; b.optJSONArray(k) != null && i < b.getJSONArray(k).length(); i++) {
					JSONObject x = find("attachments", "ID", b.getJSONArray(k).getJSONObject(i).optString("ID"));
					if (x != null && k.equals("Attachments"))
						x.put("InvoiceID", id(e));
					else if (x != null)
						drop(x);
				}
			return ok(doc(e), inv ? "Invoice saved" : "Estimate saved");
		case "DELETE_ESTIMATE":
			e = need("estimates", p("InvID"), "Estimate");
			for (JSONObject x : all("attachments", "InvoiceID", id(e)))
				drop(x);
			del("estimates", e);
			return ok(null, "Deleted");
		case "DELETE_ATTACHMENTS":
			a = a();
			List<JSONObject> at = new ArrayList<JSONObject>();
			for (int i = 0; i < a.length(); i++)
				at.add(need("attachments", a.getJSONObject(i).optString("ID"), "Attachment"));
			for (JSONObject x : at)
				drop(x);
			return ok(null, "Photos deleted");
		case "CHANGE_ESTIMATE_STATUS_TO_INVOICE":
			b = j();
			need("estimates", b.optString("ID"), "Estimate").put("IsInvoice", true).put("EstimateStatus", or(b.optString("EstimateStatus"), "1"));
			return ok(null, "Estimate turned into an invoice");
		case "CHANGE_MAIL_SEND_STATUS":
			e = need("estimates", p("InvID"), "Estimate").put("IsMailSend", true);
			if (e.optString("EstimateStatus").matches("[01]"))
				e.put("EstimateStatus", "2");
			return ok(null, "Marked as sent");
		case "ADD_PAYMENT":
		case "REFUND_PAYMENT":
			r = j().optJSONObject("Payment");
			if (r == null)
				throw new No("Payment details are missing");
			e = need("estimates", r.optString("InvID"), "Invoice");
			if (!e.optBoolean("IsInvoice"))
				throw new No("Only invoices take payments");
			JSONObject pay;
			double amt;
			if (m.equals("ADD_PAYMENT")) {
				amt = num(r.optString("Amount"));
				if (!fin(amt) || amt <= 0)
					throw new No("Please enter a valid amount");
				if (amt > due(e) + 0.005)
					throw new No("The amount is more than the amount due");
				if (r.optString("PaymentType").equals("1") && r.optString("ChequeNo").trim().isEmpty())
					throw new No("Please enter the cheque number");
				pay = payment(e, r, amt, false);
			} else {
				JSONObject old = null;
				JSONArray ps = e.getJSONArray("PaymentDetails");
				for (int i = 0; i < ps.length(); i++)
					if (ps.getJSONObject(i).optString("PaymentID").equals(r.optString("PaymentID")))
						old = ps.getJSONObject(i);
				if (old == null)
					throw new No("Payment not found");
				if (!old.optBoolean("IsRefundable"))
					throw new No("This payment cannot be refunded");
				old.put("IsRefundable", false);
				amt = old.optDouble("Amount");
				pay = payment(e, old, -amt, true);
			}
			e.getJSONArray("PaymentDetails").put(pay);
			e.put("EstimateStatus", due(e) < 0.005 ? "4" : due(e) > num(e.optString("Total")) - 0.005 ? "1" : "3");
			// A refund's Result carries the amount given back (the app adds it to the due amount);
			// in the invoice's payment list it is stored negative, so Total - sum(Amount) is the due.
			return ok(copy(pay).put("Amount", amt).put("PaymentStatus", e.optString("EstimateStatus")).put("CreatedOn", pay.optString("PaymentDate")),
					m.equals("ADD_PAYMENT") ? "Payment saved" : "Payment refunded");
		case "TURNINTOPURCHASEORDER":
			b = j();
			a = b.optJSONArray("Emails");
			if (a == null || a.length() == 0)
				throw new No("Please add at least one email");
			for (int i = 0; i < a.length(); i++)
				if (!a.getJSONObject(i).optString("Email").trim().matches(MAIL))
					throw new No("Please enter a valid email");
			if (b.optJSONArray("Items") == null || b.getJSONArray("Items").length() == 0)
				throw new No("Please add at least one item");
			add("purchaseorders", copy(b));
			return ok(null, "Purchase order sent to " + a.length() + " recipient(s)");
		case "ADDPHOTO":
			s = keep("Attachment", "photo");
			if (s == null)
				throw new No("No photo received");
			r = add("attachments", o("Attachment", s, "AttachmentPath", base + "files/" + s, "InvoiceID", ""));
			return ok(copy(r).put("InvoiceId", ""), "Photo uploaded");
		case "ADD_SIGNATURE":
			b = new JSONObject(p("Data"));
			e = need("estimates", b.optString("ID"), "Estimate");
			s = "";
			for (String k : new String[] { "CustomerSignature", "WorkerSignature" }) {
				String n = keep(k, k);
				if (n != null)
					e.put(k, s = n).put(k + "Path", base + "files/" + n);
			}
			if (s.isEmpty())
				throw new No("Please sign first");
			e.put("IsCustomerSignature", b.optBoolean("IsCustomerSignature")).put("IsWorkerSignature", b.optBoolean("IsWorkerSignature"));
			return ok(o("CustomerSignature", e.optString("CustomerSignature"), "CustomerSignaturePath", e.optString("CustomerSignaturePath"),
					"WorkerSignature", e.optString("WorkerSignature"), "WorkerSignaturePath", e.optString("WorkerSignaturePath")), "Signature saved");

		case "IMAGE_UPLOAD":
			e = need("jobs", p("JobId"), "Job");
			s = keep("Image", "job");
			if (s == null)
				throw new No("No image received");
			add("jobimages", new JSONObject(p).put("Path", base + "files/" + s).put("JobID", id(e)));
			return ok(null, "Image uploaded");
		case "UPDATE_ROUTE_DATA":
			a = a();
			for (int i = 0; i < a.length(); i++)
				t("routes").put(a.get(i));
			return ok(null, a.length() + " route points saved");
		case "ASSOCIATE_BEACON":
			b = j();
			user(b.optString("WorkerId"));
			JSONObject td = b.optJSONObject("TripDetails") == null ? new JSONObject() : b.getJSONObject("TripDetails"), trip = find("trips", "TripId", td.optString("TripId"));
			if (trip == null)
				trip = add("trips", o("TripId", or(td.optString("TripId"), next()), "StartDateTime", b.optString("DateTimeOfAssociation"), "StartLatitude",
						b.optString("AssociationLatitude"), "StartLongitude", b.optString("AssociationLongitude"), "StartNearByAddress", "", "StartAssociationId", next()));
			if (b.has("DateTimeOfUnAssociation"))
				trip.put("FinishDateTime", b.optString("DateTimeOfUnAssociation")).put("FinishLatitude", b.optString("UnAssociationLatitude"))
						.put("FinishLongitude", b.optString("UnAssociationLongitude")).put("FinishNearByAddress", "").put("FinishedAssociationId", next())
						.put("ApproxDistanceOfTrip", b.optString("ApproxDistanceOfTrip"))
						.put("LengthOfTripTime", hm(mins(trip.optString("StartDateTime"), b.optString("DateTimeOfUnAssociation"))));
			trip.put("MaxSpeed", td.optString("MaxSpeed"));
			r = copy(b).put("TripDetails", copy(trip));
			r.remove("ApproxDistanceOfTrip");
			return ok(r, "Beacon association saved");
		}
		return null;
	}

	// ---- PDFs ----

	byte[] pdfFor(String k) throws Exception {
		List<String> l = new ArrayList<String>();
		if (k.startsWith("J")) {
			JSONObject j = find("jobs", "ID", k.substring(1));
			if (j == null)
				return null;
			l.add("JOB SHEET  " + j.optString("JobCode") + "  " + j.optString("JobsName"));
			l.add("When: " + j.optString("CreatedOn").substring(0, 10) + " " + j.optString("JobTime") + ", about " + j.optString("EstimatedHours") + " h");
			l.add("Where: " + j.optString("PickupLocation") + "   Phone: " + j.optString("PhoneNumber"));
			l.add("");
			l.add(j.optString("Description"));
		} else {
			JSONObject e = find("estimates", "ID", k);
			if (e == null)
				return null;
			JSONObject c = doc(e).getJSONObject("Customer");
			l.add((e.optBoolean("IsInvoice") ? "INVOICE " : "ESTIMATE ") + e.optString("InvoiceID") + "   No. " + e.optString("EstimateNumber"));
			l.add(e.optString("CompanyName"));
			l.add("Date: " + e.optString("DocumentDate").substring(0, 10) + "   PO: " + e.optString("PONumber") + "   Terms: " + e.optString("PaymentInTerms"));
			l.add("Bill to: " + c.optString("InvoiceCust_Name") + ", " + c.optString("InvoiceCust_Email") + ", " + c.optString("InvoiceCust_Address") + " "
					+ c.optString("InvoiceCust_Address2") + ", " + c.optString("City") + " " + c.optString("State") + " " + c.optString("InvoiceCust_Zipcode"));
			l.add("");
			JSONArray it = e.getJSONArray("ItemDetails");
			for (int i = 0; i < it.length(); i++) {
				JSONObject x = it.getJSONObject(i);
				String tx = "";
				for (int t = 0; t < x.getJSONArray("Taxes").length(); t++)
					tx += " +" + x.getJSONArray("Taxes").getJSONObject(t).optString("TaxName");
				l.add(x.optString("ItemName") + "  " + x.optString("ItemQuantity") + " x " + x.optString("ItemRate") + " = "
						+ money(num(x.optString("ItemQuantity")) * num(x.optString("ItemRate"))) + tx + "   " + x.optString("ItemDescription"));
			}
			l.add("");
			l.add("Subtotal " + e.optString("SubTotal") + "   Discount " + e.optString("Discount") + "   Tax " + e.optString("Tax") + "   Total " + e.optString("Total"));
			JSONArray ps = e.getJSONArray("PaymentDetails");
			for (int i = 0; i < ps.length(); i++)
				l.add((ps.getJSONObject(i).optBoolean("IsRefund") ? "Refund " : "Payment ") + ps.getJSONObject(i).optString("PaymentDate").replace('T', ' ') + "  "
						+ ps.getJSONObject(i).optString("Amount"));
			if (e.optBoolean("IsInvoice"))
				l.add("Amount due " + money(due(e)));
			l.add("");
			l.add("Notes: " + e.optString("Notes"));
			l.add(e.optString("ContractName") + " " + e.optString("ContractDescription"));
			l.add("Customer signature: " + (e.optString("CustomerSignature").isEmpty() ? "-" : "signed") + "   Worker signature: "
					+ (e.optString("WorkerSignature").isEmpty() ? "-" : "signed"));
		}
		return pdf(l);
	}

	// One A4 page of Helvetica text lines (long lines wrapped).
	static byte[] pdf(List<String> lines) {
		StringBuilder s = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL");
		for (String l : lines)
			for (int i = 0; i == 0 || i < l.length(); i += 95)
				s.append(" (").append(l.substring(i, Math.min(l.length(), i + 95)).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
		s.append(" ET");
		String[] obj = { "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
				"<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>", "<</Length " + s.length() + ">>stream\n" + s + "\nendstream" };
		StringBuilder p = new StringBuilder("%PDF-1.4\n"), x = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < obj.length; i++) {
			x.append(String.format("%010d 00000 n \n", p.length()));
			p.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
		}
		int at = p.length();
		return p.append(x).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(at).append("\n%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
