// Stand-in for the app's web service (which can't be had here): the in-memory state it serves,
// loaded from the data file (stubs/data.json): accounts with their profiles, visits, selections,
// hearts, friends, blocks, outings with registrations and waiting lists, help ads, skills, mails.
package com.soldazo.theotokos.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StubData {

	/** The two date forms of the service: D and DHM. */
	static final DateTimeFormatter D = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	static final DateTimeFormatter DHM = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

	/** An account and its profile. */
	static final class Profile {
		long id;
		String login, password, prenom, sexe, ville, cp, pays, derniereConn;
		LocalDate naissance;
		boolean photo, enLigne, atoutCoeur, nouveau;
		int etat;
		/** The file's record: descriptive fields (statut, annonce, religion, taille...) read from it. */
		JSONObject info;

		String info(String key) {
			return info.optString(key, "");
		}

		boolean male() {
			return "M".equalsIgnoreCase(sexe) || "H".equalsIgnoreCase(sexe);
		}

		int age() {
			return Period.between(naissance, LocalDate.now()).getYears();
		}

		/** The "département": first two digits of the postcode. */
		String dept() {
			return cp.length() >= 2 ? cp.substring(0, 2) : cp;
		}
	}

	static final class Outing {
		long id, organisateur;
		int themeId, placeMode, placesTotale, placesHomme, placesFemme;
		String titre, pays, adresse, cp, ville, lieuRdv, description;
		boolean gratuite, enfants;
		LocalDateTime dateDebut, dateLimite;
		LocalDate dateFin;
		double lat, lon;
		final List<Long> inscrits = new ArrayList<>(), attente = new ArrayList<>();

		/** Organiser or registered (not the waiting list). */
		boolean takesPart(long profileId) {
			return organisateur == profileId || inscrits.contains(profileId);
		}
	}

	static final class HelpAd {
		long id, auteur;
		int idCateg, type;
		String titre, pays, cp, ville, description;
		LocalDate dateDebut, dateFin;
	}

	static final class Skill {
		long profil;
		int idCateg;
		String detail;
	}

	static final class Visit {
		long de, a;
		LocalDateTime date;
	}

	static final class Mail {
		long id, de, a;
		LocalDateTime date;
		String sujet, contenu, flag;
		boolean lu, reponse;
	}

	/** Ordered pairs "de does it to a": selections, hearts, friends, blocks. */
	static final class Links {
		private final List<long[]> pairs = new ArrayList<>();

		boolean has(long de, long a) {
			for (long[] p : pairs)
				if (p[0] == de && p[1] == a) return true;
			return false;
		}

		void set(long de, long a, boolean on) {
			pairs.removeIf(p -> p[0] == de && p[1] == a);
			if (on) pairs.add(new long[] { de, a });
		}

		/** Whom de points at, in the order added. */
		List<Long> from(long de) {
			List<Long> r = new ArrayList<>();
			for (long[] p : pairs)
				if (p[0] == de) r.add(p[1]);
			return r;
		}

		/** Who points at a, latest first. */
		List<Long> to(long a) {
			List<Long> r = new ArrayList<>();
			for (long[] p : pairs)
				if (p[1] == a) r.add(p[0]);
			Collections.reverse(r);
			return r;
		}
	}

	final Map<Integer, String> themes = new TreeMap<>();
	final Map<Integer, String> helpCategories = new TreeMap<>();
	final Map<Long, Profile> profiles = new LinkedHashMap<>();
	final List<Visit> visits = new ArrayList<>();
	final Links selections = new Links(), hearts = new Links(), friends = new Links(), blocks = new Links();
	final List<Outing> outings = new ArrayList<>();
	final List<HelpAd> helpAds = new ArrayList<>();
	final List<Skill> skills = new ArrayList<>();
	final List<Mail> mails = new ArrayList<>();

	String theme(int id) {
		return themes.getOrDefault(id, "Sortie");
	}

	String helpCategory(int id) {
		return helpCategories.getOrDefault(id, "Autre");
	}

	Profile profile(long id) {
		return profiles.get(id);
	}

	Outing outing(long id) {
		for (Outing o : outings)
			if (o.id == id) return o;
		return null;
	}

	HelpAd helpAd(long id) {
		for (HelpAd h : helpAds)
			if (h.id == id) return h;
		return null;
	}

	static StubData load(String file) throws IOException {
		String text = Files.readString(Path.of(file), StandardCharsets.UTF_8);
		try {
			return new StubData(new JSONObject(text));
		} catch (JSONException | RuntimeException e) {
			throw new IOException("Bad data file " + file + ": " + e.getMessage(), e);
		}
	}

	private StubData(JSONObject f) throws JSONException {
		readNames(f.getJSONObject("themesSorties"), themes);
		readNames(f.getJSONObject("categoriesEntraide"), helpCategories);
		JSONArray a = f.getJSONArray("profils");
		for (int i = 0; i < a.length(); i++) {
			JSONObject j = a.getJSONObject(i);
			Profile p = new Profile();
			p.id = j.getLong("id");
			p.login = j.getString("login");
			p.password = j.getString("password");
			p.prenom = j.getString("prenom");
			p.sexe = j.getString("sexe");
			p.naissance = LocalDate.parse(j.getString("naissance"), D);
			p.ville = j.getString("ville");
			p.cp = j.getString("cp");
			p.pays = j.getString("pays");
			p.photo = j.getBoolean("photo");
			p.enLigne = j.getBoolean("enLigne");
			p.atoutCoeur = j.getBoolean("atoutCoeur");
			p.nouveau = j.getBoolean("nouveau");
			p.etat = j.getInt("etat");
			p.derniereConn = j.getString("derniereConn");
			LocalDateTime.parse(p.derniereConn, DHM); // checks the form
			p.info = j;
			profiles.put(p.id, p);
		}
		a = f.getJSONArray("visites");
		for (int i = 0; i < a.length(); i++) {
			JSONObject j = a.getJSONObject(i);
			Visit v = new Visit();
			v.de = j.getLong("de");
			v.a = j.getLong("a");
			v.date = LocalDateTime.parse(j.getString("date"), DHM);
			visits.add(v);
		}
		readLinks(f.getJSONArray("selections"), selections);
		readLinks(f.getJSONArray("coeurs"), hearts);
		readLinks(f.getJSONArray("amis"), friends);
		readLinks(f.getJSONArray("bloques"), blocks);
		a = f.getJSONArray("sorties");
		for (int i = 0; i < a.length(); i++) {
			JSONObject j = a.getJSONObject(i);
			Outing o = new Outing();
			o.id = j.getLong("id");
			o.themeId = j.getInt("themeId");
			o.titre = j.getString("titre");
			o.pays = j.getString("pays");
			o.adresse = j.getString("adresse");
			o.cp = j.getString("cp");
			o.ville = j.getString("ville");
			o.lieuRdv = j.getString("lieuRdv");
			o.gratuite = j.getBoolean("gratuite");
			o.enfants = j.getBoolean("enfants");
			o.dateDebut = LocalDateTime.parse(j.getString("dateDebut"), DHM);
			o.dateFin = LocalDate.parse(j.getString("dateFin"), D);
			o.dateLimite = LocalDateTime.parse(j.getString("dateLimite"), DHM);
			o.placeMode = j.getInt("placeMode");
			o.placesTotale = j.getInt("placesTotale");
			o.placesHomme = j.getInt("placesHomme");
			o.placesFemme = j.getInt("placesFemme");
			o.description = j.getString("description");
			o.lat = j.getDouble("lat");
			o.lon = j.getDouble("lon");
			o.organisateur = j.getLong("organisateur");
			readIds(j.getJSONArray("inscrits"), o.inscrits);
			readIds(j.getJSONArray("attente"), o.attente);
			outings.add(o);
		}
		a = f.getJSONArray("entraides");
		for (int i = 0; i < a.length(); i++) {
			JSONObject j = a.getJSONObject(i);
			HelpAd h = new HelpAd();
			h.id = j.getLong("id");
			h.idCateg = j.getInt("idCateg");
			h.type = j.getInt("type");
			h.titre = j.getString("titre");
			h.pays = j.getString("pays");
			h.cp = j.getString("cp");
			h.ville = j.getString("ville");
			h.dateDebut = LocalDate.parse(j.getString("dateDebut"), D);
			h.dateFin = LocalDate.parse(j.getString("dateFin"), D);
			h.auteur = j.getLong("auteur");
			h.description = j.getString("description");
			helpAds.add(h);
		}
		a = f.getJSONArray("competences");
		for (int i = 0; i < a.length(); i++) {
			JSONObject j = a.getJSONObject(i);
			Skill s = new Skill();
			s.profil = j.getLong("profil");
			s.idCateg = j.getInt("idCateg");
			s.detail = j.getString("detail");
			skills.add(s);
		}
		a = f.getJSONArray("messages");
		for (int i = 0; i < a.length(); i++) {
			JSONObject j = a.getJSONObject(i);
			Mail m = new Mail();
			m.id = j.getLong("id");
			m.de = j.getLong("de");
			m.a = j.getLong("a");
			m.flag = j.getString("flag");
			m.date = LocalDateTime.parse(j.getString("date"), DHM);
			m.lu = j.getBoolean("lu");
			m.reponse = j.getBoolean("reponse");
			m.sujet = j.getString("sujet");
			m.contenu = j.getString("contenu");
			mails.add(m);
		}
	}

	private static void readNames(JSONObject j, Map<Integer, String> into) throws JSONException {
		for (Iterator<String> it = j.keys(); it.hasNext();) {
			String k = it.next();
			into.put(Integer.parseInt(k), j.getString(k));
		}
	}

	private static void readLinks(JSONArray a, Links into) throws JSONException {
		for (int i = 0; i < a.length(); i++)
			into.set(a.getJSONObject(i).getLong("de"), a.getJSONObject(i).getLong("a"), true);
	}

	private static void readIds(JSONArray a, List<Long> into) throws JSONException {
		for (int i = 0; i < a.length(); i++)
			into.add(a.getLong(i));
	}
}
