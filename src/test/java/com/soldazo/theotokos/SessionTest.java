/*
 * Robolectric tests of the login session: a saved login opening home directly, the password being
 * stored only when asked, a refused password, a malformed reply, browser links, tab navigation
 * with counters, logging in again inside a tab, and disconnecting. Each test starts the activity
 * through the base class's launch helpers. It drives views by id with setText and click, then
 * waits on a screen condition before asserting. What the login step stored is checked by reading
 * the default shared preferences back under the keys Login and PassWord.
 */
package com.soldazo.theotokos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SessionTest extends AppTestBase {

	/**
	 * Reads the default preferences of the application, which is where the assertions expect the
	 * stored Login and PassWord values.
	 */
	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Sets the keep-password box explicitly rather than relying on its default, then presses
	 * connect. The caller must wait for the resulting screen or dialog itself.
	 */
	private void submitLogin(String login, String password, boolean keep) {
		setText(R.id.connexionFormLogin, login);
		setText(R.id.connexionFormPwd, password);
		((CheckBox) activity.findViewById(R.id.connexionFormKeepPwd)).setChecked(keep);
		click(R.id.connexionFormBtnConn);
	}

	/**
	 * Pops the next activity start recorded by Robolectric, so each link click consumes one
	 * intent. It fails when nothing was started or when the start is not an ACTION_VIEW.
	 */
	private Intent nextBrowserIntent() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent;
	}

	@Test
	public void savedLoginOpensHomeByItself() {
		launchLoggedIn("marie", "secret");
		// The name is read from the profile held by LoginCtrl and is capitalised differently from
		// the typed login, so it is not an echo of the form.
		assertEquals("Marie", com.soldazo.theotokos.ctrl.LoginCtrl.getInstance().getProfil().getName());
	}

	@Test
	public void loginFormKeepsPasswordOnlyWhenTicked() {
		launch();
		submitLogin("marie", "secret", true);
		waitFor("home", () -> shown(R.id.home_rencontre));
		assertEquals("marie", prefs().getString("Login", null));
		assertEquals("secret", prefs().getString("PassWord", null));

		// Clearing the preferences before relaunching means the second login starts with nothing
		// saved, so the empty PassWord below can only come from the unticked box.
		prefs().edit().clear().commit();
		launch();
		submitLogin("paul", "secret", false);
		waitFor("home", () -> shown(R.id.home_rencontre));
		assertEquals("paul", prefs().getString("Login", null));
		// An unticked box stores an empty string rather than removing the key, which is why the
		// lookup uses a null default and compares with "".
		assertEquals("", prefs().getString("PassWord", null));
	}

	@Test
	public void wrongPasswordStaysOnLoginScreen() {
		launch();
		submitLogin("marie", "wrong", true);
		String expected = activity.getString(R.string.c301_login_pwd_invalid);
		waitForDialog(expected);
		assertTrue(shown(R.id.connexionFormLogin));
		// After a refused password, Login must still be empty or absent, since the default here is
		// also "".
		assertEquals("", prefs().getString("Login", ""));
	}

	@Test
	public void emptyReplyReportsAnErrorAndFreesTheButton() throws Exception {
		// Port 0 lets the system pick a free port. The server answers every path with an empty
		// JSON object.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", ex -> {
			ex.getResponseHeaders().set("Content-Type", "application/json");
			// 2 is the byte length of "{}", so the declared length matches the body written next.
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
			ex.close();
		});
		empty.start();
		// The base URL property is set before launch so the app's requests go to this server.
		System.setProperty("theotokos.baseUrl", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
		try {
			launch();
			submitLogin("marie", "secret", true);
			// Besides showing the error dialog, the app must enable the connect button again so
			// the user can retry.
			waitForDialog("code(1101)");
			assertTrue(activity.findViewById(R.id.connexionFormBtnConn).isEnabled());
		} finally {
			// Runs in finally with no grace delay, so a failed assertion still frees the port.
			empty.stop(0);
		}
	}

	@Test
	public void loginLinksAndSubscriptionButtonOpenTheBrowser() {
		launch();
		click(R.id.connexionFormLinkPwd);
		// Each link is matched by a fragment of its URL only, so changes elsewhere in the address
		// do not break the check.
		assertTrue(nextBrowserIntent().getDataString().contains("mot_de_passe_oublie"));
		click(R.id.connexionFormLinkRegister);
		assertTrue(nextBrowserIntent().getDataString().contains("inscription.php"));

		// The subscription button sits on the home screen, so a logged-in launch is needed for the
		// third link.
		launchLoggedIn("marie", "secret");
		click(R.id.home_btn_abo);
		assertTrue(nextBrowserIntent().getDataString().contains("choixformule"));
	}

	@Test
	public void tabsOpenSwitchAndReturnHome() {
		launchLoggedIn("marie", "secret");
		openTab(R.id.home_sortie, R.id.btnNewSortie);
		assertEquals(activity.getString(R.string.sortie_title), title());
		assertTrue(shown(R.id.tabbar));

		((TabHost) activity.findViewById(R.id.tabbar)).setCurrentTabByTag("tab_entraide");
		// Switching by tag must show the new section's menu and also change the title.
		waitFor("entraide menu", () -> shown(R.id.btnNewEntraide));
		assertEquals(activity.getString(R.string.entraide_title), title());

		// Back from a tab's root menu returns to home, not to the previously shown tab.
		activity.onBackPressed();
		waitFor("home", () -> shown(R.id.home_rencontre));

		openTab(R.id.home_mail, R.id.btn_inbox);
		// The options item is invoked directly with a fake MenuItem, so no visible action bar is
		// needed.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuHome));
		waitFor("home", () -> shown(R.id.home_rencontre));
	}

	@Test
	public void loginAgainInsideATabKeepsTheTabBarInStep() throws Exception {
		launch();
		submitLogin("marie", "secret", false);
		waitFor("home", () -> shown(R.id.home_rencontre));
		openTab(R.id.home_sortie, R.id.btnNewSortie);
		// After this logout request through askAs, the next button press inside the tab is
		// expected to lead to the login screen.
		askAs("paul", "logout", "{}");
		click(R.id.btnNewSortie);
		waitFor("login screen", () -> shown(R.id.connexionFormPwd));
		submitLogin("marie", "secret", false);
		// Logging in again lands on the ten-row outing list, and the tab bar must still mark
		// tab_sortie as current rather than falling out of step.
		waitForList(10);
		TabHost tabs = (TabHost) activity.findViewById(R.id.tabbar);
		assertEquals("tab_sortie", tabs.getCurrentTabTag());
		tabs.setCurrentTabByTag("tab_rencontre");
		waitFor("rencontre menu", () -> shown(R.id.btnInspect));
	}

	@Test
	public void tabMenusShowTheCounters() {
		launchLoggedIn("marie", "secret");
		openTab(R.id.home_rencontre, R.id.btnInspect);
		// Counters are appended to each link title in parentheses; for this profile both links
		// show (6).
		String inspect = activity.getString(R.string.head_new_inspect) + " (6)";
		waitFor("counters", () -> inspect.equals(includeTitle(R.id.btnInspect)));
		assertEquals(activity.getString(R.string.head_online) + " (6)", includeTitle(R.id.btnOnline));

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuHome));
		openTab(R.id.home_mail, R.id.btn_inbox);
		// The inbox badge holds only the unread count, 3 here, with no parentheses.
		waitFor("unread badge", () -> "3".equals(
				((android.widget.TextView) activity.findViewById(R.id.btn_inbox)
						.findViewById(R.id.includeLinkCtpBadge)).getText().toString()));
	}

	@Test
	public void disconnectBlanksPasswordAndShowsLogin() {
		launchLoggedIn("marie", "secret");
		MenuItem item = new RoboMenuItem(R.id.menuDisconnect);
		activity.onOptionsItemSelected(item);
		waitFor("login screen", () -> shown(R.id.connexionFormLogin));
		// Disconnecting blanks only the password; the login stays prefilled in the form.
		assertEquals("", prefs().getString("PassWord", null));
		assertEquals("marie", ((EditText) activity.findViewById(R.id.connexionFormLogin)).getText().toString());
	}

	/**
	 * Reads the title TextView inside an included link layout, the same view whose text carries
	 * the counters.
	 */
	private String includeTitle(int include) {
		return ((android.widget.TextView) activity.findViewById(include)
				.findViewById(R.id.includeLinkCtpTitle)).getText().toString();
	}
}
