// Stand-in for NiftyNotification (com.gitonway.lee.niftynotification.lib, not served): how a notification looks and how long it stays.
package com.gitonway.lee.niftynotification.lib;

import android.view.Gravity;

public class Configuration {

    final long animDuration;
    final long displayDuration;
    final String backgroundColor;
    final String textColor;
    final int textPadding;
    final int viewHeight;
    final int textLines;
    final int textGravity;

    private Configuration(Builder builder) {
        animDuration = builder.animDuration;
        displayDuration = builder.displayDuration;
        backgroundColor = builder.backgroundColor;
        textColor = builder.textColor;
        textPadding = builder.textPadding;
        viewHeight = builder.viewHeight;
        textLines = builder.textLines;
        textGravity = builder.textGravity;
    }

    public static class Builder {
        private long animDuration = 700;
        private long displayDuration = 1500;
        private String backgroundColor = "#FF000000";
        private String textColor = "#FFFFFFFF";
        private int textPadding = 5;
        private int viewHeight = 48;
        private int textLines = 2;
        private int textGravity = Gravity.CENTER;

        /** Slide in / slide out time, ms. */
        public Builder setAnimDuration(long millis) {
            animDuration = millis;
            return this;
        }

        /** Time shown between sliding in and sliding out, ms. */
        public Builder setDisplayDuration(long millis) {
            displayDuration = millis;
            return this;
        }

        /** Text colour, "#AARRGGBB". */
        public Builder setTextColor(String color) {
            textColor = color;
            return this;
        }

        /** Background colour, "#AARRGGBB". */
        public Builder setBackgroundColor(String color) {
            backgroundColor = color;
            return this;
        }

        /** Icon background colour, "#AARRGGBB": the messages here have no icon, so it is not used. */
        public Builder setIconBackgroundColor(String color) {
            return this;
        }

        /** Text padding, dp. */
        public Builder setTextPadding(int dp) {
            textPadding = dp;
            return this;
        }

        /** Height of the message view, dp. */
        public Builder setViewHeight(int dp) {
            viewHeight = dp;
            return this;
        }

        /** Text gravity. */
        public Builder setTextGravity(int gravity) {
            textGravity = gravity;
            return this;
        }

        /** Most lines of text. */
        public Builder setTextLines(int lines) {
            textLines = lines;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
