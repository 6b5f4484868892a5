/*
 * Stand-in for the ad network's mediation adapter class: the app only names it as the key of
 * its network extras. No ad SDK is part of this project.
 */
package com.google.ads.mediation.admob;

/**
 * Empty, unlike the real adapter.
 */
public final class AdMobAdapter {
}
