package com.tencent.ysdk.module.AntiAddiction;

/** The anti-addiction module's entry. */
public class AntiAddictionApi {
    private static final AntiAddictionApi instance = new AntiAddictionApi();

    public static AntiAddictionApi getInstance() {
        return instance;
    }

    /** The game went to the background: its play time stops counting. */
    public void setGameBackground() {
    }

    /** The game came back from the background: its play time counts again. */
    public void resetGameStartFromBackground() {
    }
}
