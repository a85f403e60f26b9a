package com.cyretro.sdk;

/** What the Unity ad plug-in's start-up listener is handed once the ad SDK has started. */
public class AppLovinSdkConfiguration {
}
