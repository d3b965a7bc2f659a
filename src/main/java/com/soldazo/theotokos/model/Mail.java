/*
 * Holds one message: sender profile, subject, body, reception date, a read flag, a reply flag, and
 * an optional one-letter flag that getStringFlag turns into a bracketed French label.
 */
package com.soldazo.theotokos.model;

import java.util.Date;

public class Mail {

	/**
	 * Mail does not extend CustomObject, so this id is reached through getIdMail, not getId.
	 */
	private long idMail;
	private boolean read = false; // le mail à déjà été lu (true)
	private boolean response; // = true s'il s'agit d'une réponse à un premier
								// mail
	private String subject; // Sujet du mail
	private Profil exp; // expéditeur
	private Date dateReception; // Date de réception
	/**
	 * Starts null, which getStringFlag renders as an empty label.
	 */
	private String flag = null;
	private String content; // contenu du mail

	/**
	 * Leaves read false, flag null and every reference field null.
	 */
	public Mail() {
		super();
	}

	/**
	 * The lu argument sets read; response stays false and flag null.
	 */
	public Mail(long idMail, boolean lu, String subject, Profil exp, Date dateReception, String content) {
		super();
		this.idMail = idMail;
		this.read = lu;
		this.subject = subject;
		this.exp = exp;
		this.dateReception = dateReception;
		this.content = content;
	}

	public long getIdMail() {
		return idMail;
	}

	public void setIdMail(long idMail) {
		this.idMail = idMail;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Profil getExp() {
		return exp;
	}

	public void setExp(Profil exp) {
		this.exp = exp;
	}

	public Date getDateReception() {
		return dateReception;
	}

	public void setDateReception(Date dateReception) {
		this.dateReception = dateReception;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isResponse() {
		return response;
	}

	public void setResponse(boolean response) {
		this.response = response;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/***
	 * Translate zone code to french text
	 * @return {@link String} 
	 */
	public String getStringFlag() {
		// Letters match case-insensitively, so "r" and "R" both give "[TÊTE À TÊTE]"; a null flag,
		// or any letter other than R, S, E, B, N or P, gives the empty string.
		return this.flag == null ? "" : this.flag.equalsIgnoreCase("R") ? "[TÊTE À TÊTE]"
				: this.flag.equalsIgnoreCase("S") ? "[SORTIE À PARTAGER]"
						: this.flag.equalsIgnoreCase("E") ? "[ENTRAIDE]"
								: this.flag.equalsIgnoreCase("B") ? "[EQUIPE THEOTOKOS]"
										: this.flag.equalsIgnoreCase("N") ? "[TOUTES LES AUTRES PAGES]"
												: this.flag.equalsIgnoreCase("P") ? "[PUB]" : "";
	}

}
