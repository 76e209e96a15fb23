/*
 * Shows animated text on a per-player boss bar, or through BarAPI when the server lacks boss bar
 * classes. send builds a Parg state for each recipient, holding its frame list, frame index,
 * cycles left and countdown. It then starts one repeating async timer for all recipients. On each
 * run the timer loads a player's Parg into its own scratch fields, sets the title and progress,
 * advances the frame, and writes the state back. The static sendBy helpers build a throwaway
 * instance for one-off messages.
 */
package com.Obteto.hopTextAPI.p2;

import com.Obteto.hopTextAPI.p1.HM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;
import me.confuser.barapi.BarAPI;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Fields such as text, module, papi, sl, ticktime, endbyhop, id and hta are inherited from HPar2.
 */
public class HopBar extends HPar2
{
	/**
	 * Template bar whose color and style are copied into every per-player bar in send; it stays
	 * null when createBossBar threw.
	 */
	public BossBar bar;
	   double[] pro;
	   /**
	    * Picks the progress formula in the timer: BYST, BYST_OB, BYTT or BYTT_OB; any other string
	    * gives a full bar.
	    */
	   String barhop = "BYST";
	   // true when the server has no boss bar API; BarAPI is used instead
	   boolean iforg = false;
	   
	   /**
	    * Keeps the manager that addToList registers this bar with.
	    */
	   public HopBar(HManager hta)
	   {
	     super(hta);
	     try
	     {
	       this.bar = Bukkit.createBossBar("", BarColor.BLUE, BarStyle.SOLID);
	     }
	     catch (NoClassDefFoundError e)
	     {
	       this.iforg = true;
	     }
	     this.text = "";
	   }
	   
	   /**
	    * Used by the static sendBy helpers, which need no manager.
	    */
	   public HopBar()
	   {
	     try
	     {
	       this.bar = Bukkit.createBossBar("", BarColor.BLUE, BarStyle.SOLID);
	     }
	     catch (NoClassDefFoundError e)
	     {
	       this.iforg = true;
	     }
	     this.text = "";
	   }
	   
	   /**
	    * bc, bs and bf must match enum constant names exactly, or valueOf throws
	    * IllegalArgumentException; a null bf adds no flag. Needs the boss bar API, since bar is
	    * null when iforg is set. A flag stays on the template only, because send copies just color
	    * and style.
	    */
	   public void set(String title, String bc, String bs, String bf)
	   {
	     setText(title);
	     this.bar.setColor(BarColor.valueOf(bc));
	     this.bar.setStyle(BarStyle.valueOf(bs));
	     if (bf != null) {
	       this.bar.addFlag(BarFlag.valueOf(bf));
	     }
	   }
	   
	   public BossBar getBar()
	   {
	     return this.bar;
	   }
	   
	   public void setBarHop(String type)
	   {
	     this.barhop = type;
	   }
	   
	   public String getBarHop()
	   {
	     return this.barhop;
	   }
	   
	   public void sendToAll()
	   {
	     sendToAll(null);
	   }
	   
	   /**
	    * A non-null player is used as the placeholder target for every online recipient.
	    */
	   public void sendToAll(Player player)
	   {
	     Collection<? extends Player> pl = Bukkit.getOnlinePlayers();
	     if (!pl.isEmpty()) {
	       send(new ArrayList<Player>(pl), player);
	     }
	   }
	   
