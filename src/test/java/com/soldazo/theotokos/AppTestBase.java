package com.soldazo.theotokos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.soldazo.theotokos.ctrl.EntraideCreateCtrl;
import com.soldazo.theotokos.ctrl.EntraideCtrl;
import com.soldazo.theotokos.ctrl.EntraideSearchCtrl;
import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.ctrl.MailCtrl;
import com.soldazo.theotokos.ctrl.PictureCtrl;
import com.soldazo.theotokos.ctrl.ProfilCtrl;
import com.soldazo.theotokos.ctrl.SearchCtrl;
import com.soldazo.theotokos.ctrl.SortieCreateCtrl;
import com.soldazo.theotokos.ctrl.SortieCtrl;
import com.soldazo.theotokos.ctrl.SortieSearchCtrl;
import com.soldazo.theotokos.stub.ServiceStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts the web service stand-in on stubs/data.json for each test, points the app at it, and
 * drives TheotokosAppActivity as a person would, from the launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ServiceStub stub;
	protected TheotokosAppActivity activity;

	@Before
	public void startService() throws Exception {
		stub = ServiceStub.start(System.getProperty("data", "stubs/data.json"));
		System.setProperty("theotokos.baseUrl", stub.getBaseUrl());
		// The data controllers are singletons that would carry a test's state into the next.
		LoginCtrl.destroyInstance();
		ProfilCtrl.destroyInstance();
		SearchCtrl.destroyInstance();
		SortieCtrl.destroyInstance();
		SortieSearchCtrl.destroyInstance();
		SortieCreateCtrl.destroyInstance();
		EntraideCtrl.destroyInstance();
		EntraideSearchCtrl.destroyInstance();
		EntraideCreateCtrl.destroyInstance();
		MailCtrl.destroyInstance();
		PictureCtrl.destroyInstance();
	}

	@After
	public void stopService() {
		stub.stop();
	}

	protected TheotokosAppActivity launch() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.soldazo.theotokos", TheotokosAppActivity.class.getName());
		activity = Robolectric.buildActivity(TheotokosAppActivity.class, launch).setup().get();
		return activity;
	}

	/** Saves the login as "keep password" does, launches the app and waits for home. */
	protected TheotokosAppActivity launchLoggedIn(String login, String password) {
		PreferenceManager.getDefaultSharedPreferences(
				org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putString("Login", login).putString("PassWord", password).commit();
		launch();
		waitFor("home", () -> LoginCtrl.getInstance().getProfil() != null && shown(R.id.home_rencontre));
		return activity;
	}

	/** Opens a tab from home and waits until its menu shows. */
	protected void openTab(int homeButton, int firstMenuEntry) {
		click(homeButton);
		waitFor("tab menu", () -> shown(firstMenuEntry));
	}

	/** Lets the stub answer and the main looper deliver, until the condition holds. */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected boolean shown(int id) {
		View v = activity.findViewById(id);
		return v != null && v.isShown();
	}

	protected void click(int id) {
		View v = activity.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void setText(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void select(int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Back to the previous screen, known by a view it shows. */
	protected void back(int shownThere) {
		activity.onBackPressed();
		waitFor("previous screen", () -> shown(shownThere));
	}

	/** Fills the mail form on screen, sends it and waits for the confirmation naming the recipient. */
	protected void sendMail(String subject, String content, String recipient) {
		waitFor("mail form", () -> shown(R.id.mail_write_btn));
		setText(R.id.mail_write_subject, subject);
		setText(R.id.mail_write_content, content);
		click(R.id.mail_write_btn);
		waitForDialog(activity.getString(R.string.mail_confirm_send) + " " + recipient);
	}

	protected void waitForDialog(String part) {
		waitFor("dialog " + part, () -> dialogText().contains(part));
	}

	/**
	 * Logs in on the stub as login and sends one request, as another client would; this replaces
	 * the app's session on the stub, so it comes last in a test.
	 */
	protected JSONObject askAs(String login, String reqName, String params) throws Exception {
		assertTrue(ask("startSession", "{\"login\":\"" + login + "\",\"password\":\"secret\"}").getInt("code") == 200);
		return ask(reqName, params);
	}

	private JSONObject ask(String reqName, String params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(stub.getBaseUrl() + reqName).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write((reqName + "=" + URLEncoder.encode("{\"" + reqName + "\":" + params + "}", "UTF-8"))
					.getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(reqName);
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String title() {
		return text(R.id.canvas_title);
	}

	/** The list on screen once it holds at least count rows. */
	protected ListView waitForList(int count) {
		waitFor("a list of " + count, () -> {
			ListView l = (ListView) activity.findViewById(R.id.common_list);
			return l != null && l.isShown() && l.getAdapter() != null && l.getAdapter().getCount() >= count;
		});
		return (ListView) activity.findViewById(R.id.common_list);
	}

	protected void clickRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** All the text of the latest dialog, or "" when none shows. */
	protected String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		collectText(dialog.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	protected static void collectText(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectText(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
