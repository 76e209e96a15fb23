/*
 * Reads YAML definition files into an HManager and writes single objects back into such files.
 * reload_conf reloads config.yml and the chosen language file, then calls load once for each path
 * listed under "input". load runs the section loaders in a fixed order: modules, chats, titles,
 * bars, books. Because books look up chats by id, chats must be loaded first. In every section
 * except books, an entry named "default" serves as a template that later entries clone, and it is
 * not itself registered. save writes one object into a section that already exists in a file under
 * the data folder.
 */
package com.Obteto.hopTextAPI.p1;

import com.Obteto.hopTextAPI.p2.HManager;
import com.Obteto.hopTextAPI.p2.HPar;
import com.Obteto.hopTextAPI.p2.HPar2;
import com.Obteto.hopTextAPI.p2.HopBar;
import com.Obteto.hopTextAPI.p2.HopBook;
import com.Obteto.hopTextAPI.p2.HopChat;
import com.Obteto.hopTextAPI.p2.HopTitle;
import com.google.gson.JsonArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class HLoader {
	/**
	 * Static copies of the HM fields, taken when the class initialises. reload_conf reassigns conf
	 * and lang, and only lang is written back to HM.
	 */
	static File df = HM.df;
	static FileConfiguration conf = HM.conf;
	static FileConfiguration lang = HM.lang;

	/**
	 * langtype names a file in the lang subfolder, so "en" loads df/lang/en.yml. The "input" value
	 * holds one path per line, each relative to df. A file that throws is reported with the
	 * "loadnotok" message, and the remaining files are still loaded.
	 */
	static void reload_conf(HManager hta) throws Exception {
		
		conf = null;
		lang = null;
		conf = YamlConfiguration.loadConfiguration(new File(df,"config.yml"));
		
		String langtype = conf.getString("langtype");
		lang = YamlConfiguration.loadConfiguration(new File(df+"//lang",langtype+".yml"));
		HM.lang = lang;
		
		String in = conf.getString("input");
		
		if(in!=null) {
			// The manager is cleared only when "input" is present, so a reload replaces the old
			// definitions rather than adding to them. Without "input" the current definitions are
			// left as they are.
			hta.clearAll();
			String[] ins = in.split("\\n");
			for(String file:ins) {
				try {
					load(hta, new File(df,file.trim()));
				}catch (Exception e) {
					e.printStackTrace();
					System.out.println(lang.getString("loadnotok"));
				}
			}

		}
	}
	
	/**
	 * Entries are read in key order, so only entries after "default" clone the template. Earlier
	 * entries start from a new HopChat.
	 */
	static void load_htx(HManager hta,YamlConfiguration htf) {
		ConfigurationSection parhtx = htf.getConfigurationSection("HopChats");
		HopChat dhtx = null;
		boolean isdhtx = false;
		if(parhtx!=null) {
			for(String thtid :parhtx.getKeys(false)) {
				HopChat ht;
				if(thtid.equals("default")) {
					ht= new HopChat(hta);
					dhtx = ht;
					isdhtx = true;
				}else {
					if(isdhtx) {
						ht = (HopChat) dhtx.clone();
						// The clone gets a new empty JsonArray in ja instead of keeping the
						// template's.
						ht.ja=new JsonArray();
					}else ht= new HopChat(hta);
				}
	
				String path = "HopChats."+thtid+".";
				boolean papi = htf.getBoolean(path+"papi");
				String cea = htf.getString(path+"clickEvent.action");
				String cev = htf.getString(path+"clickEvent.value");
				String hea = htf.getString(path+"hoverEvent.action");
				String hev = htf.getString(path+"hoverEvent.value");
				String tx = htf.getString(path+"text");
				String pre = htf.getString(path+"prefix");
				String suf = htf.getString(path+"suffix");
				String sub = htf.getString(path+"subtext");
				// Values have & turned into § colour codes before they are set. subtext is passed
				// through unchanged, and text is also trimmed.
				if(cea!=null && cev!=null) ht.setClickEvent(cea, cev.replace("&", "§"));
				if(hea!=null && hev!=null) ht.setHoverEvent(hea, hev.replace("&", "§"));
				if(pre!=null) ht.setPrefix(pre.replace("&", "§"));
				if(suf!=null) ht.setSuffix(suf.replace("&", "§"));
				// A missing or false papi key is not applied, so a clone keeps the template's papi
				// setting.
				if(papi) ht.setPapi(papi);
				if(tx!=null) ht.setText(tx.trim().replace("&", "§"));
				if(sub!=null) ht.setSubText(sub);
				// create() runs after every setter, so it sees all values read for this entry.
				ht.create();
				if(!thtid.equals("default"))ht.addToList(thtid);
			}
		}
		
	}
	/**
	 * Numeric keys are read as strings and parsed with Integer.valueOf. A non-numeric value
	 * throws, which ends load for that file and skips its remaining sections and loaders.
	 */
	static void load_htl(HManager hta,YamlConfiguration htf) {
		ConfigurationSection parhtl = htf.getConfigurationSection("HopTitles");
		HopTitle dhtl = null;
		boolean isdhtl = false;
		if(parhtl!=null) {
			for(String thtid :parhtl.getKeys(false)) {
				HopTitle ht;
				if(thtid.equals("default")) {
					ht= new HopTitle(hta);
					dhtl = ht;
					isdhtl = true;
				}else {
					if(isdhtl) ht = (HopTitle) dhtl.clone();
					else ht= new HopTitle(hta);
				}

				String path = "HopTitles."+thtid+".";
				boolean papi = htf.getBoolean(path+"papi");
				boolean endbyhop = htf.getBoolean(path+"endbyhop");
				String cycle = htf.getString(path+"cycle");
				String fadein = htf.getString(path+"fadein");
				String fadeout = htf.getString(path+"fadeout");
				String staytime = htf.getString(path+"staytime");
				String ticktime = htf.getString(path+"ticktime");
				String pri = htf.getString(path+"pri");
				String type = htf.getString(path+"type");
				String text = htf.getString(path+"text");
				String sub = htf.getString(path+"subtext");
				String hop = htf.getString(path+"hop");
				String module = htf.getString(path+"module");
				
				if(papi) ht.setPapi(papi);
				if(endbyhop) ht.setEndByHop(endbyhop);
				if(cycle!=null)ht.setCycle(Integer.valueOf(cycle));
				if(fadein!=null)ht.setFadein(Integer.valueOf(fadein));
				if(fadeout!=null)ht.setFadeout(Integer.valueOf(fadeout));
				if(staytime!=null)ht.setStayTime(Integer.valueOf(staytime));
				if(ticktime!=null)ht.setTickTime(Integer.valueOf(ticktime));
				if(pri!=null)ht.setPriority(Integer.valueOf(pri));
				if(type!=null)ht.setType(type);
				// A subtext starting with hchat:, htitle: or hbar: is passed on as a reference.
				// Any other subtext becomes its own HopTitle of type "subtitle", but only when
				// this title's type is "TITLE"; for other types it is ignored.
				if(sub!=null) {
					if(sub.startsWith("hchat:")) ht.setSubText(sub);
					else if(sub.startsWith("htitle:")) ht.setSubText(sub);
					else if(sub.startsWith("hbar:")) ht.setSubText(sub);
					else if(ht.getType().equals("TITLE")) {
						HopTitle sht = new HopTitle(hta);
						sht.setText(sub.replace("&", "§"));
						sht.setType("subtitle");
						// At this point hop types can only come from the cloned template, because
						// this entry's own hop is parsed further down.
						if(!ht.gethoptypes().isEmpty()) {
							sht.setFadein(0);
						}
						ht.setSubText(sht);
					}
				}
				if(text!=null) ht.setText(text.replace("&", "§"));
				// Each hop line has the form name(args). For example, "scroll(1,2)" becomes type
				// "SCROLL" with args ["1","2"]. Lines lacking "(" or ")" are skipped. The three
				// lists are reset first so that the template's steps are replaced, not appended
				// to. & is replaced before splitting, so the args get colour codes as well.
				if(hop!=null) {
					ht.setHoptypes(new ArrayList<String>());
					ht.setHopargs(new ArrayList<String[]>());
					ht.setFrameList(new ArrayList<String>());
					String[] rows = hop.trim().replace("&", "§").split("\\n");
					if(rows.length>0) {
						for(String row :rows) {
							if(row.equals(""))continue;
							row=row.trim();
							int b= row.indexOf("(") ;
							int e= row.indexOf(")");
							if(b!=-1 &&e!=-1) {
								String ty = row.substring(0, b).toUpperCase();
								String[] args = row.substring(b+1, e).split(",");
								ht.addTextHop(ty, args);
							}
						}
					}
				}
				else if(text!=null&&!ht.gethoptypes().isEmpty()){
					List<String> thtl = new ArrayList<String>(ht.gethoptypes());
					List<String[]> thtal = new ArrayList<String[]>(ht.getHopargs());
					ht.setHoptypes(new ArrayList<String>());
					ht.setHopargs(new ArrayList<String[]>());
					ht.setFrameList(new ArrayList<String>());
					int in = 0;
					for(String ty :thtl) {
						ht.addTextHop(ty, thtal.get(in));
						in++;
					}
				}
				if(module!=null) ht.setModule(module);
				// Only named entries are registered, so "default" exists only as a template.
				if(!thtid.equals("default"))ht.addToList(thtid);
			}
		}
	}
	@SuppressWarnings("deprecation")
	static void load_htb(HManager hta,YamlConfiguration htf) {
		ConfigurationSection parhtb = htf.getConfigurationSection("HopBars");
		HopBar dhb = null;
		boolean isdhb =false;
		if(parhtb!=null) {
			for(String thtid :parhtb.getKeys(false)) {
				HopBar ht;
				if(thtid.equals("default")) {
					ht= new HopBar(hta);
					dhb = ht;
					isdhb = true;
				}
				else {
					if(isdhb) {
						ht = (HopBar) dhb.clone();
						try {
							// The clone gets its own new boss bar, using the template's colour and
							// style and an empty title, so the two do not share one bar object.
							// Flags are not copied. If creation throws, the bar the clone already
							// held is kept.
							ht.bar = Bukkit.createBossBar("", dhb.bar.getColor(), dhb.bar.getStyle());
						}catch (Exception e) {

						}
					}
					else ht = new HopBar(hta);
				}
				
				String path = "HopBars."+thtid+".";
				boolean papi = htf.getBoolean(path+"papi");
				boolean endbyhop = htf.getBoolean(path+"endbyhop");
				String cycle = htf.getString(path+"cycle");
				String staytime = htf.getString(path+"staytime");
				String ticktime = htf.getString(path+"ticktime");
				String type = htf.getString(path+"type");
				String barhop = htf.getString(path+"barhop");
				String text = htf.getString(path+"text");
				String sub = htf.getString(path+"subtext");
				String hop = htf.getString(path+"hop");
				String module = htf.getString(path+"module");
				
				if(papi) ht.setPapi(papi);
				if(endbyhop) ht.setEndByHop(endbyhop);
				if(cycle!=null)ht.setCycle(Integer.valueOf(cycle));
				if(staytime!=null)ht.setStayTime(Integer.valueOf(staytime));
				if(ticktime!=null)ht.setTickTime(Integer.valueOf(ticktime));
				if(type!=null) {
					// The format is COLOR,STYLE,FLAG with exact enum constant names, so
					// "BLUE,SEGMENTED_6" sets colour and style only. Only one flag is read. A bad
					// name throws and is printed: the parts already set stay and the remaining
					// parts are skipped.
					String[] args = type.split(",");
					try {
						BossBar bar = ht.getBar();
						if(args.length>0) {
							bar.setColor(BarColor.valueOf(args[0])); 
						}
						if(args.length>1) {
							bar.setStyle(BarStyle.valueOf(args[1])); 
						}
						if(args.length>2) {
							bar.addFlag(BarFlag.valueOf(args[2]));
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				if(barhop!=null) ht.setBarHop(barhop);
				// Only reference subtexts are accepted here; a plain-text subtext is ignored.
				if(sub!=null) {
					if(sub.startsWith("hchat:")) ht.setSubText(sub);
					else if(sub.startsWith("htitle:")) ht.setSubText(sub);
					else if(sub.startsWith("hbar:")) ht.setSubText(sub);
					
				}
				if(text!=null) ht.setText(text.replace("&", "§"));
				if(hop!=null) {
					ht.setHoptypes(new ArrayList<String>());
					ht.setHopargs(new ArrayList<String[]>());
					ht.setFrameList(new ArrayList<String>());
					String[] rows = hop.trim().replace("&", "§").split("\\n");
					if(rows.length>0) {
						for(String row :rows) {
							if(row.equals(""))continue;
							row=row.trim();
							int b= row.indexOf("(") ;
							int e= row.indexOf(")");
							if(b!=-1 &&e!=-1) {
								String ty = row.substring(0, b).toUpperCase();
								String[] args = row.substring(b+1, e).split(",");
								ht.addTextHop(ty, args);
							}
						}
					}
				}
				else if(text!=null&&!ht.gethoptypes().isEmpty()){
					List<String> thtl = new ArrayList<String>(ht.gethoptypes());
					List<String[]> thtal = new ArrayList<String[]>(ht.getHopargs());
					ht.setHoptypes(new ArrayList<String>());
					ht.setHopargs(new ArrayList<String[]>());
					ht.setFrameList(new ArrayList<String>());
					int in = 0;
					for(String ty :thtl) {
						ht.addTextHop(ty, thtal.get(in));
						in++;
					}
				}
				if(module!=null) ht.setModule(module);
				if(!thtid.equals("default"))ht.addToList(thtid);
			}
		}
	
	}
	@SuppressWarnings("deprecation")
	static void load_hto(HManager hta,YamlConfiguration htf) {

		ConfigurationSection parhto = htf.getConfigurationSection("HopBooks");
		if(parhto!=null) {
			for(String thtid :parhto.getKeys(false)) {
				String path = "HopBooks."+thtid+".";
				HopBook ht = new HopBook(hta);
				boolean papi = htf.getBoolean(path+"papi");
				boolean issep = htf.getBoolean(path+"issep");
				String prehtx = htf.getString(path+"prehchat");
				String sufhtx = htf.getString(path+"sufhchat");
				String extra = htf.getString(path+"extra");
				String title = htf.getString(path+"title");
				String author = htf.getString(path+"author");
				String lores = htf.getString(path+"lores");
				String pages = htf.getString(path+"pages");
				ItemStack bo = ht.getItemBook();
				BookMeta bom = (BookMeta) bo.getItemMeta();
				
				if(papi) ht.setPapi(papi);
				if(issep) ht.setSep(issep);
				// Chats are looked up by id in the manager. This works for chats defined in this
				// same file, because load runs load_htx before this method, and for chats from
				// files loaded earlier in the same reload.
				if(prehtx!=null) ht.setPrehtx(hta.getHopChat(prehtx));
				if(sufhtx!=null) ht.setSufhtx(hta.getHopChat(sufhtx));
				if(title!=null) bom.setTitle(title.replace("&", "§"));
				if(author!=null) bom.setAuthor(author.replace("&", "§"));

				if(lores!=null) {
					String[] lorel = lores.replace("&", "§").split("\\n");
					bom.setLore(Arrays.asList(lorel));
				}
				if(pages!=null) {
					// Each non-blank line of pages is a chat id, added as one page in order.
					String[] pal = pages.trim().split("\\n");
					for(String pa :pal) {
						ht.addHPage(hta.getHopChat(pa.trim()));
					}
				}
				if(extra!=null) ht.setExtra(extra.replace("&", "§"));
				// getItemMeta returns a copy, so the edited title, author and lore reach the book
				// only when the meta is set back here.
				bo.setItemMeta(bom);
				// The id is set before createBook, which runs after every other field has been
				// applied.
				ht.setId(thtid);
				ht.createBook(null);
				if(!thtid.equals("default"))ht.addToList(thtid);
			}
		}
		
	}
	
	/**
	 * Modules are registered through addHopModule rather than addToList. They are loaded first in
	 * load, before the other sections.
	 */
	static void load_htm(HManager hta,YamlConfiguration htf) {
		ConfigurationSection parhtm = htf.getConfigurationSection("HopModules");
		HPar2 dhm = null;
		boolean isdhm = false;
		if(parhtm!=null) {
			for(String thtid :parhtm.getKeys(false)) {
				HPar2 ht;
				if(thtid.equals("default")) {
					ht= new HPar2(hta);
					dhm = ht;
					isdhm = true;
				}
				else {
					if(isdhm) ht = (HPar2) dhm.clone();
					else ht = new HPar2(hta);
				}
				
				String path = "HopModules."+thtid+".";
				boolean papi = htf.getBoolean(path+"papi");
				boolean endbyhop = htf.getBoolean(path+"endbyhop");
				String cycle = htf.getString(path+"cycle");
				String staytime = htf.getString(path+"staytime");
				String ticktime = htf.getString(path+"ticktime");
				String text = htf.getString(path+"text");
				String sub = htf.getString(path+"subtext");
				String hop = htf.getString(path+"hop");
				String module = htf.getString(path+"module");
				
				if(papi) ht.setPapi(papi);
				if(endbyhop) ht.setEndByHop(endbyhop);
				if(cycle!=null)ht.setCycle(Integer.valueOf(cycle));
				if(staytime!=null)ht.setStayTime(Integer.valueOf(staytime));
				if(ticktime!=null)ht.setTickTime(Integer.valueOf(ticktime));
				if(sub!=null) {
					if(sub.startsWith("hchat:")) ht.setSubText(sub);
					else if(sub.startsWith("htitle:")) ht.setSubText(sub);
					else if(sub.startsWith("hbar:")) ht.setSubText(sub);
					
				}
				if(text!=null) ht.setText(text.replace("&", "§"));
				if(hop!=null) {
					ht.setHoptypes(new ArrayList<String>());
					ht.setHopargs(new ArrayList<String[]>());
					ht.setFrameList(new ArrayList<String>());
					String[] rows = hop.trim().replace("&", "§").split("\\n");
					if(rows.length>0) {
						for(String row :rows) {
							if(row.equals(""))continue;
							row=row.trim();
							int b= row.indexOf("(") ;
							int e= row.indexOf(")");
							if(b!=-1 &&e!=-1) {
								String ty = row.substring(0, b).toUpperCase();
								String[] args = row.substring(b+1, e).split(",");
								ht.addTextHop(ty, args);
							}
						}
					}
				}
				else if(text!=null&&!ht.gethoptypes().isEmpty()){
					List<String> thtl = new ArrayList<String>(ht.gethoptypes());
					List<String[]> thtal = new ArrayList<String[]>(ht.getHopargs());
					ht.setHoptypes(new ArrayList<String>());
					ht.setHopargs(new ArrayList<String[]>());
					ht.setFrameList(new ArrayList<String>());
					int in = 0;
					for(String ty :thtl) {
						ht.addTextHop(ty, thtal.get(in));
						in++;
					}
				}
				if(module!=null) ht.setModule(module);
				if(!thtid.equals("default"))hta.addHopModule(thtid, ht);
			}
		}
	}
	
	/**
	 * A file that throws in one loader skips the loaders after it. reload_conf catches this for
	 * each file separately.
	 */
	public static void load(HManager hta,File f) throws Exception{
		
		YamlConfiguration htf =  YamlConfiguration.loadConfiguration(f);
		if(htf==null)System.out.print("未找到文件"+f.getPath());
		
		load_htm(hta, htf);
		load_htx(hta, htf);
		load_htl(hta,htf);
		load_htb(hta,htf);
		load_hto(hta,htf);
		
		
	}
	
	/**
	 * Returns true only when the object's type section (HopChats, HopTitles, HopBars or HopBooks)
	 * already exists in the file and the file is saved. A missing section, a null id, or an object
	 * that is not an HPar leads to false, the last through the catch block. A missing file is
	 * created empty first.
	 */
	public static boolean save(Object ho,String htxf) {
		try {
			File f =new File(df,htxf);
			if(!f.exists())f.createNewFile();
			YamlConfiguration htf = YamlConfiguration.loadConfiguration(f);
			HPar h = (HPar) ho;
			
			if(h.getId()==null)return false;
			if(htf==null)return false;
			if(ho instanceof HopChat) {
				ConfigurationSection parhtx = htf.getConfigurationSection("HopChats");
				HopChat o = (HopChat) ho;
				if(parhtx!=null) {
					String id = o.getId();
					Map<String,Object> cm = new HashMap<String,Object>();
					// Keys containing a dot, such as "clickEvent.action", are stored as nested
					// paths by createSection, which is the same layout the loader reads.
					cm.put("text", o.toString());
					cm.put("papi", o.isPapi());
					cm.put("subtext", o.getSubTextid());
					cm.put("clickEvent.action", o.getCaction());
					cm.put("clickEvent.value", o.getCvalue());
					cm.put("hoverEvent.action", o.getHaction());
					cm.put("hoverEvent.value", o.getHvalue());
					cm.put("prefix", o.getPrefix());
					cm.put("suffix", o.getSuffix());
					// createSection replaces any existing entry with the same id.
					parhtx.createSection(id, cm);
					htf.save(f);
					return true;
				}
			}
			if(ho instanceof HopTitle) {
				ConfigurationSection parhtl = htf.getConfigurationSection("HopTitles");
				HopTitle o = (HopTitle) ho;
				if(parhtl!=null) {
					String id = o.getId();
					Map<String,Object> cm = new HashMap<String,Object>();
					cm.put("text", o.getText());
					cm.put("papi", o.isPapi());
					cm.put("endbyhop", o.isEndByHop());
					cm.put("subtext", o.getSubTextid());
					cm.put("cycle", o.getCycle());
					// The type is written in lower case.
					cm.put("type", o.getType().toLowerCase());
					cm.put("ticktime", o.getTickTime());
					cm.put("staytime", o.getStayTime());
					
					cm.put("fadein", o.getFadein());
					cm.put("fadeout", o.getFadeout());
					cm.put("pri", o.getPriority());
					cm.put("module", o.getModule());
					
					// Writes hops in the loader's format. For example, SCROLL with args ["1","2"]
					// gives "scroll(1,2)\n": the trailing comma after the last arg is removed, and
					// a step without args gives "scroll()".
					StringBuffer hops = new StringBuffer();
					int in =0;
					for(String ty :o.gethoptypes()) {
						hops.append(ty.toLowerCase()+"(");
						for(String a :o.getHopargs().get(in)) {
							hops.append(a+",");
						}
						if(hops.lastIndexOf(",")==hops.length()-1) {
							hops.deleteCharAt(hops.length()-1);
						}
						hops.append(")\n");
						in++;
					}
					cm.put("hop", hops.toString());
					parhtl.createSection(id, cm);
					htf.save(f);
					return true;
				}
			}
			if(ho instanceof HopBar) {
				ConfigurationSection parhtb = htf.getConfigurationSection("HopBars");
				HopBar o = (HopBar) ho;
				if(parhtb!=null) {
					String id = o.getId();
					Map<String,Object> cm = new HashMap<String,Object>();
					cm.put("text", o.getText());
					cm.put("papi", o.isPapi());
					cm.put("endbyhop", o.isEndByHop());
					cm.put("subtext", o.getSubTextid());
					cm.put("cycle", o.getCycle());
					// Only colour and style are written, as "COLOR,STYLE", which is the same comma
					// format load_htb parses; flags are not saved.
					cm.put("type", o.bar.getColor()+","+o.bar.getStyle());
					cm.put("ticktime", o.getTickTime());
					cm.put("staytime", o.getStayTime());
					cm.put("barhop", o.getBarHop());
					cm.put("module", o.getModule());
					
					StringBuffer hops = new StringBuffer();
					int in =0;
					for(String ty :o.gethoptypes()) {
						hops.append(ty.toLowerCase()+"(");
						for(String a :o.getHopargs().get(in)) {
							hops.append(a+",");
						}
						if(hops.lastIndexOf(",")==hops.length()-1) {
							hops.deleteCharAt(hops.length()-1);
						}
						hops.append(")\n");
						in++;
					}
					cm.put("hop", hops.toString());
					
					parhtb.createSection(id, cm);
					htf.save(f);
					return true;
				}
			}
			if(ho instanceof HopBook) {
				ConfigurationSection parhto = htf.getConfigurationSection("HopBooks");
				HopBook o = (HopBook) ho;
				if(parhto!=null) {
					String id = o.getId();
					Map<String,Object> cm = new HashMap<String,Object>();
					cm.put("papi", o.isPapi());
					ItemStack b = o.getItemBook();
					BookMeta i = (BookMeta) b.getItemMeta();
					cm.put("title", i.getTitle());
					cm.put("author", i.getAuthor());
					// Lore lines are joined with a trailing newline each. The loader's split drops
					// the final empty piece, so the lines read back as they were.
					StringBuffer lorel = new StringBuffer();
					if(i.getLore()!=null) for(String l :i.getLore()) {
						lorel.append(l+"\n");
					}
					if(lorel.length()>0) cm.put("lores", lorel.toString());
					if(o.getPrehtx()!=null) cm.put("prehchat", o.getPrehtx().getId());
					if(o.getSufhtx()!=null) cm.put("sufhchat", o.getSufhtx().getId());
					cm.put("issep", o.isSep());
					cm.put("extra", o.getExtra());
					StringBuffer htxl = new StringBuffer();
					// Pages cut from extra have no id; extra is written on its own.
					for(HopChat htx:o.getPages()) {
						if(htx.getId()!=null) htxl.append(htx.getId()+"\n");
					}
					cm.put("pages", htxl.toString());
					parhto.createSection(id, cm);
					htf.save(f);
					return true;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
	

}
