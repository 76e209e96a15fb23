/*
 * Groups option enums under one holder: boss bar hop modes, style, color and flags, text motion
 * types, chat hover and click actions, and title actions. The outer enum has no constants of its
 * own and acts as a namespace for the nested types.
 */
package com.Obteto.hopTextAPI.p2;

public enum Enumhta{

    /**
     * The lone semicolon ends an empty constant list, which Java requires before nested types can
     * be declared here, and it leaves the outer enum with no values.
     */
    ;

    public enum BarHop{
        BYST,BYST_OB,BYTT,BYTT_OB
    }



    /**
     * 定义Boss血条样式的枚举，与Bukkit提供的类型相同。
     */
    public enum BarStyle{
        SEGMENTED_10,SEGMENTED_12,SEGMENTED_20,SEGMENTED_6,SOLID
    }

    /**
     * 定义Boss血条颜色的枚举，与Bukkit提供的类型相同。
     */
    public enum BarColor{
        PINK,BLUE,RED,GREEN,YELLOW,PURPLE,WHITE
    }

    /**
     * BossBar
     */
    public enum BarFlag{
        CREATE_FOG,DARKEN_SKY,PLAY_BOSS_MUSIC
    }
    /**
     * 定义字体运动枚举。
     */
    public enum TextHopType{
        STAY,
        FLOW_LEFT,
        FLOW_RIGHT,
        FLASH,
        RAINBOW_FLASH,
        RAINBOW_STAR,
        TRAIN_LEFT,
        TRAIN_RIGHT,
        TRAIN_LEFT_OB,
        TRAIN_RIGHT_OB,
        BOUNCE,
        BOUNCE_OB,
        PASS_LEFT,
        PASS_RIGHT,
        CHAIN_LEFT,
        CHAIN_LEFT_OB,
        CHAIN_RIGNT,
        CHAIN_RIGHT_OB,
        DROP,
        DROP_OB,
        SAND,
        SAND_OB,
        TIMER,
        TIMER_OB,
    }



    public enum HoverAction{
        SHOW_TEXT,SHOW_ITEM,SHOW_ENTITY,SHOW_ACHIEVEMENT
    }

    public enum ClickAction{
        RUN_COMMAND,SUGGEST_COMMAND,OPEN_URL,CHANGE_PAGE
    }

    /**
     * 标题动作枚举：主标题，副标题，ActionBar，时长，重置和清除。
     */
    public enum TitleAction{
        TITLE,SUBTITLE,ACTIONBAR,TIMES,RESET,CLEAR
    }
}
