/*
 * Shows title, subtitle or actionbar text to players, either as one static message or as a
 * line-by-line animation driven by a repeating asynchronous Bukkit task. Three static maps, one
 * per type, hold a priority mark per player name across all instances. A send drops players who
 * already hold an equal or higher mark. An animated title writes its own mark and stops for a
 * player once that mark disappears or is outranked. Marks equal to this title's priority are
 * removed when the animation ends.
 */
package com.Obteto.hopTextAPI.p2;

import com.Obteto.hopTextAPI.p1.HM;
import com.Obteto.hopTextAPI.p1.HSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 用于发送title
 */
public class HopTitle extends HPar2{
	
	/**
	 * Compared exactly against TITLE, SUBTITLE and ACTIONBAR in send to pick the priority map.
	 */
	String type="TITLE";//title类型
	
	private int fadein=5;
	
	private int fadeout=5;
	
	int priority = 10;//优先级(大值优先)
	
	/**
	 * Shared scratch value: the send loops and the timer task overwrite it for each player in
	 * turn, so it only reflects the last player processed.
	 */
	String ttext = "";// 储存PAPI属性处理的文字,或者渐变播放动画的文字内容
	
	//下面分别是三种类型HopText的优先级碰撞检测哈希表,优先级值大于总优先级才能发送文本
	
	static Map<String,Integer> sdpT= new HashMap<String,Integer>();
	
	/**
	 * Keyed by player name, static, so titles from every instance and manager compete for the same
	 * slot.
	 */
	static Map<String,Integer> sdpsT= new HashMap<String,Integer>();
	
	static Map<String,Integer> sdpA= new HashMap<String,Integer>();
	

	
	public HopTitle() {
	}
	
	public HopTitle(HManager ht) {
		super(ht);
	}
	
	/**
	 * 设置类型
	 * @param type 类型
	 */
	public void setType(String type) {
		// Upper-casing lets callers pass any case and still match the exact comparisons in send.
		this.type = type.toUpperCase();
	}
	
	/**
	 * 获取类型
	 * @return 类型
	 */
	public String getType() {
		return type;
	}
	
	public void setFadein(int fi) {
		this.fadein = fi;
	}
	
	public void setFadeout(int fo) {
		this.fadeout = fo;
	}
	
	public int getFadein() {
		return fadein;
	}
	
	public int getFadeout() {
		return fadeout;
	}
	
	/**
	 * 设置一并三种时间
	 * @param fi 进入时间
	 * @param st 停留时间
	 * @param fo 出时间
	 */
	public void set3Time(int fi, int st, int fo) {
		setFadein(fi);
		staytime = st;
		setFadeout(fo);
	}
	
	@Override
	public void setText(String str) {
		this.text = str;
		// Keeps ttext in step so a static send without placeholders shows the new text.
		setTtext(str);
	}
	
	@Override
	public String toString() {
		return text;
	}
	
	@Override
	public void sendToAll() {
		// A null target means placeholders are later resolved against each receiving player.
		this.sendToAll(null);
	}
	
	@Override
	public void sendToAll(Player target) {
		Collection<? extends Player> pl = Bukkit.getOnlinePlayers();
		if(pl.isEmpty()) return;
		// Copied into a new list because send filters its own copy and the online collection is a
		// live view.
		send(new ArrayList<Player>(pl), target);
	}
	
