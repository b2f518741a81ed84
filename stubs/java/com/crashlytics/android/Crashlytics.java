package com.crashlytics.android;

/** Stand-in for the Crashlytics crash-reporting kit: no crash server to report to. */
public class Crashlytics {
}
