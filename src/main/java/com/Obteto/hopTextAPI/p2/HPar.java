/*
 * Base holder for a text item: id, raw text, owning manager, a papi flag and an optional follow-up
 * item reached through a sub-text link.
 */
package com.Obteto.hopTextAPI.p2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

public class HPar implements Cloneable {
	String id;
	String text = "";
	HManager hta;
	boolean papi = false;
	HPar subt;
	String subtid;

	public HPar(HManager hta) {
		this.hta = hta;
	}

	public HPar() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public HManager getManager() {
		return hta;
	}

	public void setPapi(boolean ispapi) {
		this.papi = ispapi;
	}

	public boolean isPapi() {
		return papi;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void send(List<Player> pl) {
		send(pl, null);
	}

	/**
	 * Does nothing at this level; the Player overloads route through it.
	 */
	public void send(List<Player> pl, Player p2) {
	}

	public void sendToAll() {
	}

	public void sendToAll(Player p2) {
	}

	public void setSubText(String htid) {
		this.subtid = htid;
	}

	public HPar getSubText() {
		return this.subt;
	}

	public String getSubTextid() {
		return this.subtid;
	}

	public void setSubText(HPar ht) {
		this.subt = ht;
	}

	public void sendSubtext(List<Player> pl) {
		this.sendSubtext(pl, null);
	}
	
	/**
	 * A "hchat:", "htitle:", "hbar:" or "hbook:" link is looked up again on each call, so
	 * "hbar:boss" asks the manager for bar "boss" and replaces subt, which becomes null when not
	 * found; this needs a manager set. Any other prefix keeps the subt given to setSubText.
	 */
	public void sendSubtext(List<Player> pl, Player p2) {
		if (subtid != null) {
			if (subtid.startsWith("hchat:"))
				this.subt = hta.getHopChat(subtid.substring(6));
			if (subtid.startsWith("htitle:"))
				this.subt = hta.getHopTitle(subtid.substring(7));
			if (subtid.startsWith("hbar:"))
				this.subt = hta.getHopBar(subtid.substring(5));
			if (subtid.startsWith("hbook:"))
				this.subt = hta.getHopBook(subtid.substring(6));
		}
		if (subt != null) {
			this.subt.send(new ArrayList<Player>(pl), p2);
		}
	}

	public void sendSubtext(Player p, Player p2) {
		if (subtid != null) {
			if (subtid.startsWith("hchat:"))
				this.subt = hta.getHopChat(subtid.substring(6));
			if (subtid.startsWith("htitle:"))
				this.subt = hta.getHopTitle(subtid.substring(7));
			if (subtid.startsWith("hbar:"))
				this.subt = hta.getHopBar(subtid.substring(5));
			if (subtid.startsWith("hbook:"))
				this.subt = hta.getHopBook(subtid.substring(6));
		}
		if (subt != null) {
			this.subt.send(p, p2);
		}
	}

	public void sendSubtext(Player p) {
		sendSubtext(p, null);
	}

	public void send(Player p) {
		send(p, null);
	}

	/**
	 * Only an online player gets this item; a null or offline one skips it and goes straight to
	 * the sub-text.
	 */
	public void send(Player p, Player p2) {
		if (p != null && p.isOnline()) {
			send(Arrays.asList(p), p2);
		} else
			sendSubtext(p, p2);
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return o;
	}

	public void setManager(HManager hta) {
		this.hta = hta;
	}

}
