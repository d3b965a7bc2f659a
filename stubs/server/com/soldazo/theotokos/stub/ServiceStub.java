// Stand-in for the app's web service (which can't be had here): a small HTTP server on 127.0.0.1
// that answers the app's requests (shared/server-contract.md, checked against the app's
// parsers in ctrl/*.java) from the in-memory state of StubData, and serves placeholder pictures.
//
// Transport: POST BASE + reqName, form field reqName = {"reqName": params}; reply
// {"reqName": {"code": c, ...}}. Codes: 200 ok, 201 empty page, 202 waiting list, 300 bad input
// (unknown outing/ad, unreadable date), 301 bad login, 302 free account, 303 no session,
// 304 unknown list code, 1201 unknown profile, 1210 unknown mail, 1211 unknown mail box.
// One session at a time (the app keeps no cookies): startSession opens it, logout closes it.
// "New" accounts (newUsers list, counter inscrits) are those flagged "nouveau" in the data file.
package com.soldazo.theotokos.stub;

import com.soldazo.theotokos.stub.StubData.HelpAd;
import com.soldazo.theotokos.stub.StubData.Links;
import com.soldazo.theotokos.stub.StubData.Mail;
import com.soldazo.theotokos.stub.StubData.Outing;
import com.soldazo.theotokos.stub.StubData.Profile;
import com.soldazo.theotokos.stub.StubData.Skill;
import com.soldazo.theotokos.stub.StubData.Visit;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

import static com.soldazo.theotokos.stub.StubData.D;
import static com.soldazo.theotokos.stub.StubData.DHM;

public final class ServiceStub {

	private final StubData data;
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final String baseUrl;
	/** Every request but startSession, by name. */
	private final Map<String, Function<JSONObject, Map<String, Object>>> requests = new HashMap<>();
	/** The account of the open session; null when none is open. */
	private Profile me;

	/** Loads dataFile (a path, e.g. "stubs/data.json") and starts the server on a free port. */
	public static ServiceStub start(String dataFile) throws IOException {
		return new ServiceStub(StubData.load(dataFile));
	}

	private ServiceStub(StubData data) throws IOException {
		this.data = data;
		requests.put("logout", p -> logout());
		requests.put("getProfilUser", p -> profilUser());
		requests.put("getCompteurs", p -> counters());
		requests.put("getListUsers", this::listUsers);
		requests.put("getRecherche", this::search);
		requests.put("getProfilDetails", this::profilDetails);
		requests.put("setCoupDeCoeur", p -> setLink(data.hearts, p));
		requests.put("setSelection", p -> setLink(data.selections, p));
		requests.put("setAmi", p -> setLink(data.friends, p));
		requests.put("setBloque", p -> setLink(data.blocks, p));
		requests.put("getBloque", this::getBloque);
		requests.put("getListeSorties", this::listOutings);
		requests.put("getListeSortiesByUser", p -> page("sorties",
				outings(o -> o.takesPart(p.optLong("id")), byStart()), o -> outingItem(o, true), p));
		requests.put("getListeSortiesCommun", p -> page("sorties",
				outings(o -> o.takesPart(p.optLong("id")) && o.takesPart(me.id), byStart()), o -> outingItem(o, true), p));
		requests.put("getRechercheSorties", this::searchOutings);
		requests.put("getListeUsersSortie", this::outingUsers);
		requests.put("getDetailsUserSorties", this::outingUserDetails);
		requests.put("getDetailsSortie", this::outingDetails);
		requests.put("createSortie", this::createOuting);
		requests.put("setInscriptionSortie", this::register);
		requests.put("getListeEntraides", p -> page("entraides", helpAds(h -> true), this::helpItem, p));
		requests.put("getListeEntraidesByType", this::helpAdsByType);
		requests.put("getListeEntraidesByUser", p -> page("entraides",
				helpAds(h -> h.auteur == p.optLong("id")), this::helpItem, p));
		requests.put("getRechercheEntraides", this::searchHelpAds);
		requests.put("getListeUsersEntraides", p -> page("profils", others(this::isHelper), this::helperItem, p));
		requests.put("getDetailsEntraide", this::helpAdDetails);
		requests.put("getDetailsUserEntraide", this::helperDetails);
		requests.put("createEntraide", this::createHelpAd);
		requests.put("getEntetesMessages", this::mailHeaders);
		requests.put("getMessageDetails", this::mailDetails);
		requests.put("setMessage", this::sendMail);

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::exchange);
		server.setExecutor(pool);
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** "http://127.0.0.1:<port>/". */
	public String getBaseUrl() {
		return baseUrl;
	}

