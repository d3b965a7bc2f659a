package com.soldazo.theotokos;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the web service stand-in (-Ddata, default stubs/data.json),
 * launches the activity that the manifest names as launcher in Robolectric, logs in through the
 * form when -Dlogin and -Dpassword are given, and prints what the screen shows.
 */
public class StartApp extends AppTestBase {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.soldazo.theotokos");
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		activity = (TheotokosAppActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Service stand-in: " + stub.getBaseUrl() + "\nLauncher: " + launcher.getName());
		print();
		String login = System.getProperty("login", "");
		if (login.length() > 0) {
			setText(R.id.connexionFormLogin, login);
			setText(R.id.connexionFormPwd, System.getProperty("password", ""));
			click(R.id.connexionFormBtnConn);
			waitFor("home or refusal", () -> shown(R.id.home_rencontre) || dialogText().length() > 0);
			print();
			System.out.print(dialogText());
		}
	}

	private void print() {
		StringBuilder sb = new StringBuilder();
		collectText(activity.getWindow().getDecorView(), sb);
		System.out.println("--- screen ---\n" + sb);
	}
}
