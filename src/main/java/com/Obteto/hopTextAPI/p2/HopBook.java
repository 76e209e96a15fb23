/*
 * Builds Minecraft written books whose pages are raw JSON chat text, then gives or opens them for
 * players through reflection into the server internals. A static block resolves the internal
 * classes, methods and fields once; createBy turns a list of HopChat pages (each wrapped in the
 * optional prefix and suffix) into a book item. In separated mode, createBook writes only one page
 * and stores the current page, total and bookmark in a lore marker line carrying the book's tid.
 * openPage, nextPage, lastPage and setMark read and rewrite that line, swap in the requested page
 * and reopen the book. The static helpers send arbitrary text as a temporary book.
 */
package com.Obteto.hopTextAPI.p2;

import com.google.gson.JsonArray;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class HopBook extends HPar{
	/**
	 * Takes the fourth dot-separated segment of the server class's package name and uses it to
	 * build the internal package prefixes below.
	 */
	static String mversion=Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
	static String objpre="org.bukkit.craftbukkit."+mversion+".";
	static String nmspre="net.minecraft.server."+mversion+".";
	static Constructor<?> packetDataSerializer,packetPlayOutCustomPayload;
	static Method writeEnumMethod,getHandle;
	static Class<?> enumHandClanm,craftPlayer;
	static Enum<?> MAIN_HAND;
	static Field playerConnection;
	static Method sendPacket;
	static Class<?> ItemStackClanm,ItemStackClaob,NBTBase,NBTTagCompoundClanm,NBTTagList,NBTTagString,packetDSClanm,playerConnectionClanm,packetPlayOutCustomPayloadClanm;
	static Method ItemStackClanm_setTag,asNMSCopy,asBukkitCopy,NBTTagCompoundClanm_set,NBTTagList_add,getTag;
	/**
	 * One serializer built at class load with the main-hand enum written into it; every open-book
	 * packet from letOpen reuses it.
	 */
	static Object packetDSer;
	static{
		try {
			ItemStackClanm = Class.forName(nmspre + "ItemStack");
			ItemStackClaob = Class.forName(objpre + "inventory.CraftItemStack");
			NBTBase = Class.forName(nmspre + "NBTBase");
			NBTTagCompoundClanm = Class.forName(nmspre + "NBTTagCompound");
			NBTTagList = Class.forName(nmspre + "NBTTagList");
			NBTTagString = Class.forName(nmspre + "NBTTagString");
			packetDSClanm = Class.forName(nmspre+"PacketDataSerializer");
			playerConnectionClanm = Class.forName(nmspre+"PlayerConnection");
			packetPlayOutCustomPayloadClanm=Class.forName(nmspre+"PacketPlayOutCustomPayload");
			craftPlayer=Class.forName(objpre+"entity.CraftPlayer");
			
			getHandle = craftPlayer.getDeclaredMethod("getHandle");
			getHandle.setAccessible(true);
			playerConnection = Class.forName(nmspre + "EntityPlayer").getDeclaredField("playerConnection");
			playerConnection.setAccessible(true);
			sendPacket = playerConnectionClanm.getDeclaredMethod("sendPacket", Class.forName(nmspre+"Packet"));
			sendPacket.setAccessible(true);
			packetDataSerializer=packetDSClanm.getConstructor(Class.forName("io.netty.buffer.ByteBuf"));
			packetDataSerializer.setAccessible(true);
			packetPlayOutCustomPayload=packetPlayOutCustomPayloadClanm.getConstructor(String.class,packetDSClanm);
			writeEnumMethod=packetDSClanm.getMethod("a",Enum.class);
			enumHandClanm=Class.forName(nmspre+"EnumHand");
			packetDSer=packetDataSerializer.newInstance(Unpooled.buffer());
			if(enumHandClanm.isEnum()){
				MAIN_HAND=(Enum<?>) enumHandClanm.getDeclaredMethod("valueOf",String.class).invoke(null, "MAIN_HAND");
				writeEnumMethod.invoke(packetDSer, MAIN_HAND);
			}
			ItemStackClanm_setTag = ItemStackClanm.getDeclaredMethod("setTag", NBTTagCompoundClanm);
			ItemStackClanm_setTag.setAccessible(true);
			asNMSCopy = ItemStackClaob.getDeclaredMethod("asNMSCopy", ItemStack.class);
			asNMSCopy.setAccessible(true);
			asBukkitCopy=ItemStackClaob.getDeclaredMethod("asBukkitCopy", ItemStackClanm);
			asBukkitCopy.setAccessible(true);
			getTag = ItemStackClanm.getDeclaredMethod("getTag");
			getTag.setAccessible(true);
			NBTTagCompoundClanm_set = NBTTagCompoundClanm.getDeclaredMethod("set", String.class, NBTBase);
			NBTTagCompoundClanm_set.setAccessible(true);
			NBTTagList_add=NBTTagList.getDeclaredMethod("add", NBTBase);
			NBTTagList_add.setAccessible(true);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.print("nms语句错误,当前版本不支持hopbook部分功能");
		}
	}
	List<HopChat> htxl=new ArrayList<>();
	private HopChat prehtx;
	private HopChat sufhtx;
	String title="deepdarkfantasy",author="van";
	String tid;
	String extra;
	boolean isc=false;
	boolean isSep=false;
	ItemStack it=new ItemStack(Material.WRITTEN_BOOK,1);
	public HopBook(HManager hta){
		this.hta=hta;
	}
	public HopBook(){}
	/**
	 * Converts the item to its internal copy and writes one "pages" string entry per HopChat, each
	 * entry joining the prefix, page and suffix JSON arrays into one array. Placeholders are
	 * filled only when a player is given and papi is on.
	 */
	public ItemStack createBy(List<HopChat> htxl2,ItemStack item,Player p){
		try {
			Constructor<?> cons1 = NBTTagString.getConstructor(String.class);
			Object nmsbook = asNMSCopy.invoke(null, item);
			Object tag = getTag.invoke(nmsbook);
			// An item that never had meta has no tag yet.
			if(tag==null){tag=NBTTagCompoundClanm.newInstance();}
			Object taglist = NBTTagList.newInstance();
			for(HopChat htx:htxl2){
				JsonArray ja1=new JsonArray();
				if(getPrehtx()!=null){
					ja1.addAll(prehtx.getJson());
				}
				ja1.addAll(htx.getJson());
				if(getSufhtx()!=null){
					ja1.addAll(sufhtx.getJson());
				}
				String htxstr=ja1.toString();
				if(p!=null&&papi){
					htxstr=PlaceholderAPI.setPlaceholders(p, htxstr);
				}
				Object tagstring = cons1.newInstance(htxstr);
				NBTTagList_add.invoke(taglist, tagstring);
			}
			NBTTagCompoundClanm_set.invoke(tag, "pages", taglist);
			ItemStackClanm_setTag.invoke(nmsbook, tag);
			return (ItemStack) asBukkitCopy.invoke(null,nmsbook);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure the item comes back unchanged, so a held book is not lost.
		return item;
	}
	public void createBook(Player p){
		// Separated mode writes only the first page into the item and records paging state in lore
		// instead.
		if(isSep){
			if(id==null){return;}
			it=createBy(Arrays.asList(htxl.get(0)),it,p);
			ItemMeta im=it.getItemMeta();
			List<String> tl=im.getLore();
			if(tl==null){tl=new ArrayList<>();}
			int ti=0;
			// An existing marker line is removed and the new one goes back at the same index, or
			// at index 0 when none exists.
			for(int i=0;i<tl.size();i++){
				if(tl.get(i).contains("§一")){
					tl.remove(i);ti=i;break;
				}
			}
			StringBuilder tl0=new StringBuilder();
			tl0.append("§一");
			// For three pages this gives a line holding "'1§页", "'3§总" and "'1§签", the forms that
			// the regexes in openPage, getCurPage, getMarkPage and setMark search for.
			tl0.append("§6[§9'").append(1).append("§页§b/§9'").append(htxl.size()).append("§总§6] ");
			tl0.append("§6(§b'").append(1).append("§签§6)");
			// The tid marker lets checkEqual recognise this book among held items.
			tl0.append("§I").append(tid).append("§D");
			tl.add(ti, tl0.toString());
			im.setLore(tl);
			it.setItemMeta(im);
		}else{
			it=createBy(htxl,it,p);
		}
		isc=true;
	}
	public void addHPage(HopChat htx){htxl.add(htx);}
	public void addHPages(List<HopChat> htxl){this.htxl.addAll(htxl);}
	public static void letOpen(Player p){
		try {
			Object entityPlayer = getHandle.invoke(p);
			Object pc = playerConnection.get(entityPlayer);
			// Sends a custom payload packet on the "MC|BOpen" channel, carrying the prebuilt
			// main-hand serializer, so the client opens the book in hand.
			sendPacket.invoke(pc, packetPlayOutCustomPayload.newInstance("MC|BOpen",packetDSer));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows one page without touching the player's inventory for long: a temporary book with a
	 * filler page gets its pages replaced by the given JSON, is put into the held slot, opened,
	 * and the original item is put back right after.
	 */
	public static void openToPage(Player p,HopChat htx,boolean ispapi){
		if(!p.isOnline()){return;}
		int slot=p.getInventory().getHeldItemSlot();
		ItemStack sbo=p.getInventory().getItem(slot);
		ItemStack tbo=new ItemStack(Material.WRITTEN_BOOK,1);
		BookMeta im2=(BookMeta) tbo.getItemMeta();
		im2.addPage("233");
		tbo.setItemMeta(im2);
		try {
			Constructor<?> cons1 = NBTTagString.getConstructor(String.class);
			Object nmsbook = asNMSCopy.invoke(null, tbo);
			Object tag = getTag.invoke(nmsbook);
			Object taglist = NBTTagList.newInstance();
			String htxstr=htx.toJsonString();
			if(ispapi){
				htxstr=PlaceholderAPI.setPlaceholders(p, htxstr);
			}
			Object tagstring = cons1.newInstance(htxstr);
			NBTTagList_add.invoke(taglist, tagstring);
			NBTTagCompoundClanm_set.invoke(tag, "pages",taglist);
			ItemStackClanm_setTag.invoke(nmsbook, tag);
			tbo=(ItemStack) asBukkitCopy.invoke(null,nmsbook);
		} catch (Exception e) {
			// The placeholder book is not shown when the page could not be written.
			e.printStackTrace();
			return;
		}
		// The book must be in the held slot when the open packet is sent, and restoring sbo
		// immediately keeps the player's own item.
		p.getInventory().setItem(slot, tbo);
		letOpen(p);
		p.getInventory().setItem(slot, sbo);
	}
	public void toMarkPage(Player p){
		openPage(p, getMarkPage(p));
	}
	/**
	 * Page numbers wrap: with 5 pages, 0 opens page 5 and 6 opens page 1. Nothing happens unless
	 * the held item carries this book's tid.
	 */
	public void openPage(Player p,int page){
		int size=htxl.size();
		if(size==0){
			p.sendMessage("该书无页..");return;
		}
		if(page<1){page=size;}
		if(page>size){page=1;}
		int slot=p.getInventory().getHeldItemSlot();
		ItemStack bo=p.getInventory().getItem(slot);
		HopChat htx=htxl.get(page-1);
		BookMeta im=(BookMeta) bo.getItemMeta();
		if(checkEqual(bo)){
			List<String> il=im.getLore();
			String ol=il.get(0);
			il.remove(0);
			ol=ol.replaceAll("'\\d*§页", "'"+page+"§页");
			ol=ol.replaceAll("'\\d*§总", "'"+size+"§总");
			il.add(0, ol);
			im.setLore(il);
			bo.setItemMeta(im);
			// The held book is rebuilt with only the requested page, so the client always shows it
			// as its single page.
			bo=createBy(Arrays.asList(htx),bo,p);
			p.getInventory().setItem(slot, bo);
			letOpen(p);
		}
	}
	public void nextPage(Player p){
		openPage(p, getCurPage(p)+1);
	}
	public void lastPage(Player p){
		openPage(p, getCurPage(p)-1);
	}
	/**
	 * 获取书内所有HopChat
	 * */
	public List<HopChat> getPages(){
		return htxl;
	}
	/**
	 * 获取书当前页数
	 * */
	public int getCurPage(Player p){
		int slot=p.getInventory().getHeldItemSlot();
		ItemStack bo=p.getInventory().getItem(slot);
		int pa=1;
		List<String> tl1=bo.getItemMeta().getLore();
		String lo=null;
		if(tl1!=null&&tl1.size()>0){
			lo=tl1.get(0);
			Pattern r = Pattern.compile("'\\d*§页"); 
			Matcher m = r.matcher(lo);
			if(m.find( )){
				String ts0=m.group(0);
				int start=ts0.indexOf("'");
				int end=ts0.indexOf("§");
				String ts=ts0.substring(start+1, end);
				pa=Integer.valueOf(ts);
			}
		}
		return pa;
	}
	/**
	 * 该方法获取自编写书开始记录的上次阅读书签，若无则到第1页
	 * */
	public int getMarkPage(Player p){
		int slot=p.getInventory().getHeldItemSlot();
		ItemStack bo=p.getInventory().getItem(slot);
		int pa=1;
		List<String> tl1=bo.getItemMeta().getLore();
		String lo=null;
		if(tl1!=null&&tl1.size()>0){
			lo=tl1.get(0);
			Pattern r = Pattern.compile("'\\d*§签"); 
			Matcher m = r.matcher(lo);
			if(m.find( )){
				String ts0=m.group(0);
				int start=ts0.indexOf("'");
				int end=ts0.indexOf("§");
				String ts=ts0.substring(start+1, end);
				pa=Integer.valueOf(ts);
			}
		}
		return pa;
	}
	public void give(List<Player> pl){
		try {
			for(Player p:pl){
				// An empty book is handed out as the stored item without being rebuilt.
				if(htxl.size()==0){
					p.getInventory().addItem(it);
				}else{
					// The book is rebuilt per player when separated, when placeholders depend on
					// the player, or when it was never built.
					if(isSep||papi||!isc){
						createBook(p);
					}
					p.getInventory().addItem(it);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void give(Player p){
		give(Arrays.asList(p));
	}
	public void giveToAll(){
		give(new ArrayList<>(Bukkit.getOnlinePlayers()));
	}

	/**
	 * Writes page into the bookmark marker, then rebuilds and reopens the book on that page; page
	 * is used as a 1-based index into htxl.
	 */
	public void setMark(Player p,int page){
		int slot=p.getInventory().getHeldItemSlot();
		ItemStack bo=p.getInventory().getItem(slot);
		HopChat htx=htxl.get(page-1);
		BookMeta im=(BookMeta) bo.getItemMeta();
		if(checkEqual(bo)){
			List<String> il=im.getLore();
			String ol=il.get(0);
			il.remove(0);
			il.add(0, ol.replaceAll("'\\d*§签", "'"+page+"§签"));
			im.setLore(il);
			bo.setItemMeta(im);
			bo=createBy(Arrays.asList(htx),bo,p);
			p.getInventory().setItem(slot, bo);
			letOpen(p);
		}
	}
	/**
	 * 在某页写下标记
	 * */
	public void setMark(Player p){
		setMark(p, getCurPage(p));
	}
	public boolean checkEqual(ItemStack bo){
		if(bo==null||bo.getItemMeta().getLore()==null||bo.getItemMeta().getLore().isEmpty()){
			return false;
		}
		List<String> tl=bo.getItemMeta().getLore();
		for(int i=0;i<tl.size();i++){
			if(tl.get(i).contains(tid)){
				return true;
			}
		}
		return false;
	}
	public ItemStack getItemBook(){
		return it;
	}
	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
		// Inserts § before each character, walking from the end so earlier inserts don't shift
		// later positions: "ab" becomes "a§b", then "§a§b".
		StringBuffer ttid=new StringBuffer(id);
		for(int i=1;i<=id.length();i++){
			ttid.insert(id.length()-i, "§");
		}
		this.tid = ttid.toString();
	}
	public void addToList(){
		hta.addBook(this);
	}
	public void addToList(String id){
		setId(id);
		hta.addBook(this);
	}
	@Override
	public void setPapi(boolean papi) {
		this.papi = papi;
	}
	/**设置是否每次只写入一页并在lore中记录页码*/
	public void setSep(boolean isSep) {
		this.isSep = isSep;
	}
	/**
	 * Splits the text into pages of 160 characters, less 12 for each set prefix or suffix; with
	 * only a prefix pmax is 148, so 300 characters give pages 0-148, 148-296 and 296-300. Empty
	 * text adds no pages, and extra keeps the unmodified input.
	 */
	public  void setExtra(String ex) {
		extra=ex;
		// Replaces the two-character sequence backslash-n with a space before splitting.
		ex=ex.replace("\\n", " ");
		int le=ex.length();
		int prefixLength=0;
		int suffixLength=0;
		if(prehtx!=null){
			prefixLength=12;
		}
		if(sufhtx!=null){
			suffixLength=12;
		}
		int pmax=160-prefixLength-suffixLength;
		for(int i=0;i<le;i+=pmax){
			int e=i+pmax;if(e>le){e=le;}
			String str=ex.substring(i, e);
			HopChat ht=new HopChat(hta);
			ht.setText(str);
			ht.create();
			htxl.add(ht);
		}
	}
	public String getExtra(){
		return extra;
	}
	
	public boolean isSep() {
		return isSep;
	}
	
	@Override
	public boolean isPapi() {
		return papi;
	}
	
	public HopChat getPrehtx() {
		return prehtx;
	}
	public void setPrehtx(HopChat prehtx) {
		this.prehtx = prehtx;
	}
	public HopChat getSufhtx() {
		return sufhtx;
	}
	public void setSufhtx(HopChat sufhtx) {
		this.sufhtx = sufhtx;
	}
	@Override
	public void send(List<Player> pl,Player pp2) {
		if(papi){
			for(Player p:pl){
				// When pp2 is null, each player is their own placeholder source.
				sendBy(p,PlaceholderAPI.setPlaceholders(pp2==null?p:pp2,this.text),false);
			}
		}else{
			sendBy(pl,this.text,false);
		}
	}
	@Override
	public void sendToAll() {
		sendtoallBy(this.text,this.papi);
	}
	public static void sendBy(Player p,String text,boolean ispapi){
		sendBy(Arrays.asList(p),text,ispapi);
	}
	public static void sendBy(List<Player> pl,String text,boolean ispapi){
		HopChat htx=new HopChat(new HManager());
		htx.setText(text);
		htx.create();
		for(Player p:pl){
			openToPage(p,htx,ispapi);
		}
	}
	public static void sendtoallBy(String text,boolean ispapi){
		sendBy(new ArrayList<>(Bukkit.getOnlinePlayers()),text,ispapi);
	}
}
