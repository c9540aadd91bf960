package com.brilano.adbase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * Ad helpers shared by the channels.
 */
public class AdBase {
	// EU member states, the rest of the EEA, and the UK: the regions where GDPR consent applies
	private static final HashSet<String> GDPR_COUNTRIES = new HashSet<String>(Arrays.asList(
			"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
			"LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
			"IS", "LI", "NO", "GB"));

	// decided by the country of the device's locale
	public static boolean isInEu() {
		return GDPR_COUNTRIES.contains(Locale.getDefault().getCountry().toUpperCase(Locale.US));
	}
}
