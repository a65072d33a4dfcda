package com.melroza.circledemo;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int bg_no_photo = 2131099682;
        public static final int color_232323 = 2131099720;
        public static final int color_8290AF = 2131099721;
        public static final int color_aeaeae = 2131099722;
        public static final int transparent = 2131099878;
        public static final int name_selector_color = 2131099838;
        public static final int name_selector_text = 2131099839;
        public static final int im_font_color_text_hint = 2131099789;
        public static final int im_social_dig_name_bg = 2131099791;
        public static final int im_line_color = 2131099790;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165260;
        public static final int gudieview_width = 2131165488;
        public static final int gudieview_heigh = 2131165487;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher = 2131231240;
        public static final int im_distribute_comm_bg = 2131231283;
        public static final int im_ic_dig_tips = 2131231284;
        public static final int im_pub_no_image = 2131231285;
        public static final int shape_guide_bg_defaut = 2131231392;
        public static final int shape_guide_bg_focus = 2131231393;
        public static final int im_selector_social_dig_name_bg = 2131231286;
        public static final int demo_social_sns_bg = 2131230905;
        public static final int selector_guide_bg = 2131231389;
        public static final int im_snsimg = 2131231289;
        public static final int im_aio_image_fail_round = 2131231282;
        public static final int selector_adapter_item_bg = 2131231388;
        public static final int im_skin_icon_imageload_failed = 2131231288;
        public static final int basic_skin_icon_dot_gray = 2131230880;
        public static final int im_skin_icon_imageload_default = 2131231287;
    }

    public static final class id {
        private id() {}

        public static final int urlContentTv = 2131297177;
        public static final int commentList = 2131296423;
        public static final int lin_dig = 2131296675;
        public static final int favortListTv = 2131296523;
        public static final int urlBody = 2131297176;
        public static final int digCommentBody = 2131296465;
        public static final int deleteBtn = 2131296446;
        public static final int multiImagView = 2131296751;
        public static final int digBtn = 2131296464;
        public static final int copyTv = 2131296437;
        public static final int deleteTv = 2131296447;
        public static final int linkOrImgViewStub = 2131296682;
        public static final int lin = 2131296674;
        public static final int commentTv = 2131296424;
        public static final int contentTv = 2131296432;
        public static final int urlImageIv = 2131297178;
        public static final int snsBtn = 2131296927;
        public static final int timeTv = 2131296997;
        public static final int headIv = 2131296554;
        public static final int nameTv = 2131296755;
        public static final int commentBtn = 2131296422;
        public static final int urlTipTv = 2131297179;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131755180;
        public static final int action_settings = 2131755165;
        public static final int hello_world = 2131755430;
    }

    public static final class style {
        private style() {}

        public static final int comment_dialog = 2131821114;
        public static final int social_pop_anim = 2131821121;
        public static final int AppBaseTheme = 2131820559;
        public static final int AppTheme = 2131820560;
    }

    public static final class anim {
        private anim() {}

        public static final int pop_enter_anim = 2130771991;
        public static final int pop_exit_anim = 2130771992;
    }

    public static final class layout {
        private layout() {}

        public static final int viewstub_imgbody = 2131493146;
        public static final int viewstub_urlbody = 2131493147;
        public static final int im_social_item_comment = 2131493074;
        public static final int adapter_circle_item = 2131492913;
        public static final int adapter_circle_item1 = 2131492914;
        public static final int dialog_comment = 2131492929;
        public static final int social_sns_popupwindow = 2131493138;
    }

}
