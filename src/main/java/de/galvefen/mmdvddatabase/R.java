package de.galvefen.mmdvddatabase;

public final class R {
    private R() {}

    public static final class array {
        public static int filter_field_array=0x7f030000;
        private array() {}
    }

    public static final class color {
        public static int colorAccent=0x7f06002d;
        public static int colorPrimary=0x7f06002e;
        public static int colorPrimaryDark=0x7f06002f;
        private color() {}
    }

    public static final class dimen {
        public static int app_bar_height=0x7f070051;
        public static int fab_margin=0x7f070091;
        public static int item_width=0x7f07009f;
        public static int label_min_width=0x7f0700a0;
        public static int list_content_margin=0x7f0700a1;
        public static int list_content_min_width=0x7f0700a2;
        public static int text_margin=0x7f070319;
        public static int text_padding=0x7f07031a;
        public static int text_size=0x7f07031b;
        private dimen() {}
    }

    public static final class drawable {
        public static int ic_launcher_background=0x7f08008b;
        public static int ic_launcher_background_mmdvddb=0x7f08008c;
        public static int ic_launcher_foreground=0x7f08008d;
        private drawable() {}
    }

    public static final class id {
        public static int ageLimit_TextView=0x7f090047;
        public static int app_bar=0x7f090051;
        public static int comment_TextView=0x7f09007b;
        public static int description_TextView=0x7f090093;
        public static int detail_toolbar=0x7f090099;
        public static int dvd_detail=0x7f0900ab;
        public static int dvd_detail_container=0x7f0900ac;
        public static int dvd_list=0x7f0900ad;
        public static int fab=0x7f0900bd;
        public static int filter_field_Spinner=0x7f0900c3;
        public static int filter_text_EditText=0x7f0900c4;
        public static int genre_TextView=0x7f0900d1;
        public static int id_TextView=0x7f0900e2;
        public static int isPrivate_TextView=0x7f0900ed;
        public static int lc_id=0x7f0900f4;
        public static int lc_title=0x7f0900f5;
        public static int title_TextView=0x7f0901da;
        public static int toolbar=0x7f0901dd;
        public static int toolbar_layout=0x7f0901de;
        private id() {}
    }

    public static final class layout {
        public static int activity_dvd_detail=0x7f0c001c;
        public static int activity_dvd_list=0x7f0c001d;
        public static int dvd_detail=0x7f0c002e;
        public static int dvd_list=0x7f0c002f;
        public static int dvd_list_content=0x7f0c0030;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher_foreground_mmdvddb=0x7f0e0000;
        public static int ic_launcher_mmdvddb=0x7f0e0001;
        public static int ic_launcher_mmdvddb_round=0x7f0e0002;
        private mipmap() {}
    }

    public static final class string {
        public static int age_limit=0x7f10001b;
        public static int all=0x7f10001c;
        public static int app_name=0x7f10001e;
        public static int comment=0x7f10002a;
        public static int csv_filename_dvds=0x7f10002b;
        public static int description=0x7f10002c;
        public static int dummy_message=0x7f10002d;
        public static int dummy_title=0x7f10002e;
        public static int error_close_csv=0x7f100030;
        public static int error_open_csv=0x7f100032;
        public static int field_s=0x7f100036;
        public static int filter=0x7f100037;
        public static int filter_text=0x7f100038;
        public static int genre=0x7f100039;
        public static int id=0x7f10003c;
        public static int is_private=0x7f10003d;
        public static int load_csv_file=0x7f10003f;
        public static int load_table_message=0x7f100040;
        public static int load_table_title=0x7f100041;
        public static int title=0x7f1000b2;
        public static int title_dvd_detail=0x7f1000b3;
        private string() {}
    }

    public static final class style {
        public static int AppTheme=0x7f11000b;
        public static int AppTheme_AppBarOverlay=0x7f11000c;
        public static int AppTheme_NoActionBar=0x7f11000d;
        public static int AppTheme_PopupOverlay=0x7f11000e;
        private style() {}
    }

}
