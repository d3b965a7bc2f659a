/*
 * Checks the mail tab against the stub's mailboxes: inbox and sendbox rows, the empty-box message,
 * reading a mail and the unread badge, subscription and block checks on reading and replying, and
 * the checks on an empty form. logIn resets LoginCtrl and relaunches, so a test can switch user or
 * pick up a subscription changed on the stub in the middle of the test, then check the result from
 * the other user's inbox in the app.
 */
package com.soldazo.theotokos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldazo.theotokos.ctrl.LoginCtrl;

import org.junit.Test;

public class MailTest extends AppTestBase {

	// marie's inbox, newest first: 0 Julien (atout, unread), 1 Paul (unread), 2 Claire (read),
	// 3 the team (profile 1, unread), 4 Nicolas (read; he blocks marie).

	private void logIn(String login) {
		// Needed because launchLoggedIn waits until LoginCtrl has a profile; one left from the
		// previous login would end that wait before the new login finishes.
		LoginCtrl.destroyInstance();
		launchLoggedIn(login, "secret");
		openTab(R.id.home_mail, R.id.btn_inbox);
	}

	/**
	 * rows is a minimum, as in waitForList.
	 */
	private ListView openBox(int button, int rows) {
		click(button);
		return waitForList(rows);
	}

	/**
	 * A fresh binding each call, so reads reflect the adapter's current data.
	 */
	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Drawables carry no id, so the picture is compared by the resource id the shadow records.
	 */
	private static int picture(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static int rowPicture(View row) {
		return picture((ImageView) row.findViewById(R.id.basicMailImgLu));
	}

	/** Taps a row and waits for mail_read to be filled with that mail's sender. */
	private void read(ListView list, int position, String name) {
		clickRow(list, position);
		waitFor("mail " + name, () -> shown(R.id.mailReadExp) && name.equals(text(R.id.mailReadExp)));
	}

	/**
	 * Text of the badge inside the inbox button, which carries the unread count.
	 */
	private String badge() {
		return ((TextView) activity.findViewById(R.id.btn_inbox).findViewById(R.id.includeLinkCtpBadge))
				.getText().toString();
	}

	@Test
	public void inboxAndSendboxListTheirMails() {
		launchLoggedIn("marie", "secret");
		openTab(R.id.home_mail, R.id.btn_inbox);
		// The sendbox button's picto is checked before any box opens.
		assertEquals(R.drawable.mail_sendbox, picture((ImageView) activity.findViewById(R.id.btn_sendbox)
				.findViewById(R.id.includeLinkCtpPicto)));

		ListView inbox = openBox(R.id.btn_inbox, 5);
		assertEquals(activity.getString(R.string.mail_inbox), title());
		assertEquals(5, inbox.getAdapter().getCount());
		View julien = row(inbox, 0);
		assertEquals("Julien", rowText(julien, R.id.basicMailExp));
		assertEquals("15/12/2026", rowText(julien, R.id.basicMailDate));
		assertEquals("[TÊTE À TÊTE] Rencontre à Lyon ?", rowText(julien, R.id.basicMailSubject));
		assertEquals(R.drawable.mail_nonlu, rowPicture(julien));
		// The heart shows only on the first row, whose subject carries a rubric prefix; Claire's
		// read mail shows neither it nor the unread picture.
		assertEquals(View.VISIBLE, julien.findViewById(R.id.basicMailImgHeart).getVisibility());
		View claire = row(inbox, 2);
		assertEquals(R.drawable.mail_lu, rowPicture(claire));
		assertEquals(View.GONE, claire.findViewById(R.id.basicMailImgHeart).getVisibility());

		activity.onBackPressed();
		waitFor("mail menu", () -> shown(R.id.btn_sendbox));
		ListView sendbox = openBox(R.id.btn_sendbox, 2);
		assertEquals(activity.getString(R.string.mail_sendbox), title());
		assertEquals(2, sendbox.getAdapter().getCount());
		assertEquals("Claire", rowText(row(sendbox, 0), R.id.basicMailExp));
		assertEquals("[SORTIE À PARTAGER] RE: Dîner du 22 janvier", rowText(row(sendbox, 0), R.id.basicMailSubject));
		assertEquals("Paul", rowText(row(sendbox, 1), R.id.basicMailExp));
	}

	@Test
	public void emptyBoxSaysSo() {
		logIn("anne");
		click(R.id.btn_inbox);
		String empty = activity.getString(R.string.w_empty_liste);
		waitFor("empty box", () -> shown(R.id.waiting_text) && empty.equals(text(R.id.waiting_text)));
	}

	@Test
	public void readingMarksTheMailReadAndLowersTheBadge() {
		logIn("marie");
		// Three unread mails in the listed inbox (rows 0, 1 and 3), so the badge starts at 3.
		waitFor("badge", () -> "3".equals(badge()));
		ListView inbox = openBox(R.id.btn_inbox, 5);

		read(inbox, 0, "Julien");
		assertEquals("[TÊTE À TÊTE]", text(R.id.mailReadRub));
		assertEquals(activity.getString(R.string.mail_from), text(R.id.mailReadExpLabel));
		assertEquals("Rencontre à Lyon ?", text(R.id.mailReadSubject));
		// Only the end is checked because the date text starts with a label before the date and
		// time.
		assertTrue(text(R.id.mailReadDate).endsWith("15/12/2026 à 21h45"));
		StringBuilder body = new StringBuilder();
		collectText(activity.findViewById(R.id.mailReadScrollContent), body);
		assertEquals("Je passe à Lyon en janvier, un café ?\n", body.toString());
		assertTrue(shown(R.id.mailReadBtnReply));

		activity.onBackPressed();
		inbox = waitForList(5);
		assertEquals(R.drawable.mail_lu, rowPicture(row(inbox, 0)));
		// The team's unread mail opens on a free account, unlike unread mail from members, and it
		// offers no reply button.
		read(inbox, 3, "Équipe Theotokos");
		assertFalse(shown(R.id.mailReadBtnReply));

		activity.onBackPressed();
		activity.onBackPressed();
		// Julien's and the team's mails are now read, leaving only Paul's, so the badge drops from
		// 3 to 1.
		waitFor("badge", () -> "1".equals(badge()));
		// Logging in again shows the read state came back from the stub, not just from the list in
		// memory.
		logIn("marie");
		assertEquals(R.drawable.mail_lu, rowPicture(row(openBox(R.id.btn_inbox, 5), 0)));
	}

	/**
	 * A read mail opens on a free account, but an unread one from a member gives only the
	 * no-permission dialog; after setSubscription and a fresh login the same row opens.
	 */
	@Test
	public void unreadMailFromOthersNeedsTheSubscription() {
		logIn("marie");
		read(openBox(R.id.btn_inbox, 5), 2, "Claire");
		activity.onBackPressed();
		clickRow(waitForList(5), 1);
		waitForDialog(activity.getString(R.string.e_no_permission_read_mail));
		assertFalse(shown(R.id.mailReadExp));

		stub.setSubscription("marie", 1);
		logIn("marie");
		read(openBox(R.id.btn_inbox, 5), 1, "Paul");
		assertEquals("Bonjour Marie", text(R.id.mailReadSubject));
	}

	/**
	 * Reply prefills the subject with "RE : " and quotes the original body after a "---" line;
	 * once sent, the app returns to the read mail and Julien's inbox holds one unread row with the
	 * rubric prefix.
	 */
	@Test
	public void replyLandsUnreadInTheSendersInbox() {
		logIn("marie");
		read(openBox(R.id.btn_inbox, 5), 0, "Julien");
		click(R.id.mailReadBtnReply);
		waitFor("mail_write", () -> shown(R.id.mail_write_btn));
		assertEquals("RE : Rencontre à Lyon ?", text(R.id.mail_write_subject));
		assertTrue(text(R.id.mail_write_content).endsWith("---\n\nJe passe à Lyon en janvier, un café ?"));
		setText(R.id.mail_write_content, "Volontiers !");
		click(R.id.mail_write_btn);
		waitForDialog(activity.getString(R.string.mail_confirm_send) + " Julien");
		waitFor("back on the mail", () -> shown(R.id.mailReadBtnReply));

		logIn("julien");
		View mail = row(openBox(R.id.btn_inbox, 1), 0);
		assertEquals("Marie", rowText(mail, R.id.basicMailExp));
		assertEquals("[TÊTE À TÊTE] RE : Rencontre à Lyon ?", rowText(mail, R.id.basicMailSubject));
		assertEquals(R.drawable.mail_nonlu, rowPicture(mail));
	}

	/**
	 * The subscription check comes before the block check: a free account sees the no-permission
	 * dialog, a subscribed one the blocked-sender dialog and no form.
	 */
	@Test
	public void replyNeedsTheSubscriptionAndAnUnblockedSender() {
		logIn("marie");
		read(openBox(R.id.btn_inbox, 5), 4, "Nicolas");
		click(R.id.mailReadBtnReply);
		waitForDialog(activity.getString(R.string.e_no_permission_write_mail));

		stub.setSubscription("marie", 1);
		logIn("marie");
		read(openBox(R.id.btn_inbox, 5), 4, "Nicolas");
		click(R.id.mailReadBtnReply);
		waitForDialog(activity.getString(R.string.e_no_permission_write_mail_user_bloque));
		assertFalse(shown(R.id.mail_write_btn));
	}

	@Test
	public void emptySubjectOrMessageSendsNothing() {
		logIn("marie");
		read(openBox(R.id.btn_inbox, 5), 0, "Julien");
		click(R.id.mailReadBtnReply);
		waitFor("mail_write", () -> shown(R.id.mail_write_btn));
		setText(R.id.mail_write_subject, "");
		click(R.id.mail_write_btn);
		// Each missing field adds its own line to one dialog, so clearing the content as well
		// gives both lines.
		waitForDialog("Veuillez renseigner le sujet.");
		setText(R.id.mail_write_content, "");
		click(R.id.mail_write_btn);
		waitForDialog("Veuillez renseigner le sujet.\nVeuillez Ecrire un message.");
		assertTrue(shown(R.id.mail_write_btn));

		// Julien's inbox staying empty shows that neither attempt sent a mail.
		logIn("julien");
		click(R.id.btn_inbox);
		String empty = activity.getString(R.string.w_empty_liste);
		waitFor("julien's empty inbox", () -> shown(R.id.waiting_text) && empty.equals(text(R.id.waiting_text)));
	}
}
