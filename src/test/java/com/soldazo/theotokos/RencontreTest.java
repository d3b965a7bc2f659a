/*
 * Exercises the meeting tab: own profile, the profile lists and their paging, photo loading and
 * its pending queue, search, profile details and visit recording, the heart, selection and block
 * toggles, and writing from a profile with and without subscription. Ages and today's date are
 * computed at run time, so the expected texts follow the clock. Effects on the stub are checked at
 * the end of a test by logging in as the other user with askAs.
 */
package com.soldazo.theotokos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldazo.theotokos.ctrl.PictureCtrl;
import com.soldazo.theotokos.ctrl.SearchCtrl;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.httpmanager.PictureLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

public class RencontreTest extends AppTestBase {

	/**
	 * The day/month/year pattern the screens print, used both to parse birth dates and to format
	 * today.
	 */
	private static final DateTimeFormatter D = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	private void openRencontre(String login) {
		launchLoggedIn(login, "secret");
		openTab(R.id.home_rencontre, R.id.btnInspect);
	}

	/**
	 * Whole years from birth to today plus " ans"; a birth date exactly 30 years before today
	 * gives "30 ans", and one a day later gives "29 ans".
	 */
	private static String age(String birth) {
		return Period.between(LocalDate.parse(birth, D), LocalDate.now()).getYears() + " ans";
	}

