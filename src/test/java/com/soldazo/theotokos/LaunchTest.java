/*
 * Launches the main activity from a launcher intent with no saved login and checks that the login
 * form and its connect button exist and that the options menu offers home, with its resource
 * title, and disconnect. It runs without AppTestBase, so no stub starts and no controller
 * singleton is reset.
 */
package com.soldazo.theotokos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherActivityShowsLoginFormWithoutSavedLogin() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.soldazo.theotokos", TheotokosAppActivity.class.getName());
		Activity activity = Robolectric.buildActivity(TheotokosAppActivity.class, launch).setup().get();

		assertNotNull(activity.findViewById(R.id.connexionFormLogin));
		assertNotNull(activity.findViewById(R.id.connexionFormBtnConn));
		// The PopupMenu only supplies an empty Menu to fill through onCreateOptionsMenu; it is
		// never shown.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertEquals(activity.getString(R.string.menu_Home), menu.findItem(R.id.menuHome).getTitle().toString());
		assertNotNull(menu.findItem(R.id.menuDisconnect));
	}
}
