package com.mirito.yjprefresh;

public final class R {
  public static final class attr {
    public static final int default_to_loading_more_scrolling_duration=0x7f0101ce;
    public static final int default_to_refreshing_scrolling_duration=0x7f0101c9;
    public static final int drag_ratio=0x7f0101c0;
    public static final int load_more_complete_delay_duration=0x7f0101cc;
    public static final int load_more_complete_to_default_scrolling_duration=0x7f0101cd;
    public static final int load_more_enabled=0x7f0101be;
    public static final int load_more_final_drag_offset=0x7f0101c4;
    public static final int load_more_trigger_offset=0x7f0101c2;
    public static final int refresh_complete_delay_duration=0x7f0101c7;
    public static final int refresh_complete_to_default_scrolling_duration=0x7f0101c8;
    public static final int refresh_enabled=0x7f0101bd;
    public static final int refresh_final_drag_offset=0x7f0101c3;
    public static final int refresh_trigger_offset=0x7f0101c1;
    public static final int release_to_loading_more_scrolling_duration=0x7f0101cb;
    public static final int release_to_refreshing_scrolling_duration=0x7f0101c6;
    public static final int swipe_style=0x7f0101bf;
    public static final int swiping_to_load_more_to_default_scrolling_duration=0x7f0101ca;
    public static final int swiping_to_refresh_to_default_scrolling_duration=0x7f0101c5;
  }
  public static final class dimen {
    public static final int refresh_header_height=0x7f0800b1;
  }
  public static final class drawable {
    public static final int refresh_01=0x7f020201;
    public static final int refresh_02=0x7f020202;
    public static final int refresh_03=0x7f020203;
    public static final int refresh_04=0x7f020204;
    public static final int refresh_05=0x7f020205;
    public static final int refresh_06=0x7f020206;
    public static final int refresh_07=0x7f020207;
    public static final int refresh_08=0x7f020208;
    public static final int refresh_09=0x7f020209;
    public static final int refresh_10=0x7f02020a;
    public static final int refresh_11=0x7f02020b;
    public static final int refresh_12=0x7f02020c;
    public static final int refresh_13=0x7f02020d;
    public static final int refresh_14=0x7f02020e;
    public static final int refresh_15=0x7f02020f;
    public static final int refresh_16=0x7f020210;
    public static final int refresh_17=0x7f020211;
    public static final int refresh_18=0x7f020212;
    public static final int refresh_yjp_animlist=0x7f020213;
  }
  public static final class id {
    public static final int above=0x7f0d006d;
    public static final int blew=0x7f0d006e;
    public static final int classic=0x7f0d006f;
    public static final int ivLoadMore=0x7f0d0373;
    public static final int ivRefresh=0x7f0d0393;
    public static final int scale=0x7f0d0070;
    public static final int swipe_load_more_footer=0x7f0d001c;
    public static final int swipe_refresh_header=0x7f0d001d;
    public static final int swipe_target=0x7f0d001e;
    public static final int tvLoadMOre=0x7f0d0374;
    public static final int tvRefresh=0x7f0d0394;
  }
  public static final class layout {
    public static final int loadmore_yjp_footer=0x7f0400e8;
    public static final int refresh_yjp_header=0x7f0400fb;
  }
  public static final class string {
    public static final int app_name=0x7f0700dc;
    public static final int load_more_complete=0x7f0700f3;
    public static final int load_more_ing=0x7f0700f4;
    public static final int load_more_pull_up=0x7f0700f5;
    public static final int load_more_release=0x7f0700f6;
    public static final int refresh_complete=0x7f070115;
    public static final int refresh_ing=0x7f070116;
    public static final int refresh_push_down=0x7f070117;
    public static final int refresh_release=0x7f070118;
  }
  public static final class styleable {
    public static final int[] SwipeToLoadLayout = { 0x7f0101bd, 0x7f0101be, 0x7f0101bf, 0x7f0101c0, 0x7f0101c1, 0x7f0101c2, 0x7f0101c3, 0x7f0101c4, 0x7f0101c5, 0x7f0101c6, 0x7f0101c7, 0x7f0101c8, 0x7f0101c9, 0x7f0101ca, 0x7f0101cb, 0x7f0101cc, 0x7f0101cd, 0x7f0101ce };
    public static final int SwipeToLoadLayout_default_to_loading_more_scrolling_duration = 17;
    public static final int SwipeToLoadLayout_default_to_refreshing_scrolling_duration = 12;
    public static final int SwipeToLoadLayout_drag_ratio = 3;
    public static final int SwipeToLoadLayout_load_more_complete_delay_duration = 15;
    public static final int SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration = 16;
    public static final int SwipeToLoadLayout_load_more_enabled = 1;
    public static final int SwipeToLoadLayout_load_more_final_drag_offset = 7;
    public static final int SwipeToLoadLayout_load_more_trigger_offset = 5;
    public static final int SwipeToLoadLayout_refresh_complete_delay_duration = 10;
    public static final int SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration = 11;
    public static final int SwipeToLoadLayout_refresh_enabled = 0;
    public static final int SwipeToLoadLayout_refresh_final_drag_offset = 6;
    public static final int SwipeToLoadLayout_refresh_trigger_offset = 4;
    public static final int SwipeToLoadLayout_release_to_loading_more_scrolling_duration = 14;
    public static final int SwipeToLoadLayout_release_to_refreshing_scrolling_duration = 9;
    public static final int SwipeToLoadLayout_swipe_style = 2;
    public static final int SwipeToLoadLayout_swiping_to_load_more_to_default_scrolling_duration = 13;
    public static final int SwipeToLoadLayout_swiping_to_refresh_to_default_scrolling_duration = 8;
  }
}