	   public void send(List<Player> pl, final Player forced)
	   {
	     if ((pl == null) || (pl.isEmpty())) {
	       return;
	     }
	     // Runs setModule again before frames are built, unless the module was copied and is not
	     // "auto".
	     if ((this.module != null) && ((!this.iscopyedmodule) || (this.module.equals("auto")))) {
	       setModule(this.module);
	     }
	     // Keyed by player name, so a player listed twice shares one state and is advanced twice
	     // per run.
	     final Map<String, Parg> ppa = new HashMap<String, Parg>();
	     List<String> sl2 = new ArrayList<String>();
	     for (Player player : pl)
	     {
	       Player target = player;
	       if (forced != null) {
	         target = forced;
	       }
	       // With placeholders on, frames are rebuilt per player (or per forced target); otherwise
	       // each player gets its own copy of the shared list sl.
	       if (this.papi)
	       {
	         String ttext = PlaceholderAPI.setPlaceholders(target, this.text);
	         
	         sl2 = new ArrayList<String>();
	         int j = 0;
	         if (!gethoptypes().isEmpty()) {
	           for (String type : gethoptypes())
	           {
	             // The j-th hop args entry pairs with the j-th hop type, so both lists must keep
	             // the same order.
	             String[] args = PlaceholderAPI.setPlaceholders(target, Arrays.asList(getHopargs().get(j))).toArray(new String[0]);
	             
	             j++;
	             try
	             {
	               // An exception from one hop type is printed and the remaining types still run.
	               HDancer.Dance(sl2, type, this.ticktime, ttext, args);
	             }
	             catch (Exception e)
	             {
	               e.printStackTrace();
	             }
	           }
	         }
	       }
	       else
	       {
	         sl2 = new ArrayList<String>();
	         sl2.addAll(this.sl);
	       }
	       // The new bar is shown to the listed player even when a forced target supplied the
	       // placeholders.
	       BossBar newBar = null;
	       if (!this.iforg)
	       {
	         newBar = Bukkit.createBossBar("", this.bar.getColor(), this.bar.getStyle());
	         newBar.addPlayer(player);
	       }
	       Parg param = new Parg();
	       if (!this.iforg) {
	         param.tbar = newBar;
	       }
	       param.tcycle = getCycle();
	       param.index = 0;
	       param.tsl = sl2;
	       // The countdown becomes frames times cycles. With 4 frames and cycle 3 that is 12 runs;
	       // at ticktime 5 sectime is (int)(12*5/20) = 3.
	       if (this.endbyhop)
	       {
	         param.times = (param.tsl.size() * getCycle());
	         param.ttimes = param.times;
	         param.sectime = ((int)(param.times * this.ticktime / 20.0F));
	       }
	       ppa.put(player.getName(), param);
	     }
	     // A single timer serves every listed player. It starts at once and repeats every ticktime
	     // ticks off the main thread.
	     new BukkitRunnable()
	     {
	       boolean isend = false;
	       float time;
	       int tcycle;
	       int index;
	       float ticktime;
	       float times;
	       float ttimes;
	       int secTime;
	       List<String> tsl;
	       BossBar tbar;
	       int size;
	       
	       {
	         // Stay time is treated as ticks. With stay time 100 and ticktime 5 this gives 20 runs
	         // and secTime 5.
	         this.time = HopBar.this.getStayTime();
	         this.tcycle = HopBar.this.getCycle();
	         this.index = 0;
	         this.ticktime = HopBar.this.getTickTime();
	         this.times = this.time / this.ticktime;
	         this.ttimes = this.times;
	         this.secTime = (int)(this.time / 20.0F);
	       }
	       
	       public void run()
	       {
	         if (this.ttimes > 0.0F)
	         {
	           for (Player player : pl)
	           {
	             String name2 = player.getName();
	             Parg pa = ppa.get(name2);
	             // The scratch fields below are reloaded from this player's Parg, because one
	             // runnable handles everyone.
	             if (!HopBar.this.iforg) {
	               this.tbar = pa.tbar;
	             }
	             float tttimes;
	             if (HopBar.this.endbyhop)
	             {
	               tttimes = pa.ttimes;
	               // A player whose own countdown fell below 1 has its bar cleared and is skipped
	               // without advancing its state.
	               if (tttimes < 1.0F)
	               {
	                 if ((!HopBar.this.iforg) && (!this.tbar.getPlayers().isEmpty())) {
	                   this.tbar.removeAll();
	                 } else if (HopBar.this.iforg) {
	                   BarAPI.removeBar(player);
	                 }
	                 continue;
	               }
	               else
	               {
	                 this.ttimes = tttimes;
	                 this.secTime = pa.sectime;
	                 this.times = pa.times;
	               }
	             }
	             this.isend = pa.isend;
	             if (!this.isend)
	             {
	               this.tsl = pa.tsl;
	               this.tcycle = pa.tcycle;
	               this.index = pa.index;
	               this.size = this.tsl.size();
	             }
	             if (!this.isend)
	             {
	               // With no frames or no cycles left, the raw text is shown on every run instead
	               // of a frame.
	               if ((this.tsl.isEmpty()) || (this.tcycle <= 0))
	               {
	                 if (HopBar.this.papi)
	                 {
	                   if (!HopBar.this.iforg) {
	                     this.tbar.setTitle(PlaceholderAPI.setPlaceholders(player, HopBar.this.text.replace("&", "§")));
	                   } else {
	                     BarAPI.setMessage(player, PlaceholderAPI.setPlaceholders(player, HopBar.this.text.replace("&", "§")));
	                   }
	                 }
	                 else if (!HopBar.this.iforg)
	                 {
	                   this.tbar.setTitle(HopBar.this.text.replace("&", "§"));
	                 }
	                 else
	                 {
	                   BarAPI.setMessage(player, HopBar.this.text.replace("&", "§"));
	                 }
	               }
	               else
	               {
	                 // Tokens are replaced before & becomes §, otherwise they would turn into
	                 // color codes. With ticktime 5, ttimes 12, times 20 and secTime 5, &t is 12,
	                 // &T is 8, &s is (int)(12/20*5) = 3 and &S is 2.
	                 String str = this.tsl.get(this.index);
	                 str = str.replace("&t", String.valueOf((int)this.ttimes));
	                 str = str.replace("&T", String.valueOf((int)(this.times - this.ttimes)));
	                 str = str.replace("&s", String.valueOf((int)(this.ttimes / 20.0F * this.ticktime)));
	                 str = str.replace("&S", String.valueOf(this.secTime - (int)(this.ttimes / 20.0F * this.ticktime)));
	                 // A frame of "-" leaves the previous title in place.
	                 if ((str != null) && (!str.equals("-"))) {
	                   if (!HopBar.this.iforg) {
	                     this.tbar.setTitle(str.replace("&", "§"));
	                   } else {
	                     BarAPI.setMessage(player, str.replace("&", "§"));
	                   }
	                 }
	               }
	             }
	             if (!HopBar.this.iforg) {
	               switch (HopBar.this.barhop)
	               {
	               case "BYST": 
	                 // 20 / ticktime is timer runs per second, so this is whole seconds left over
	                 // secTime. With ticktime 5 and ttimes 18, (int)4.5 = 4 and 4 / 5 gives 0.8.
	                 // setProgress only accepts 0 to 1, so a secTime under 1 counts as 1.
	                 this.tbar.setProgress((double)(int)(this.ttimes / (20.0D / this.ticktime)) / Math.max(1, this.secTime));
	                 break;
	               case "BYST_OB": 
	                 // Inverse of BYST, so the bar fills as time passes instead of draining.
	                 this.tbar.setProgress(1.0D - (double)(int)(this.ttimes / (20.0D / this.ticktime)) / Math.max(1, this.secTime));
	                 break;
	               case "BYTT": 
	                 // Fraction of runs left, computed per run rather than in whole seconds; for
	                 // example 12 of 20 runs gives 0.6.
	                 this.tbar.setProgress((double)this.ttimes / this.times);
	                 break;
	               case "BYTT_OB": 
	                 this.tbar.setProgress(1.0D - this.ttimes / this.times);
	                 break;
	               default: 
	                 this.tbar.setProgress(1.0D);
	               }
	             } else {
	               switch (HopBar.this.barhop)
	               {
	               case "BYST": 
	                 // BarAPI takes the same fractions as a float health value.
	                 BarAPI.setHealth(player, (float)(int)(this.ttimes / (20.0D / this.ticktime)) / Math.max(1, this.secTime));
	                 break;
	               case "BYST_OB": 
	                 BarAPI.setHealth(player, 1.0F - (float)(int)(this.ttimes / (20.0D / this.ticktime)) / Math.max(1, this.secTime));
	                 break;
	               case "BYTT": 
	                 BarAPI.setHealth(player, this.ttimes / this.times);
	                 break;
	               case "BYTT_OB": 
	                 BarAPI.setHealth(player, 1.0F - this.ttimes / this.times);
	                 break;
	               default: 
	                 BarAPI.setHealth(player, 1.0F);
	               }
	             }
	             if (!this.isend)
	             {
	               // When the index wraps past the last frame, one cycle is used up. After the
	               // last cycle reaches 0, the next run falls into the raw-text branch once and
	               // then marks the player ended. From then on the title stops changing while
	               // progress keeps updating.
	               if (this.tcycle >= 1)
	               {
	                 if (this.index + 1 < this.size) {
	                   this.index += 1;
	                 } else {
	                   this.index = 0;
	                   this.tcycle -= 1;
	                 }
	               }
	               else {
	                 this.isend = true;
	               }
	               // Written back so the next player's load does not lose this player's position.
	               pa.tcycle = this.tcycle;
	               pa.index = this.index;
	               pa.isend = this.isend;
	             }
	             // In endbyhop mode the shared counter is reset to 2 for each live player, and
	             // the decrement after the loop takes it to 1. Once every player is skipped, one run brings it to 0
	             // and the next run cancels.
	             if (HopBar.this.endbyhop)
	             {
	               // per-player countdown lives in pa; keep the shared counter positive
	               this.ttimes -= 1.0F;
	               pa.ttimes = this.ttimes;
	               this.ttimes = 2.0F;
	             }
	           }
	           // Outside endbyhop mode this single shared count ends the animation for all players
	           // at once.
	           this.ttimes -= 1.0F;
	         }
	         else
	         {
	           // In endbyhop mode each bar was already cleared as its own countdown ran out.
	           if (!HopBar.this.endbyhop) {
	             for (Player player : pl)
	             {
	               if (!HopBar.this.iforg) {
	                 this.tbar = ppa.get(player.getName()).tbar;
	                 this.tbar.removeAll();
	               } else {
	                 BarAPI.removeBar(player);
	               }
	             }
	           }
	           cancel();
	         }
	       }
	     }.runTaskTimerAsynchronously(HM.getPlugin(HM.class), 0L, this.ticktime);
	     
	     // Runs right after scheduling, not after the animation ends.
	     sendSubtext(pl);
	   }
	   
