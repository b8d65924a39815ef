/*
 * Maps the ids this library's views use onto the app's generated R constants, so that layout, view
 * id, colour and styleable lookups in the library resolve to the merged app resources. Each field
 * here is set from the app constant of the same name.
 */
package com.belsania.base;

/** The ids this library's views look up, pointing at the app's resources (the library's res/ is merged into the app). */
public final class R2 {
    public static final class layout {
        /**
         * Both layout ids point at the app's R class, so a layout renamed in res/ must also be
         * renamed here or this class stops compiling.
         */
        public static final int layout_ios_fake_refresh = com.torravel.tian.R.layout.layout_ios_fake_refresh;
        public static final int view_msg_tab = com.torravel.tian.R.layout.view_msg_tab;
    }

    public static final class id {
        public static final int tv_refresh_state = com.torravel.tian.R.id.tv_refresh_state;
        public static final int iv_static = com.torravel.tian.R.id.iv_static;
        public static final int title_tv = com.torravel.tian.R.id.title_tv;
        public static final int count_num_tv = com.torravel.tian.R.id.count_num_tv;
        public static final int selector_line = com.torravel.tian.R.id.selector_line;
    }

    public static final class color {
        public static final int common_green_color = com.torravel.tian.R.color.common_green_color;
        public static final int common_black_color = com.torravel.tian.R.color.common_black_color;
    }

    public static final class styleable {
        /**
         * The index constants below are positions in this array and are read against it, so the
         * array and its indexes must stay paired. The field refers to the app's own array object.
         */
        public static final int[] CustomMsgTabStyle = com.torravel.tian.R.styleable.CustomMsgTabStyle;
        public static final int CustomMsgTabStyle_title_text = com.torravel.tian.R.styleable.CustomMsgTabStyle_title_text;
        public static final int CustomMsgTabStyle_selected_text_color = com.torravel.tian.R.styleable.CustomMsgTabStyle_selected_text_color;
        public static final int CustomMsgTabStyle_unselected_text_color = com.torravel.tian.R.styleable.CustomMsgTabStyle_unselected_text_color;
    }
}
