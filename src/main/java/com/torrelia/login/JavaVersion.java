/*
 * Detects the running Java major version once, at class initialization, from the java.version
 * system property, and exposes it through getMajorVersion and isJava9OrLater. parseVersion first
 * tries a split on dots and underscores, then falls back to the string's leading digits, and
 * returns 6 when both fail.
 */
package com.torrelia.login;

public final class JavaVersion {
  private static final int majorVersion = detectMajorVersion();

  private static int detectMajorVersion() {
    String javaVersion = System.getProperty("java.version");
    return parseVersion(javaVersion);
  }

  /** Parse the Java version from the given string, like "1.6.0" -> 6, or "9.0.1" -> 9 */
  static int parseVersion(String versionString) {
    int version = parseMajorVersion(versionString);
    if (version == -1) {
      version = parseLeadingDigits(versionString);
    }
    // Examples: "1.8.0_292" gives 8 from the split; "11-ea" fails the split, and its leading
    // digits give 11; "abc" fails both and yields 6.
    return version == -1 ? 6 : version;
  }

  /**
   * Parse only the major version out of the string This means if a version string looks like
   * "1.6.0", only "6" will be returned
   */
  private static int parseMajorVersion(String versionString) {
    try {
      String[] parts = versionString.split("[._]");
      int firstVer = Integer.parseInt(parts[0]);
      // The old "1.x" scheme maps to x; a lone "1" has no second part and returns 1.
      if (firstVer == 1 && parts.length > 1) {
        return Integer.parseInt(parts[1]);
      } else {
        return firstVer;
      }
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  private static int parseLeadingDigits(String versionString) {
    try {
      StringBuilder leadingDigitsBuffer = new StringBuilder();
      for (int i = 0; i < versionString.length(); i++) {
        char c = versionString.charAt(i);
        if (Character.isDigit(c)) {
          leadingDigitsBuffer.append(c);
        } else {
          break;
        }
      }
      // A string starting with a non-digit leaves the buffer empty, so parseInt throws and the
      // result is -1.
      return Integer.parseInt(leadingDigitsBuffer.toString());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  public static int getMajorVersion() {
    return majorVersion;
  }

  public static boolean isJava9OrLater() {
    return majorVersion >= 9;
  }

}
