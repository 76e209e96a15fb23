/*
 * Tests one condition, chosen by a type string and its string arguments, against a player, and
 * splits player lists by the result. Filt and obFilt each call Check once per player, keep players
 * in input order in a new list, and sort them by whether Check returned "yes".
 */
package com.Obteto.hopTextAPI.p2;

import com.Obteto.hopTextAPI.p1.HM;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class HCondition {
    String type;
    String[] args;
    public HCondition(String type,String[] args){
        this.type=type;
        this.args=args;
    }

    /**
     * Keeps every player whose result is not "yes", so players checked against an unknown type
     * ("no") or a failing check ("wrong") land here too.
     */
    public List<Player> obFilt(List<Player> pl){
        List<Player> pl2=new ArrayList<>();
        for(Player p:pl){
            if(!Check(p).equals("yes"))pl2.add(p);
        }
        return pl2;
    }

    public List<Player> Filt(List<Player> pl){
        List<Player> pl2=new ArrayList<>();
        for(Player p:pl){
            if(Check(p).equals("yes"))pl2.add(p);
        }
        return pl2;
    }

    // "yes" if the condition holds, otherwise the condition type; "no" for unknown types, "wrong" on errors
    public String Check(Player p){
        try {
            switch (type){
                case "perm":
                    if(p.hasPermission(args[0]))return "yes";
                    return "perm";
                case "papi":
                    try{
                        // A numeric placeholder passes when strictly below args[1], so "5" against
                        // "10" passes; if either value fails to parse, the catch falls back to
                        // exact string equality.
                        double d=Double.valueOf(PlaceholderAPI.setPlaceholders(p,args[0]));
                        if(d< Double.valueOf(args[1]))return "yes";
                        return "papi";
                    }catch (NumberFormatException e){
                        if(PlaceholderAPI.setPlaceholders(p,args[0]).equals(args[1]))return "yes";
                        return "papi";
                    }
                case "world":
                    Location l=p.getLocation();
                    if(l.getWorld().getName().equals(args[0])){
                        // Five arguments add a radius: args 1 to 3 are x, y and z, and args[4] is
                        // the largest allowed distance, so a player at 6,64,8 against 0,64,0 with
                        // radius 10 is exactly 10 away and passes.
                        if(args.length==5){
                            Location l2=new Location(l.getWorld(), Double.valueOf(args[1]),Double.valueOf(args[2]),Double.valueOf(args[3]));
                            if(l.distance(l2)> Double.valueOf(args[4]))return "world";
                        }
                        return "yes";
                    }
                    return "world";
                case "name":
                    if(p.getName().equals(args[0]))return "yes";
                    return "name";
                case "group":
                    if(HM.perm.playerInGroup(p,args[0]))return "yes";
                    return "group";
                case "money":
                    // The comparison is strictly greater, so a balance equal to the threshold
                    // fails; the level check below works the same way.
                    if(HM.econ.getBalance(p)> Double.valueOf(args[0]))return "yes";
                    return "money";
                case "level":
                    if(p.getLevel()> Double.valueOf(args[0]))return "yes";
                    return "level";
                default:
                    return "no";
            }
        }catch (Exception e){
            e.printStackTrace();
            return "wrong";
        }
    }

}