	@Override
	public void send(List<Player> pl, Player target) {
		if(pl==null || pl.isEmpty()) return;

		// The module is reapplied unless it was copied, but auto is reapplied even when copied.
		if(module!=null&&(!iscopyedmodule||module.equals("auto")))setModule(module);
		boolean isnotx=false;
		// No preset lines and no hop types means a static title: it is sent once and never places
		// a priority mark, though it still removes lower marks and is blocked by equal or higher
		// ones.
		if(this.sl.isEmpty() && gethoptypes().isEmpty()) isnotx=true;
		Map<String,Integer> sdp=null;
		if(this.type.equals("TITLE")) {
			sdp=sdpT;
		}
		if(this.type.equals("SUBTITLE")) {
			sdp=sdpsT;
		}
		if(this.type.equals("ACTIONBAR")) {
			sdp=sdpA;
		}
		Map<String, Integer> sdpMap = sdp;
		// Working copy, so dropping blocked players leaves the caller's list intact; sendSubtext
		// still receives the full list.
		List<Player> copy = new ArrayList<>(pl);
		//把已有更高或同等优先级hoptitle的玩家移除
		List<Player> removed=new ArrayList<Player>();
		for(Player p:copy) {
			String name = p.getName();
			
			if(sdpMap.containsKey(name)) {
				//该玩家已经加载过了
				if(sdpMap.get(name) >= priority) {//资源被独占,不能加载
					removed.add(p);
					continue;
				}else {//优先级不够,取代原本的优先标记
					sdpMap.remove(name);
					if(!isnotx) {//如果不是空的hoptitle就添加优先标记
						sdpMap.put(name, priority);
					}
				}
			}else {
				if(!isnotx) {//如果不是空的hoptitle就添加优先标记
					sdpMap.put(name, priority);
				}
			}
		}
		
		//移除被独占的玩家
		for(Player p:removed) {
			copy.remove(p);
		}
		
		//空的hoptitle直接发送
		if(isnotx) {
			for(Player p:copy) {
				Player pp=p;
				if(target!=null) {
					pp=target;
				}
				if(papi) {
					ttext =PlaceholderAPI.setPlaceholders(pp, text);
				}
				// ttext is refreshed for this player just before hta.sendTitle is called.
				hta.sendTitle(this, p);
			}
			sendSubtext(pl, target);
			return;
		}
		
		//等待变量的初始化
		Map<String,Parg> paMap = new HashMap<String,Parg>();
		List<String> lines=new ArrayList<String>();
		for(Player p:copy) {
			 //重新发送标题刷新原来的样式
			HSender.sendTitle(p, null, "TIMES", 0,ticktime+10, getFadeout());
			
			Player pp=p;
			if(target!=null) {
				pp=target;
			}
			
			if(papi) {//开启了papi属性
				ttext =PlaceholderAPI.setPlaceholders(pp, text);//占位符预处理
				
				lines=new ArrayList<String>();
				
				//渐变动画处理
				int j=0;
				if(!gethoptypes().isEmpty()) {
					for(String type:gethoptypes()) {
						// j pairs each hop type with the argument list at the same position, with
						// placeholders resolved for this player. A failing Dance call is printed
						// and the next type still runs.
						String[] hopArgs = PlaceholderAPI.setPlaceholders(pp, Arrays.asList(getHopargs().get(j))).toArray(new String[] {});
						j++;
						try {
							HDancer.Dance(lines, type,ticktime,ttext,hopArgs);
						}catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
			}else {//没有开启的情况下复制变量(防止data里面的引用数据被改)
				// Copied so each player's index state never touches sl itself.
				lines=new ArrayList<String>(sl);
			}
			

			
			//传输变量
			Parg parg=new Parg();
			parg.tcycle=getCycle();
			parg.index=0;
			parg.tsl= lines;
			//和副标题合并的情况下的参数生成
			if(endbyhop) {// 以文本行数作为参考
				// Example: 4 lines and a cycle of 2 give 8 refreshes; with ticktime 5 that is
				// 8*5/20 = 2 seconds for &S.
				parg.times = lines.size()*getCycle();
				parg.ttimes=parg.times;
				parg.sectime= (int) (parg.times*ticktime/20);
			}
			paMap.put(p.getName(), parg);//加入待遍历队列
			if(this.type.equals("TITLE")) {//如果发送类型为一般主标题类,那么立刻重置标题防止遮挡
				// A blank subtitle clears whatever subtitle was showing under the new title.
				HSender.sendTitle(p, " ", "SUBTITLE");
			}
		}
		//副标题需要合并
		if(endbyhop) {
			// Derived from sl, not from the per-player lines built above.
			setStayTime(ticktime*sl.size());
		}
		new BukkitRunnable() {
			
			//单次循环变量
			float time = getStayTime();//标题总停留时间
			int tcycle = getCycle();//总循环次数
			int index = 0;//当前行数
			float ticktime = getTickTime();//标题刷新时间
			// Example: stay 40 and ticktime 2 give 20 refreshes and secTime 2.
			float times=time/ticktime;//标题停留刷新次数=该字符串在玩家视野内的总停留时间
			float ttimes=times;//标题剩余停留刷新次数
			
			

			
			int secTime=(int) (time / 20);//用于&S的占位符
			
			boolean isend=false;//播放完成标志

			
			List<String> tsl=sl;//当前标题所有字符串
			
			int size = sl.size();
			
		
			
			@Override
			public void run() {
				
				if(ttimes>0) {
					for(Player p:copy) {
						String name = p.getName();
						Parg parg = paMap.get(name);
						// A player who lost the slot was dropped, and this title no longer plays for them.
						if(parg==null) continue;
						ttext=parg.ttext;
						//当副标题和主标题合并的情况下,主标题会接管副标题的停留时间,副标题的停留时间等于主标题停留时间
						if(endbyhop) {
							float tttimes=parg.ttimes;
							if(tttimes<1) {
								//结束播放情况,清空文字
								
								if(!" ".equals(ttext)) {//已清空则不再刷新
									// A single space marks this player as finished. remove(name,
									// priority) only deletes the mark if it still equals this
									// title's priority, so a higher title's mark survives.
									ttext=" ";
									paMap.get(name).ttext=ttext;
									//清空优先等级独占
									sdpMap.remove(name, priority);
								}
								continue;
							}
							ttimes=tttimes;
							secTime=parg.sectime;
							times=parg.times;
							
						}
						
						isend=parg.isend;
						if(!isend) {//需要回溯刷新时间参数
							tsl=parg.tsl;
							tcycle=parg.tcycle;
							index=parg.index;
							size = tsl.size();
						}

						String str;
						// Once lines and cycles run out, or there is nothing to animate, the plain
						// text is shown instead, with placeholders resolved for p itself rather
						// than for target.
						if(isend||tsl.isEmpty()|| tcycle<=0) {
							//结束播放情况或文本无间断情况,重置播放文字
							if(!isend) {//未结束时按PAPI属性重置文字
								if(papi) {//开启了papi属性
									ttext=PlaceholderAPI.setPlaceholders(p, text);
								}else {
									ttext=text;
								}
							}
							
							//优先级时间碰撞检测
							if(!sdpMap.containsKey(name)) {//没加载过的时间重置
								parg.ttext=" ";
								parg.ttimes=0;
								paMap.remove(name);
								continue;
							}
							// A mark that is missing or higher means another title has taken the
							// slot, so this player is dropped from paMap and skipped on later
							// runs.
							if(sdpMap.get(name) > priority) {//高级优先级播放,便不播放了,等全部结束后自动渐渐结束
								parg.ttext=" ";
								parg.ttimes=0;
								paMap.remove(name);
								continue;
							}
							HSender.sendTitle(p, ttext, type);//发送播放
						}else {
							//不是结束播放状态,这里就是普通刷新状态逻辑了
							str = tsl.get(index);
							
							str=str.replace("&t", String.valueOf((int) ttimes));
							str=str.replace("&T", String.valueOf((int) (times-ttimes)));
							// Remaining seconds = ttimes/20*ticktime; with ttimes 10 and ticktime
							// 2 that is 1, and &S then shows 2-1 = 1.
							str=str.replace("&s", String.valueOf((int) (ttimes/20*ticktime)));
							str=str.replace("&S", String.valueOf(secTime-(int) (ttimes/20*ticktime)));
							
							// A line of "-" keeps the previous text on screen for this refresh.
							if(!(str==null || str.equals("-"))) {
								ttext=str;
							}
							
							//优先级时间碰撞检测
							
							if(!sdpMap.containsKey(name)) {//没加载过的时间重置
								parg.ttext=" ";
								parg.ttimes=0;
								paMap.remove(name);
								continue;
							}
							if(sdpMap.get(name) > priority) {//高级优先级播放,便不播放了,等全部结束后自动渐渐结束
								parg.ttext=" ";
								parg.ttimes=0;
								paMap.remove(name);
								continue;
							}
							HSender.sendTitle(p, ttext, type);//发送播放
							
						}
						
						
						if(!isend) {//刷新了
							// Example with 2 lines and cycle 1: the index goes 0, then 1, then
							// wraps with tcycle 0; the next run shows the plain text and sets
							// isend.
							if(tcycle >=1) {
								if((index+1)<size) {
									index++;
								}else {
									index=0;
									tcycle--;
								}
							}else {
								isend=true;
							}
							
							//传输变量
							parg.tcycle=tcycle;
							parg.index=index;
							parg.isend=isend;
							parg.ttext=ttext;
						}
						if(endbyhop) {//加入了播完子文本复位的机制
							// Each player's remaining count lives in parg. The shared counter is
							// reset to 2, so after the decrement below the task keeps running
							// while any player still reaches this point.
							ttimes--;
							parg.ttimes=ttimes;
							ttimes=2;
						}
						
						
					
						
					}
					ttimes--;
				}else {
					//清空优先等级独占
					for(Player p:copy) {
						// Marks are only removed where they still equal this priority.
						sdpMap.remove(p.getName(), priority);
					}
					cancel();
				}
				
			}
		}.runTaskTimerAsynchronously(HM.getPlugin(HM.class), 0, ticktime);
		sendSubtext(pl, target);
		
	}
	

	public void setTtext(String text) {
		this.ttext=text;
	}
	
	/**
	 * State for one player, so each player's lines, index, cycles and remaining refreshes advance
	 * independently.
	 */
	class Parg{//独立记录每个玩家的等待变量,防止多人复杂播放状态重叠
		List<String> tsl;//单文本的等待变量
		int index = 0;//当前的等待变量
		int tcycle = 1;//当前的等待变量
		String ttext;//当前的等待变量
		float ttimes;//当前的等待变量
		float times;//当前的等待变量
		int sectime;//当前的等待变量
		boolean isend=false;//当前的等待变量
	}
	
	public static void sendBy(Player p, String str) {
		sendBy(p, str, "TITLE");
	}
	
	public static void sendBy(Player p, String str, String ac) {
		// Fixed timing of 5 ticks in, 60 ticks stay and 5 ticks out before the text is shown.
		HSender.sendTitle(p, null, "TIMES", 5,60, 5);
		HSender.sendTitle(p, str, ac);
	}
	
	public void sendBy(Player p, String str, String ac, int fi, int st,int fo) {
		HSender.sendTitle(p, null, "TIMES", fi,st, fo);
		HSender.sendTitle(p, str, ac);
	}
	
	/**
	 * 将该HopTitle在HopManager里注册,可以通过ID直接拿取
	 * @param id 注册ID
	 * 
	 */
	public void addToList(String id) {
		this.id=id;
		hta.addTitle(this);
	}
	
	/**
	 * 设置更大的优先级打断更低级的HopText
	 * @param i 优先级
	 */
	public void setPriority(int i) {
		priority=i;
	}
	
	/**
	 * 获取用于判断HopText打断的优先级
	 * @return 优先级
	 */
	public int getPriority() {
		return priority;
	}
	
	/**
	 * 玩家自己持有的HopTitle文本
	 */
	public String getTText() {
		return ttext;
	}
	
	public static void sendBy(List<Player> pl, String str, String type, String modulename, boolean papi) {

		
		// A temporary instance on a fresh HManager, sent one player at a time.
		HopTitle ht = new HopTitle(new HManager());
		ht.setPapi(papi);
		ht.setType(type);
		ht.setText(str);	
		if(modulename!=null) ht.setModule(modulename);
		for(Player p : pl) {
			ht.send(p);
		}

	}
	
	public static void sendBy(Player p, String str, String type, String modulename, boolean papi) {
		sendBy(Arrays.asList(p), str, type, modulename, papi);

	}
	
	public static void sendtoallBy(String str, String type, String modulename, boolean papi) {
		sendBy(new ArrayList<Player>(Bukkit.getOnlinePlayers()), str, type, modulename, papi);
	}
}