	   /**
	    * Per-player animation state. ttimes, times and sectime are only filled in endbyhop mode.
	    */
	   class Parg
	   {
	     List<String> tsl;
	     int index = 0;
	     int tcycle = 1;
	     float ttimes;
	     float times;
	     int sectime;
	     boolean isend = false;
	     BossBar tbar;
	   }
	   
	   /**
	    * Stores the id before registering, so the no-argument overload can register again later.
	    */
	   public void addToList(String id)
	   {
	     this.id = id;
	     this.hta.addBar(this);
	   }
	   
	   public void addToList()
	   {
	     if (this.id != null) {
	       this.hta.addBar(this);
	     }
	   }
	  
	   /**
	    * Builds a manager-less bar with just a stay time and text, then hands the player to the
	    * inherited send(Player).
	    */
	   public static void sendBy(Player p, String text, int time)
	   {
	     HopBar hb = new HopBar();
	     hb.setStayTime(time);
	     hb.setText(text);
	     hb.send(p);
	   }
	   
	   public static void sendBy(Player p, String text, String module, boolean ispapi)
	   {
	     sendBy(Arrays.asList(p), text, module, ispapi);
	   }
	   
	   /**
	    * Calls send once per player, rather than passing the whole list to send(List).
	    */
	   public static void sendBy(List<Player> pl, String text, String module, boolean ispapi)
	   {
	     HopBar hb = new HopBar();
	     hb.setPapi(ispapi);
	     hb.setText(text);
	     if (module != null) hb.setModule(module);
	     for (Player p : pl) {
	       hb.send(p);
	     }
	   }
	   
	   /**
	    * Takes a snapshot of the players online at call time.
	    */
	   public static void sendtoallBy(String text, String module, boolean ispapi)
	   {
	     sendBy(new ArrayList<Player>(Bukkit.getOnlinePlayers()), text, module, ispapi);
	   }
}
