// Stand-in for the remote research-database service that PcsEstiClient talks to, and for the query
// engine that PerlEngineInterface posts to; neither can be reached from here. It answers the SDK
// stand-in's calls (com.isinet.esti) on /esti/xrpc, computing each answer from the request and from
// its data folder (products.properties: the product catalogue; <database>.xml: the records of one
// database), and echoes each POST to /perl. State lives in memory for the life of the process.
//   java -cp target/classes standin.EstiStandInService <port> <data folder>
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class EstiStandInService {
	private static final String[] PRODUCT_GROUPS = { "EditionPermissions", "ProductProperties",
			"CustomPermissions", "LinksPermissions" };

	static class Refused extends RuntimeException {
		final String code;

		Refused(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static class Session {
		Map<String, Object> login;
		String product;
		String email;
		boolean open = true;
		Map<String, Integer> events = new HashMap<String, Integer>();
		Map<String, String> data = new HashMap<String, String>();
		Map<String, String> largeData = new HashMap<String, String>();
	}

	static class Record {
		String id;
		String xml;
		Element element;
		int year;
		List<String> refs;
	}

	private final Properties catalogue = new Properties();
	private final Map<String, Map<String, Record>> databases = new HashMap<String, Map<String, Record>>();
	private final Map<String, String> cited = new HashMap<String, String>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, Map<String, String>> profiles = new HashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> preferences = new HashMap<String, Map<String, String>>();
	private final Map<String, List<Record>> resultSets = new HashMap<String, List<Record>>();

	public static void main(String[] args) throws Exception {
		HttpServer server = new EstiStandInService(new File(args[1])).start(Integer.parseInt(args[0]));
		System.out.println("Stand-in service on http://127.0.0.1:" + server.getAddress().getPort() + "/esti/xrpc and /perl");
	}

	public EstiStandInService(File dataFolder) throws Exception {
		try (FileReader in = new FileReader(new File(dataFolder, "products.properties"))) {
			catalogue.load(in);
		}
		for (File file : dataFolder.listFiles((dir, name) -> name.endsWith(".xml"))) {
			String text = Files.readString(file.toPath());
			Map<String, Record> records = new LinkedHashMap<String, Record>();
			for (Matcher m = Pattern.compile("(?s)<REC\\b.*?</REC>").matcher(text); m.find();) {
				Record r = new Record();
				r.xml = m.group();
				r.element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(r.xml))).getDocumentElement();
				r.id = r.element.getAttribute("recid");
				r.year = Integer.parseInt(((Element) r.element.getElementsByTagName("bib_date").item(0)).getAttribute("year"));
				r.refs = values(r.element, "ref");
				records.put(r.id, r);
			}
			for (Matcher m = Pattern.compile("(?s)<cited recid=\"(\\d+)\">(.*?)</cited>").matcher(text); m.find();) {
				cited.put(m.group(1), m.group(2));
			}
			databases.put(file.getName().replace(".xml", ""), records);
		}
	}

	/** Starts the service on 127.0.0.1; port 0 takes a free one. */
	public HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/esti/xrpc", this::xrpc);
		server.createContext("/perl", exchange -> reply(exchange, exchange.getRequestBody().readAllBytes()));
		server.start();
		return server;
	}

	private void xrpc(HttpExchange exchange) throws IOException {
		Object[] answer;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()))) {
			Object[] request = (Object[]) in.readObject();
			answer = new Object[] { null, null, call((String) request[0], (Map<String, Object>) request[1], (String) request[2]) };
		} catch (Refused r) {
			answer = new Object[] { r.code, r.getMessage(), null };
		} catch (Exception e) {
			answer = new Object[] { "ESTI-0002", "Bad parameters: " + e.toString(), null };
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(answer);
		}
		reply(exchange, bytes.toByteArray());
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	synchronized Object call(String method, Map<String, Object> p, String sid) throws Exception {
		switch (method) {
		case "Session.createSession": {
			Map<String, Object> login = (Map<String, Object>) p.get("");
			for (String key : new String[] { "Type", "IP", "Product" }) {
				if (login == null || text(login, key).length() == 0)
					throw new Refused("ESTI-1001", "Login parameter " + key + " is missing");
			}
			Session s = new Session();
			s.login = new HashMap<String, Object>(login);
			s.product = text(login, "Product");
			String id = UUID.randomUUID().toString();
			sessions.put(id, s);
			return id;
		}
		case "Session.loadSession":
			open(text(p, "SID")).product = text(p, "Product");
			return text(p, "SID");
		case "Personalization.getProfilePassword":
			return new HashMap<String, String>(Map.of("Password", profile(text(p, "Email")).get("Password")));
		}
		Session s = open(sid);
		switch (method) {
		case "Session.getSessionData":
			return sessionData(s, sid, text(p, "Product"), (Map<String, Object>) p.get("Request"));
		case "Session.getSessionStatus":
			return open(text(p, "SID")).open;
		case "Session.closeSession":
			s.open = false;
			return null;
		case "Reporting.logEvent": {
			int count = s.events.merge(text(p, "Name"), 1, Integer::sum);
			System.out.println("logEvent session=" + sid + " name=" + text(p, "Name") + " count=" + count + " data=" + p.get("Data"));
			return count;
		}
		case "Personalization.createUserProfile": {
			String email = text(p, "Email");
			if (email.length() == 0 || profiles.containsKey(email))
				throw new Refused("ESTI-1101", "Email is empty or taken: " + email);
			profiles.put(email, strings(p));
			return email;
		}
		case "Personalization.loadProfile": {
			Map<String, String> profile = profiles.get(text(p, "Email"));
			if (profile == null || !profile.get("Password").equals(text(p, "Password")))
				throw new Refused("ESTI-1102", "Wrong e-mail or password");
			s.email = text(p, "Email");
			HashMap<String, String> answer = new HashMap<String, String>(profile);
			answer.remove("Password");
			answer.put("Name", profile.get("FirstName"));
			return answer;
		}
		case "Personalization.updateUserProfile": {
			Map<String, String> fields = strings(p);
			fields.remove("Email");
			signedIn(s).putAll(fields);
			return null;
		}
		case "Personalization.deleteProfile":
			signedIn(s);
			profiles.remove(s.email);
			preferences.remove(s.email);
			s.email = null;
			return null;
		case "Personalization.getPreference": {
			signedIn(s);
			HashMap<String, String> answer = new HashMap<String, String>();
			Map<String, String> prefs = preferences.getOrDefault(s.email, Map.of());
			for (String name : (String[]) p.get("Preferences")) {
				if (prefs.containsKey(name))
					answer.put(name, prefs.get(name));
			}
			return answer;
		}
		case "Personalization.setPreference":
			signedIn(s);
			preferences.computeIfAbsent(s.email, k -> new HashMap<String, String>())
					.putAll(strings((Map<String, Object>) p.get("Preferences")));
			return null;
		case "Personalization.deletePreference":
			signedIn(s);
			for (String name : (String[]) p.get("Preferences"))
				preferences.getOrDefault(s.email, new HashMap<String, String>()).remove(name);
			return null;
		case "DataPersistence.setData":
		case "DataPersistence.setLargeData":
			store(s, method).put(text(p, "ObjectID"), text(p, "Data"));
			return null;
		case "DataPersistence.getData":
		case "DataPersistence.getLargeData":
		case "DataPersistence.removeData":
		case "DataPersistence.removeLargeData": {
			Map<String, String> store = store(s, method);
			String value = method.contains("remove") ? store.remove(text(p, "ObjectID")) : store.get(text(p, "ObjectID"));
			if (value == null)
				throw new Refused("ESTI-1301", "No data stored under " + text(p, "ObjectID"));
			return method.contains("remove") ? null : value;
		}
		case "Database.searchDB":
			return searchDB((Map<String, Object>) p.get("SearchRequest"));
		case "Database.retrieve": {
			List<Record> set = resultSet(text(p, "ResultSetID"));
			Map<String, Object> request = (Map<String, Object>) p.get("RetrieveRequest");
			int first = Math.max(number(request.get("FirstRecord")), 1);
			int last = Math.min(number(request.get("LastRecord")), set.size());
			return document(set.subList(Math.min(first - 1, last), last));
		}
		case "Database.retrieveByID":
			return retrieveByID(database(text(p, "DatabaseID")), text(p, "RecordID"), text(p, "Format"));
		case "Database.analyze": {
			StringBuilder sb = new StringBuilder("<gb_results_analysis>\n");
			for (String field : (String[]) p.get("Fields")) {
				Map<String, Integer> counts = count(resultSet(text(p, "ResultSetID")), number(p.get("MaxRecs")), field);
				sb.append("  <table name=\"").append(field).append("\" allvalues=\"").append(counts.size()).append("\">\n");
				for (Map.Entry<String, Integer> row : rows(counts, number(p.get("Threshold")), number(p.get("MaxRows")), text(p, "SortType"))) {
					sb.append("    <row count=\"").append(row.getValue()).append("\">").append(row.getKey()).append("</row>\n");
				}
				sb.append("  </table>\n");
			}
			return sb.append("</gb_results_analysis>").toString();
		}
		case "SearchEngine.analyze": {
			List<Record> set = resultSet(text(p, "QueryID"));
			Map<String, Object> field = (Map<String, Object>) ((Map<String, Object>) p.get("AnalyzeParameters")).get("Field");
			ArrayList<HashMap<String, String>> answer = new ArrayList<HashMap<String, String>>();
			for (Map.Entry<String, Integer> row : rows(count(set, set.size(), text(field, "Name")),
					number(field.get("Threshold")), number(field.get("MaxRows")), text(field, "Sort"))) {
				answer.add(new HashMap<String, String>(Map.of("Value", row.getKey(), "Count", row.getValue().toString())));
			}
			return answer;
		}
		default:
			throw new Refused("ESTI-0001", "Unknown method " + method);
		}
	}

	private HashMap<String, Object> sessionData(Session s, String sid, String product, Map<String, Object> request) {
		HashMap<String, Object> answer = new HashMap<String, Object>();
		if (number(request.getOrDefault("BasicProperties", 0)) != 0)
			answer.put("BasicProperties", new HashMap<String, String>(Map.of("SID", sid, "Product", product, "SessionProduct", s.product)));
		if (number(request.getOrDefault("LoginData", 0)) != 0)
			answer.put("LoginData", strings(s.login));
		if (number(request.getOrDefault("CustomerProperties", 0)) != 0)
			answer.put("CustomerProperties", new HashMap<String, String>(Map.of("CustomerIP", text(s.login, "IP"), "AuthType", text(s.login, "Type"))));
		if (number(request.getOrDefault("PersonalProfile", 0)) != 0) {
			HashMap<String, String> profile = new HashMap<String, String>(Map.of("SignedIn", s.email == null ? "N" : "Y"));
			if (s.email != null) {
				for (String key : new String[] { "Email", "FirstName", "LastName" })
					profile.put(key, profiles.get(s.email).get(key));
			}
			answer.put("PersonalProfile", profile);
		}
		HashMap<String, Object> products = new HashMap<String, Object>();
		for (String group : PRODUCT_GROUPS) {
			int scope = number(request.getOrDefault(group, 0));
			Set<String> names = new LinkedHashSet<String>();
			if ((scope & 1) != 0)
				names.add(product);
			if ((scope & 2) != 0 && catalogue.getProperty(product + ".Parent", "").length() > 0)
				names.add(catalogue.getProperty(product + ".Parent"));
			if ((scope & 4) != 0) {
				for (String key : catalogue.stringPropertyNames())
					names.add(key.substring(0, key.indexOf('.')));
			}
			for (String name : names) {
				HashMap<String, Object> tree = new HashMap<String, Object>();
				String prefix = name + "." + group + ".";
				for (String key : catalogue.stringPropertyNames()) {
					if (!key.startsWith(prefix))
						continue;
					String[] path = key.substring(prefix.length()).split("\\.");
					HashMap<String, Object> node = tree;
					for (int i = 0; i < path.length - 1; i++)
						node = (HashMap<String, Object>) node.computeIfAbsent(path[i], k -> new HashMap<String, Object>());
					node.put(path[path.length - 1], catalogue.getProperty(key));
				}
				((HashMap<String, Object>) products.computeIfAbsent(name, k -> new HashMap<String, Object>())).put(group, tree);
			}
		}
		if (!products.isEmpty())
			answer.put("Products", products);
		return answer;
	}

	private HashMap<String, Object> searchDB(Map<String, Object> request) {
		Map<String, Record> db = database(text(request, "DatabaseID"));
		Matcher query = Pattern.compile("<cedge>(.+?)</cedge>").matcher(text(request, "QueryString"));
		if (!query.find())
			throw new Refused("ESTI-2002", "Unsupported query: " + text(request, "QueryString"));
		int from = Integer.MIN_VALUE, to = Integer.MAX_VALUE;
		if (text(request, "TimeSpan").length() > 0) {
			Matcher span = Pattern.compile("(\\d{4})-(\\d{4})").matcher(text(request, "TimeSpan"));
			if (!span.matches())
				throw new Refused("ESTI-2003", "TimeSpan is not YYYY-YYYY: " + text(request, "TimeSpan"));
			from = Integer.parseInt(span.group(1));
			to = Integer.parseInt(span.group(2));
		}
		int max = text(request, "MaxSearch").length() > 0 ? number(request.get("MaxSearch")) : Integer.MAX_VALUE;
		List<Record> hits = new ArrayList<Record>();
		for (Record r : db.values()) {
			if (r.refs.contains(query.group(1)) && r.year >= from && r.year <= to && hits.size() < max)
				hits.add(r);
		}
		String id = "RS-" + UUID.randomUUID();
		resultSets.put(id, hits);
		return new HashMap<String, Object>(Map.of("Status", 0, "RecordsAvailable", hits.size(), "ResultSetID", id));
	}

	private String retrieveByID(Map<String, Record> db, String recid, String format) {
		Record record = db.get(recid);
		if (record == null)
			throw new Refused("ESTI-2004", "No record " + recid);
		if (format.equals("records"))
			return document(List.of(record));
		if (!format.equals("references"))
			throw new Refused("ESTI-2005", "Unknown format " + format);
		StringBuilder sb = new StringBuilder("<gb_results>\n");
		for (String ref : record.refs) {
			if (db.containsKey(ref)) {
				int timesCited = 0;
				for (Record r : db.values())
					timesCited += r.refs.contains(ref) ? 1 : 0;
				sb.append("<REC hot=\"yes\" recid=\"").append(ref).append("\"><times_cited>").append(timesCited).append("</times_cited></REC>\n");
			} else {
				sb.append("<REC hot=\"no\" recid=\"").append(ref).append("\">").append(cited.getOrDefault(ref, "")).append("</REC>\n");
			}
		}
		return sb.append("</gb_results>").toString();
	}

	private static Map<String, Integer> count(List<Record> set, int maxRecs, String field) {
		if (field.length() == 0)
			throw new Refused("ESTI-2006", "Empty analyze field");
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		for (Record r : set.subList(0, Math.min(maxRecs, set.size()))) {
			for (String value : values(r.element, field))
				counts.merge(value, 1, Integer::sum);
		}
		return counts;
	}

	// At least threshold, at most maxRows, by count descending or, for sort "A", by value.
	private static List<Map.Entry<String, Integer>> rows(Map<String, Integer> counts, int threshold, int maxRows, String sort) {
		List<Map.Entry<String, Integer>> rows = new ArrayList<Map.Entry<String, Integer>>();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			if (e.getValue() >= threshold)
				rows.add(e);
		}
		if (!sort.equals("A"))
			rows.sort((a, b) -> b.getValue() - a.getValue());
		return rows.subList(0, Math.min(maxRows, rows.size()));
	}

	private static String document(List<Record> records) {
		StringBuilder sb = new StringBuilder("<gb_results>\n");
		for (Record r : records)
			sb.append(r.xml).append("\n");
		return sb.append("</gb_results>").toString();
	}

	private static List<String> values(Element element, String tag) {
		List<String> values = new ArrayList<String>();
		NodeList nl = element.getElementsByTagName(tag);
		for (int i = 0; i < nl.getLength(); i++)
			values.add(nl.item(i).getTextContent().trim());
		return values;
	}

	private Session open(String sid) {
		Session s = sessions.get(sid);
		if (s == null || !s.open)
			throw new Refused("ESTI-1002", "Session is closed or unknown: " + sid);
		return s;
	}

	private Map<String, String> profile(String email) {
		if (!profiles.containsKey(email))
			throw new Refused("ESTI-1103", "No profile for " + email);
		return profiles.get(email);
	}

	private Map<String, String> signedIn(Session s) {
		if (s.email == null)
			throw new Refused("ESTI-1104", "Not signed in");
		return profile(s.email);
	}

	private static Map<String, String> store(Session s, String method) {
		return method.contains("Large") ? s.largeData : s.data;
	}

	private Map<String, Record> database(String id) {
		if (!databases.containsKey(id))
			throw new Refused("ESTI-2001", "Unknown database " + id);
		return databases.get(id);
	}

	private List<Record> resultSet(String id) {
		if (!resultSets.containsKey(id))
			throw new Refused("ESTI-2007", "Unknown result set " + id);
		return resultSets.get(id);
	}

	private static String text(Map<String, Object> map, String key) {
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}

	private static int number(Object value) {
		return Integer.parseInt(String.valueOf(value).trim());
	}

	private static HashMap<String, String> strings(Map<String, Object> map) {
		HashMap<String, String> copy = new HashMap<String, String>();
		for (String key : map.keySet())
			copy.put(key, text(map, key));
		return copy;
	}
}
