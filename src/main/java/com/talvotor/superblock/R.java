package com.talvotor.superblock;

/*
 * 自动生成的文件。不要修改它。
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int default_bg=0x7f020000;
        public static final int h001=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int input_over=0x7f020003;
        public static final int list_item_divider=0x7f020004;
        public static final int loading=0x7f020005;
        public static final int login_back=0x7f020006;
        public static final int login_input=0x7f020007;
        public static final int qq_edit_login=0x7f020008;
        public static final int tab1=0x7f020009;
        public static final int tab2=0x7f02000a;
        public static final int tab3=0x7f02000b;
        public static final int topbar_select=0x7f02000c;
    }
    public static final class id {
        public static final int continues=0x7f05001c;
        public static final int layout1=0x7f050001;
        public static final int layout2=0x7f050003;
        public static final int layout3=0x7f050005;
        public static final int listview=0x7f050007;
        public static final int load=0x7f05001d;
        public static final int mask=0x7f050009;
        public static final int mask1=0x7f050013;
        public static final int mask2=0x7f050016;
        public static final int mask3=0x7f050019;
        public static final int message=0x7f05000f;
        public static final int msgtxt=0x7f050008;
        public static final int player1=0x7f050014;
        public static final int player2=0x7f050017;
        public static final int player3=0x7f05001a;
        public static final int registsub=0x7f050011;
        public static final int root=0x7f050000;
        public static final int score1=0x7f050015;
        public static final int score2=0x7f050018;
        public static final int score3=0x7f05001b;
        public static final int scored=0x7f050012;
        public static final int tab1=0x7f050002;
        public static final int tab2=0x7f050004;
        public static final int tab3=0x7f050006;
        public static final int userarea=0x7f05000c;
        public static final int usericon=0x7f05000a;
        public static final int username=0x7f05000b;
        public static final int userscore=0x7f05000d;
        public static final int usernameTv=0x7f05000e;
        public static final int usernameet=0x7f050010;
    }
    public static final class layout {
        public static final int checklist=0x7f030000;
        public static final int listview_double_item=0x7f030001;
        public static final int main=0x7f030002;
        public static final int submitscode=0x7f030003;
    }
    public static final class raw {
        public static final int click=0x7f040000;
        public static final int move=0x7f040001;
        public static final int soundclick=0x7f040002;
        public static final int success=0x7f040003;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
        public static final int login=0x7f060002;
    }
}
