/*
 * Runs the app's single screen: a home view, and a bar of four tabs where each tab keeps its own
 * stack of view controllers in tableAction. The controller on top of the current tab's stack is
 * the one shown in layoutCanvas. Controllers receive generalHandler and call back through it to
 * push or pop themselves, show a waiting overlay, swap in the login screen and restore the tabs
 * afterwards. currentTab is "no_tab" while the home view is shown; opening a tab from there
 * rebuilds the tab bar with empty stacks, and popping a tab's last controller returns home. Errors
 * while switching or popping are logged and the whole interface is rebuilt from the loading
 * screen.
 */
package com.soldazo.theotokos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.soldazo.theotokos.ctrl.LoginCtrl;
import com.soldazo.theotokos.httpmanager.HttpManager;
import com.soldazo.theotokos.viewController.AbstractActionCtrl;
import com.soldazo.theotokos.viewController.HomeActionCtrl;
import com.soldazo.theotokos.viewController.LoginActionCtrl;
import com.soldazo.theotokos.viewController.WaitingActionCtrl;
import com.soldazo.theotokos.viewController.entraide.EntraideListActionCtrl;
import com.soldazo.theotokos.viewController.mail.MailListActionCtrl;
import com.soldazo.theotokos.viewController.rencontre.RencontreListActionCtrl;
import com.soldazo.theotokos.viewController.sortie.SortieListActionCtrl;

import java.util.ArrayList;
import java.util.Hashtable;

public class TheotokosAppActivity extends Activity {

	private LoginActionCtrl loginAction = null;
	private FrameLayout layoutCanvas = null;
	private TextView titleTextView = null;
	private HomeActionCtrl homeAction = null;

	/**
	 * Maps each tab tag to its controller stack, with the last element on top; null until the tab
	 * bar is first built.
	 */
	private Hashtable<String, ArrayList<AbstractActionCtrl>> tableAction;
	/**
	 * "no_tab" is the sentinel for the home view; every other value is a key of tableAction.
	 */
	private String currentTab = "no_tab";
	private final GeneralHandler generalHandler = new GeneralHandler();

	/**
	 * Keeps initInterface from building the interface twice until resetInterface clears it.
	 */
	private boolean interfaceLoaded = false;
	// Set when the tab is selected programmatically, so the listener ignores the change
	private boolean stopOnTabChanged = false;
	private TabHost tabBar = null;
	/**
	 * Set by onConfigurationChanged; when onCreate sees it, it clears it and skips HttpManager
	 * setup and the interface build.
	 */
	private boolean orientationIsChanging = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (orientationIsChanging == true) {
			orientationIsChanging = false;
		} else {
			HttpManager.init(this);
			initInterface();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.theotokos_app, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menuHome:
			// From the home view this item does nothing; from a tab it locks orientation, returns
			// home and drops any waiting overlay.
			if (currentTab.equals("no_tab") == false) {
				generalHandler.enableOrientationSensor(false);
				createHomeAction();
				generalHandler.closeWaitingScreen();
			}
			break;
		case R.id.menuDisconnect:
			// Shows the overlay, clears the stored "PassWord" preference and returns home, then
			// shows a waiting layout while LoginCtrl disconnects.
			generalHandler.openWaitingScreen(
					getString(R.string.common_deco), true);
			
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("PassWord", "");
            editor.commit();
            
			if (currentTab.equals("no_tab") == false) {
				generalHandler.enableOrientationSensor(false);
				createHomeAction();
			} 
			setContentView(R.layout.wainting_with_layout);
			LoginCtrl ctrl = LoginCtrl.getInstance();
			// The home controller receives the disconnect result, identified by its listener id.
			ctrl.setListener(homeAction);
			ctrl.disconnect(homeAction.getListenerId());
			
			generalHandler.closeWaitingScreen();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		orientationIsChanging = true;

	}

	/**
	 * Shows the loading layout and creates the home controller; orientation is locked to NOSENSOR
	 * from the start.
	 */
	protected void initInterface() {

		if (interfaceLoaded == false) {
			setContentView(R.layout.loading);
			Log.d("test", "intinterace");
			createHomeAction();
			interfaceLoaded = true;
			generalHandler.enableOrientationSensor(false);
			generalHandler.setTabBarVisible(true);
		}
	}

	/**
	 * Drops every view reference and controller stack without lifecycle calls, so initInterface
	 * can run again as on first launch.
	 */
	private void resetInterface() {

		loginAction = null;
		layoutCanvas = null;
		titleTextView = null;

		homeAction = null;
		if (tableAction != null) {
			tableAction.clear();
		}
		tableAction = null;
		currentTab = "no_tab";

		interfaceLoaded = false;
		stopOnTabChanged = false;
		tabBar = null;
		orientationIsChanging = false;

		initInterface();
	}

