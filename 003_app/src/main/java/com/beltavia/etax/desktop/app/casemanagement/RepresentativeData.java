/*
 * Holds a representative's contact fields as strings in a map keyed by RepresentativeKey names. It
 * checks whether enough of them are filled in and converts the map to and from JSON with Gson.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Repr&auml;sentantdaten.
 */
class RepresentativeData {
  private static final Logger log = LoggerFactory.getLogger(RepresentativeData.class.getName());

  /**
   * Felddeklaration.
   */
  public enum RepresentativeKey {
    KEY_COMPANY,
    KEY_COMPANY_EXTRA,
    KEY_FULLNAME,
    KEY_POSTBOX,
    KEY_STREETANDNUMBER,
    KEY_ZIPANDCITY,
    KEY_PHONE,
    KEY_EMAIL,
    KEY_UID
  }

  /**
   * Keys are the enum constant names from toString, so the JSON from toJson3 has keys such as
   * KEY_FULLNAME.
   */
  private Map<String,String> values = new HashMap<>();

  public RepresentativeData() {}

  public String getValue(RepresentativeKey key) {
    return values.get(key.toString());
  }

  /**
   * Wert setzen.
   *
   * @param key Datenfeld
   * @param value Feldwert.
   */
  public void setValue(RepresentativeKey key, String value) {
    values.put(key.toString(), value);
  }

  /**
   * Prüft, ob der Repräsentant vollständig genug ausgefüllt ist um damit arbeiten zu können.
   *
   * @return {@code true}, wenn vollständig.
   */
  public boolean isComplete() {
    String company = getValue(RepresentativeKey.KEY_COMPANY);
    String fullName = getValue(RepresentativeKey.KEY_FULLNAME);
    String postBox = getValue(RepresentativeKey.KEY_POSTBOX);
    String streetAndNumber = getValue(RepresentativeKey.KEY_STREETANDNUMBER);
    String zipAndCity = getValue(RepresentativeKey.KEY_ZIPANDCITY);
    String phone = getValue(RepresentativeKey.KEY_PHONE);
    String email = getValue(RepresentativeKey.KEY_EMAIL);

    // Needs a company or a full name, a street or a post box, a zip and city, and a phone or an
    // e-mail; company extra and UID are optional, and missing or whitespace-only values count as
    // empty.
    return
        (StringUtils.isNotBlank(company) || StringUtils.isNotBlank(fullName)) &&
        (StringUtils.isNotBlank(streetAndNumber) || StringUtils.isNotBlank(postBox)) &&
        StringUtils.isNotBlank(zipAndCity) &&
        (StringUtils.isNotBlank(phone) || StringUtils.isNotBlank(email));
  }

  public String toJson3() {
    return new Gson().toJson(values);
  }

  public static RepresentativeData fromJson3(String json) {
    RepresentativeData instance = new RepresentativeData();

    Gson gson = new Gson();
    // The parsed map replaces the default map as a whole, so keys absent from the JSON read as
    // null.
    instance.values = gson.fromJson(json, Map.class);

    return instance;
  }
}
