/*
 * Holds one piece of JSON chat text, kept as a Gson array, with optional click and hover settings
 * and a prefix and suffix around the text. The manager builds the JSON when create is called, and
 * the send methods deliver it as tellraw to each player, filling placeholders first when papi is
 * on. HopBook uses getJson to join these arrays into book pages.
 */
package com.Obteto.hopTextAPI.p2;

import com.Obteto.hopTextAPI.p1.HSender;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class HopChat extends HPar{
	public JsonArray ja=new JsonArray();//该句的Json
	JsonObject jo;
	boolean iscreated=false;
	String caction,cvalue;
	String haction,hvalue;
	String prefix="";
	String suffix="";
	public HopChat(HManager hta){super(hta);}
	@Override
	public String getText() {
		return prefix+text+suffix;
	}
	
	public void setClickEvent(String action,String value){
		// Only the action is lower-cased; the value keeps its case.
		caction=action.toLowerCase();
		cvalue=value;
	}
	public void setHoverEvent(String action,String value){
		haction=action.toLowerCase();
		hvalue=value;
	}
	public void clear(){
		// Removes from the end so indices of the remaining elements don't shift during the loop.
		for(int i=ja.size()-1;i>=0;i--){
			ja.remove(i);
		}
	}
	public void removeFromList(){
		hta.hchatMap.remove(id);
	}
	/**清除后设置*/
	public void setJson(JsonArray ja){
		clear();
		// The given array is added as a single nested element, not merged element by element.
		this.ja.add(ja);
	}
	/**不清除直接添加*/
	public void addJson(JsonArray ja){this.ja.add(ja);}
	public void setFromJsonString(String json){
		Gson gson = new Gson();
		setJson(gson.fromJson(json, JsonArray.class));
	}
	public void create(){
		hta.createToJson(this);
	}
	public void addToList(){
		// Registration needs an id; without one the call does nothing.
		if(id!=null){hta.addText(this);}
	}
	public void addToList(String id){
		this.id=id;
		addToList();
	}
	@Override
	public void send(List<Player> pl){
		send(pl, null);
	}
	@Override
	public void send(List<Player> pl,Player pp2){
		String tjson="";
		// A null or empty list sends nothing, including subtexts.
		if(pl==null||pl.isEmpty()){return;}
		for(Player p:pl){
			Player pp=p;
			// Placeholders come from pp2 when given, otherwise from each recipient.
			if(pp2!=null){pp=pp2;}
			if(this.papi){
				tjson=PlaceholderAPI.setPlaceholders(pp,this.toJsonString());
				HSender.sendTellraw(p,tjson);
			}else{
				HSender.sendTellraw(p,this.toJsonString());
			}
		}
		sendSubtext(pl,pp2);
	}
	@Override
	public void sendToAll(){
		sendToAll(null);
	}
	@Override
	public void sendToAll(Player pp2){
		List<Player> pl=new ArrayList<Player>(Bukkit.getOnlinePlayers());
		if(pl.isEmpty()){return;}
		this.send(pl,pp2);
	}
	public String getCaction() {
		return caction;
	}
	public String getCvalue() {
		return cvalue;
	}
	public String getHaction() {
		return haction;
	}
	public String getHvalue() {
		return hvalue;
	}
	public JsonArray getJson(){
		return ja;
	}
	public void setPrefix(String str){
		prefix=str;
	}
	public void setSuffix(String str){
		suffix=str;
	}
	public String getPrefix() {
		return prefix;
	}
	public String getSuffix() {
		return suffix;
	}
	public String toJsonString(){
		return ja.toString();
	}
	@Override
	public String toString(){
		return text;
	}

	public boolean isCreated() {
		return iscreated;
	}
	public static void sendBy(List<Player> pl,String text,boolean ispapi){
		// Uses a fresh manager for a one-off message that is not registered in any list.
		HopChat htx=new HopChat(new HManager());
		htx.setPapi(ispapi);
		htx.setText(text);
		htx.create();
		for(Player p:pl){
			htx.send(p);
		}
	}

	public static void sendtoallBy(String text,boolean ispapi){
		sendBy(new ArrayList<>(Bukkit.getOnlinePlayers()),text,ispapi);
	}
	
	public static void sendBy(Player p,String text,boolean ispapi){
		sendBy(Arrays.asList(p),text,ispapi);
	}
	
	
}
