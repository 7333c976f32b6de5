/*
 * Converts Android input values into ASP integer codes. Key codes go through a static lookup
 * table, meta-state bits become a modifier mask, and button states become MouseButton values.
 * Every member is static, so callers use the class without creating an instance. The two maps are
 * filled once when the class loads, and toAspKeyCode only reads them. The enums fix the integer
 * codes for mouse buttons and touch actions, and a few public static fields hold input state that
 * no method in this class changes.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ASPEventsConverter {

    public static enum MouseButton {
        /**
         * NONE (0) is what toAspMouseButton returns for any button state it does not recognize, so
         * 0 means "no button" rather than an error.
         */
        ASP_MOUSE_BUTTON_NONE(0),
        ASP_MOUSE_BUTTON_LEFT(1),
        ASP_MOUSE_BUTTON_MIDDLE(2),
        ASP_MOUSE_BUTTON_RIGHT(3),
        ASP_MOUSE_BUTTON_UP(4),
        ASP_MOUSE_BUTTON_DOWN(5),
        ;
        public final int value;

        MouseButton(int value) {
            this.value = value;
        }
    }

    public static enum TouchAction {
        /**
         * Codes start at 1, so no action has code 0, and value is always one more than the ordinal
         * (DOWN has ordinal 0 and value 1).
         */
        ASP_TOUCH_ACTION_DOWN(1),

        ASP_TOUCH_ACTION_UP(2),

        ASP_TOUCH_ACTION_MOVE(3),

        ASP_TOUCH_ACTION_POINTER_DOWN(4),

        ASP_TOUCH_ACTION_POINTER_UP(5),
        ;
        public final int value;

        TouchAction(int value) {
            this.value = value;
        }
    }

    /**
     * No codes are attached, so only the ordinal tells these apart: 0 for scroll, 1 for num, 2 for
     * caps. Reordering the constants changes those numbers.
     */
    public static enum AspInputsLock {
        ASP_INPUTS_SCROLL_LOCK,
        ASP_INPUTS_NUM_LOCK,
        ASP_INPUTS_CAPS_LOCK,
    }
    /**
     * Plain mutable holder with public fields and no methods; nothing in this class creates or
     * fills it.
     */
    public static class MouseActionBean implements Serializable {
        public long timestamp;
        public int action;
        public int button;
    }
    // Android key code -> ASP key code
    public static final Map keyCodeMap = new HashMap<Integer, Integer>() {{
        // The map is raw-typed, so get returns Object and toAspKeyCode casts it back to int;
        // lookups need boxed Integer keys, which the autoboxed int keys here provide. A key put
        // more than once keeps the value of its last put.
        put(111, 1);
        put(8, 2);
        put(9, 3);
        put(10, 4);
        put(11, 5);
        put(12, 6);
        put(13, 7);
        put(14, 8);
        put(15, 9);
        put(16, 10);
        put(7, 11);
        put(69, 12);
        put(70, 13);
        put(67, 14);
        put(61, 15);
        put(45, 16);
        put(51, 17);
        put(33, 18);
        put(46, 19);
        put(48, 20);
        put(53, 21);
        put(49, 22);
        put(37, 23);
        put(43, 24);
        put(44, 25);
        put(71, 26);
        put(72, 27);
        put(66, 28);
        // Several Android codes can share one ASP code. KEYCODE_ENTER (66) and KEYCODE_DPAD_CENTER
        // (23) both yield 28, and 171 and 216 both yield 125, so the ASP code alone can't tell
        // which key was pressed.
        put(23, 28);
        put(113, 29);
        put(29, 30);
        put(47, 31);
        put(32, 32);
        put(34, 33);
        put(35, 34);
        put(36, 35);
        put(38, 36);
        put(39, 37);
        put(40, 38);
        put(74, 39);
        put(75, 40);
        put(68, 41);
        put(59, 42);
        put(73, 43);
        put(54, 44);
        put(52, 45);
        put(31, 46);
        put(50, 47);
        put(30, 48);
        put(42, 49);
        put(41, 50);
        put(55, 51);
        put(56, 52);
        put(76, 53);
        put(60, 54);
        put(155, 55);
        put(57, 56);
        put(62, 57);
        put(115, 58);
        put(131, 59);
        put(132, 60);
        put(133, 61);
        put(134, 62);
        put(135, 63);
        put(136, 64);
        put(137, 65);
        put(138, 66);
        put(139, 67);
        put(140, 68);
        put(143, 69);
        put(116, 70);
        put(151, 71);
        put(152, 72);
        put(153, 73);
        put(156, 74);
        put(148, 75);
        put(149, 76);
        put(150, 77);
        put(157, 78);
        put(145, 79);
        put(146, 80);
        put(147, 81);
        put(144, 82);
        put(158, 83);
        put(211, 85);
        put(141, 87);
        put(142, 88);
        put(217, 115);
        put(214, 121);
        put(215, 112);
        put(213, 123);
        put(171, 125);

        put(159, 92);
        put(160, 284);
        put(114, 285);
        put(154, 309);
        put(120, 311);
        put(58, 312);
        put(122, 327);
        put(19, 328);
        put(92, 329);
        put(21, 331);
        put(22, 333);
        put(123, 335);
        put(20, 336);
        put(93, 337);
        put(124, 338);
        put(112, 339);
        put(164, 288);
        // KEYCODE_VOLUME_DOWN (25) and KEYCODE_VOLUME_UP (24) give 302 and 304 here;
        // inverseKeyCodeMap gives 114 and 115 for them instead.
        put(25, 302);
        put(24, 304);
        put(26, 350);
        put(161, 89);
        put(121, 326);
        put(212, 269);
        put(216, 125);

        put(117, 347);
        put(118, 348);
        put(82, 349);
        put(86, 360);
        put(278, 376);
        put(279, 101);
        put(277, 316);
        put(210, 289);
        put(223, 351);
        put(224, 355);
        put(64, 258);
        put(65, 364);
        put(174, 358);
        // KEYCODE_BACK (4) gives 362 in this table.
        put(4, 362);

        put(125, 361);
        put(128, 291);
        put(129, 108);
        put(87, 281);
        put(85, 290);
        put(88, 272);
        put(130, 305);
        put(89, 280);
        put(5, 99);
        put(209, 257);
        // KEYCODE_HOME (3) gives 306 in this table.
        put(3, 306);

        put(162, 374);
        put(163, 379);
        put(126, 296);
        put(127, 297);
        put(90, 308);
        put(27, 315);
        put(84, 357);
        put(220, 332);
        put(221, 340);
        put(79, 365);

        // Keys that are not forwarded
        put(188, 0);
        // Zero is also what toAspKeyCode returns for an unmapped code, but keys listed here return
        // it without the error log, because containsKey finds them.
        put(189, 0);
        put(190, 0);
        put(191, 0);
        put(192, 0);
        put(193, 0);
        put(194, 0);
        put(195, 0);
        put(196, 0);
        put(197, 0);
        put(198, 0);
        put(199, 0);
        put(200, 0);
        put(201, 0);
        put(202, 0);
        put(203, 0);
        put(96, 0);
        put(97, 0);
        put(98, 0);
        put(99, 0);
        put(100, 0);
        put(101, 0);
        put(102, 0);
        put(103, 0);
        put(104, 0);
        put(105, 0);
        put(109, 0);
        put(108, 0);
        put(110, 0);
        put(106, 0);
        put(107, 0);
        put(172, 0);
        put(173, 0);
        put(170, 0);
        put(208, 0);
        put(166, 0);
        put(167, 0);
        put(207, 0);
        put(119, 0);
        put(17, 0);
        put(18, 0);
        // 187 appears in keyCodeMap only in this block, so it converts to 0.
        put(187, 0);
        put(231, 0);
        put(218, 0);
    }};
    // Variant of keyCodeMap with other codes for HOME, BACK and the volume keys
    public static final Map inverseKeyCodeMap = new HashMap<Integer, Integer>() {{
        // toAspKeyCode consults only keyCodeMap, so these values matter only where this map is
        // looked up directly. After all puts, its contents differ from keyCodeMap only for keys 3,
        // 4, 24 and 25.
        put(111, 1);
        put(8, 2);
        put(9, 3);
        put(10, 4);
        put(11, 5);
        put(12, 6);
        put(13, 7);
        put(14, 8);
        put(15, 9);
        put(16, 10);
        put(7, 11);
        put(69, 12);
        put(70, 13);
        put(67, 14);
        put(61, 15);
        put(45, 16);
        put(51, 17);
        put(33, 18);
        put(46, 19);
        put(48, 20);
        put(53, 21);
        put(49, 22);
        put(37, 23);
        put(43, 24);
        put(44, 25);
        put(71, 26);
        put(72, 27);
        put(66, 28);
        put(23, 28);
        put(113, 29);
        put(29, 30);
        put(47, 31);
        put(32, 32);
        put(34, 33);
        put(35, 34);
        put(36, 35);
        put(38, 36);
        put(39, 37);
        put(40, 38);
        put(74, 39);
        put(75, 40);
        put(68, 41);
        put(59, 42);
        put(73, 43);
        put(54, 44);
        put(52, 45);
        put(31, 46);
        put(50, 47);
        put(30, 48);
        put(42, 49);
        put(41, 50);
        put(55, 51);
        put(56, 52);
        put(76, 53);
        put(60, 54);
        put(155, 55);
        put(57, 56);
        put(62, 57);
        put(115, 58);
        put(131, 59);
        put(132, 60);
        put(133, 61);
        put(134, 62);
        put(135, 63);
        put(136, 64);
        put(137, 65);
        put(138, 66);
        put(139, 67);
        put(140, 68);
        put(143, 69);
        put(116, 70);
        put(151, 71);
        put(152, 72);
        put(153, 73);
        put(156, 74);
        put(148, 75);
        put(149, 76);
        put(150, 77);
        put(157, 78);
        put(145, 79);
        put(146, 80);
        put(147, 81);
        put(144, 82);
        put(158, 83);
        put(211, 85);
        put(141, 87);
        put(142, 88);
        put(217, 115);
        put(214, 121);
        put(215, 112);
        put(213, 123);
        put(171, 125);

        put(159, 92);
        put(160, 284);
        put(114, 285);
        put(154, 309);
        put(120, 311);
        put(58, 312);
        put(122, 327);
        put(19, 328);
        put(92, 329);
        put(21, 331);
        put(22, 333);
        put(123, 335);
        put(20, 336);
        put(93, 337);
        put(124, 338);
        put(112, 339);
        put(164, 288);
        put(25, 114);
        put(24, 115);
        put(187, 120);
        put(26, 350);
        put(161, 89);
        put(121, 326);
        put(212, 269);
        put(216, 125);

        put(117, 347);
        put(118, 348);
        put(82, 349);
        put(86, 360);
        put(278, 376);
        put(279, 101);
        put(277, 316);
        put(210, 289);
        put(223, 351);
        put(224, 355);
        put(64, 258);
        put(65, 364);
        put(174, 358);
        // Here 4 yields 1, the same code 111 yields, so in this table those two Android keys
        // produce the same ASP key.
        put(4, 1);

        put(125, 361);
        put(128, 291);
        put(129, 108);
        put(87, 281);
        put(85, 290);
        put(88, 272);
        put(130, 305);
        put(89, 280);
        put(5, 99);
        put(209, 257);
        // Here 3 yields 327, the same code that 122 yields in both tables.
        put(3, 327);

        put(162, 374);
        put(163, 379);
        put(126, 296);
        put(127, 297);
        put(90, 308);
        put(27, 315);
        put(84, 357);
        put(220, 332);
        put(221, 340);
        put(79, 365);

        // Keys that are not forwarded
        put(188, 0);
        put(189, 0);
        put(190, 0);
        put(191, 0);
        put(192, 0);
        put(193, 0);
        put(194, 0);
        put(195, 0);
        put(196, 0);
        put(197, 0);
        put(198, 0);
        put(199, 0);
        put(200, 0);
        put(201, 0);
        put(202, 0);
        put(203, 0);
        put(96, 0);
        put(97, 0);
        put(98, 0);
        put(99, 0);
        put(100, 0);
        put(101, 0);
        put(102, 0);
        put(103, 0);
        put(104, 0);
        put(105, 0);
        put(109, 0);
        put(108, 0);
        put(110, 0);
        put(106, 0);
        put(107, 0);
        put(172, 0);
        put(173, 0);
        put(170, 0);
        put(208, 0);
        put(166, 0);
        put(167, 0);
        put(207, 0);
        put(119, 0);
        put(17, 0);
        put(18, 0);
        put(187, 0);
        put(231, 0);
        put(218, 0);
    }};

    /**
     * Public mutable flags that start false; no method in this class reads or writes them.
     */
    public static boolean mouseCaptured = false;
    public static boolean touchActive = false;

    static {
        new HashSet<>();
    }

    /**
     * Looks the code up in keyCodeMap only. containsKey runs first, so an unknown code logs an
     * error and returns 0 instead of unboxing a null. A code mapped to 0 also returns 0, but
     * silently. Example: 29 returns 30, 188 returns 0 with no log, and 1000 returns 0 with a log
     * line.
     */
    public static int toAspKeyCode(int keyCode) {
        if (keyCodeMap.containsKey(keyCode)) {
            return (int) keyCodeMap.get(keyCode);
        } else {
            Log.e("ASPEventsConverter", "Unknown KeyCode in asp key layout map: "
                    + "keyCode = " + keyCode);
            return 0;
        }
    }

    /**
     * Builds an ASP modifier mask by testing three Android meta bits: Shift sets 1, Sym sets 2 and
     * Alt sets 4. Other bits, such as Ctrl, are dropped. Example: Shift plus Alt gives 1 | 4 = 5,
     * and a metaState of 0 gives 0.
     */
    public static int convertModifiers(int metaState) {
        int modifiers = 0;
        if ((metaState & KeyEvent.META_SHIFT_ON) != 0) {
            modifiers |= 1;
        }
        if ((metaState & KeyEvent.META_ALT_ON) != 0) {
            modifiers |= 4;
        }
        if ((metaState & KeyEvent.META_SYM_ON) != 0) {
            modifiers |= 2;
        }
        return modifiers;
    }

    /**
     * Compares the whole buttonState with single values rather than testing bits. A state with
     * more than one bit set, such as primary plus secondary (1 | 2 = 3), therefore matches no case
     * and returns NONE's 0, as does 0 when no button is down. Secondary maps to RIGHT (3) and
     * tertiary to MIDDLE (2), so the ASP order differs from the Android bit order.
     */
    public static int toAspMouseButton(int buttonState) {
        MouseButton result = MouseButton.ASP_MOUSE_BUTTON_NONE;
        switch (buttonState) {
            case MotionEvent.BUTTON_PRIMARY:
                result = MouseButton.ASP_MOUSE_BUTTON_LEFT;
                break;
            case MotionEvent.BUTTON_SECONDARY:
                result = MouseButton.ASP_MOUSE_BUTTON_RIGHT;
                break;
            case MotionEvent.BUTTON_TERTIARY:
                result = MouseButton.ASP_MOUSE_BUTTON_MIDDLE;
                break;
            // The raw values 11 and 12 map to DOWN (5) and UP (4) respectively; any other unlisted
            // value falls through to NONE.
            case 11:
                result = MouseButton.ASP_MOUSE_BUTTON_DOWN;
                break;
            case 12:
                result = MouseButton.ASP_MOUSE_BUTTON_UP;
                break;
        }
        return result.value;
    }

    /**
     * Starts null, and no method in this class sets or reads it.
     */
    public static KeyEvent pendingKeyEvent = null;

}