	/** A freshly bound row of the list. */
	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static boolean visible(View parent, int id) {
		return parent.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Waits until the stub's picture of that profile is downloaded and shown as the view's background. */
	private void waitForPhoto(long profileId, java.util.function.Supplier<ImageView> view) {
		// The photo url for a profile id on the stub, which is also the key PictureCtrl caches the
		// image under.
		String url = stub.getBaseUrl() + "photo/" + profileId + ".png";
		// Compares by identity: the view's background must be the very Drawable PictureCtrl holds
		// for that url.
		waitFor("photo " + profileId, () -> PictureCtrl.getInstance().containKey(url)
				&& view.get().getBackground() == PictureCtrl.getInstance().getDrawableById(url));
	}

	private int buttonImage(int id) {
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void waitForEmptyList() {
		String empty = activity.getString(R.string.w_empty_liste);
		waitFor("empty list", () -> shown(R.id.waiting_text) && empty.equals(text(R.id.waiting_text)));
	}
	@Test
	public void ownProfileShowsTheUsersData() {
		openRencontre("marie");
		click(R.id.btnUser);
		// Waits for a non-empty name so the field checks run after the profile data has filled the
		// screen.
		waitFor("own profile", () -> shown(R.id.profil_name) && text(R.id.profil_name).length() > 0);
		assertEquals(activity.getString(R.string.profil_title), title());
		assertEquals("Marie", text(R.id.profil_name));
		assertEquals(age("12/05/1992"), text(R.id.profil_age));
		assertEquals("Lyon", text(R.id.profil_town));
		assertEquals("Célibataire", text(R.id.profil_statut));
		assertEquals("Infirmière", text(R.id.profil_qualification));
		// Last connection starts with today's date, since the login just happened.
		assertTrue(text(R.id.profil_last_connexion).startsWith(LocalDate.now().format(D)));
		assertTrue(text(R.id.profil_present).startsWith("Joyeuse, attachée à ma foi"));
		assertFalse(shown(R.id.profil_present_state));
		waitForPhoto(2, () -> (ImageView) activity.findViewById(R.id.profil_lPicture));
	}

	@Test
	public void profileListsComeFromTheServiceAndPageOnScroll() {
		openRencontre("marie");
		click(R.id.btnInspect);
		ListView inspect = waitForList(6);
		ListView list = inspect;
		assertEquals(activity.getString(R.string.head_new_inspect), title());
		assertEquals(6, list.getAdapter().getCount());
		View antoine = row(list, 0);
		assertEquals("Antoine", text(antoine, R.id.BasicProfilName));
		assertEquals(age("29/05/1986"), text(antoine, R.id.basicProfilAge));
		assertEquals("Lille", text(antoine, R.id.basicProfilLocation));
		// The visit time uses the day/month/year hours:minutes form of dateHMFormat.
		assertEquals("16/12/2026 08:10", text(antoine, R.id.basicProfilVisiteValue));
		assertTrue(visible(antoine, R.id.basicProfilVisite));
		assertTrue(visible(antoine, R.id.basicProfilImgHeart));
		assertFalse(visible(antoine, R.id.basicProfilImgSelect));
		assertFalse(visible(antoine, R.id.basicProfilImgOnline));
		assertFalse(visible(antoine, R.id.basicProfilImgBloque));
		// The supplier binds a fresh row on each poll, so the check passes only once the adapter
		// itself sets the cached photo.
		waitForPhoto(14, () -> (ImageView) row(inspect, 0).findViewById(R.id.basicProfilPhoto));

		activity.onBackPressed();
		click(R.id.btnNewSelection);
		list = waitForList(3);
		assertEquals(3, list.getAdapter().getCount());
		View paul = row(list, 2);
		assertEquals("Paul", text(paul, R.id.BasicProfilName));
		assertTrue(visible(paul, R.id.basicProfilImgSelect));
		assertTrue(visible(paul, R.id.basicProfilImgOnline));
		assertFalse(visible(paul, R.id.basicProfilVisite));

		activity.onBackPressed();
		click(R.id.btnNewHeart);
		list = waitForList(2);
		assertEquals("Thomas", text(row(list, 0), R.id.BasicProfilName));
		assertEquals(2, list.getAdapter().getCount());

		activity.onBackPressed();
		click(R.id.btnOnline);
		list = waitForList(6);
		assertEquals(activity.getString(R.string.head_online), title());
		assertEquals(6, list.getAdapter().getCount());

		activity.onBackPressed();
		click(R.id.btnNewUsers);
		list = waitForList(20);
		assertEquals(activity.getString(R.string.head_new_users), title());
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Madeleine", text(row(list, 0), R.id.BasicProfilName));
		// A fling lands past row 10, the tenth row from the end.
		list.setSelection(15);
		// The next page adds three rows, taking the count from 20 to 23.
		list = waitForList(23);
		assertEquals(23, list.getAdapter().getCount());
		assertEquals("Anne", text(row(list, 22), R.id.BasicProfilName));
	}

	@Test
	public void picturesBeyondFiftyAtOnceWaitTheirTurn() throws Exception {
		launch();
		// Port 0 picks a free port; the socket accepts connections into its backlog but never
		// answers, so no picture download finishes.
		try (ServerSocket silent = new ServerSocket(0, 100, InetAddress.getLoopbackAddress())) {
			for (int i = 0; i < 60; i++) {
				new PictureLoader(R.drawable.profil_h, new ImageView(activity),
						"http://127.0.0.1:" + silent.getLocalPort() + "/photo/" + i + ".png", activity);
			}
			// All 60 loaders are counted as pending.
			assertEquals(60, PictureCtrl.getInstance().getPendingQueueSize());
			// Cancelled before the socket closes so no request outlives the test.
			HttpManager.cancelAllRequest();
		}
	}

	@Test
	public void emptyListShowsNoResult() {
		openRencontre("paul");
		click(R.id.btnNewHeart);
		waitForEmptyList();
	}

	@Test
	public void searchFiltersProfilesByTheCriteria() {
		openRencontre("marie");
		click(R.id.btnSearch);
		waitFor("search form", () -> shown(R.id.searchBtnSearch));
		// Positions 3 of the age and country spinners give the minimum age and country code
		// asserted below.
		select(R.id.searchSpinnerAge, 3);
		select(R.id.searchSpinnerCountry, 3);
		((CheckBox) activity.findViewById(R.id.searchCbPicture)).setChecked(true);
		setText(R.id.searchLogin, "lu");
		setText(R.id.searchTown, "gen");
		// setText does not drain the looper, so it is drained once before reading SearchCtrl.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(36, SearchCtrl.getInstance().getAgeMin());
		assertEquals("CHE", SearchCtrl.getInstance().getCodeCountry());
		click(R.id.searchBtnSearch);
		ListView list = waitForList(1);
		assertEquals(activity.getString(R.string.search_title), title());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Luc", text(row(list, 0), R.id.BasicProfilName));
		assertEquals("Genève", text(row(list, 0), R.id.basicProfilLocation));

		activity.onBackPressed();
		// Back on the form with the other criteria kept, only the login changes, to text no
		// profile matches.
		setText(R.id.searchLogin, "zz");
		click(R.id.searchBtnSearch);
		waitForEmptyList();
	}

	/**
	 * Opening Antoine's details counts as a visit: his visitor list on the stub then holds one
	 * profile, id 2 (marie's, as in her own-profile photo), with today's date.
	 */
	@Test
	public void profileDetailsShowTheProfileAndRecordTheVisit() throws Exception {
		openRencontre("marie");
		click(R.id.btnInspect);
		clickRow(waitForList(6), 0);
		waitFor("details", () -> shown(R.id.profilDetailsName) && "Antoine".equals(text(R.id.profilDetailsName)));
		assertEquals(activity.getString(R.string.head_title_profil), title());
		assertEquals(age("29/05/1986"), text(R.id.profilDetailsAge));
		assertEquals("Lille", text(R.id.profilDetailsLocation));
		assertEquals("Catholique", text(R.id.profilDetailsReligion));
		assertEquals("Médecin du Nord au grand cœur.", text(R.id.profilDetailsPresentation));
		assertEquals(activity.getString(R.string.head_he_lives), text(R.id.profilDetailsLabelLives));
		// Antoine's details show the heart already set and the selection not set.
		assertEquals(R.drawable.btn_heart_in, buttonImage(R.id.profilDetailsBtnHeart));
		assertEquals(R.drawable.btn_select_out, buttonImage(R.id.profilDetailsBtnSelect));
		waitForPhoto(14, () -> (ImageView) activity.findViewById(R.id.profilDetailsLPicture));

		JSONArray visitors = askAs("antoine", "getListUsers", "{\"code\":0,\"start\":0,\"limit\":20}").getJSONArray("profils");
		assertEquals(1, visitors.length());
		assertEquals(2, visitors.getJSONObject(0).getLong("id"));
		assertTrue(visitors.getJSONObject(0).getString("visiteUser").startsWith(LocalDate.now().format(D)));
	}

	/**
	 * Each toggle is waited for because the drawable changes only after the stub answers; Paul's
	 * row then shows the new flags, both in the list returned to and in a list loaded again.
	 */
	@Test
	public void heartSelectionAndBlockToggleOnTheServiceAndInTheList() {
		openRencontre("marie");
		click(R.id.btnOnline);
		ListView list = waitForList(6);
		assertEquals("Paul", text(row(list, 0), R.id.BasicProfilName));
		clickRow(list, 0);
		waitFor("details", () -> "Paul".equals(text(R.id.profilDetailsName)));
		assertEquals(R.drawable.btn_heart_out, buttonImage(R.id.profilDetailsBtnHeart));
		assertEquals(R.drawable.btn_select_in, buttonImage(R.id.profilDetailsBtnSelect));
		assertEquals(R.drawable.btn_bloque_out, buttonImage(R.id.profilDetailsBtnBloque));

		click(R.id.profilDetailsBtnHeart);
		waitFor("heart in", () -> buttonImage(R.id.profilDetailsBtnHeart) == R.drawable.btn_heart_in);
		click(R.id.profilDetailsBtnSelect);
		waitFor("select out", () -> buttonImage(R.id.profilDetailsBtnSelect) == R.drawable.btn_select_out);
		click(R.id.profilDetailsBtnBloque);
		waitFor("bloque in", () -> buttonImage(R.id.profilDetailsBtnBloque) == R.drawable.btn_bloque_in);

		activity.onBackPressed();
		View paul = row(waitForList(6), 0);
		assertTrue(visible(paul, R.id.basicProfilImgHeart));
		assertFalse(visible(paul, R.id.basicProfilImgSelect));
		assertTrue(visible(paul, R.id.basicProfilImgBloque));

		// A fresh list: the flags now come from the service.
		activity.onBackPressed();
		click(R.id.btnOnline);
		paul = row(waitForList(6), 0);
		assertTrue(visible(paul, R.id.basicProfilImgHeart));
		assertFalse(visible(paul, R.id.basicProfilImgSelect));
		assertTrue(visible(paul, R.id.basicProfilImgBloque));
	}

	@Test
	public void subscribedUserWritesFromAProfile() throws Exception {
		stub.setSubscription("marie", 1);
		openRencontre("marie");
		click(R.id.btnNewUsers);
		ListView list = waitForList(20);
		// Row 15 holds Nicolas, who blocks marie, so writing gives the blocked dialog and no form.
		assertEquals("Nicolas", text(row(list, 15), R.id.BasicProfilName));
		clickRow(list, 15);
		waitFor("details", () -> "Nicolas".equals(text(R.id.profilDetailsName)));
		click(R.id.profilDetailsBtnWrite);
		String blocked = activity.getString(R.string.e_no_permission_write_mail_user_bloque);
		waitForDialog(blocked);
		assertFalse(shown(R.id.mail_write_subject));

		activity.onBackPressed();
		list = waitForList(20);
		assertEquals("Camille", text(row(list, 14), R.id.BasicProfilName));
		clickRow(list, 14);
		waitFor("details", () -> "Camille".equals(text(R.id.profilDetailsName)));
		click(R.id.profilDetailsBtnWrite);
		waitFor("mail_write", () -> shown(R.id.mail_write_subject));
		assertTrue(title().startsWith("Ecrire un message à Camille"));

		// dialogText is read right after the click because the empty-field check needs no answer
		// from the stub and click already drained the looper.
		click(R.id.mail_write_btn);
		assertTrue(dialogText().contains("Veuillez renseigner le sujet."));
		assertTrue(dialogText().contains("Veuillez Ecrire un message."));

		sendMail("Bonjour", "Ravie de vous lire.", "Camille");
		assertTrue(shown(R.id.profilDetailsName));

		JSONArray inbox = askAs("camille", "getEntetesMessages", "{\"code\":0,\"start\":0,\"limit\":20}").getJSONArray("messages");
		// Exactly one mail from profile 2 in Camille's inbox shows the empty attempt sent nothing.
		int fromMarie = 0;
		for (int i = 0; i < inbox.length(); i++)
			if (inbox.getJSONObject(i).getLong("id_profil") == 2) fromMarie++;
		assertEquals(1, fromMarie);
		// The newest mail comes first, so index 0 is the one just sent.
		JSONObject mail = inbox.getJSONObject(0);
		assertEquals("Bonjour", mail.getString("sujet"));
		assertEquals("R", mail.getString("flag"));
		assertFalse(mail.getBoolean("lu"));
	}

	@Test
	public void freeAccountGetsTheSubscriptionDialogInsteadOfWriting() {
		openRencontre("marie");
		click(R.id.btnOnline);
		clickRow(waitForList(6), 0);
		waitFor("details", () -> "Paul".equals(text(R.id.profilDetailsName)));
		click(R.id.profilDetailsBtnWrite);
		// The dialog is read right after the click, with no wait, as the free-account check needs
		// no answer from the stub.
		assertTrue(dialogText().contains(activity.getString(R.string.e_no_permission_write_mail)));
		assertFalse(shown(R.id.mail_write_subject));
	}
}
