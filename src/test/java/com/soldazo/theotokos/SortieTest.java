/*
 * Robolectric tests of the outings section: its lists, the search form, creating and registering
 * for free and subscribed accounts, the details screen, organiser and friend profiles with their
 * outings in common and paging, the map screen, and writing a message from a profile. Tests reach
 * the section through openSorties, which optionally marks the account as subscribed on the stub
 * first. List rows are read by asking the adapter for fresh views and flattening their texts. Some
 * tests prepare data through askAs calls before launching and then check the effects the same way.
 */
package com.soldazo.theotokos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.SortieSearchCtrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

public class SortieTest extends AppTestBase {

	/**
	 * The subscription is set before launchLoggedIn. writeFromAnOutingProfile shows that a change
	 * made after login takes effect only after logging in again.
	 */
	private void openSorties(String login, boolean subscribed) {
		if (subscribed) {
			stub.setSubscription(login, 1);
		}
		launchLoggedIn(login, "secret");
		openTab(R.id.home_sortie, R.id.btnNewSortie);
	}

	/** The texts of one row of a list, joined by "|". */
	private String row(ListView list, int position) {
		// Builds a new row view with no recycled view, so rows off screen can be read too. Each
		// text's trailing newline becomes "|", giving for example TITLE|Title|Town|date| -
		// |date|Places|24 / 25|.
		StringBuilder sb = new StringBuilder();
		collectText(list.getAdapter().getView(position, null, list), sb);
		return sb.toString().replace('\n', '|');
	}

	private boolean rowIconShown(ListView list, int position, int icon) {
		// Checks a freshly built row, so it reflects the adapter's current data even before the
		// list redraws.
		return list.getAdapter().getView(position, null, list).findViewById(icon).getVisibility() == View.VISIBLE;
	}
	/** Opens the details of the outing at position in "all outings" (by start date). */
	private void openDetails(int position, String title) {
		// Positions refer to the all-outings list, ordered by start date. The wait also matches
		// the title, so a details screen left from an earlier call does not satisfy it.
		click(R.id.btnAllSortie);
		clickRow(waitForList(10), position);
		waitFor("details", () -> shown(R.id.sortie_d_titre) && title.equals(text(R.id.sortie_d_titre)));
	}

	@Test
	public void listsShowNewAllAndOwnOutings() {
		openSorties("marie", false);
		click(R.id.btnNewSortie);
		ListView list = waitForList(10);
		assertEquals(activity.getString(R.string.sortie_news), title());
		// The category image is checked by the drawable resource it was created from.
		assertEquals(R.drawable.sortie_11, shadowOf(((ImageView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.sortie_b_image)).getDrawable()).getCreatedFromResId());
		// Fields in order: category in capitals, title, town, start date, separator, end date,
		// places label, and free places over total. subscriberCreatesAnOuting shows a fresh
		// 30-place outing as 30 / 30.
		assertEquals("VISITE CULTURELLE|Visite de la cathédrale Saints-Michel-et-Gudule|Bruxelles|17/04/2027| - |17/04/2027|"
				+ "Places|24 / 25|", row(list, 0));
		back(R.id.btnAllSortie);

		click(R.id.btnAllSortie);
		list = waitForList(10);
		// Rows are ordered by start date: 22/01/2027 comes first and 04/07/2027 is at position 9,
		// the last of ten.
		assertTrue(row(list, 0).startsWith("RESTAURANT|Dîner partagé entre jeunes pros|Villeurbanne|22/01/2027"));
		assertTrue(row(list, 9).startsWith("PIQUE-NIQUE|Pique-nique au bord du lac|Annecy|04/07/2027"));
		back(R.id.btnUserSortie);

		click(R.id.btnUserSortie);
		list = waitForList(2);
		assertEquals(activity.getString(R.string.sortie_userprofil), title());
		// Only the user's own outings appear here: two of them.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(row(list, 0).contains("Dîner partagé entre jeunes pros"));
		assertTrue(row(list, 1).contains("Pèlerinage à Fourvière|Lyon|08/05/2027| - |08/05/2027|Places|5 / 8|"));
	}

