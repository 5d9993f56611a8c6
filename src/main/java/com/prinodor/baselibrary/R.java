package com.prinodor.baselibrary;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131099736;

        private string() {
        }
    }
}
