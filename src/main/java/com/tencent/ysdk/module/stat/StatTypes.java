/*
 * String codes for stat reports. StatPage values return their number as text, PopWindow "1" and
 * FloatWindow "2", and StatAction values return a fixed label; for example, Show returns "view".
 */
package com.tencent.ysdk.module.stat;

public class StatTypes {

    public enum StatPage {
        PopWindow(1),
        FloatWindow(2),
        ;

        private int value;

        StatPage(int value) {
            this.value = value;
        }

        public String getValue() {
            return String.valueOf(value);
        }
    }

    public enum StatAction {
        Default("default"),
        Show("view"),
        Click("click"),
        Media("media"),
        ;

        private String value;

        StatAction(String value) {
            this.value = value;
        }

        public String getValue() {
            return String.valueOf(value);
        }
    }
}