	@Test
	public void searchSendsEveryCriterion() {
		openSorties("marie", false);
		click(R.id.btnSortieSearch);
		waitFor("search form", () -> shown(R.id.sortie_s_btn));
		select(R.id.sortie_s_categ, 2); // Pèlerinage
		select(R.id.sortie_s_countries, 1); // France
		setText(R.id.sortie_s_lieu, "Lyon");
		setText(R.id.sortie_s_keywords, "basilique");
		setText(R.id.sortie_s_Orga, "Paul");
		((CheckBox) activity.findViewById(R.id.sortie_s_check_date)).setChecked(true);
		((DatePicker) activity.findViewById(R.id.sortie_s_date)).updateDate(2027, Calendar.MAY, 8);
		((CheckBox) activity.findViewById(R.id.sortie_s_voisin_orga)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.sortie_s_ami_orga)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.sortie_s_iam_in)).setChecked(true);
		select(R.id.sortie_s_budget, 1); // free
		select(R.id.sortie_s_enfants, 1); // with children
		// The spinner choices are already stored in the SortieSearchCtrl singleton before the
		// button is pressed. Category 2 and country FRA are stored, and the position-1 budget and
		// children choices both store 0.
		SortieSearchCtrl criteria = SortieSearchCtrl.getInstance();
		assertEquals("2 FRA 0 0", criteria.getCategId() + " " + criteria.getCodeCountry() + " "
				+ criteria.getBudget() + " " + criteria.getEnfants());
		click(R.id.sortie_s_btn);
		ListView list = waitForList(1);
		assertEquals(1, list.getAdapter().getCount());
		// All criteria together match a single outing: the Lyon pilgrimage on the chosen date,
		// 08/05/2027.
		assertTrue(row(list, 0).startsWith("PÈLERINAGE|Pèlerinage à Fourvière|Lyon|08/05/2027"));

		// No friend of Marie is registered for it: one more criterion leaves nothing.
		back(R.id.sortie_s_btn);
		((CheckBox) activity.findViewById(R.id.sortie_s_ami_in)).setChecked(true);
		// The form keeps its earlier values after going back, so this search differs from the
		// first only by the friend-registered box.
		click(R.id.sortie_s_btn);
		String empty = activity.getString(R.string.w_empty_liste);
		waitFor("empty result", () -> shownText(empty));
	}

	/**
	 * Looks for the text anywhere under the canvas layout rather than in one particular view.
	 */
	private boolean shownText(String text) {
		StringBuilder sb = new StringBuilder();
		collectText(activity.findViewById(R.id.canvas_layout), sb);
		return sb.toString().contains(text);
	}

	@Test
	public void freeAccountCannotCreate() {
		openSorties("marie", false);
		click(R.id.btnCreateSortie);
		waitForDialog(activity.getString(R.string.e_no_permission_create_sortie));
		// After the refusal dialog the menu is still shown and the creation form never opens.
		assertTrue(shown(R.id.btnNewSortie));
		assertFalse(shown(R.id.sortie_c_btn));
	}

	@Test
	public void subscriberCreatesAnOuting() {
		openSorties("marie", true);
		click(R.id.btnCreateSortie);
		waitFor("form", () -> shown(R.id.sortie_c_btn));
		// Submitting the empty form exercises validation; the title is the field reported first.
		click(R.id.sortie_c_btn);
		waitForDialog("Vous n'avez pas complété le titre.");

		setText(R.id.sortie_c_title, "Chorale de Noël");
		select(R.id.sortie_c_categ, 4); // Concert
		setText(R.id.sortie_c_lieu, "Devant la cathédrale");
		setText(R.id.sortie_c_voie, "Place Saint-Jean");
		setText(R.id.sortie_c_cp, "69005");
		setText(R.id.sortie_c_town, "Lyon");
		setText(R.id.sortie_c_description, "Chants de Noël à plusieurs voix.");
		// The start date is ten days from the run date, and start and end are set to the same day.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 10);
		((DatePicker) activity.findViewById(R.id.sortie_c_dateDeb)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		((DatePicker) activity.findViewById(R.id.sortie_c_dateFin)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Position 29 is 30 places, so the new row ends with 30 / 30 while nobody is registered.
		select(R.id.sortie_c_places_max, 29); // 30 places
		click(R.id.sortie_c_btn);
		waitForDialog("Votre sortie a bien été enregistrée.");
		waitFor("menu", () -> shown(R.id.btnNewSortie));

		click(R.id.btnNewSortie);
		// Eleven rows: the ten existing outings plus the new one, which comes first.
		ListView list = waitForList(11);
		assertTrue(row(list, 0), row(list, 0).startsWith("CONCERT|Chorale de Noël|Lyon|"));
		assertTrue(row(list, 0).endsWith("|30 / 30|"));
	}

	@Test
	public void detailsShowTheOuting() {
		openSorties("marie", false);
		openDetails(2, "Concert d'orgue à Saint-Eustache");
		assertEquals("CONCERT", title());
		assertEquals("20/02/2027", text(R.id.sortie_d_dateDeb));
		assertEquals("20/02/2027", text(R.id.sortie_d_dateFin));
		assertEquals("0 / 3", text(R.id.sortie_d_places_homme_value));
		assertEquals("Parvis de l'église", text(R.id.sortie_d_lieuRdv));
		assertEquals(activity.getString(R.string.no), text(R.id.sortie_d_budget));
		assertEquals(activity.getString(R.string.no), text(R.id.sortie_d_enfant));
		// The description is loaded into a WebView, so its text is read from the last data passed
		// to loadDataWithBaseURL.
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.sortie_d_description))
				.getLastLoadDataWithBaseURL().data.contains("Récital d'orgue"));
		assertEquals("Organisateur : Pierre", ((android.widget.TextView) activity.findViewById(R.id.sortie_d_btnOrga)
				.findViewById(R.id.includeLinkCtpTitle)).getText().toString());
		assertEquals("Jean, Antoine, Cécile", text(R.id.sortie_d_inscrits));
		assertEquals("Bénédicte", text(R.id.sortie_d_attente));
	}

	@Test
	public void freeAccountCannotRegister() {
		openSorties("marie", false);
		openDetails(3, "Randonnée dans les Monts d'Or");
		click(R.id.sortie_d_btn);
		waitForDialog(activity.getString(R.string.e_no_permission_incrit_sortie));
		// The registrant list is unchanged after the refusal.
		assertEquals("Paul, Camille", text(R.id.sortie_d_inscrits));
	}

	@Test
	public void subscriberRegistersOrWaits() {
		openSorties("marie", true);
		openDetails(3, "Randonnée dans les Monts d'Or");
		click(R.id.sortie_d_btn);
		waitForDialog("Votre inscription a été enregistrée avec succès.");
		// The details reload after a successful registration, with Marie appended to the
		// registrants.
		waitFor("reloaded", () -> text(R.id.sortie_d_inscrits).equals("Paul, Camille, Marie"));

		back(R.id.common_list);
		clickRow(waitForList(10), 2);
		waitFor("details", () -> "Concert d'orgue à Saint-Eustache".equals(text(R.id.sortie_d_titre)));
		click(R.id.sortie_d_btn);
		// This concert shows 0 / 3 free places and three registrants, so the same button puts
		// Marie on the waiting list after Bénédicte.
		waitForDialog("Vous avez été inscrit sur la liste d'attente.");
		waitFor("reloaded", () -> text(R.id.sortie_d_attente).equals("Bénédicte, Marie"));
		assertEquals("Jean, Antoine, Cécile", text(R.id.sortie_d_inscrits));
	}

	@Test
	public void profileListsOpenProfilesThatToggleFriendAndBlock() {
		openSorties("marie", false);
		click(R.id.btnOrgasSortie);
		// The test data holds nine organisers, four neighbours and four friends.
		assertEquals(9, waitForList(9).getAdapter().getCount());
		back(R.id.btnVoisinSortie);
		click(R.id.btnVoisinSortie);
		assertEquals(4, waitForList(4).getAdapter().getCount());
		back(R.id.btnAmiSortie);

		click(R.id.btnAmiSortie);
		ListView list = waitForList(4);
		assertTrue(row(list, 0).startsWith("Paul|"));
		assertTrue(rowIconShown(list, 0, R.id.common_bprofil_imgSelect));
		clickRow(list, 0);
		waitFor("profile", () -> shown(R.id.cdp_name) && "Paul".equals(text(R.id.cdp_name)));
		ListView common = (ListView) activity.findViewById(R.id.psd_listSortie);
		// Outings in common arrive after the profile is shown, so the adapter is checked for null
		// before its rows are counted.
		waitFor("outings in common", () -> common.getAdapter() != null && common.getAdapter().getCount() == 2);
		assertTrue(row(common, 0).contains("Dîner partagé entre jeunes pros"));
		assertTrue(row(common, 1).contains("Pèlerinage à Fourvière"));

		click(R.id.cdp_BtnSelect);
		click(R.id.cdp_BtnBloque);
		// Select then block on Paul's profile: his friend row must lose the selected icon and gain
		// the blocked one. The rows are rebuilt from the adapter, so no redraw is needed.
		waitFor("toggled", () -> !rowIconShown(list, 0, R.id.common_bprofil_imgSelect)
				&& rowIconShown(list, 0, R.id.common_bprofil_imgBloque));
		back(R.id.common_list);
		assertFalse(rowIconShown(list, 0, R.id.common_bprofil_imgSelect));

		back(R.id.btnVoisinSortie);
		click(R.id.btnVoisinSortie);
		ListView neighbours = waitForList(4);
		// A freshly loaded neighbour list shows the same state for Paul, so the change is not
		// limited to the friend list.
		assertTrue(row(neighbours, 0).startsWith("Paul|"));
		assertFalse(rowIconShown(neighbours, 0, R.id.common_bprofil_imgSelect));
		assertTrue(rowIconShown(neighbours, 0, R.id.common_bprofil_imgBloque));
	}

	@Test
	public void outingsInCommonPageOnAFlingAndStayAfterTheLast() throws Exception {
		// Both accounts are subscribed so that Marie can create and Paul can register. openSorties
		// is then passed false only because the stub already holds Marie's subscription.
		stub.setSubscription("marie", 1);
		stub.setSubscription("paul", 1);
		// Nineteen new outings, each with Paul registered, plus the two already shared make 21 in
		// common: a first page of 20 and one more.
		for (int i = 1; i <= 19; i++) {
			long id = askAs("marie", "createSortie", "{\"themeId\":1,\"titre\":\"Sortie " + i
					+ "\",\"dateDebut\":\"01/09/2027 10:00\",\"dateFin\":\"01/09/2027\",\"placesTotale\":5}").getLong("id");
			askAs("paul", "setInscriptionSortie", "{\"id\":" + id + "}");
		}
		openSorties("marie", false);
		click(R.id.btnAmiSortie);
		clickRow(waitForList(4), 0);
		ListView common = (ListView) activity.findViewById(R.id.psd_listSortie);
		waitFor("first page", () -> common.getAdapter() != null && common.getAdapter().getCount() == 20);
		// Moving to row 15 of 20 must fetch the next page, which adds only the 21st outing.
		common.setSelection(15);
		waitFor("second page", () -> common.getAdapter().getCount() == 21);
		common.setSelection(20);
		// Moving to the last row may request another page. Half a second lets any reply arrive,
		// after which the list must stay visible with 21 rows and without the no-common message.
		long settled = System.currentTimeMillis() + 500;
		waitFor("the reply to the next page", () -> System.currentTimeMillis() > settled);
		assertTrue(shown(R.id.psd_listSortie));
		assertFalse(shown(R.id.psd_no_common));
		assertEquals(21, common.getAdapter().getCount());
	}

	@Test
	public void organiserWithNoOutingInCommon() {
		openSorties("marie", false);
		openDetails(2, "Concert d'orgue à Saint-Eustache");
		click(R.id.sortie_d_btnOrga);
		waitFor("profile", () -> shown(R.id.cdp_name) && "Pierre".equals(text(R.id.cdp_name)));
		// Pierre shares no outing with Marie, so the message replaces the list.
		waitFor("no outing in common", () -> shown(R.id.psd_no_common));
		assertFalse(shown(R.id.psd_listSortie));
	}

	@Test
	public void mapCentresOnTheMeetingPoint() {
		openSorties("marie", false);
		openDetails(2, "Concert d'orgue à Saint-Eustache");
		click(R.id.sortie_d_btnMap);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		// Robolectric does not start the captured intent, so MapActivity is built from it here.
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
		LatLng centre = ((MapView) controller.get().findViewById(R.id.mapview)).getCenter();
		// The map is centred on the outing's meeting point to within 1e-4 degrees.
		assertEquals(48.8634, centre.latitude, 1e-4);
		assertEquals(2.345, centre.longitude, 1e-4);

		controller.recreate();
		ViewGroup container = (ViewGroup) controller.get().findViewById(R.id.mainl);
		// After recreation the container must hold a single child, and the centre must be
		// unchanged.
		assertEquals(1, container.getChildCount());
		centre = ((MapView) container.findViewById(R.id.mapview)).getCenter();
		assertEquals(48.8634, centre.latitude, 1e-4);
		assertEquals(2.345, centre.longitude, 1e-4);
	}

	@Test
	public void writeFromAnOutingProfile() throws Exception {
		openSorties("marie", false);
		click(R.id.btnAmiSortie);
		clickRow(waitForList(4), 0);
		waitFor("profile", () -> shown(R.id.cdp_BtnWrite));
		click(R.id.cdp_BtnWrite);
		// A free account is refused before any message form opens.
		waitForDialog(activity.getString(R.string.e_no_permission_write_mail));

		stub.setSubscription("marie", 1);
		// The singleton is destroyed so the next login builds a new LoginCtrl rather than reusing
		// the one created before the subscription changed.
		LoginCtrl.destroyInstance();
		launchLoggedIn("marie", "secret");
		openTab(R.id.home_sortie, R.id.btnAmiSortie);
		click(R.id.btnAmiSortie);
		clickRow(waitForList(4), 0);
		waitFor("profile", () -> shown(R.id.cdp_BtnWrite));
		click(R.id.cdp_BtnWrite);
		sendMail("Fourvière", "On monte ensemble ?", "Paul");
		waitFor("profile again", () -> shown(R.id.cdp_BtnWrite));

		// Paul's inbox is read through the service. It must list the message with subject
		// Fourvière and flag S.
		String inbox = askAs("paul", "getEntetesMessages", "{\"code\":0,\"start\":0,\"limit\":20}").toString();
		assertTrue(inbox, inbox.contains("\"sujet\":\"Fourvière\"") && inbox.contains("\"flag\":\"S\""));
	}
}
