package util;

public abstract class StringUtils {

    public static int compareVersions(String v1, String v2) {
        //same versions
        boolean bothNull = v1 == null && v2 == null;
        boolean bothBlank = StringUtils.isNullOrEmpty(v1) && StringUtils.isNullOrEmpty(v2);
        if (bothNull || bothBlank) {
            return 0;
        }
        //v2 is blank
        if (StringUtils.isNullOrEmpty(v2) || (v2 == null)) {
            return 1;
        }
        //v1 is blank
        else if ((v1 == null) || StringUtils.isNullOrEmpty(v1)) {
            return -1;
        }
        String[] parts1 = v1.split("\\."); // Split by '.' for version parts
        String[] parts2 = v2.split("\\."); // Split by '.' for version parts
        int length = Math.min(parts1.length, parts2.length);

        for (int i = 0; i < length; i++) {
            int part1 = StringUtils.parseIntOrDefault(parts1[i], 0);//handle as 0 manner if null
            int part2 = StringUtils.parseIntOrDefault(parts2[i], 0); //handle as 0 manner if null
            if (part1 != part2) {
                return part1 - part2;
            }
        }
        // Compare the lengths if all compared parts are equal
        return parts1.length - parts2.length;
    }


    public static boolean isNullOrEmpty(String s) {
        return (s == null) || s.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String s) {
        return (s != null) && !s.isEmpty();
    }

    public static boolean isEmptyOrNull(String s) {
        return (s == null) || s.isEmpty();
    }


    public static int parseIntOrDefault(String number, int defaultValue) {
        if (isNullOrEmpty(number)) {
            return defaultValue;
        }
        int parsed = defaultValue;
        try {
            parsed = Integer.parseInt(number);
        } catch (Exception ignored) {
        }
        return parsed;
    }


}
