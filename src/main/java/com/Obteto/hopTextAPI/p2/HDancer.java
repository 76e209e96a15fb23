/*
 * Builds text animations as lists of string frames, each effect appending its frames to a
 * caller-supplied list. Each effect is an anonymous HDancer subclass created in loadPreDancer, and
 * the constructor registers it by type name in the shared static htdMap, so loadPreDancer must run
 * before Dance can find any built-in effect. Dance picks the instance by name and passes
 * positional string options, which override an effect's defaults only when present and non-empty.
 * Effects built on rever run another registered effect and append its frames in reverse order.
 */
package com.Obteto.hopTextAPI.p2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HDancer {

	/**
	 * Key under which the constructor registered this instance in htdMap.
	 */
	String type;
	
	/**
	 * Shared registry of effects by type name; registering a second instance with an existing name
	 * replaces the first.
	 */
	public static Map<String, HDancer> htdMap = new HashMap<String, HDancer>();
	public HDancer(String type) {
		this.type = type;
		// Registration happens as a side effect of construction, which is why loadPreDancer only
		// needs to create the objects.
		htdMap.put(type, this);
	}
	/**
	 * Base behaviour appends nothing, so a plain HDancer registered under some name yields no
	 * frames.
	 */
	public void dance(List<String> sl, int t, String text, String... str)
	{
		
	}
	
	
	/**
	 * Appends frames for the effect registered as type to sl, or appends nothing when the map is
	 * empty or no key equals type.
	 */
	public static void  Dance(List<String> sl, String type, int tt, String text, String... str) throws Exception {//动画链表填充
		if(!htdMap.isEmpty()) {
			for(String ttype : htdMap.keySet()) {
				if(type.equals(ttype)) {
					// Any exception from an effect, such as NumberFormatException from a
					// non-numeric option, is caught here: the stack trace and a message naming the
					// type are printed, and frames already added to sl stay there.
					try {
						htdMap.get(ttype).dance(sl, tt, text, str);
					}catch(Exception e){
						e.printStackTrace();
						System.out.print("§a生成特效配置出错,检查hop节点的" + ttype);
					}
					break;
				}
			}
		}
	}
	public String getType() {
		return type;
	}
	/**
	 * Changing type here leaves the htdMap key this instance was registered under unchanged.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	
	/**
	 * Each call builds fresh instances that replace earlier entries with the same names.
	 */
	public static void loadPreDancer() {
		new HDancer("FLOW_LEFT") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				int sp = 1;
				int detime = 1;
				String pre = "§e";
				String last = "";
				
				// Option pattern used by every effect: an index is read only if str is long enough
				// and the entry is not empty. Here str[0] replaces text, str[1] is the window
				// width, str[2] and str[3] wrap the window, and str[4] sets detime.
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				if(str.length > 1) {
					if(!str[1].equals("")) {
						sp = Integer.valueOf(str[1]);
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						pre = str[2];
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						last = str[3];
					}
				}
				if(str.length > 4) {
					if(!str[4].equals("")) {
						detime = Integer.valueOf(str[4]);
					}
				}
				// sp2 is the current window width in characters; it grows by 2 while the window
				// contains a two-character § code so the code stays with its character.
				int sp2 = sp;
				// Runs s.length()+sp+1 steps; a fresh copy of s is marked each step. With s "abc",
				// sp 1, pre "<", last ">": "<>abc", "<a>bc", "a<b>c", "ab<c>", "abc<>".
				for(int i = 0;i < s.length() + sp + 1;i ++) {
					StringBuffer s2 = new StringBuffer(s);
					// At a § the step skips the code character and widens the window instead of
					// emitting a frame.
					if(i < s2.length() && String.valueOf(s2.charAt(i)).equals("§")) {
						i++;
						sp2 += 2;
					}else if(i - sp2 >= 0 && sp2>sp && String.valueOf(s2.charAt(i - sp2)).equals("§")) {
						sp2 -= 2;
						i--;
					}else {
						// Past the end of s, last is appended instead of inserted.
						if(i<=s2.length() ) {
							s2.insert(i,last);
						}else {
							s2.append(last);
						}
						
						// The window start is clamped to 0 during the first sp steps.
						if(i-sp2>=0) {
							
							s2.insert(i-sp2,pre);
						}else {
							s2.insert(0,pre);
						}
						
	
						sl.add(s2.toString());
						
						
						// Each frame is followed by detime-1 "-" entries, so detime 1 adds none.
						for(int j = 0;j < detime - 1;j++) {
							sl.add("-");
						}
					}
				}
			}
		};
		
		new HDancer("FLOW_RIGHT") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				// FLOW_LEFT frames in reverse order, so the window moves from the end of the text
				// to its start.
				rever("FLOW_LEFT",sl,t,text,str);
			}
		};
		
		new HDancer("STAY") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				int stay = 3;
				String d = "s";
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				if(str.length > 1) {
					if(!str[1].equals("")) {
						stay = Integer.valueOf(str[1]);
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						d = str[2];
					}
				}
				// One text entry followed by filler. With d "s", t 2, stay 3: (int)(20.0/2)*3 is
				// 30, so 29 "-" entries follow; with d "t", stay-1 follow. Any other d adds only
				// the text.
				sl.add(s);
				if(d.equals("s")) {
					for(int i = 1;i < (int)(20.0 / t) * stay;i ++) {
						sl.add("-");
					}
				}
				if(d.equals("t")) {
					for(int i = 1;i < stay;i ++) {
						sl.add("-");
					}
				}
			}
		};
		
		
		new HDancer("TIMER") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				int stay = 10;
				String d = "s";
				String ms = "num";
				String pre = "";
				String last = "";
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				if(str.length > 1) {
					if(!str[1].equals("")) {
						stay = Integer.valueOf(str[1]);
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						d = str[2];
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						ms = str[3];
					}
				}
				if(str.length > 4) {
					if(!str[4].equals("")) {
						pre = str[4];
					}
				}
				if(str.length > 5) {
					if(!str[5].equals("")) {
						last = str[5];
					}
				}
				
				// The " " entries before and after the countdown bracket it; an unknown ms or d
				// leaves only these two entries.
				sl.add(" ");
				if(ms.equals("num")) {
					if(d.equals("s")) {
						// With d "s", t 10, stay 3: 6 frames, and i/20.0*t truncates to
						// 0,0,1,1,2,2, showing 3,3,2,2,1,1.
						for(int i = 0;i < (int)(20.0 / t) * stay;i ++) {
							sl.add(pre + String.valueOf((stay - (int)( i / 20.0 *t ))) + last);
						}
					}
					if(d.equals("t")) {
						for(int i = 0;i < stay;i ++) {
							sl.add(pre + String.valueOf((stay - i)) + last);
						}
					}
				}else if(ms.equals("bar")) {
					if(d.equals("s")) {
						for(int i = 0;i < (int)(20.0 / t) * stay;i ++) {
							StringBuffer mid = new StringBuffer();
							// Bar frames keep a width of stay units: stay-k copies of s then k
							// spaces. With d "t", stay 3, s "#": "###", "## ", "#  ".
							for(int j = 0;j <  stay - (int)( i / 20.0 *t ); j++) {
								mid.append(s);
							}
							for(int j = 0;j < (int)( i / 20.0 *t ); j++) {
								mid.append(" ");
							}
							sl.add(pre + mid + last);
						}
					}
					
					if(d.equals("t")) {
						for(int i = 0;i < stay;i ++) {
							StringBuffer mid = new StringBuffer();
							for(int j = 0;j <  stay - i; j++) {
								mid.append(s);
							}
							for(int j = 0;j < i; j++) {
								mid.append(" ");
							}
							sl.add(pre + mid + last);
						}
					}
				}
				sl.add(" ");
			}
		};
		
		new HDancer("TIMER_OB") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				// Reversed TIMER, so numbers count up and bars grow.
				rever("TIMER",sl,t,text,str);
			}
		};
		
		new HDancer("FLASH") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				String code = "§e";
				int times = 3;
				int detime = 1;
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				if(str.length > 1) {
					if(!str[1].equals("")) {
						code = str[1];
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						times = Integer.valueOf(str[2]);
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						detime = Integer.valueOf(str[3]);
					}
				}
				for(int i = 0; i < times; i++) {
					// Each round adds code plus s with every § and the character after it removed,
					// then s unchanged; times 3 gives 6 frames before spacers.
					sl.add(code + s.replaceAll("§(.{1})",""));
					for(int j = 0; j < detime - 1; j++) {
						sl.add("-");
					}
					sl.add(s);
					for(int j = 0; j < detime - 1; j++) {
						sl.add("-");
					}
				}
			}
		};
		
		
		new HDancer("RAINBOW_FLASH") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				String[] codes = new String[]{"§c","§6","§e","§a","§d","§b"};
				String pre = "";
				int times = 3;
				int detime = 1;
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				if(str.length > 1) {
					if(!str[1].equals("")) {
						pre = str[1];
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						times = Integer.valueOf(str[2]);
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						detime = Integer.valueOf(str[3]);
					}
				}
				s = s.replaceAll("§(.{1})","");
				for(int i = 0; i < times; i++) {
					// Each round draws two independent colour prefixes from codes for its two
					// frames.
					Random ra = new Random();
					
					sl.add(codes[ra.nextInt(codes.length)] + pre + s.replaceAll("§(.{1})",""));
					for(int j = 0; j < detime - 1; j++) {
						sl.add("-");
					}
					sl.add(codes[ra.nextInt(codes.length)] + pre + s.replaceAll("§(.{1})",""));
					for(int j = 0; j < detime - 1; j++) {
						sl.add("-");
					}
				}
			}
		};
		
		
		new HDancer("RAINBOW_STAR") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				String[] codes = new String[]{"§c","§6","§e","§a","§d","§b"};
				String pre = "";
				int times = 3;
				int detime = 1;
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				if(str.length > 1) {
					if(!str[1].equals("")) {
						pre = str[1];
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						times = Integer.valueOf(str[2]);
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						detime = Integer.valueOf(str[3]);
					}
				}
				s = s.replaceAll("§(.{1})","");
				
				// times*2 frames, each with a new random code before every character.
				for(int i = 0; i < times * 2; i++) {
					Random ra = new Random();
					
					String s1 = s.replaceAll("§(.{1})","");
					StringBuffer s2 = new StringBuffer(s1);
					for(int x = 1;x <=s1.length();x++) {
						// Inserting from the last position back to 0 keeps the earlier insertion
						// points valid. With "ab": insert at 1 gives "a"+C1+"b", then at 0 gives
						// C2+"a"+C1+"b".
						s2.insert(s1.length()-x, codes[ra.nextInt(codes.length)] + pre);
					}
					sl.add(s2.toString());
					
					
					for(int j = 0; j < detime - 1; j++) {
						sl.add("-");
					}
				}
			}
		};
		
		
		new HDancer("BOUNCE") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				int detime = 1;
				String pre = "";
				String last = "";
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				
				if(str.length > 1) {
					if(!str[1].equals("")) {
						pre = str[1];
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						last = str[2];
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						detime = Integer.valueOf(str[3]);
					}
				}
				// Prefix frames from empty to full text. A prefix length i where s has a § is
				// skipped, and i++ skips i+1 too, so no frame ends inside a code: "a§bc" gives "",
				// "a§b", "a§bc".
				for(int i = 0; i <= s.length(); i++) {
					if(i == s.length() || !String.valueOf(s.charAt(i)).equals("§")) {
						StringBuffer s1 = new StringBuffer();
						s1.append(pre);
						s1.append(s.substring(0, i));
						s1.append(last);
						sl.add(s1.toString());
						for(int j = 0; j < detime - 1; j++) {
							sl.add("-");
						}
					}else {
						i++;
					}
				}
			}
		};
		
		new HDancer("BOUNCE_OB") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				// Reversed BOUNCE: full text first, shrinking to pre+last.
				rever("BOUNCE",sl,t,text,str);
			}
		};
		
		new HDancer("TRAIN_LEFT") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				int detime = 1;
				String pre = "";
				String last = "";
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				
				if(str.length > 1) {
					if(!str[1].equals("")) {
						pre = str[1];
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						last = str[2];
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						detime = Integer.valueOf(str[3]);
					}
				}
				s = s.replaceAll("§(.{1})","");
				// Frame i shows the last i characters, padded right with len-i spaces so every
				// frame has the same length. With "abc", pre "<", last ">": "<>   ", "<c>  ",
				// "<bc> ", "<abc>".
				for(int i = 0; i <= s.length(); i++) {
					StringBuffer s2 = new StringBuffer();
					s2.append(pre);
					s2.append(s.substring(s.length() - i, s.length()));
					s2.append(last);
					for(int x = 0;x < s.length() - i;x++) {
						s2.append(" ");
					}
					sl.add(s2.toString());
					
					for(int j = 0; j < detime - 1; j++) {
						sl.add("-");
					}
				}
				
			}
		};
		
		new HDancer("TRAIN_RIGHT") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				int detime = 1;
				String pre = "";
				String last = "";
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				
				if(str.length > 1) {
					if(!str[1].equals("")) {
						pre = str[1];
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						last = str[2];
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						detime = Integer.valueOf(str[3]);
					}
				}
				// Growing prefix with the same § skipping as BOUNCE, padded left with len-i-1
				// spaces (none once i reaches len-1). With "abc": "  <>", " <a>", "<ab>", "<abc>".
				for(int i = 0; i <= s.length(); i++) {
					if(i == s.length() || !String.valueOf(s.charAt(i)).equals("§")) {
						StringBuffer s2 = new StringBuffer();
						for(int x = 1;x < s.length() - i;x++) {
							s2.append(" ");
						}
						s2.append(pre);
						s2.append(s.substring(0, i));
						s2.append(last);
						sl.add(s2.toString());
						for(int j = 0; j < detime - 1; j++) {
							sl.add("-");
						}
					}else {
						i++;
					}
				}
				
			}
		};
		
		new HDancer("TRAIN_LEFT_OB") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				rever("TRAIN_LEFT", sl, t, text, str);
			}
		};		
		new HDancer("TRAIN_RIGHT_OB") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				rever("TRAIN_RIGHT", sl, t, text, str);
			}
		};
		
		new HDancer("PASS_RIGHT") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				int detime = 1;
				int size = 8;
				String pre = "";
				String last = "";
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				if(str.length > 1) {
					if(!str[1].equals("")) {
						size = Integer.valueOf(str[1]);
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						pre = str[2];
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						last = str[3];
					}
				}
				if(str.length > 4) {
					if(!str[4].equals("")) {
						detime = Integer.valueOf(str[4]);
					}
				}
				s = s.replaceAll("§(.{1})","");
				StringBuffer s2 = new StringBuffer();
				for(int x = 0;x < size;x++) {
					s2.append(" ");
				}
				s2.append(s);
				for(int x = 0;x < size;x++) {
					s2.append(" ");
				}
				// A size-wide window slides over size spaces, the text, and size spaces, giving
				// len+size frames. With "ab", size 2: "  ", " a", "ab", "b ".
				for(int i = 0; i < s2.length() - size; i++) {
					StringBuffer s3 = new StringBuffer();
					s3.append(pre);
					s3.append(s2.substring(i, i + size));
					s3.append(last);
					sl.add(s3.toString());
					for(int j = 0; j < detime - 1; j++) {
						sl.add("-");
					}
				}
			}
		};
		new HDancer("PASS_LEFT") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				rever("PASS_RIGHT",sl, t, text, str);
			}
		};
		
		new HDancer("CHAIN_LEFT") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				int detime = 1;
				String pre = "";
				String last = "";
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				
				if(str.length > 1) {
					if(!str[1].equals("")) {
						pre = str[1];
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						last = str[2];
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						detime = Integer.valueOf(str[3]);
					}
				}
				// Like BOUNCE, but each prefix is padded right with len-i-1 spaces after last.
				for(int i = 0; i <= s.length(); i++) {
					if(i == s.length() || !String.valueOf(s.charAt(i)).equals("§")) {
						StringBuffer s2 = new StringBuffer();
						s2.append(pre);
						s2.append(s.substring(0, i));
						s2.append(last);
						for(int x = 1;x < s.length() - i;x++) {
							s2.append(" ");
						}
						sl.add(s2.toString());
						for(int j = 0; j < detime - 1; j++) {
							sl.add("-");
						}
					}else {
						i++;
					}
				}
				
				
			}
		};
		new HDancer("CHAIN_RIGHT") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {

				String s = text;
				int detime = 1;
				String pre = "";
				String last = "";
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				
				if(str.length > 1) {
					if(!str[1].equals("")) {
						pre = str[1];
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						last = str[2];
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						detime = Integer.valueOf(str[3]);
					}
				}
				s = s.replaceAll("§(.{1})","");
				// Growing suffix, padded left with len-i-1 spaces before pre; with "abc": "  <>",
				// " <c>", "<bc>", "<abc>".
				for(int i = 0; i <= s.length(); i++) {
					StringBuffer s2 = new StringBuffer();
					for(int x = 1;x < s.length() - i;x++) {
						s2.append(" ");
					}
					s2.append(pre);
					
					s2.append(s.substring(s.length() - i, s.length()));
					s2.append(last);
					
					
					sl.add(s2.toString());
					
					for(int j = 0; j < detime - 1; j++) {
						sl.add("-");
					}
				}
				
				
			}
		};
		
		new HDancer("CHAIN_LEFT_OB") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				rever("CHAIN_LEFT", sl, t, text, str);
			}
		};
		
		new HDancer("CHAIN_RIGHT_OB") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				rever("CHAIN_RIGHT", sl, t, text, str);
			}
		};
		
		new HDancer("SAND") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				String pre = "";
				int fade = 1;
				int detime = 1;
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				if(str.length > 1) {
					if(!str[1].equals("")) {
						pre = str[1];
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						fade = Integer.valueOf(str[2]);
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						detime = Integer.valueOf(str[3]);
					}
				}
				s = s.replaceAll("§(.{1})","");
				// Positions not yet revealed; s2 starts as all spaces of the same length.
				List<Integer> in = new ArrayList<Integer>();
				StringBuffer s2 = new StringBuffer();
				for(int i = 0; i < s.length(); i++) {
					in.add(i);
					s2.append(" ");
				}
				Random ra = new Random();
				// Runs ceil(len/fade) frames: len 5, fade 2 gives i 0, 1, 2, revealing 2, 2, then
				// 1 character, because the isEmpty check stops extra picks.
				for(int i = 0; i < (double)s.length() / fade; i++) {
					for(int x = 0; x < fade; x++) {
						if(!in.isEmpty()) {
							int in2 = in.get(ra.nextInt(in.size()));
							s2.replace(in2, in2 + 1, String.valueOf (s.charAt(in2) ));
							// in2 is a value, not a position, so indexOf finds its index before
							// remove(int) deletes it.
							in.remove(in.indexOf(in2));
						}
					}
					sl.add(pre + s2.toString());
					for(int j = 0; j < detime - 1; j++) {
						sl.add("-");
					}
				}
				
				
			}
		};
		
		new HDancer("SAND_OB") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				// Reversed SAND: starts fully revealed and removes characters in the reverse of
				// the random order.
				rever("SAND", sl, t, text, str);
			}
		};
		
		
		new HDancer("DROP") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				String s = text;
				String pre = "";
				int drop = 2;
				int detime = 1;
				
				if(str.length > 0) {
					if(!str[0].equals("")) {
						s = str[0];
					}
				}
				
				if(str.length > 1) {
					if(!str[1].equals("")) {
						pre = str[1];
					}
				}
				if(str.length > 2) {
					if(!str[2].equals("")) {
						drop = Integer.valueOf(str[2]);
					}
				}
				if(str.length > 3) {
					if(!str[3].equals("")) {
						detime = Integer.valueOf(str[3]);
					}
				}
				StringBuffer spa = new StringBuffer();
				for(int i = 0;i < drop;i++) {
					spa.append(" ");
				}
				sl.add(" ");
				s = s.replaceAll("§(.{1})","");
				StringBuffer s2 = new StringBuffer(s);
				for(int x = 1;x <= s.length();x++) {
					// Puts drop spaces before each character, inserting from the end to keep
					// indices valid: "ab", drop 2 becomes "  a  b".
					s2.insert(s.length() - x, spa.toString());
				}
				
				
				// Each step deletes the leftmost space and shows the first len characters, so
				// characters settle left to right. For "  a  b": " a", "a ", "a ", "ab", which is
				// len*drop frames.
				for(int i = 0; i < s.length() * drop; i++) {
					int in = s2.indexOf(" ");
					s2.delete(in, in+1);
					sl.add(pre + s2.substring(0,s.length()));
					for(int j = 0; j < detime - 1; j++) {
						sl.add("-");
					}
				}
				sl.add(" ");
				
			}
		};
		new HDancer("DROP_OB") {
			@Override
			public void dance(List<String> sl, int t, String text, String... str) {
				rever("DROP",sl,t,text,str);
			}
		};
		
		
	}
	
	//该方法会生成正常的动画链表,然后将其倒序添加到sl里面
	public void rever(String fromtype, List<String> sl, int t, String text, String... str) {
		// Frames are built in a separate list so the existing entries of sl are kept and only the
		// new frames are reversed.
		List<String> sl2 = new ArrayList<String>();
		for(String ttype : htdMap.keySet()) {
			if(ttype.equals(fromtype)) {
				htdMap.get(ttype).dance(sl2,t,text,str);
				break;
			}
		}
		// Copies from the last entry back, so "-" spacers that followed a frame now come before
		// it. An unregistered fromtype leaves sl2 empty and adds nothing.
		for(int i = sl2.size();i > 0;i--) {
			sl.add(sl2.get(i-1));
		}
		
	}
	

}
