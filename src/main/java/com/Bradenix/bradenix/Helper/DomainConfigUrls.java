/*
 * The system property is read once, when the class loads; assigning the field afterwards replaces
 * its value.
 */
package com.Bradenix.bradenix.Helper;

/**
 * Where the remote ad config is read from. A setting: the system property adConfigUrl points it
 * elsewhere, and so can a run that sets the field itself.
 */
public class DomainConfigUrls {

    public static String adConfigUrl =
            System.getProperty("adConfigUrl", "http://localhost:8765/ad_config.json");
}
