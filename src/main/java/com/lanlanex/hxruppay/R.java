package com.lanlanex.hxruppay;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131558468;

        private string() {
        }
    }

    public static final class style {
        public static final int UPPay = 2131624245;

        private style() {
        }
    }

}
