/*
 * Maps two-letter codes to display names and offers them two ways: a lookup by code, and a list of
 * spinner items for picking one. A static block fills one shared map once, when the class is first
 * used, and both methods only read it after that. Insertion order matters, because the spinner
 * list is built by walking the map. The order of the put calls is therefore the order the user
 * sees, after a leading default item.
 */
package com.alvorix.lanvilin;

import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CountryHelper {

    /**
     * Keys are upper-case two-letter codes and values are display names, and no stored value is
     * null. The field is final but the map is not, so a put or remove through it changes both
     * later lookups and later spinner lists.
     */
    public static final Map<String, String> countryMap;
	
	static {
		// A LinkedHashMap keeps entries in the order they were put, unlike a HashMap, so
		// getCountryItems lists codes in the order of the calls below.
		countryMap = new LinkedHashMap<String, String>();
		// Keys cover more than current countries: regions and former states such as EU, SU and YU
		// sit next to them, and each gets its own lookup result and spinner item.
		countryMap.put("AC", "Ascension Island");
		countryMap.put("AD", "Andorra");
		countryMap.put("AE", "United Arab Emirates");
		countryMap.put("AF", "Afghanistan");
		countryMap.put("AG", "Antigua and Barbuda");
		countryMap.put("AI", "Anguilla");
		countryMap.put("AL", "Albania");
		countryMap.put("AM", "Armenia");
		countryMap.put("AN", "Netherlands Antilles");
		countryMap.put("AO", "Angola");
		countryMap.put("AQ", "Antarctica");
		countryMap.put("AR", "Argentina");
		countryMap.put("AS", "American Samoa");
		countryMap.put("AT", "Austria");
		countryMap.put("AU", "Australia");
		countryMap.put("AW", "Aruba");
		countryMap.put("AX", "Aland Islands");
		countryMap.put("AZ", "Azerbaijan");
		countryMap.put("BA", "Bosnia and Herzegovina");
		countryMap.put("BB", "Barbados");
		countryMap.put("BD", "Bangladesh");
		countryMap.put("BE", "Belgium");
		countryMap.put("BF", "Burkina Faso");
		countryMap.put("BG", "Bulgaria");
		countryMap.put("BH", "Bahrain");
		countryMap.put("BI", "Burundi");
		countryMap.put("BJ", "Benin");
		countryMap.put("BM", "Bermuda");
		countryMap.put("BN", "Brunei Darussalam");
		countryMap.put("BO", "Bolivia");
		countryMap.put("BR", "Brazil");
		countryMap.put("BS", "Bahamas");
		countryMap.put("BT", "Bhutan");
		countryMap.put("BV", "Bouvet Island");
		countryMap.put("BW", "Botswana");
		countryMap.put("BY", "Belarus");
		countryMap.put("BZ", "Belize");
		countryMap.put("CA", "Canada");
		countryMap.put("CC", "Cocos (Keeling) Islands");
		countryMap.put("CD", "Congo, Democratic Republic");
		countryMap.put("CF", "Central African Republic");
		countryMap.put("CG", "Congo");
		countryMap.put("CH", "Switzerland");
		countryMap.put("CI", "Cote D'Ivoire (Ivory Coast)");
		countryMap.put("CK", "Cook Islands");
		countryMap.put("CL", "Chile");
		countryMap.put("CM", "Cameroon");
		countryMap.put("CN", "China");
		countryMap.put("CO", "Colombia");
		countryMap.put("CR", "Costa Rica");
		countryMap.put("CS", "Czechoslovakia (former)");
		countryMap.put("CU", "Cuba");
		countryMap.put("CV", "Cape Verde");
		countryMap.put("CX", "Christmas Island");
		countryMap.put("CY", "Cyprus");
		countryMap.put("CZ", "Czech Republic");
		countryMap.put("DE", "Germany");
		countryMap.put("DJ", "Djibouti");
		countryMap.put("DK", "Denmark");
		countryMap.put("DM", "Dominica");
		countryMap.put("DO", "Dominican Republic");
		countryMap.put("DZ", "Algeria");
		countryMap.put("EC", "Ecuador");
		countryMap.put("EE", "Estonia");
		countryMap.put("EG", "Egypt");
		countryMap.put("EH", "Western Sahara");
        countryMap.put("ER", "Eritrea");
		countryMap.put("ES", "Spain");
		countryMap.put("ET", "Ethiopia");
		countryMap.put("EU", "European Union");
		countryMap.put("FI", "Finland");
		countryMap.put("FJ", "Fiji");
		countryMap.put("FK", "Falkland Islands (Malvinas)");
		countryMap.put("FM", "Micronesia");
		countryMap.put("FO", "Faroe Islands");
		countryMap.put("FR", "France");
		countryMap.put("FX", "France, Metropolitan");
		countryMap.put("GA", "Gabon");
		// GB here and UK further down are two separate keys with different labels, so each
		// resolves on its own and each appears as its own spinner item.
		countryMap.put("GB", "Great Britain (UK)");
		countryMap.put("GD", "Grenada");
		countryMap.put("GE", "Georgia");
		countryMap.put("GF", "French Guiana");
		countryMap.put("GG", "Guernsey");
		countryMap.put("GH", "Ghana");
		countryMap.put("GI", "Gibraltar");
		countryMap.put("GL", "Greenland");
		countryMap.put("GM", "Gambia");
		countryMap.put("GN", "Guinea");
		countryMap.put("GP", "Guadeloupe");
		countryMap.put("GQ", "Equatorial Guinea");
		countryMap.put("GR", "Greece");
		countryMap.put("GS", "S. Georgia and S. Sandwich Isls.");
		countryMap.put("GT", "Guatemala");
		countryMap.put("GU", "Guam");
		countryMap.put("GW", "Guinea - Bissau");
		countryMap.put("GY", "Guyana");
		countryMap.put("HK", "Hong Kong");
		countryMap.put("HM", "Heard and McDonald Islands");
		countryMap.put("HN", "Honduras");
		countryMap.put("HR", "Croatia (Hrvatska)");
		countryMap.put("HT", "Haiti");
		countryMap.put("HU", "Hungary");
		countryMap.put("ID", "Indonesia");
		countryMap.put("IE", "Ireland");
		countryMap.put("IL", "Israel");
		countryMap.put("IM", "Isle of Man");
		countryMap.put("IN", "India");
		countryMap.put("IO", "British Indian Ocean Territory");
		countryMap.put("IQ", "Iraq");
		countryMap.put("IR", "Iran");
		countryMap.put("IS", "Iceland");
		countryMap.put("IT", "Italy");
		countryMap.put("JE", "Jersey");
		countryMap.put("JM", "Jamaica");
		countryMap.put("JO", "Jordan");
		countryMap.put("JP", "Japan");
		countryMap.put("KE", "Kenya");
		countryMap.put("KG", "Kyrgyzstan");
		countryMap.put("KH", "Cambodia");
		countryMap.put("KI", "Kiribati");
		countryMap.put("KM", "Comoros");
		countryMap.put("KN", "Saint Kitts and Nevis");
		countryMap.put("KP", "Korea (North)");
		countryMap.put("KR", "Korea (South)");
		countryMap.put("KW", "Kuwait");
		countryMap.put("KY", "Cayman Islands");
		countryMap.put("KZ", "Kazakhstan");
		countryMap.put("LA", "Laos");
		countryMap.put("LB", "Lebanon");
		countryMap.put("LC", "Saint Lucia");
		countryMap.put("LI", "Liechtenstein");
		countryMap.put("LK", "Sri Lanka");
		countryMap.put("LR", "Liberia");
		countryMap.put("LS", "Lesotho");
		countryMap.put("LT", "Lithuania");
		countryMap.put("LU", "Luxembourg");
		countryMap.put("LV", "Latvia");
		countryMap.put("LY", "Libya");
		countryMap.put("MA", "Morocco");
		countryMap.put("MC", "Monaco");
		countryMap.put("MD", "Moldova");
		countryMap.put("ME", "Montenegro");
		countryMap.put("MF", "Saint Martin");
		countryMap.put("MG", "Madagascar");
		countryMap.put("MH", "Marshall Islands");
		countryMap.put("MK", "F.Y.R.O.M. (Macedonia)");
		countryMap.put("ML", "Mali");
		countryMap.put("MM", "Myanmar");
		countryMap.put("MN", "Mongolia");
		countryMap.put("MO", "Macau");
		countryMap.put("MP", "Northern Mariana Islands");
		countryMap.put("MQ", "Martinique");
		countryMap.put("MR", "Mauritania");
		countryMap.put("MS", "Montserrat");
		countryMap.put("MT", "Malta");
		countryMap.put("MU", "Mauritius");
		countryMap.put("MV", "Maldives");
		countryMap.put("MW", "Malawi");
		countryMap.put("MX", "Mexico");
		countryMap.put("MY", "Malaysia");
		countryMap.put("MZ", "Mozambique");
		countryMap.put("NA", "Namibia");
		countryMap.put("NC", "New Caledonia");
		countryMap.put("NE", "Niger");
		countryMap.put("NF", "Norfolk Island");
		countryMap.put("NG", "Nigeria");
		countryMap.put("NI", "Nicaragua");
		countryMap.put("NL", "Netherlands");
		countryMap.put("NO", "Norway");
		countryMap.put("NP", "Nepal");
		countryMap.put("NR", "Nauru");
		countryMap.put("NT", "Neutral Zone");
		countryMap.put("NU", "Niue");
		countryMap.put("NZ", "New Zealand (Aotearoa)");
		countryMap.put("OM", "Oman");
		countryMap.put("PA", "Panama");
		countryMap.put("PE", "Peru");
		countryMap.put("PF", "French Polynesia");
		countryMap.put("PG", "Papua New Guinea");
		countryMap.put("PH", "Philippines");
		countryMap.put("PK", "Pakistan");
		countryMap.put("PL", "Poland");
		countryMap.put("PM", "St. Pierre and Miquelon");
		countryMap.put("PN", "Pitcairn");
		countryMap.put("PR", "Puerto Rico");
		countryMap.put("PS", "Palestinian Territory, Occupied");
		countryMap.put("PT", "Portugal");
		countryMap.put("PW", "Palau");
		countryMap.put("PY", "Paraguay");
		countryMap.put("QA", "Qatar");
		countryMap.put("RE", "Reunion");
		// Display order follows these calls rather than the alphabet, so RS comes before RO in the
		// spinner list.
		countryMap.put("RS", "Serbia");
		countryMap.put("RO", "Romania");
		countryMap.put("RU", "Russian Federation");
		countryMap.put("RW", "Rwanda");
		countryMap.put("SA", "Saudi Arabia");
		countryMap.put("SB", "Solomon Islands");
		countryMap.put("SC", "Seychelles");
		countryMap.put("SD", "Sudan");
		countryMap.put("SE", "Sweden");
		countryMap.put("SG", "Singapore");
		countryMap.put("SH", "St. Helena");
		countryMap.put("SI", "Slovenia");
		countryMap.put("SJ", "Svalbard and Jan Mayen Islands");
		countryMap.put("SK", "Slovak Republic");
		countryMap.put("SL", "Sierra Leone");
		countryMap.put("SM", "San Marino");
		countryMap.put("SN", "Senegal");
		countryMap.put("SO", "Somalia");
		countryMap.put("SR", "Suriname");
		countryMap.put("SS", "South Sudan");
		countryMap.put("ST", "Sao Tome and Principe");
		countryMap.put("SU", "USSR (former)");
		countryMap.put("SV", "El Salvador");
		countryMap.put("SY", "Syria");
		countryMap.put("SZ", "Swaziland");
		countryMap.put("TC", "Turks and Caicos Islands");
		countryMap.put("TD", "Chad");
		countryMap.put("TF", "French Southern Territories");
		countryMap.put("TG", "Togo");
		countryMap.put("TH", "Thailand");
		countryMap.put("TJ", "Tajikistan");
		countryMap.put("TK", "Tokelau");
		countryMap.put("TM", "Turkmenistan");
		countryMap.put("TN", "Tunisia");
		countryMap.put("TO", "Tonga");
		countryMap.put("TP", "East Timor");
		countryMap.put("TR", "Turkey");
		countryMap.put("TT", "Trinidad and Tobago");
		countryMap.put("TV", "Tuvalu");
		countryMap.put("TW", "Taiwan");
		countryMap.put("TZ", "Tanzania");
		countryMap.put("UA", "Ukraine");
		countryMap.put("UG", "Uganda");
		countryMap.put("UK", "United Kingdom");
		countryMap.put("UM", "US Minor Outlying Islands");
		countryMap.put("US", "United States");
		countryMap.put("UY", "Uruguay");
		countryMap.put("UZ", "Uzbekistan");
		countryMap.put("VA", "Vatican City State (Holy See)");
		countryMap.put("VC", "Saint Vincent and the Grenadines");
		countryMap.put("VE", "Venezuela");
		countryMap.put("VG", "British Virgin Islands");
		countryMap.put("VI", "Virgin Islands (U.S.)");
		countryMap.put("VN", "Viet Nam");
		countryMap.put("VU", "Vanuatu");
		countryMap.put("WF", "Wallis and Futuna Islands");
		countryMap.put("WS", "Samoa");
		countryMap.put("XK", "Kosovo");
		countryMap.put("YE", "Yemen");
		countryMap.put("YT", "Mayotte");
		countryMap.put("YU", "Serbia and Montenegro (former Yugoslavia)");
		countryMap.put("ZA", "South Africa");
		countryMap.put("ZM", "Zambia");
		countryMap.put("ZR", "Zaire");
		// This is the last put, so ZW is the last item of every list that getCountryItems builds.
		countryMap.put("ZW", "Zimbabwe ");
	}
	
	/**
	 * Upper-cases the code before each map call, so "de" and "DE" both return "Germany". A null
	 * code throws a NullPointerException at toUpperCase, because no String method can be called on
	 * null.
	 */
	public static String getCountryByCode(String code) {
		if (countryMap.containsKey(code.toUpperCase())) {
			return countryMap.get(code.toUpperCase());
		}
		// Reached for any code without an entry: "zz" becomes "ZZ", which is not a key, so the
		// caller gets null instead of a name.
		return null;
	}
	
	/**
	 * Builds a fresh list for a spinner. The caller's default item comes first. It is followed by
	 * one item per map entry, whose label joins the code and the name and whose second constructor
	 * argument is the bare code, which is also a key that getCountryByCode accepts.
	 */
	public static ArrayList<SpinnItem> getCountryItems (String defaultItemName) {
		// Sized as the map plus one for the default item, so adding every item never makes the
		// list grow.
		ArrayList<SpinnItem> items = new ArrayList<SpinnItem>(countryMap.size() + 1);
		// Added first, with an empty string as its second argument where every later item passes a
		// code, so it always sits at position 0 ahead of all codes.
		items.add(new SpinnItem(defaultItemName, ""));
		// Entries come back in insertion order, so the first code item is AC and the last is ZW.
		for(Map.Entry<String, String> entry : countryMap.entrySet()) {
			// For the entry DE to Germany, " - ".concat("Germany") gives " - Germany", and
			// "DE".concat of that gives the label "DE - Germany". "DE" alone is passed as the
			// second argument.
			items.add(
					new SpinnItem(
							entry.getKey().concat(" - ".concat(entry.getValue())),
							entry.getKey())
			);
		}
		// The list is new on each call, so a caller that adds or removes items changes neither the
		// map nor the lists returned by other calls.
		return items;
	}
}