	/** The test's own switch of an account's subscription: 0 free, 1 subscribed. */
	public synchronized void setSubscription(String login, int etat) {
		for (Profile a : data.profiles.values())
			if (a.login.equals(login)) {
				a.etat = etat;
				return;
			}
		throw new IllegalArgumentException("No account " + login);
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	// ---------------------------------------------------------------- HTTP

	private void exchange(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json";
		byte[] body;
		try {
			String name = ex.getRequestURI().getPath().substring(1);
			if (ex.getRequestMethod().equals("GET") && name.startsWith("photo/")) {
				body = picture(name);
				type = "image/png";
				if (body == null) {
					status = 404;
					type = "text/plain";
					body = "no such picture".getBytes(StandardCharsets.UTF_8);
				}
			} else {
				String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String field = formField(form, name);
				Object params = field == null ? null : new JSONObject(field).opt(name);
				Map<String, Object> reply = params == null ? null
						: answer(name, params instanceof JSONObject ? (JSONObject) params : new JSONObject());
				if (reply == null) {
					status = params == null ? 400 : 404;
					type = "text/plain";
					body = (params == null ? "no form field " + name : "unknown request " + name).getBytes(StandardCharsets.UTF_8);
				} else {
					body = new JSONObject(Map.of(name, reply)).toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (JSONException | RuntimeException e) {
			status = 400;
			type = "text/plain";
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		ex.close();
	}

	/** The value of one field of an application/x-www-form-urlencoded body, or null. */
	private static String formField(String form, String name) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name))
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
		}
		return null;
	}

	/** "photo/<id>.png": a plain square, blue for men, pink for women; null if there's no photo. */
	private synchronized byte[] picture(String path) {
		Profile p;
		try {
			p = data.profile(Long.parseLong(path.substring("photo/".length()).replace(".png", "")));
		} catch (NumberFormatException e) {
			return null;
		}
		if (p == null || !p.photo) return null;
		int rgb = p.male() ? 0x3C78D8 : 0xF4A6C8;
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** The reply for one request, or null for an unknown request name. */
	private synchronized Map<String, Object> answer(String name, JSONObject p) {
		if (name.equals("startSession")) return startSession(p);
		Function<JSONObject, Map<String, Object>> request = requests.get(name);
		if (request == null) return null;
		if (me == null) return code(303);
		try {
			return request.apply(p);
		} catch (DateTimeParseException | NumberFormatException e) {
			return code(300);
		}
	}

	// ---------------------------------------------------------------- reply helpers

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	private static Map<String, Object> code(int code) {
		return map("code", code);
	}

	/** Items [start, start + limit) under key; 201 when that slice is empty. */
	private static <T> Map<String, Object> page(String key, List<T> items, Function<T, Map<String, Object>> form, JSONObject p) {
		int start = Math.max(0, p.optInt("start", 0));
		int limit = p.optInt("limit", 20) > 0 ? p.optInt("limit", 20) : 20;
		List<Map<String, Object>> slice = new ArrayList<>();
		for (int i = start; i < Math.min(items.size(), start + limit); i++)
			slice.add(form.apply(items.get(i)));
		Map<String, Object> r = code(slice.isEmpty() ? 201 : 200);
		r.put(key, slice);
		return r;
	}

	private String photoUrl(Profile p) {
		return p.photo ? baseUrl + "photo/" + p.id + ".png" : "";
	}

	private static String now() {
		return LocalDateTime.now().format(DHM);
	}

	private static String lower(String s) {
		return s == null ? "" : s.trim().toLowerCase(Locale.FRENCH);
	}

	private static boolean contains(String text, String part) {
		return lower(text).contains(lower(part));
	}

	/** The accounts other than the session's, by id. */
	private List<Profile> others(Predicate<Profile> filter) {
		return data.profiles.values().stream().filter(a -> a != me && filter.test(a)).collect(Collectors.toList());
	}

	private List<Profile> profiles(List<Long> ids) {
		return ids.stream().map(data::profile).filter(a -> a != null && a != me).collect(Collectors.toList());
	}

	/** getListUsers / getRecherche item. */
	private Map<String, Object> listItem(Profile a) {
		return map("id", a.id, "prenom", a.prenom, "naissance", a.naissance.format(D), "ville", a.ville,
				"enLigne", a.enLigne, "sexe", a.sexe, "photo", photoUrl(a), "selection", data.selections.has(me.id, a.id),
				"coupCoeur", data.hearts.has(me.id, a.id), "bloque", data.blocks.has(me.id, a.id), "atout", a.atoutCoeur);
	}

	/** getListeUsersEntraides item; getListeUsersSortie adds "ami". */
	private Map<String, Object> helperItem(Profile a) {
		return map("id", a.id, "prenom", a.prenom, "naissance", a.naissance.format(D), "ville", a.ville,
				"religion", a.info("religion"), "statut", a.info("statut"), "sexe", a.sexe, "photo", photoUrl(a),
				"bloque", data.blocks.has(me.id, a.id));
	}

	private Map<String, Object> outingUserItem(Profile a) {
		Map<String, Object> m = helperItem(a);
		m.put("ami", data.friends.has(me.id, a.id));
		return m;
	}

	// ---------------------------------------------------------------- session and own profile

	private Map<String, Object> startSession(JSONObject p) {
		if (me != null) me.enLigne = false;
		me = null;
		for (Profile a : data.profiles.values())
			if (a.login.equals(p.optString("login")) && a.password.equals(p.optString("password"))) me = a;
		if (me == null) return code(301);
		me.enLigne = true;
		me.derniereConn = now();
		return code(200);
	}

	private Map<String, Object> logout() {
		me.enLigne = false;
		me = null;
		return code(200);
	}

	private Map<String, Object> profilUser() {
		Map<String, Object> r = code(200);
		r.putAll(map("id", me.id, "prenom", me.prenom, "naissance", me.naissance.format(D), "ville", me.ville,
				"sexe", me.sexe, "statut", me.info("statut"), "activite", me.info("activite"), "annonce", me.info("annonce"),
				"annonceOk", me.info.optBoolean("annonceOk"), "derniereConn", me.derniereConn, "photo", photoUrl(me),
				"atoutcoeur", me.atoutCoeur, "etat", me.etat));
		return r;
	}

	private Map<String, Object> counters() {
		Map<String, Object> r = code(200);
		r.putAll(map("visites", visitsTo(me.id).size(), "selections", data.selections.to(me.id).size(),
				"coeurs", data.hearts.to(me.id).size(), "inscrits", others(a -> a.nouveau).size(),
				"enLigne", others(a -> a.enLigne).size(),
				"messages", (int) data.mails.stream().filter(m -> m.a == me.id && !m.lu).count()));
		return r;
	}

	/** Visits received, one per visitor (its latest), latest first. */
	private List<Visit> visitsTo(long id) {
		List<Visit> r = new ArrayList<>();
		data.visits.stream().filter(v -> v.a == id && data.profile(v.de) != null)
				.sorted(Comparator.comparing((Visit v) -> v.date).reversed())
				.forEach(v -> {
					if (r.stream().noneMatch(w -> w.de == v.de)) r.add(v);
				});
		return r;
	}

	// ---------------------------------------------------------------- rencontre

	private Map<String, Object> listUsers(JSONObject p) {
		switch (p.optInt("code", -1)) {
		case 0: // inspect: who visited me
			return page("profils", visitsTo(me.id), v -> {
				Map<String, Object> m = listItem(data.profile(v.de));
				m.put("visiteUser", v.date.format(DHM));
				return m;
			}, p);
		case 1: // select: who selected me
			return page("profils", profiles(data.selections.to(me.id)), this::listItem, p);
		case 2: // heart: who gave me a heart
			return page("profils", profiles(data.hearts.to(me.id)), this::listItem, p);
		case 3: // newUsers: the "nouveau" accounts, newest (highest id) first
			List<Profile> fresh = others(a -> a.nouveau);
			fresh.sort(Comparator.comparingLong((Profile a) -> a.id).reversed());
			return page("profils", fresh, this::listItem, p);
		case 4: // online
			return page("profils", others(a -> a.enLigne), this::listItem, p);
		default:
			return code(304);
		}
	}

	/** "" (or a negative number) means no bound. */
	private static Integer ageBound(JSONObject p, String key) {
		String s = p.optString(key, "").trim();
		if (s.isEmpty()) return null;
		int age = Integer.parseInt(s);
		return age < 0 ? null : age;
	}

	private Map<String, Object> search(JSONObject p) {
		Integer ageMin = ageBound(p, "ageMin"), ageMax = ageBound(p, "ageMax");
		String pays = p.optString("pays", ""), pseudo = p.optString("pseudo", ""), ville = p.optString("ville", "");
		boolean photo = p.optBoolean("photo");
		return page("profil", others(a -> (ageMin == null || a.age() >= ageMin) && (ageMax == null || a.age() <= ageMax)
				&& (pays.isEmpty() || pays.equalsIgnoreCase(a.pays)) && (!photo || a.photo)
				&& contains(a.prenom, pseudo) && contains(a.ville, ville)), this::listItem, p);
	}

	private Map<String, Object> profilDetails(JSONObject p) {
		Profile a = data.profile(p.optLong("id"));
		if (a == null) return code(1201);
		if (a != me) { // the visit shows in that profile's inspect list
			data.visits.removeIf(v -> v.de == me.id && v.a == a.id);
			Visit v = new Visit();
			v.de = me.id;
			v.a = a.id;
			v.date = LocalDateTime.parse(now(), DHM);
			data.visits.add(v);
		}
		Map<String, Object> r = code(200);
		r.putAll(map("id", a.id, "prenom", a.prenom, "naissance", a.naissance.format(D), "ville", a.ville, "cp", a.cp,
				"statut", a.info("statut"), "annonce", a.info("annonce"), "sexe", a.sexe, "atoutCoeur", a.atoutCoeur,
				"religion", a.info("religion"), "derniereConn", a.derniereConn));
		for (String key : new String[] { "origine", "etude", "activite", "secteur", "langues", "enfants", "style",
				"silhouette" })
			r.put(key, a.info(key));
		r.put("taille", a.info.optInt("taille", 0));
		for (String key : new String[] { "cheveuxCouleur", "cheveuxLongueur", "yeuxCouleur", "vie", "loisirs", "musiques",
				"sports", "caracteres", "fumeur", "animal", "citation", "saints", "communautes", "vieFoi" })
			r.put(key, a.info(key));
		r.putAll(map("vignette", photoUrl(a), "selection", data.selections.has(me.id, a.id),
				"coupCoeur", data.hearts.has(me.id, a.id), "bloque", data.blocks.has(me.id, a.id), "enLigne", a.enLigne));
		return r;
	}

	/** setCoupDeCoeur / setSelection / setAmi / setBloque {id, code 1 add, 0 remove}. */
	private Map<String, Object> setLink(Links links, JSONObject p) {
		Profile a = data.profile(p.optLong("id"));
		int code = p.optInt("code", -1);
		if (a == null) return code(1201);
		if (code != 0 && code != 1) return code(304);
		links.set(me.id, a.id, code == 1);
		return code(200);
	}

	/** Whether profile id blocks the session's account. */
	private Map<String, Object> getBloque(JSONObject p) {
		Profile a = data.profile(p.optLong("id"));
		if (a == null) return code(1201);
		Map<String, Object> r = code(200);
		r.put("bloque", data.blocks.has(a.id, me.id));
		return r;
	}

	// ---------------------------------------------------------------- sorties

	private static Comparator<Outing> byStart() {
		return Comparator.comparing((Outing o) -> o.dateDebut);
	}

	private List<Outing> outings(Predicate<Outing> filter, Comparator<Outing> order) {
		return data.outings.stream().filter(filter).sorted(order).collect(Collectors.toList());
	}

	private int registered(Outing o, boolean men) {
		return (int) o.inscrits.stream().map(data::profile).filter(a -> a != null && a.male() == men).count();
	}

	/** List item; the search reply leaves out the nbInscrits* counts. */
	private Map<String, Object> outingItem(Outing o, boolean withCounts) {
		Map<String, Object> m = map("id", o.id, "themeId", o.themeId, "theme", data.theme(o.themeId), "titre", o.titre,
				"ville", o.ville, "dateDebut", o.dateDebut.format(D), "dateFin", o.dateFin.format(D),
				"placeMode", o.placeMode, "placesTotale", o.placesTotale, "placesHomme", o.placesHomme,
				"placesFemme", o.placesFemme);
		if (withCounts)
			m.putAll(map("nbInscritsTotal", o.inscrits.size(), "nbInscritsHommes", registered(o, true),
					"nbInscritsFemmes", registered(o, false)));
		return m;
	}

	/** code 0 new: latest created (highest id) first; 1 all: by start date. */
	private Map<String, Object> listOutings(JSONObject p) {
		int code = p.optInt("code", -1);
		if (code != 0 && code != 1) return code(304);
		return page("sorties", outings(o -> true,
				code == 0 ? Comparator.comparingLong((Outing o) -> o.id).reversed() : byStart()), o -> outingItem(o, true), p);
	}

	private Map<String, Object> searchOutings(JSONObject p) {
		String theme = p.optString("themeId", ""), pays = p.optString("pays", ""), lieu = p.optString("lieu", "");
		String date = p.optString("date", ""), orga = p.optString("organisateur", "");
		String[] words = lower(p.optString("keyWords", "")).split("\\s+");
		boolean voisinOrga = p.optBoolean("voisinOrga"), amiOrga = p.optBoolean("amiOrga");
		boolean amiIn = p.optBoolean("amiIn"), iAmIn = p.optBoolean("iAmIn");
		int budget = p.optInt("budget", -1), enfants = p.optInt("enfants", -1);
		LocalDate day = date.isEmpty() ? null : LocalDate.parse(date, D);
		Integer themeId = theme.isEmpty() ? null : Integer.valueOf(theme);
		List<Long> myFriends = data.friends.from(me.id);
		return page("sorties", outings(o -> {
			Profile organiser = data.profile(o.organisateur);
			String orgaName = organiser == null ? "" : organiser.prenom;
			String text = lower(o.titre + " " + o.description);
			for (String w : words)
				if (!text.contains(w)) return false;
			return (themeId == null || o.themeId == themeId) && (pays.isEmpty() || pays.equalsIgnoreCase(o.pays))
					&& (contains(o.ville, lieu) || lower(o.cp).startsWith(lower(lieu)))
					&& (day == null || (!day.isBefore(o.dateDebut.toLocalDate()) && !day.isAfter(o.dateFin)))
					&& contains(orgaName, orga)
					&& (!voisinOrga || (organiser != null && organiser.dept().equals(me.dept())))
					&& (!amiOrga || myFriends.contains(o.organisateur))
					&& (!amiIn || o.inscrits.stream().anyMatch(myFriends::contains))
					&& (!iAmIn || o.takesPart(me.id))
					&& (budget == -1 || o.gratuite == (budget == 0))
					&& (enfants == -1 || o.enfants == (enfants == 0));
		}, byStart()), o -> outingItem(o, false), p);
	}

	/** code 0 organisers, 1 my friends, 2 neighbours (same département or town as me). */
	private Map<String, Object> outingUsers(JSONObject p) {
		switch (p.optInt("code", -1)) {
		case 0:
			return page("profils", others(a -> data.outings.stream().anyMatch(o -> o.organisateur == a.id)),
					this::outingUserItem, p);
		case 1:
			return page("profils", profiles(data.friends.from(me.id)), this::outingUserItem, p);
		case 2:
			return page("profils", others(a -> a.dept().equals(me.dept()) || a.ville.equalsIgnoreCase(me.ville)),
					this::outingUserItem, p);
		default:
			return code(304);
		}
	}

	private Map<String, Object> outingUserDetails(JSONObject p) {
		Profile a = data.profile(p.optLong("id"));
		if (a == null) return code(1201);
		Map<String, Object> r = code(200);
		r.putAll(map("id", a.id, "prenom", a.prenom, "naissance", a.naissance.format(D), "ville", a.ville,
				"statut", a.info("statut"), "sexe", a.sexe, "religion", a.info("religion"), "lastConnection", a.derniereConn,
				"ami", data.friends.has(me.id, a.id), "photo", photoUrl(a), "bloque", data.blocks.has(me.id, a.id)));
		return r;
	}

	private List<Map<String, Object>> users(List<Long> ids) {
		return ids.stream().map(data::profile).filter(a -> a != null)
				.map(a -> map("User", map("id_profil", a.id, "prenom", a.prenom))).collect(Collectors.toList());
	}

	private Map<String, Object> outingDetails(JSONObject p) {
		Outing o = data.outing(p.optLong("id"));
		if (o == null) return code(300);
		Profile organiser = data.profile(o.organisateur);
		Map<String, Object> r = code(200);
		r.putAll(map("id", o.id, "themeId", o.themeId, "theme", data.theme(o.themeId), "titre", o.titre,
				"adresse", o.adresse, "ville", o.ville, "cp", o.cp, "lieuRdv", o.lieuRdv, "gratuite", o.gratuite,
				"enfants", o.enfants, "dateDebut", o.dateDebut.format(DHM), "dateFin", o.dateFin.format(D),
				"placeMode", o.placeMode, "placesTotale", o.placesTotale, "placesHomme", o.placesHomme,
				"placesFemme", o.placesFemme, "nbInscritsTotal", o.inscrits.size(),
				"nbInscritsHommes", registered(o, true), "nbInscritsFemmes", registered(o, false),
				"description", o.description, "dateLimite", o.dateLimite.format(DHM), "lat", o.lat, "lon", o.lon,
				"organisateur", o.organisateur, "nom_orga", organiser == null ? "" : organiser.prenom,
				"sexe_orga", organiser == null ? "" : organiser.sexe,
				"inscrits", users(o.inscrits), "attente", users(o.attente)));
		return r;
	}

	/** 302 for a free account. lat/lon: those of an outing in the same town, else the centre of France. */
	private Map<String, Object> createOuting(JSONObject p) {
		if (me.etat == 0) return code(302);
		Outing o = new Outing();
		o.id = data.outings.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
		o.organisateur = me.id;
		o.themeId = p.optInt("themeId");
		o.titre = p.optString("titre", "");
		o.pays = p.optString("pays", "");
		o.lieuRdv = p.optString("lieuRdv", "");
		o.adresse = p.optString("voieRue", "");
		o.cp = p.optString("cp", "");
		o.ville = p.optString("ville", "");
		o.description = p.optString("description", "");
		o.dateDebut = LocalDateTime.parse(p.optString("dateDebut", ""), DHM);
		o.dateFin = LocalDate.parse(p.optString("dateFin", ""), D);
		o.dateLimite = o.dateDebut.minusHours(p.optInt("dateLimite", 0));
		o.gratuite = p.optBoolean("budget");
		o.enfants = p.optBoolean("enfants");
		o.placeMode = p.optInt("placeMode", 1);
		o.placesTotale = p.optInt("placesTotale");
		o.placesHomme = p.optInt("placesHomme");
		o.placesFemme = p.optInt("placesFemme");
		Outing sameTown = data.outings.stream().filter(x -> x.ville.equalsIgnoreCase(o.ville)).findFirst().orElse(null);
		o.lat = sameTown == null ? 46.6 : sameTown.lat;
		o.lon = sameTown == null ? 2.4 : sameTown.lon;
		data.outings.add(o);
		Map<String, Object> r = code(200);
		r.put("id", o.id);
		return r;
	}

	/** 302 free account; 200 registered (or already in); 202 full: put on (or already on) the waiting list. */
	private Map<String, Object> register(JSONObject p) {
		if (me.etat == 0) return code(302);
		Outing o = data.outing(p.optLong("id"));
		if (o == null) return code(300);
		if (o.takesPart(me.id)) return code(200);
		if (o.attente.contains(me.id)) return code(202);
		boolean room = o.placeMode == 2
				? registered(o, me.male()) < (me.male() ? o.placesHomme : o.placesFemme)
				: o.inscrits.size() < o.placesTotale;
		(room ? o.inscrits : o.attente).add(me.id);
		return code(room ? 200 : 202);
	}

	// ---------------------------------------------------------------- entraide

	/** Newest (highest id) first. */
	private List<HelpAd> helpAds(Predicate<HelpAd> filter) {
		return data.helpAds.stream().filter(filter).sorted(Comparator.comparingLong((HelpAd h) -> h.id).reversed())
				.collect(Collectors.toList());
	}

	private Map<String, Object> helpItem(HelpAd h) {
		return map("id", h.id, "idCateg", h.idCateg, "categorie", data.helpCategory(h.idCateg), "type", h.type,
				"titre", h.titre, "ville", h.ville, "dateDebut", h.dateDebut.format(D), "dateFin", h.dateFin.format(D));
	}

	private Map<String, Object> helpAdsByType(JSONObject p) {
		int type = p.optInt("code", -1);
		if (type != 0 && type != 1) return code(304);
		return page("entraides", helpAds(h -> h.type == type), this::helpItem, p);
	}

	private Map<String, Object> searchHelpAds(JSONObject p) {
		String categ = p.optString("categId", ""), pays = p.optString("pays", ""), date = p.optString("date", "");
		String auteur = p.optString("auteur", "");
		int type = p.optInt("type", -1);
		boolean voisin = p.optBoolean("voisinBool"), ami = p.optBoolean("amiBool");
		Integer categId = categ.isEmpty() || categ.equals("null") || categ.equals("0") ? null : Integer.valueOf(categ);
		LocalDate day = date.isEmpty() ? null : LocalDate.parse(date, D);
		return page("entraides", helpAds(h -> {
			Profile author = data.profile(h.auteur);
			return (categId == null || h.idCateg == categId) && (pays.isEmpty() || pays.equalsIgnoreCase(h.pays))
					&& (type == -1 || h.type == type)
					&& (day == null || (!day.isBefore(h.dateDebut) && !day.isAfter(h.dateFin)))
					&& contains(author == null ? "" : author.prenom, auteur)
					&& (!voisin || (author != null && author.dept().equals(me.dept())))
					&& (!ami || data.friends.has(me.id, h.auteur));
		}), this::helpItem, p);
	}

	/** Helpers: accounts with skills or help ads. */
	private boolean isHelper(Profile a) {
		return data.skills.stream().anyMatch(s -> s.profil == a.id) || data.helpAds.stream().anyMatch(h -> h.auteur == a.id);
	}

	private Map<String, Object> helpAdDetails(JSONObject p) {
		HelpAd h = data.helpAd(p.optLong("id"));
		if (h == null) return code(300);
		Profile author = data.profile(h.auteur);
		Map<String, Object> r = code(200);
		r.putAll(map("id", h.id, "idCateg", h.idCateg, "categorie", data.helpCategory(h.idCateg), "type", h.type,
				"titre", h.titre, "cp", h.cp, "ville", h.ville, "dateDebut", h.dateDebut.format(D),
				"dateFin", h.dateFin.format(D), "id_profil", h.auteur, "nom_profil", author == null ? "" : author.prenom,
				"sexe_profil", author == null ? "" : author.sexe, "description", h.description));
		return r;
	}

	private Map<String, Object> helperDetails(JSONObject p) {
		Profile a = data.profile(p.optLong("id"));
		if (a == null) return code(1201);
		List<Map<String, Object>> skills = new ArrayList<>();
		for (Skill s : data.skills)
			if (s.profil == a.id) skills.add(map("categorie", data.helpCategory(s.idCateg), "detail", s.detail));
		Map<String, Object> r = code(200);
		r.putAll(map("id", a.id, "prenom", a.prenom, "naissance", a.naissance.format(D), "ville", a.ville,
				"statut", a.info("statut"), "sexe", a.sexe, "religion", a.info("religion"), "derniereConn", a.derniereConn,
				"photo", photoUrl(a), "bloque", data.blocks.has(me.id, a.id), "competences", skills));
		return r;
	}

	/** 302 for a free account. */
	private Map<String, Object> createHelpAd(JSONObject p) {
		if (me.etat == 0) return code(302);
		HelpAd h = new HelpAd();
		h.id = data.helpAds.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
		h.auteur = me.id;
		h.idCateg = Integer.parseInt(p.optString("categId", "").trim());
		h.type = p.optInt("type");
		h.pays = p.optString("pays", "");
		h.dateDebut = LocalDate.parse(p.optString("dateDebut", ""), D);
		h.dateFin = LocalDate.parse(p.optString("dateFin", ""), D);
		h.titre = p.optString("titre", "");
		h.description = p.optString("description", "");
		h.cp = p.optString("cp", "");
		h.ville = p.optString("ville", "");
		data.helpAds.add(h);
		Map<String, Object> r = code(200);
		r.put("id", h.id);
		return r;
	}

	// ---------------------------------------------------------------- mail

	/** Box 0 inbox, 1 sendbox; null for another code. */
	private List<Mail> box(int code) {
		if (code != 0 && code != 1) return null;
		return data.mails.stream().filter(m -> (code == 0 ? m.a : m.de) == me.id)
				.sorted(Comparator.comparing((Mail m) -> m.date).reversed()).collect(Collectors.toList());
	}

	/** The other party of a mail in box code. */
	private Profile other(Mail m, int code) {
		return data.profile(code == 0 ? m.de : m.a);
	}

	private Map<String, Object> mailHeaders(JSONObject p) {
		int code = p.optInt("code", -1);
		List<Mail> box = box(code);
		if (box == null) return code(1211);
		box.removeIf(m -> other(m, code) == null);
		return page("messages", box, m -> {
			Profile a = other(m, code);
			return map("id", m.id, "date", m.date.format(DHM), "sujet", m.sujet, "flag", m.flag, "id_profil", a.id,
					"prenom", a.prenom, "naissance", a.naissance.format(D), "ville", a.ville, "cp", a.cp,
					"atout", a.atoutCoeur, "lu", m.lu, "reponse", m.reponse);
		}, p);
	}

	/** Opening an inbox mail marks it read. */
	private Map<String, Object> mailDetails(JSONObject p) {
		int code = p.optInt("code", -1);
		List<Mail> box = box(code);
		if (box == null) return code(1211);
		Mail m = box.stream().filter(x -> x.id == p.optLong("id")).findFirst().orElse(null);
		Profile a = m == null ? null : other(m, code);
		if (a == null) return code(1210);
		if (code == 0) m.lu = true;
		Map<String, Object> r = code(200);
		r.putAll(map("idMessage", m.id, "date", m.date.format(DHM), "sujet", m.sujet, "contenu", m.contenu,
				"reponse", m.reponse, "flag", m.flag, "idProfil", a.id, "prenom", a.prenom,
				"naissance", a.naissance.format(D), "ville", a.ville, "cp", a.cp, "atoutcoeur", a.atoutCoeur));
		return r;
	}

	/** Lands unread in the recipient's inbox and in my sendbox; the recipient's mails to me count as answered. */
	private Map<String, Object> sendMail(JSONObject p) {
		Profile to = data.profile(p.optLong("id"));
		if (to == null) return code(1201);
		Mail m = new Mail();
		m.id = data.mails.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
		m.de = me.id;
		m.a = to.id;
		m.date = LocalDateTime.parse(now(), DHM);
		m.flag = p.optString("flag", "N");
		m.sujet = p.optString("sujet", "");
		m.contenu = p.optString("contenu", "");
		for (Mail x : data.mails)
			if (x.de == to.id && x.a == me.id) x.reponse = true;
		data.mails.add(m);
		Map<String, Object> r = code(200);
		r.put("id", m.id);
		return r;
	}
}
