/*
 * Drives the help-ad tab through the app's screens against the stub's data: the news, offer,
 * request and own lists, search, creation, details, helper profiles, blocking and writing to a
 * helper. Each test logs in from saved preferences with launchLoggedIn, opens the tab, then clicks
 * views and polls with waitFor until the stub's answer reaches the screen. Actions that need a
 * subscription are first checked to refuse with a dialog, then retried after subscribe changes the
 * account on the stub and reloads the profile.
 */
package com.soldazo.theotokos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.model.Entraide;
import com.soldazo.theotokos.model.Profil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


public class EntraideTest extends AppTestBase {

	/**
	 * The tab counts as open once btnNewEntraide, its first menu entry, shows.
	 */
	private void openEntraide(String login) {
		launchLoggedIn(login, "secret");
		openTab(R.id.home_entraide, R.id.btnNewEntraide);
	}

	/**
	 * Unlike the base back(int), this waits for no view; it drains the main looper once, so
	 * callers that need the previous list follow it with waitForList.
	 */
	private void back() {
		activity.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Binds a fresh row with no convertView, so the text reflects the adapter's current item
	 * rather than a recycled view.
	 */
	private String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * An Entraide row matches on its title; any other item is cast to Profil and matches on its
	 * name, so the same helper serves the ad lists and the helper list.
	 */
	private int rowOf(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			String s = item instanceof Entraide ? ((Entraide) item).getTitre() : ((Profil) item).getName();
			if (label.equals(s)) return i;
		}
		// Reaching here fails the test with the missing label in the message.
		throw new AssertionError("no row " + label);
	}

	/**
	 * Dismissing the dialog matters because dialogText reads the latest dialog that is still
	 * showing; left open, it would satisfy the next waitForDialog at once.
	 */
	private void waitDialog(String text) {
		waitForDialog(text);
		ShadowDialog.getLatestDialog().dismiss();
	}

	/**
	 * Changes the subscription for login on the stub, then asks LoginCtrl for the profile again
	 * and waits until hasPermission(null) turns true, so later gated actions see the new state.
	 */
	private void subscribe(String login) {
		stub.setSubscription(login, 1);
		// No listener: home would take the screen back when the profile arrives.
		LoginCtrl.getInstance().setListener(null);
		LoginCtrl.getInstance().requestProfil(true, 0);
		waitFor("subscription", () -> LoginCtrl.getInstance().hasPermission(null));
	}

	/**
	 * Checks whether the no-skill include is in the view tree at all, not whether it is visible.
	 */
	private boolean noCompShown() {
		return activity.findViewById(R.id.include_entraide_no_comp) != null;
	}
	/**
	 * Uses back() between lists because each menu button loads its own list on the same menu
	 * screen.
	 */
	@Test
	public void listsShowNewOffersRequestsAndMine() {
		openEntraide("marie");
		click(R.id.btnNewEntraide);
		// waitForList(9) waits for at least nine rows; the first row's category shows in upper
		// case and its dates in day/month/year form.
		ListView list = waitForList(9);
		assertEquals(activity.getString(R.string.entraide_news), title());
		assertEquals("Courses pour une voisine âgée", rowText(list, 0, R.id.entraide_b_title));
		assertEquals("COURSES", rowText(list, 0, R.id.entraide_b_categ));
		assertEquals("Paris", rowText(list, 0, R.id.entraide_b_town));
		assertEquals("05/01/2027", rowText(list, 0, R.id.entraide_b_dateDebut));
		assertEquals("31/03/2027", rowText(list, 0, R.id.entraide_b_dateFin));
		ImageView img = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.entraide_b_image);
		// Drawables carry no id, so the row picture is compared by the resource id the shadow
		// records.
		assertEquals(R.drawable.entraide_30, shadowOf(img.getDrawable()).getCreatedFromResId());

		back();
		click(R.id.btnAllEntraideOffre);
		list = waitForList(5);
		// waitForList only guarantees a minimum, so the exact count is asserted separately.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Petits travaux de bricolage", rowText(list, 0, R.id.entraide_b_title));

		back();
		click(R.id.btnAllEntraideDemande);
		list = waitForList(4);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Courses pour une voisine âgée", rowText(list, 0, R.id.entraide_b_title));

		back();
		click(R.id.btnUserEntraide);
		list = waitForList(1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Garde d'enfants le mercredi", rowText(list, 0, R.id.entraide_b_title));
	}

