package com.jd.paipai.PaiPaiLibrary;

public final class R {
    public static final class anim {
        public static int red_loading_anim=0x7f040006;
    }
    public static final class attr {
        public static int animationBitmapFormat=0x7f010013;
        public static int click_remove_id=0x7f010010;
        public static int collapsed_height=0x7f010000;
        public static int drag_enabled=0x7f01000a;
        public static int drag_handle_id=0x7f01000e;
        public static int drag_scroll_start=0x7f010001;
        public static int drag_start_mode=0x7f01000d;
        public static int drop_animation_duration=0x7f010009;
        public static int fling_handle_id=0x7f01000f;
        public static int flip_orientation=0x7f010012;
        public static int float_alpha=0x7f010006;
        public static int float_background_color=0x7f010003;
        public static int max_drag_scroll_speed=0x7f010002;
        public static int remove_animation_duration=0x7f010008;
        public static int remove_enabled=0x7f01000c;
        public static int remove_mode=0x7f010004;
        public static int slide_shuffle_speed=0x7f010007;
        public static int sort_enabled=0x7f01000b;
        public static int track_drag_sort=0x7f010005;
        public static int use_default_controller=0x7f010011;
    }
    public static final class color {
        public static int active_bottom_divider=0x7f070019;
        public static int bg_color=0x7f070006;
        public static int black=0x7f070001;
        public static int clear=0x7f070000;
        public static int color_453419=0x7f07000f;
        public static int color_463417=0x7f07000b;
        public static int color_7f735a=0x7f070013;
        public static int color_d2c9b6=0x7f07000c;
        public static int color_e11f26=0x7f070014;
        public static int color_e11f36=0x7f070012;
        public static int color_e7e4de=0x7f07000d;
        public static int color_f53d48=0x7f070015;
        public static int color_f7f4ef=0x7f070016;
        public static int color_f9f8f4=0x7f070011;
        public static int common_condition_txt=0x7f07002c;
        public static int common_date_text=0x7f070029;
        public static int common_date_text_used=0x7f07002a;
        public static int common_title_text=0x7f07002b;
        public static int coupon_state_unuse_text=0x7f070027;
        public static int coupon_state_used_text=0x7f070028;
        public static int cpb_blue=0x7f070035;
        public static int cpb_blue_dark=0x7f070036;
        public static int cpb_green=0x7f070039;
        public static int cpb_green_dark=0x7f07003a;
        public static int cpb_grey=0x7f070034;
        public static int cpb_red=0x7f070037;
        public static int cpb_red_dark=0x7f070038;
        public static int cpb_white=0x7f07003b;
        public static int dialog_bgcolor=0x7f070021;
        public static int dialog_contentcolor=0x7f070022;
        public static int favorite_nums_text=0x7f07001f;
        public static int favorite_old_price_bg=0x7f07001c;
        public static int favorite_price_text=0x7f07001d;
        public static int favorite_title_text=0x7f07001e;
        public static int gimcrack_date_color=0x7f070030;
        public static int gimcrack_desc_color=0x7f070031;
        public static int gray=0x7f070007;
        public static int group_date_text_color=0x7f070033;
        public static int group_title_text_color=0x7f070032;
        public static int half_white=0x7f070005;
        public static int help_describe_text=0x7f07002d;
        public static int help_telphone=0x7f07002e;
        public static int item_text_color=0x7f07002f;
        public static int label_color=0x7f07000a;
        public static int list_item_condition_text=0x7f070025;
        public static int list_item_date_text=0x7f070026;
        public static int list_item_rmb_color=0x7f070024;
        public static int login_text_color=0x7f070020;
        public static int multi_bottom_divider=0x7f07001a;
        public static int price=0x7f070009;
        public static int product_bottom_divider=0x7f070018;
        public static int promote_text_color=0x7f07001b;
        public static int red=0x7f070008;
        public static int separate_line=0x7f07000e;
        public static int shop_bottom_divider=0x7f070017;
        public static int shop_name_background=0x7f070023;
        public static int title_bar=0x7f070003;
        public static int title_bar_text=0x7f070004;
        public static int white=0x7f070002;
        public static int window_bg=0x7f070010;
    }
    public static final class drawable {
        public static int bg_default_dialog=0x7f020002;
        public static int bg_delete_dialog=0x7f020003;
        public static int dialog_window=0x7f02002c;
        public static int ic_launcher=0x7f02000f;
        public static int loading_icon=0x7f020019;
        public static int message_sprealine=0x7f02002d;
        public static int red_loading=0x7f02001e;
        public static int sell_good_sprealine=0x7f02002e;
    }
    public static final class id {
        public static int ARGB_4444=0x7f05000b;
        public static int ARGB_8888=0x7f05000c;
        public static int RGB_565=0x7f05000d;
        public static int clickRemove=0x7f050004;
        public static int drag_handle=0x7f050000;
        public static int flingRemove=0x7f050005;
        public static int horizontal=0x7f050009;
        public static int loading_iv=0x7f050032;
        public static int onDown=0x7f050006;
        public static int onLongPress=0x7f050007;
        public static int onMove=0x7f050008;
        public static int textView1=0x7f05002e;
        public static int vertical=0x7f05000a;
    }
    public static final class layout {
        public static int dialog_common_loading=0x7f030005;
        public static int main=0x7f03000f;
    }
    public static final class string {
        public static int app_name=0x7f060000;
        public static int menu_toggle_sticky=0x7f060001;
    }
    public static final class style {
        public static int CommonLoadingDialog=0x7f080000;
    }
    public static final class styleable {
        public static final int[] DragSortListView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011
        };
        public static int DragSortListView_click_remove_id = 16;
        public static int DragSortListView_collapsed_height = 0;
        public static int DragSortListView_drag_enabled = 10;
        public static int DragSortListView_drag_handle_id = 14;
        public static int DragSortListView_drag_scroll_start = 1;
        public static int DragSortListView_drag_start_mode = 13;
        public static int DragSortListView_drop_animation_duration = 9;
        public static int DragSortListView_fling_handle_id = 15;
        public static int DragSortListView_float_alpha = 6;
        public static int DragSortListView_float_background_color = 3;
        public static int DragSortListView_max_drag_scroll_speed = 2;
        public static int DragSortListView_remove_animation_duration = 8;
        public static int DragSortListView_remove_enabled = 12;
        public static int DragSortListView_remove_mode = 4;
        public static int DragSortListView_slide_shuffle_speed = 7;
        public static int DragSortListView_sort_enabled = 11;
        public static int DragSortListView_track_drag_sort = 5;
        public static int DragSortListView_use_default_controller = 17;
        public static final int[] FlipViewController = {
            0x7f010012, 0x7f010013
        };
        public static int FlipViewController_animationBitmapFormat = 1;
        public static int FlipViewController_flip_orientation = 0;
    }
}
