/*
 * Adds frame animation to a text item: each hop type and its arguments are kept in two
 * index-aligned lists, and HDancer.Dance adds frames to the frame list from them. setModule copies
 * hops from a registered module and rebuilds the frames from this item's own text.
 */
package com.Obteto.hopTextAPI.p2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HPar2 extends HPar {
	int ticktime = 4;
	int staytime = 100;
	boolean endbyhop = false;
	private int cycle = 1;
	String module;
	boolean iscopyedmodule = false;
	private List<String> tht = new ArrayList<String>();
	private List<String[]> thta = new ArrayList<String[]>();
	List<String> sl = new ArrayList<String>();

	public HPar2(HManager hta) {
		super(hta);
	}
	
	public HPar2() {
	}

	public void setFrameList(List<String> l) {
		this.sl = l;
	}

	public List<String> getFrameList() {
		return this.sl;
	}

	public void setEndByHop(boolean isEndByHop) {
		this.endbyhop = isEndByHop;
	}

	public boolean isEndByHop() {
		return this.endbyhop;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	/**
	 * The type and arguments are recorded before Dance runs, so they stay even when it throws; the
	 * error is only printed.
	 */
	public void addTextHop(String type, String... str) {
		this.gethoptypes().add(type);
		this.getHopargs().add(str);
		try {
			HDancer.Dance(sl, type, ticktime, text, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getStayTime() {
		return this.staytime;
	}

	public void setStayTime(int time) {
		this.staytime = time;
	}

	public int getTickTime() {
		return this.ticktime;
	}

	public void setTickTime(int time) {
		this.ticktime = time;
	}

	public List<String> gethoptypes() {
		return this.tht;
	}

	public void setHoptypes(List<String> tht) {
		this.tht = tht;
	}

	public List<String[]> getHopargs() {
		return this.thta;
	}

	public void setHopargs(List<String[]> thta) {
		this.thta = thta;
	}

	public int getCycle() {
		return this.cycle;
	}

	public String getModule() {
		return this.module;
	}

	/**
	 * Modules from every manager are merged, a later map overriding an earlier one with the same
	 * key; "auto" picks one at random and throws IllegalArgumentException when no module is
	 * registered.
	 */
	public void setModule(String module) {
		HPar2 hp0 = null;
		Map<String, HPar2> m = new HashMap<String, HPar2>();
		for (Map<String, HPar2> m1 : HManager.htmlist)
			m.putAll(m1);
		if (module.equals("auto")) {
			Random r = new Random();
			int pick = r.nextInt(m.size()), i = 0;
			Iterator<String> mit = m.keySet().iterator();
			while (mit.hasNext()) {
				String k = mit.next();
				if (i == pick) {
					hp0 = m.get(k);
					break;
				}
				i++;
			}
		} else
			hp0 = m.get(module);
		if (hp0 != null) {
			setHoptypes(hp0.gethoptypes());
			setHopargs(hp0.getHopargs());
			setTickTime(hp0.getTickTime());
			setEndByHop(hp0.isEndByHop());
			setText(this.text);
			if (!gethoptypes().isEmpty()) {
				List<String> thtl = new ArrayList<String>(gethoptypes());
				List<String[]> thtal = new ArrayList<String[]>(getHopargs());
				int index = 0;
				// Fresh lists are set before replaying, because the ones just assigned belong to
				// the module and addTextHop would append to them; replaying rebuilds frames from
				// this item's text with the module's tick time.
				setHoptypes(new ArrayList<String>());
				setHopargs(new ArrayList<String[]>());
				setFrameList(new ArrayList<String>());
				for (String type : thtl) {
					addTextHop(type, thtal.get(index));
					index++;
				}
			}
			this.module = module;
			this.iscopyedmodule = true;
		} else
			this.module = module;
	}

	/**
	 * The frame list is left as is.
	 */
	public void clearHop() {
		this.gethoptypes().clear();
		this.getHopargs().clear();
	}
}
