package com.pritedex.quizdom;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