	/**
	 * Every filter is set, including both checkboxes, and the single matching offer is expected;
	 * then only the type changes and the same filters match nothing.
	 */
	@Test
	public void searchSendsEveryCriterionAndShowsEmptyList() {
		openEntraide("marie");
		click(R.id.btnEntraideSearch);
		waitFor("search form", () -> shown(R.id.entraide_s_btn));
		select(R.id.entraide_s_categ, 2); // Informatique (id 4)
		select(R.id.entraide_s_country, 1); // France
		select(R.id.entraide_s_type, 1); // offers
		((CheckBox) activity.findViewById(R.id.entraide_s_check_date)).setChecked(true);
		((DatePicker) activity.findViewById(R.id.entraide_s_date)).updateDate(2027, 2, 1);
		setText(R.id.entraide_s_orga, "pau");
		((CheckBox) activity.findViewById(R.id.entraide_s_check_voisins)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.entraide_s_check_amis)).setChecked(true);
		click(R.id.entraide_s_btn);
		ListView list = waitForList(1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Dépannage informatique", rowText(list, 0, R.id.entraide_b_title));

		// back() returns to the search form with its fields still set, so only the type spinner
		// needs changing.
		back();
		select(R.id.entraide_s_type, 2); // requests: none by Paul
		click(R.id.entraide_s_btn);
		String empty = activity.getString(R.string.w_empty_liste);
		// An empty result shows the w_empty_liste text in waiting_text instead of rows.
		waitFor("empty list", () -> shown(R.id.waiting_text) && empty.equals(text(R.id.waiting_text)));
	}

	/**
	 * Without a subscription the create button gives only a dialog and the form never shows; after
	 * subscribe the empty form is sent once to trigger the title check, then filled and saved.
	 */
	@Test
	public void createNeedsSubscriptionChecksAndStoresTheAd() {
		openEntraide("marie");
		click(R.id.btnCreateEntraide);
		waitDialog(activity.getString(R.string.e_no_permission_create_entraide));
		assertFalse(shown(R.id.entraide_c_btn));

		subscribe("marie");
		click(R.id.btnCreateEntraide);
		waitFor("create form", () -> shown(R.id.entraide_c_btn));
		click(R.id.entraide_c_btn);
		// The expected error is a literal, not a string resource, so a change in the app's wording
		// breaks this line.
		waitDialog("Vous n'avez pas complété le titre.");

		((android.widget.RadioButton) activity.findViewById(R.id.entraide_c_rb_demande)).setChecked(true);
		setText(R.id.entraide_c_titre, "Aide pour mes devoirs d'anglais");
		// Position 14 of the category spinner; the list later shows that category upper-cased.
		select(R.id.entraide_c_categ, 14); // Langues (id 23)
		setText(R.id.entraide_c_cp, "69003");
		setText(R.id.entraide_c_town, "Lyon");
		setText(R.id.entraide_c_description, "Une heure par semaine.");
		click(R.id.entraide_c_btn);
		waitDialog("Votre entraide a bien été enregistrée.");
		// The save dialog is dismissed first, then the test waits for the tab menu to return.
		waitFor("menu", () -> shown(R.id.btnUserEntraide));

		click(R.id.btnUserEntraide);
		// marie's own list grows from one ad to two, with the new ad first.
		ListView list = waitForList(2);
		assertEquals("Aide pour mes devoirs d'anglais", rowText(list, 0, R.id.entraide_b_title));
		assertEquals("LANGUES", rowText(list, 0, R.id.entraide_b_categ));
		assertEquals("Lyon", rowText(list, 0, R.id.entraide_b_town));
		back();
		click(R.id.btnAllEntraideDemande);
		// The request list grows from four rows to five, again with the new ad first.
		assertEquals("Aide pour mes devoirs d'anglais", rowText(waitForList(5), 0, R.id.entraide_b_title));
	}

	/**
	 * Rows are found by title with rowOf rather than by position, so the checks do not depend on
	 * list order.
	 */
	@Test
	public void detailsShowTheAdAndTheAuthorButtonOpensOthersOnly() {
		openEntraide("marie");
		click(R.id.btnNewEntraide);
		ListView list = waitForList(9);
		clickRow(list, rowOf(list, "Dépannage informatique"));
		waitFor("details", () -> shown(R.id.entraide_d_title)
				&& "Dépannage informatique".equals(text(R.id.entraide_d_title)));
		// The details screen uses the category, upper-cased, as its title bar text.
		assertEquals("INFORMATIQUE", title());
		assertEquals("10/01/2027", text(R.id.entraide_d_dateDeb));
		assertEquals("30/06/2027", text(R.id.entraide_d_dateFin));
		assertEquals("Lyon, 69006", text(R.id.entraide_d_adresse));
		View author = activity.findViewById(R.id.entraide_d_btnOrga);
		assertEquals("Organisateur : Paul", ((TextView) author.findViewById(R.id.includeLinkCtpTitle)).getText().toString());
		WebView description = (WebView) activity.findViewById(R.id.entraide_d_description);
		// The description is a WebView, so its content is read from the last loadDataWithBaseURL
		// call the shadow recorded.
		assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("je répare vos ordinateurs"));

		click(R.id.entraide_d_btnOrga);
		waitFor("author profile", () -> shown(R.id.ped_competences) && "Paul".equals(text(R.id.cdp_name)));
		assertEquals("Informatique :", text(R.id.include_entraide_categ_comp));
		assertEquals("Réseaux, installation de PC", text(R.id.include_entraide_comps));

