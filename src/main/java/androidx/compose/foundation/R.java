package androidx.compose.foundation;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int compose_prefetch_scheduler = 2131361972;
    }

    public static final class string {
        private string() {
        }

        public static int autofill = 2131886339;
        public static int tooltip_description = 2131886918;
        public static int tooltip_label = 2131886919;
    }
}