	/**
	 * Creates one empty stack per tab; the keys must match the TabSpec tags in showTabBar and the
	 * names in createFirstActionForTab.
	 */
	private void initTabBarInterface() {

		Log.d("INIT", "initTabBarInterface");

		if (tableAction != null) {
			tableAction.clear();
		}
		tableAction = new Hashtable<String, ArrayList<AbstractActionCtrl>>();

		tableAction.put("tab_rencontre", new ArrayList<AbstractActionCtrl>());
		tableAction.put("tab_sortie", new ArrayList<AbstractActionCtrl>());
		tableAction.put("tab_entraide", new ArrayList<AbstractActionCtrl>());
		tableAction.put("tab_mail", new ArrayList<AbstractActionCtrl>());
		showTabBar();

	}

	/**
	 * Replaces the whole content view and rebinds layoutCanvas and titleTextView, so any view
	 * previously held in the canvas is no longer on screen.
	 */
	private void showTabBar() {
		setContentView(R.layout.tabbar_canvas);

		layoutCanvas = (FrameLayout) findViewById(R.id.canvas_layout);
		titleTextView = (TextView) findViewById(R.id.canvas_title);

		tabBar = (TabHost) findViewById(R.id.tabbar);
		// A TabHost found by id needs setup() before tabs can be added.
		tabBar.setup();

		TabSpec tabRencontre = tabBar.newTabSpec("tab_rencontre");
		tabRencontre.setIndicator(makeTabIndicator(
				getString(R.string.head_title), R.drawable.tab_img_rencontre));
		tabRencontre.setContent(R.id.tab_rencontre);
		tabBar.addTab(tabRencontre);

		TabSpec tabSortie = tabBar.newTabSpec("tab_sortie");
		tabSortie.setIndicator(makeTabIndicator(
				getString(R.string.sortie_title), R.drawable.tab_img_sortie));
		tabSortie.setContent(R.id.tab_sortie);
		tabBar.addTab(tabSortie);

		TabSpec tabEntraide = tabBar.newTabSpec("tab_entraide");
		tabEntraide.setIndicator(makeTabIndicator(
				getString(R.string.entraide_title),
				R.drawable.tab_img_entraide));
		tabEntraide.setContent(R.id.tab_entraide);
		tabBar.addTab(tabEntraide);

		TabSpec tabMail = tabBar.newTabSpec("tab_mail");
		tabMail.setIndicator(makeTabIndicator(getString(R.string.mail_title),
				R.drawable.tab_img_mail));
		tabMail.setContent(R.id.tab_mail);
		tabBar.addTab(tabMail);

		// User taps go to openTab; a change made by selectTabSpeForTabId sets stopOnTabChanged
		// first, so that change is consumed here instead.
		tabBar.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (stopOnTabChanged == true) {
					stopOnTabChanged = false;
				} else {
					openTab(tabId);
				}
			}
		});
	}

	/**
	 * Builds a tab button as a vertical layout with the icon above a small centered label.
	 */
	private View makeTabIndicator(String text, int resourceDrawable) {

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout.setBackgroundDrawable(getResources().getDrawable(
				(R.drawable.tab_indicator)));

		ImageView iView = new ImageView(this);
		iView.setImageDrawable(this.getResources().getDrawable(resourceDrawable));
		iView.setScaleType(ImageView.ScaleType.CENTER);
		iView.setAdjustViewBounds(true);
		// setMaxHeight takes pixels, and adjustViewBounds keeps the icon's aspect ratio within
		// that height.
		iView.setMaxHeight(42);
		iView.setPadding(0, 10, 0, 0);

		linearLayout.addView(iView);

		TextView tView = new TextView(this);
		tView.setText(text);
		tView.setTextColor(this.getResources().getColor(R.color.tab_text_color));
		tView.setTextSize(10);
		tView.setGravity(Gravity.CENTER | Gravity.BOTTOM);

		linearLayout.addView(tView);
		return linearLayout;
	}

	/**
	 * Its methods are called directly by the controllers; they change views, so they must run on
	 * the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	public class GeneralHandler extends Handler {

		/**
		 * Created on first use and reused for every later overlay.
		 */
		private WaitingActionCtrl waitingScreen = null;

		public void openWaitingScreen(String text, boolean progressVisible) {

			if (waitingScreen == null) {
				waitingScreen = new WaitingActionCtrl(this,
						TheotokosAppActivity.this,
						TheotokosAppActivity.this.getLayoutInflater());
			}
			// The overlay is only attached while layoutCanvas exists, so nothing is shown before
			// the tab bar is built or after openLoginViewCtrl has cleared it.
			if (layoutCanvas != null) {
				waitingScreen.setTextAndProgress(text, progressVisible);
				layoutCanvas.addView(waitingScreen.getView());
				layoutCanvas.bringChildToFront(waitingScreen.getView());
			}
		}

		public void setWaitingTextAndProgress(String text, boolean progressVisible) {
			if (waitingScreen != null){
				// Keeps the overlay above controller views added to the canvas after it was
				// opened.
				waitingScreen.getView().bringToFront();
				waitingScreen.setTextAndProgress(text, progressVisible);
			}
		}
		
		public void closeWaitingScreen() {

			if (layoutCanvas != null && waitingScreen != null) {
				layoutCanvas.removeView(waitingScreen.getView());
			}
		}

		public void setHomeContentView() {

			if (homeAction != null) {
				setContentView(homeAction.getView());
			}

		}

		/**
		 * Called when login finishes: on the home view it restores the home content, otherwise it
		 * restores the tab bar and the current tab's top controller, then passes the result on.
		 */
		public void isConnect(boolean connect) {

			if (currentTab.equals("no_tab")) {
				if (homeAction != null) {
					setContentView(homeAction.getView());
					homeAction.isConnect(connect);
				}
			}else{
				
				// openLoginViewCtrl replaced the content view and dropped layoutCanvas. The tab
				// bar is rebuilt here, while tableAction keeps its stacks, and set back on the
				// current tab, since a rebuilt bar selects the first one.
				showTabBar();
				selectTabSpeForTabId(currentTab);
				ArrayList<AbstractActionCtrl> list = tableAction
						.get(currentTab);
				AbstractActionCtrl action = list.get(list.size() - 1);
				if (action != null){
					layoutCanvas.addView(action.getView());
					action.viewDidAppear();
					action.isConnect(connect);
				}
			}

			// Clearing loginAction lets back presses pop controllers again.
			loginAction = null;
		}

		/**
		 * From a tab, the canvas is emptied and dropped, because setContentView below removes it
		 * from the screen; isConnect rebuilds it.
		 */
		public void openLoginViewCtrl(boolean enabledLogin) {

			if (currentTab.equals("no_tab") == false) {
				layoutCanvas.removeAllViews();
				layoutCanvas = null;
				titleTextView = null;
			}
			loginAction = new LoginActionCtrl(generalHandler,
					TheotokosAppActivity.this, getLayoutInflater(),
					enabledLogin);

			setContentView(loginAction.getView());
		}

		public void changeCurrentAction(String tab, AbstractActionCtrl action) {

			Log.d("INIT", "changeCurrentAction");

			addActionToList(tab, action);
		}

		/**
		 * Pops only if the top controller owns the id. With stack [list(id 3), detail(id 7)],
		 * closeCurrentAction(3) does nothing and closeCurrentAction(7) pops detail and shows list
		 * again.
		 */
		public void closeCurrentAction(int listenerId) {
			ArrayList<AbstractActionCtrl> list = tableAction.get(currentTab);
			if (list.size() > 0) {
				AbstractActionCtrl action = list.get(list.size() - 1);
				if (action != null && action.getListenerId() == listenerId) {
					removeLastActionFromList(currentTab);
				}
			}
		}

		public void openTab(String tab) {
			TheotokosAppActivity.this.openTab(tab);
		}

		public void setTitle(String title) {

			if (titleTextView != null && title != null) {
				titleTextView.setText(title);
			}
		}

		public String getCurrentTab() {
			return currentTab;
		}

		/**
		 * Hides the soft keyboard for the focused view; any failure is only logged.
		 */
		public void dismissKeyboard() {
			try {
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				View focus = getCurrentFocus();
				if (focus != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
			} catch (Exception e) {
				Log.e(TheotokosAppActivity.this.getClass().toString(),
						e.getMessage());
			}
		}

		public void setTabBarVisible(boolean visible) {
			if (tabBar != null) {
				if (visible) {
					tabBar.setVisibility(View.VISIBLE);
				} else {
					tabBar.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * SENSOR lets the device rotate the screen; NOSENSOR keeps it in the default orientation
		 * regardless of rotation.
		 */
		public void enableOrientationSensor(boolean enabled) {
			if (enabled) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			}
		}
	}

	/**
	 * The flag is set only when the selection will really change, because an unchanged tab fires
	 * no event and a leftover flag would swallow the user's next tap.
	 */
	private void selectTabSpeForTabId(String tabId) {

		String currentTabId = tabBar.getCurrentTabTag();
		if (currentTabId == null || tabId.equals(tabBar.getCurrentTabTag()) == false) {
			stopOnTabChanged = true;
			tabBar.setCurrentTabByTag(tabId);
		}
	}

	@Override
	public void onBackPressed() {

		// On the home view back falls through to the default behaviour; in a tab it cancels
		// pending requests and pops one controller.
		if (currentTab.equals("no_tab")) {
			super.onBackPressed();
		} else {
			HttpManager.cancelAllRequest();
			removeLastActionFromList(currentTab);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HttpManager.cancelAllRequest();
	}

	/**
	 * Coming from home, the tab bar and all stacks are rebuilt, so stacks never survive a return
	 * home.
	 */
	private void openTab(String tab) {
		try {

			if (currentTab.equals("no_tab")) {
				initTabBarInterface();
			} else if (tab.equals(currentTab) == false) {
				// Switching tabs: the outgoing top controller is notified and its view removed,
				// while its stack is kept.
				ArrayList<AbstractActionCtrl> list = tableAction
						.get(currentTab);
				AbstractActionCtrl action = list.get(list.size() - 1);
				if (action != null) {
					action.viewWillDisappear();
					layoutCanvas.removeAllViews();
				}
			}
			currentTab = tab;

			ArrayList<AbstractActionCtrl> list = tableAction.get(tab);

			// A tab with a stack gets its top controller back with viewDidAppear only; an empty
			// tab gets a new root controller with viewDidLoad, then viewDidAppear.
			if (list.size() > 0) {
				AbstractActionCtrl action = list.get(list.size() - 1);
				layoutCanvas.addView(action.getView());
				action.viewDidAppear();
			} else {
				AbstractActionCtrl action = createFirstActionForTab(tab);
				list.add(action);

				layoutCanvas.addView(action.getView());
				action.viewDidLoad();
				action.viewDidAppear();
			}
			// Moves the tab widget to the selected tab without calling openTab again.
			selectTabSpeForTabId(tab);
		} catch (Exception e) {
			Log.e("Main Activity", "openTab !");
			resetInterface();
		}
	}

	/**
	 * Returns the root controller for a tab tag, or null for an unknown tag.
	 */
	private AbstractActionCtrl createFirstActionForTab(String tab) {
		AbstractActionCtrl action = null;
		if (tab.equals("tab_rencontre")) {
			action = new RencontreListActionCtrl(generalHandler,
					TheotokosAppActivity.this, getLayoutInflater());
		} else if (tab.equals("tab_sortie")) {
			action = new SortieListActionCtrl(generalHandler,
					TheotokosAppActivity.this, getLayoutInflater());
		} else if (tab.equals("tab_entraide")) {
			action = new EntraideListActionCtrl(generalHandler,
					TheotokosAppActivity.this, getLayoutInflater());
		} else if (tab.equals("tab_mail")) {
			action = new MailListActionCtrl(generalHandler,
					TheotokosAppActivity.this, getLayoutInflater());
		}

		return action;
	}

	private void addActionToList(String tab, AbstractActionCtrl action) {

		Log.d("INIT", "addActionToList");

		// A null tab or controller is ignored without changing the screen.
		if (tab == null || tab == "no_tab" || action == null) {
			return;
		}

		ArrayList<AbstractActionCtrl> list = tableAction.get(tab);
		// The canvas is emptied only when a controller is already on this tab's stack.
		if (list.size() > 0) {
			layoutCanvas.removeAllViews();
		}

		list.add(action);
		// currentTab switches to the given tab, but the tab widget's selection is left unchanged.
		currentTab = tab;
		layoutCanvas.addView(action.getView());
		action.viewDidLoad();
		action.viewDidAppear();
	}

	private void removeLastActionFromList(String tab) {
		try {

			// While the login screen is up, pops are ignored; isConnect clears loginAction
			// afterwards.
			if (loginAction != null) {
				return;
			}

			if (tab == null || tab == "no_tab") {
				return;
			}
			ArrayList<AbstractActionCtrl> list = tableAction.get(tab);
			// With stack [A, B], B is notified and removed and A is shown with viewDidAppear; with
			// [A], A is dropped and the home view returns; an empty stack is left alone.
			if (list.size() > 1) {
				AbstractActionCtrl previous = list.get(list.size() - 1);
				previous.viewWillDisappear();
				layoutCanvas.removeAllViews();
				list.remove(previous);

				AbstractActionCtrl current = list.get(list.size() - 1);
				layoutCanvas.addView(current.getView());
				layoutCanvas.bringChildToFront(current.getView());
				current.viewDidAppear();

			} else if (list.size() == 1) {
				list.remove(list.size() - 1);

				createHomeAction();
			}
		} catch (Exception e) {
			Log.e("Main Activity", "removeLastActionFromList !");
			resetInterface();
		}
	}

	/**
	 * The first call creates the home controller and runs viewDidLoad without setting the content
	 * view; later calls show its existing view. Either way the home view becomes the current
	 * state.
	 */
	private void createHomeAction() {

		if (homeAction == null) {
			homeAction = new HomeActionCtrl(generalHandler,
					TheotokosAppActivity.this, getLayoutInflater());
			homeAction.viewDidLoad();
		} else {
			setContentView(homeAction.getView());
		}
		currentTab = "no_tab";
	}
}