		// Two steps back: from the author's profile to the details, then from the details to the
		// list.
		back();
		back();
		list = waitForList(9);
		clickRow(list, rowOf(list, "Garde d'enfants le mercredi"));
		waitFor("own ad", () -> "Garde d'enfants le mercredi".equals(text(R.id.entraide_d_title)));
		click(R.id.entraide_d_btnOrga);
		// click drains the looper, so if the button had opened a profile it would already be on
		// screen here.
		assertTrue(shown(R.id.entraide_d_title));
		assertFalse(shown(R.id.ped_competences));
	}

	/**
	 * Claire's profile shows the no-skill include, Jean's shows two skill rows; his block button
	 * then swaps drawables, and the block icon appears on his row both in the list returned to and
	 * in a list loaded again from the menu.
	 */
	@Test
	public void helpersShowSkillsAndBlockToggles() {
		openEntraide("marie");
		click(R.id.btnOrgasEntraide);
		ListView list = waitForList(12);
		assertEquals(activity.getString(R.string.entraide_orgas), title());
		clickRow(list, rowOf(list, "Claire"));
		waitFor("no skill", () -> shown(R.id.ped_competences) && "Claire".equals(text(R.id.cdp_name)));
		assertTrue(noCompShown());

		back();
		list = waitForList(12);
		int jean = rowOf(list, "Jean");
		clickRow(list, jean);
		waitFor("skills", () -> "Jean".equals(text(R.id.cdp_name)) && !noCompShown());
		assertEquals(2, ((android.view.ViewGroup) activity.findViewById(R.id.ped_competences)).getChildCount());
		ImageButton block = (ImageButton) activity.findViewById(R.id.cdp_BtnBloque);
		assertEquals(R.drawable.btn_bloque_out, shadowOf(block.getDrawable()).getCreatedFromResId());
		click(R.id.cdp_BtnBloque);
		// The toggle is waited for, not asserted, because the drawable changes only after the stub
		// answers.
		waitFor("blocked", () -> shadowOf(block.getDrawable()).getCreatedFromResId() == R.drawable.btn_bloque_in);

		back();
		list = waitForList(12);
		// Reuses the index found before opening the profile, so this relies on the list keeping
		// its order across back().
		View row = list.getAdapter().getView(jean, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.common_bprofil_imgBloque).getVisibility());

		back();
		click(R.id.btnOrgasEntraide);
		list = waitForList(12);
		row = list.getAdapter().getView(rowOf(list, "Jean"), null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.common_bprofil_imgBloque).getVisibility());
	}

	/**
	 * A free account gets the no-permission dialog; after subscribe, Nicolas gets the blocked
	 * dialog and no form, while Paul's profile leads to the mail form and back to his profile
	 * after sending.
	 */
	@Test
	public void writeFromHelperProfileNeedsSubscriptionAndRespectsBlocks() throws Exception {
		openEntraide("marie");
		click(R.id.btnOrgasEntraide);
		ListView list = waitForList(12);
		clickRow(list, rowOf(list, "Nicolas"));
		waitFor("profile", () -> shown(R.id.cdp_BtnWrite) && "Nicolas".equals(text(R.id.cdp_name)));
		click(R.id.cdp_BtnWrite);
		waitDialog(activity.getString(R.string.e_no_permission_write_mail));

		subscribe("marie");
		click(R.id.cdp_BtnWrite);
		waitDialog(activity.getString(R.string.e_no_permission_write_mail_user_bloque));
		assertFalse(shown(R.id.mail_write_btn));

		back();
		list = waitForList(12);
		clickRow(list, rowOf(list, "Paul"));
		waitFor("profile", () -> "Paul".equals(text(R.id.cdp_name)));
		click(R.id.cdp_BtnWrite);
		sendMail("Votre annonce", "Pouvez-vous regarder mon ordinateur ?", "Paul");
		assertTrue(shown(R.id.ped_competences));

		// askAs replaces the app's session on the stub, so it comes after every step that uses the
		// app.
		JSONObject inbox = askAs("paul", "getEntetesMessages", "{\"code\":0,\"start\":0,\"limit\":20}");
		JSONObject sent = null;
		// Scans every header and keeps the last one whose subject matches the mail just sent.
		for (int i = 0; i < inbox.getJSONArray("messages").length(); i++)
			if ("Votre annonce".equals(inbox.getJSONArray("messages").getJSONObject(i).getString("sujet")))
				sent = inbox.getJSONArray("messages").getJSONObject(i);
		// Checks the flag, sender id and unread state the stub records for that mail in Paul's
		// inbox.
		assertEquals("E", sent.getString("flag"));
		assertEquals(2, sent.getLong("id_profil"));
		assertFalse(sent.getBoolean("lu"));
	}
}
