/*
 * Backs a mail list whose rows come from the basic_mail layout. getView reuses the given
 * convertView or inflates a new one, then bindView sets the read icon, sender name, reception date
 * and subject, and shows the heart icon when the sender's profile reports isAtoutCoeur. Unread
 * mails get the text_infos_bold style on all three texts, read ones text_gray. updateList swaps
 * the list reference, and getCount, getItem and getItemId all read whichever list is current.
 */
package com.soldazo.theotokos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldazo.theotokos.R;
import com.soldazo.theotokos.model.Mail;
import com.soldazo.theotokos.model.Profil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MailAdapter extends BaseAdapter {
	
	private static Locale localFrench = Locale.FRANCE;
	
	private Context context;
	private ArrayList<Mail> listMail;
	private LayoutInflater layoutInflater;
	private int resource;
	private SimpleDateFormat simpleDate;

	
	public MailAdapter(Context context, ArrayList<Mail> listMail) {
		this.context = context;
		this.listMail = listMail;
		this.resource = R.layout.basic_mail;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Dates show as day/month/year with zero padding, e.g. 05/03/2014.
		simpleDate = new SimpleDateFormat("dd/MM/yyyy", MailAdapter.localFrench);

	}
	
	@Override
	public int getCount() {
		return listMail.size();
	}

	@Override
	public Object getItem(int position) {
		return listMail.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the mail's own id, widened to long, not its position.
		return listMail.get(position).getIdMail();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, resource);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			// With attachToRoot false the parent only supplies layout parameters; the list view
			// adds the row itself.
			v = layoutInflater.inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		this.bindView(position, v);
		return v;
	}
	
	/**
	 * Only the reference changes; notifyDataSetChanged is not called here, so the list view
	 * redraws with the new data only once that is called elsewhere.
	 */
	public void updateList(ArrayList<Mail> listMail) {
		this.listMail = listMail;
	}
	
	private void bindView(int position, View view) {
		// An index outside the list throws from get; a null entry leaves the view unchanged.
		Mail mail = listMail.get(position);
		if (mail != null) {
			
			ImageView img = (ImageView) view.findViewById(R.id.basicMailImgLu);
			if (mail.isRead()) {
				img.setImageResource(R.drawable.mail_lu);
			} else {
				img.setImageResource(R.drawable.mail_nonlu);
			}
			
			TextView expView = (TextView) view.findViewById(R.id.basicMailExp);
			// The text views are null-checked, so a layout without them still binds; the two image
			// views are used without a check.
			if (expView != null) {
				expView.setText(mail.getExp().getName());
				// The style is set on both branches so a view bound again loses bold text once its
				// mail is read.
				if (!mail.isRead()) {
					expView.setTextAppearance(context, R.style.text_infos_bold);
				} else {
					expView.setTextAppearance(context, R.style.text_gray);
				}
			}
			
			TextView dateView = (TextView) view.findViewById(R.id.basicMailDate);
			if (dateView != null) {
				dateView.setText(simpleDate.format(mail.getDateReception()));
				if (!mail.isRead()) {
					dateView.setTextAppearance(context, R.style.text_infos_bold);
				} else {
					dateView.setTextAppearance(context, R.style.text_gray);
				}
			}
			
			TextView subjectView = (TextView) view.findViewById(R.id.basicMailSubject);
			if (subjectView != null) {
				// The flag text and a space always come before the subject, so even an empty flag
				// leaves a leading space.
				subjectView.setText(mail.getStringFlag() + " " + mail.getSubject());
				if (!mail.isRead()) {
					subjectView.setTextAppearance(context, R.style.text_infos_bold);
				} else {
					subjectView.setTextAppearance(context, R.style.text_gray);
				}
			}
			
			// basicMailImgHeart
			ImageView imageView = (ImageView) view.findViewById(R.id.basicMailImgHeart);
			Profil profil = mail.getExp();
			if (profil.isAtoutCoeur()) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
}
